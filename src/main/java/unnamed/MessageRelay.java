package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public final class MessageRelay implements MessageHandler {
    private SessionManager session;
    private PacketDispatcher2 dispatcher;

    private EventListenerList listeners = new EventListenerList();


    public MessageRelay(SessionManager session) {
        this.session = session;
        this.dispatcher = new PacketDispatcher2(this);
    }

    public final SessionManager getSession() {
        return session;
    }


    public final void addRelayListener(ResultListener listener) {
        listeners.add(ResultListener.class, listener);
    }

    protected final void fireRelay(ArrayList list, String deviceCode, int relayType) {
        Object[] ls = listeners.getListenerList();
        for (int i = ls.length - 2; i >= 0; i -= 2) {
            if (ls[i] == ResultListener.class) {
                ResultListener lsn = (ResultListener)ls[i + 1];
                lsn.onResult(list, deviceCode, relayType);
            }
        }
    }



    public final void dispatchPacket(Packet packet) {
        this.dispatcher.route(packet);
    }

    public final void dispatchControl(PeerInfo target,int control) {
        this.dispatcher.routeControl(target, control);
    }

    public final void handleRequest(Packet packet) {
        dispatcher.routeRequest(packet);
    }

    public final void handleResponse(Packet packet) {
        dispatcher.routeResponse(packet);
    }

    public final void handleStatus(Packet packet) {
        PeerInfoAttribute2 stnAttr = (PeerInfoAttribute2)packet.createPart('\u8038');
        StringAttr2 stAttr = (StringAttr2)packet.createPart('\u8035');
        ConnectTypeAttribute conAttr = (ConnectTypeAttribute)packet.createPart('\u8067');
        ArrayList targetList;
        targetList = new ArrayList();
        targetList.add(stnAttr.getPeerInfo());
        if(conAttr.getConnectType()==0){
            fireRelay(targetList,stAttr.getValue(),0);
            return;
        }
        fireRelay(targetList,stAttr.getValue(),1);
    }

    /**
     * 中继消息包
     * @param packet Packet
     */
    public final void relayMessage(Packet packet) {
        try{
            Attribute attr;
            StringAttr2 dstCode;
            Packet pkt;
            attr = packet.createPart('\u8036');
            pkt = MessageParser.parseBytes( ( (RelayAttribute) attr).getData(), (char) 0,attr.getDataLength());
            dstCode = (StringAttr2) pkt.createPart('\u8034');

            if (pkt.getType() == '\u0101') {
                ControlCharacterKey cKey = (ControlCharacterKey)pkt.createPart('\u0001');
                Endpoint peer = cKey.getEndpoint();
                pkt.setSequence(packet.getFlags());
                Packet reply = StunMessageFactory.newDataIndication(pkt.getRawBytes(),packet.getHost(),dstCode.getValue());
                InetAddress address = peer.getSocketAddress().getAddress();
                char port = peer.getPort();
                int flags = reply.getFlags();
                reply.setSocketAddress(new InetSocketAddress(address,port));
                this.session.getKernel().handle(flags, reply);
                return;
            }
            Packet createPacket = StunMessageFactory.newDataIndication(pkt.getRawBytes(),packet.getHost(),dstCode.getValue());
            try {
                String deviceCode = dstCode.getValue();
                MessageChannel channel;
                int size = packet.getSize();
                if(size!=1){
                    channel = this.session.lookup('\0',deviceCode);
                    if(channel!=null){
                        channel.send(createPacket);
                    }
                    return;
                }
                channel = this.session.lookup('\01',deviceCode);
                if(channel!=null){
                    channel.send(createPacket);
                }
            }catch (IOException ex) {
                String info = "\u4fe1\u606f\uff1a\u53d1\u9001\u4e2d\u7ee7\u6d88\u606f\u65f6\u51fa\u9519\u4e86 xxx "+ex.getMessage();
                ServerConfig.logInfo(info);
            }
        }catch(ProtocolException ex){
            String info = "relay wrong: "+ex.getMessage();
            ServerConfig.logError(info);
        }
    }

    /**
     * 转发消息包
     * @param packet Packet
     */
    public final void forwardMessage(Packet packet) {
        Attribute attr = packet.createPart('\u8036');
        Packet pkt;
        try {
            pkt = MessageParser.parseBytes( ( (RelayAttribute) attr).getData(), (char) 0,attr.getDataLength());
        } catch (ProtocolException ex) {
            return;
        }
        pkt.setLength(packet.getType());
        if (pkt.getType() == '\u0101' || packet.getType()=='\u0001') {
            // 交换本地与远端地址
            pkt.setLocalAddress(packet.getRemoteAddress());
            pkt.setLocalPort(packet.getRemotePort());
            pkt.setRemoteAddress(packet.getLocalAddress());
            pkt.setRemotePort(packet.getLocalPort());
            pkt.setSequence(packet.getFlags());
            pkt.setDescription(packet.getDescription());
            pkt.setLength(packet.getSize());

        }
        switch (pkt.getType()) {
            case '\u0341':
                pkt.setTag(packet.getName());
                session.dispatch(pkt);
                break;
            case '\u0342':
                pkt.setTag(packet.getName());
            case '\u0346':
                session.dispatch(pkt);
                break;
            case '\u0345':
                session.dispatch(pkt);
                break;
            case '\u0001':
                session.dispatch(pkt);
                break;
            case '\u0101':
                session.dispatch(pkt);
                break;
            default:
                break;
        }
    }
}
