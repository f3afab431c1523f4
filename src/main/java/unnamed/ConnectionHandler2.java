package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public
class ConnectionHandler2 extends StatusNotifier
{
    private ConcurrentHashMap handlers = new ConcurrentHashMap();

    private TaskDispatcher	  router;

    public static boolean   debugMode   = false;

    public
    ConnectionHandler2(SessionManager context, int type, TaskDispatcher router)
    {
        super(context, type);
        this.router  = router;
    }

    @Override
    public
    int getKind()
    {
        return type;
    }

    @Override
    public
    void onStarted(PeerConnection handler)
    {
        if (debugMode)
        {
            return;
        }

        if (handler.getSessionId() == null)
            return;

        Packet sessionStart;

		sessionStart = fetchMessage(handler.getSessionId());

		try
		{
		    handler.send(sessionStart);
		}
		catch (IOException ie)
		{
		    return;
		}
    }

    @Override
    public
    void onClosed(PeerConnection handler)
    {
        handler.remoteAddress();

        Enumeration keys;

        for ( keys = handlers.keys(); keys.hasMoreElements(); )
        {
            Object key;
            PeerConnection registered;

            if ( (registered = (PeerConnection) handlers.get(key = keys.nextElement())) == handler)
            {
                handlers.remove(key);
                fireMessage(handler.getSessionId());
                return;
            }
        }
    }


    @Override
    public
    void onDataReceived(PeerConnection handler, Packet pm)
    throws IOException
    {
        if (pm.getName() == null)
        {
            return;
        }

        String name = pm.getName();

        if (handler.getSessionId() != null && ! name.equals(handler.getSessionId()))
        {
            throw new IOException("连接是错误的");
        }

        if (pm.getType() == '\u0302')
        {
            PeerInfoAttribute2 nc = (PeerInfoAttribute2) pm.createPart('\u8038');

            PeerInfo peerInfo = nc.getPeerInfo();

            String    peerId   = peerInfo.getPeerId();

            handlers.put(peerId, handler);
            handler.setSessionId(peerId);

            context.getSettings().storeNode(peerInfo);

            fireEvent(peerInfo, handler);

            Packet ackMessage;

            ackMessage = fetchMessageSilently(peerId);

            handler.send(ackMessage);
        }

        else if (pm.getType() == '\u0305')
        {
            PeerInfoAttribute2 nc = (PeerInfoAttribute2) pm.createPart('\u8038');

            PeerInfo peerInfo = nc.getPeerInfo();

            String    peerId   = peerInfo.getPeerId();

            handlers.put(peerId, handler);

            if (handler.getSessionId() == null) {
            	handler.setSessionId(peerId);
            }

            fireEvent(peerInfo, handler);
        }
        else
        {
            // answers go back over a session of this kind (1 peer TCP, 3 server transport)
            pm.setLength(type);
            router.dispatch(pm, type);
        }
    }

    @Override
    public
    void onError(PeerConnection handler, Throwable t)
    {
        onClosed(handler);
    }

    public final
    MessageChannel getSession(String hostId)
    {
        MessageChannel handler;
        return (handler = (MessageChannel)handlers.get(hostId));
    }

    private
    Packet fetchMessage(String to)
    {
        PeerInfo peer    = context.getPeer();

        Packet sessionStart = null;

        try
        {
            String handlerName = context.getHandlerName();

            sessionStart =
                StunMessageFactory.newSessionMessage(peer, handlerName, to);

        }
        catch (ProtocolException pe)
        {
            pe.printStackTrace();
        }

        return sessionStart;
    }

    private
    Packet fetchMessageSilently(String to)
    {
        PeerInfo peer    = context.getPeer();

        Packet sessionStart = null;

        try
        {
            String handlerName = context.getHandlerName();

            sessionStart =
                StunMessageFactory.newSessionAckMessage(peer, handlerName, to);

        }
        catch (ProtocolException pe)
        {
            //ignore
        }

        return sessionStart;
    }

    public final
    String[] getSessionIds()
    {
        String[] peerIds = new String[handlers.size()];

        Enumeration keys = handlers.keys();

        int i = 0;

        while (keys.hasMoreElements())
        {
            String peerId = (String)keys.nextElement();

        	peerIds[i] = peerId;

            i++;
        }

        return peerIds;
    }


    @Override
    public
    String toString()
    {
        if (type == 1)
        {
            return " 我的TCPHANDLER";
        }
        else
        {
        	return " 我的HTTPHANDLER";
        }
    }

    public final
    ArrayList getSessionInfos()
    {
    	ArrayList infos = new ArrayList();

        Enumeration keys = handlers.keys();

        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();

			PeerInfo info;

			info = context.getSettings().findNode(key.toString());

            infos.add(info);
        }

    	return infos;
    }

    public final
    int getSessionCount()
    {
    	return handlers.size();
    }

}
