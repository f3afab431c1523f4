package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;

public final class StunMessageFactory {

    /**
     * Adds the sender's (0x8033) and the addressee's (0x8034) peer ids to the message; a null id
     * is left out.
     */
    public static Packet appendStrings(String clientId, String streamCode, Packet msg) {
        try {
            if (clientId != null) {
                msg.addAttribute(ByteWrapper.wrap(clientId, '\u8033'));
            }
            if (streamCode != null) {
                msg.addAttribute(ByteWrapper.wrap(streamCode, '\u8034'));
            }
        } catch (ConnectionException ex) {
            throw new RuntimeException("Failed to add the peer ids to a message!");
        }
        return msg;
    }

    public static Packet newRequest(String clientId, String streamCode, Packet msg) {
        return appendStrings(clientId, streamCode, msg);
    }

    public static Packet createMessage(String clientId, String streamCode, Packet msg) {
        return appendStrings(clientId, streamCode, msg);
    }

    /**
     * A call-control message (answer, hang-up, no answer, ...): the sequence says which, and the
     * peer record and token go with it.
     */
    public static Packet newAvCloseMessage(PeerInfo peerInfo, String token, char sequence, String clientId, String streamCode) throws ConnectionException {
        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        BindingSipAckMessage msg = new BindingSipAckMessage();
        msg.addAttribute(new SipAckAttribute(peerInfo, token, sequence));
        appendStrings(clientId, streamCode, msg);
        msg.setKey(HashKey.getInstance().getKey());
        return msg;
    }

    public static Packet createMessage(PeerInfo peerInfo, String token, char sequence, String clientId, String streamCode) throws ConnectionException {
        return newAvCloseMessage(peerInfo, token, sequence, clientId, streamCode);
    }

    public static CharHandler newBindingRequest(String clientId, String streamCode) {
        CharHandler msg = new CharHandler();
        msg.setType('\u0001');

        //Add a CHANGE-REQUEST attribute with both change flags cleared.
        ChangeRequestMessage changeRequest = new ChangeRequestMessage();
        changeRequest.setIpChanged(false);
        changeRequest.setPortChanged(false);

        try {
            msg.addAttribute(changeRequest);
        } catch (ProtocolException ex) {
            throw new RuntimeException("Failed to add a change request attribute to a binding request!");
        }

        return (CharHandler) appendStrings(clientId, streamCode, msg);
    }

    public static StunResponse newAllocateResponse(Endpoint mIp, Endpoint peerAddr, Endpoint sip, String clientId, String streamCode) throws ConnectionException {
        StunResponse msg = new StunResponse();
        msg.setType('\u0101');

        ControlCharacterKey mappedAddressAttr = new ControlCharacterKey();
        mappedAddressAttr.setAddress(mIp);
        ByteElement sourceAddressAttr = new ByteElement();
        sourceAddressAttr.setAddress(peerAddr);

        ShortMessageC changedAddressAttr = new ShortMessageC();
        changedAddressAttr.setAddress(sip);

        try {
            msg.addAttribute(mappedAddressAttr);
            msg.addAttribute(sourceAddressAttr);
            msg.addAttribute(changedAddressAttr);

        } catch (ConnectionException ex) {
            throw new ConnectionException(3, "Failed to add a mandatory attribute to the binding response.");
        }

        return (StunResponse) appendStrings(clientId, streamCode, msg);
    }

    public static Packet newDataIndication(byte[] data, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        RelayResponse relayQueryRequestMsg = (RelayResponse) appendStrings(clientId, streamCode, new RelayResponse());

        RelayAttribute socketData = new RelayAttribute();
        socketData.setData(data, 0, data.length);
        relayQueryRequestMsg.setData(socketData);
        HashKey hashKey = HashKey.getInstance();
        byte[] key = hashKey.getKey();
        relayQueryRequestMsg.setKey(key);
        return relayQueryRequestMsg;
    }

    public static Packet newPayloadMessage(byte[] data, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        RelayRequest relayQueryRequestMsg = (RelayRequest) appendStrings(clientId, streamCode, new RelayRequest());

        RelayAttribute socketData = new RelayAttribute();
        socketData.setData(data, 0, data.length);
        relayQueryRequestMsg.setData(socketData);
        HashKey hashKey = HashKey.getInstance();
        byte[] key = hashKey.getKey();
        relayQueryRequestMsg.setKey(key);

        return relayQueryRequestMsg;
    }

    public static Packet newChannelMessage(char messageId,String messageList, String params,String clientId, String streamCode, int pushSpeed, PeerInfo peerInfo) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        QueryRequest relayQueryRequestMsg = new QueryRequest();


        ChannelAttr cha = new ChannelAttr(messageId);
        cha.setName(messageList);
        cha.setValue(params);
        cha.setFlag((char) pushSpeed);

        relayQueryRequestMsg.addAttribute(cha);

        PeerInfoAttribute2 channelFlag5 = new PeerInfoAttribute2();
        channelFlag5.setPeerInfo(peerInfo);

        relayQueryRequestMsg.addAttribute(channelFlag5);

        QueryRequest relayQueryRequestMsg2=(QueryRequest)appendStrings(clientId, streamCode, relayQueryRequestMsg);
        HashKey hashKey = HashKey.getInstance();
        byte[] key = hashKey.getKey();

        relayQueryRequestMsg2.setKey(key);

        return relayQueryRequestMsg2;
    }

    public static Packet newChannelListMessage(char messageId,String clientId, String streamCode, ArrayList filteredUploaderList, HashKey hashKey) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        ListResponseMsg relayQueryRequestMsg = new ListResponseMsg();


        ListAttr cha = new ListAttr(messageId);
        cha.setValues(filteredUploaderList);

        relayQueryRequestMsg.addAttribute(cha);
        ListResponseMsg relayQueryRequestMsg2=(ListResponseMsg)appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();

        relayQueryRequestMsg2.setKey(key);

        return relayQueryRequestMsg2;
    }

    public static Packet newSessionListMessage(PeerInfo peerInfo, ArrayList filteredUploaderList, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        PublishMessage relayQueryRequestMsg = new PublishMessage();

        PeerInfoAttribute2 channelFlag5 = new PeerInfoAttribute2();
        channelFlag5.setPeerInfo(peerInfo);

        relayQueryRequestMsg.addAttribute(channelFlag5);

        if (filteredUploaderList != null) {
            ListAttr cha = new ListAttr('\u8052');
            cha.setValues(filteredUploaderList);

            relayQueryRequestMsg.addAttribute(cha);
        }


        PublishMessage relayQueryRequestMsg22=(PublishMessage)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        HashKey hashKey = HashKey.getInstance();
        byte[] key = hashKey.getKey();

        relayQueryRequestMsg22.setKey(key);

        return relayQueryRequestMsg22;

    }

    public static Packet newSessionMessage(PeerInfo peerInfo, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        WelcomeRequest relayQueryRequestMsg = new WelcomeRequest();


        PeerInfoAttribute2 channelFlag5 = new PeerInfoAttribute2();
        channelFlag5.setPeerInfo(peerInfo);

        relayQueryRequestMsg.addAttribute(channelFlag5);
        WelcomeRequest relayQueryRequestMsg2=(WelcomeRequest)appendStrings(clientId, streamCode, relayQueryRequestMsg);
        HashKey hashKey = HashKey.getInstance();
        byte[] key = hashKey.getKey();

        relayQueryRequestMsg2.setKey(key);

        return relayQueryRequestMsg2;
    }
    public static Packet newSessionAckMessage(PeerInfo peerInfo, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        RequestMsgB relayQueryRequestMsg = new RequestMsgB();


        PeerInfoAttribute2 channelFlag5 = new PeerInfoAttribute2();
        channelFlag5.setPeerInfo(peerInfo);

        relayQueryRequestMsg.addAttribute(channelFlag5);
        RequestMsgB relayQueryRequestMsg2=(RequestMsgB)appendStrings(clientId, streamCode, relayQueryRequestMsg);
        HashKey hashKey = HashKey.getInstance();
        byte[] key = hashKey.getKey();

        relayQueryRequestMsg2.setKey(key);

        return relayQueryRequestMsg2;
    }

    public static Packet newBufferMessage(int messageId,String messageList, int sequence, String clientId, String streamCode, ByteBuffer fileHandler) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        FileResponseAttribute relayQueryRequestMsg = new FileResponseAttribute();

        AddressAttr ft = new AddressAttr(messageId,messageList,sequence,fileHandler);
        relayQueryRequestMsg.setContent(ft);

        relayQueryRequestMsg=(FileResponseAttribute)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }


    public static Packet newBitSetMessage(String messageList, int sequence, String clientId, String streamCode, BitSet bitSet) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        FileResponseAttribute relayQueryRequestMsg = new FileResponseAttribute();

        FileBitSetResponseAttribute ft = new FileBitSetResponseAttribute(messageList,0,bitSet);
        relayQueryRequestMsg.setContent(ft);

        relayQueryRequestMsg=(FileResponseAttribute)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }

    public static Packet newListMessage(String messageList, String clientId, String streamCode, ArrayList itemList) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        FileResponseAttribute relayQueryRequestMsg = new FileResponseAttribute();

        ListAttr2 ft = new ListAttr2(messageList,itemList);
        relayQueryRequestMsg.setContent(ft);

        relayQueryRequestMsg=(FileResponseAttribute)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }

    public static Packet newBytesMessage(String messageList, String clientId, String streamCode,byte[] uploaderList) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        FileResponseAttribute relayQueryRequestMsg = new FileResponseAttribute();

        BytesAttr ft = new BytesAttr(messageList,uploaderList);
        relayQueryRequestMsg.setContent(ft);

        relayQueryRequestMsg=(FileResponseAttribute)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }
    public static Packet newStringMessage(String channels, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        LiveSpeedRequest relayQueryRequestMsg = new LiveSpeedRequest();

        LiveSpeedAttribute channelFlag = new LiveSpeedAttribute(channels);

        relayQueryRequestMsg.addAttribute(channelFlag);

        relayQueryRequestMsg=(LiveSpeedRequest)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }

    public static Packet newIntPairMessage(String sessionName, int date, int start, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        FileResponseAttribute relayQueryRequestMsg = new FileResponseAttribute();

        LiveSpeedResponseAttribute channelFlag5 = new LiveSpeedResponseAttribute(sessionName,date,start);
        relayQueryRequestMsg.setContent(channelFlag5);

        relayQueryRequestMsg=(FileResponseAttribute)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }

    public static Packet newFlaggedListMessage(String bytesCommand, int index, boolean sendFlag, ArrayList hlsList, boolean relayMode, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        FileResponseAttribute relayQueryRequestMsg = new FileResponseAttribute();

        EvaluateAttributeMessage ediAck = new EvaluateAttributeMessage(bytesCommand,index,hlsList,sendFlag,relayMode);
        relayQueryRequestMsg.setContent(ediAck);

        relayQueryRequestMsg=(FileResponseAttribute)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }


    public static Packet newBufferBytesMessage(int messageId,String binaryData, ByteBuffer fileHandler, byte[] header) throws ConnectionException {

        LiveFileResponse relayQueryRequestMsg = new LiveFileResponse();

        LiveResponseAttribute chaf = new LiveResponseAttribute(messageId,header,binaryData,fileHandler);

        relayQueryRequestMsg.addAttribute(chaf);

        relayQueryRequestMsg.addAttribute(new LiveSrcPeerIdAttribute(ServerConfig.localPeerId));

        return relayQueryRequestMsg;
    }

    public static Packet newBytesMessageB(String messageList, String clientId, String streamCode,byte[] data) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        FileResponseAttribute relayQueryRequestMsg = new FileResponseAttribute();

        LiveHeaderResponseAttribute ft = new LiveHeaderResponseAttribute(messageList,data);
        relayQueryRequestMsg.setContent(ft);

        relayQueryRequestMsg=(FileResponseAttribute)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }

    public static Packet newPortMessage(String sessionName, int listeningPort, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        LiveStartTask relayQueryRequestMsg = new LiveStartTask();

        LiveStartAttribute channelFlag5 = new LiveStartAttribute(sessionName,listeningPort);
        relayQueryRequestMsg.addAttribute(channelFlag5);

        relayQueryRequestMsg=(LiveStartTask)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }

    public static Packet newPortMessageB(String sessionName, int listeningPort, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        ServerAddrMsg2 relayQueryRequestMsg = new ServerAddrMsg2();

        LiveStartAttribute channelFlag5 = new LiveStartAttribute(sessionName,listeningPort);
        relayQueryRequestMsg.addAttribute(channelFlag5);

        relayQueryRequestMsg=(ServerAddrMsg2)appendStrings(clientId, streamCode, relayQueryRequestMsg);

        return relayQueryRequestMsg;
    }

    public static Packet newByteMessage(PeerInfo peerInfo, String clientId, String streamCode, int channelFlag) throws ConnectionException {

        RelayQueryRequest relayQueryRequestMsg = new RelayQueryRequest();

        PeerInfoAttribute2 channelFlag5 = new PeerInfoAttribute2();
        channelFlag5.setPeerInfo(peerInfo);

        relayQueryRequestMsg.addAttribute(channelFlag5);

        ConnectTypeAttribute channelFlag6 = new ConnectTypeAttribute();
        channelFlag6.setConnectType((byte) channelFlag);

        relayQueryRequestMsg.addAttribute(channelFlag6);
        HashKey hashKey = HashKey.getInstance();

        RelayQueryRequest rp = (RelayQueryRequest) appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;

    }

    public static Packet newNamedByteMessage(PeerInfo peerInfo, String filterOptions, String clientId, String streamCode, int channelFlag) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        RelayQueryResponseAttribute relayQueryRequestMsg = new RelayQueryResponseAttribute();

        PeerInfoAttribute2 channelFlag5 = new PeerInfoAttribute2();
        channelFlag5.setPeerInfo(peerInfo);

        relayQueryRequestMsg.addAttribute(channelFlag5);

        ConnectTypeAttribute channelFlag6 = new ConnectTypeAttribute();
        channelFlag6.setConnectType((byte) channelFlag);

        relayQueryRequestMsg.addAttribute(channelFlag6);

        StringAttr2 chaf = new StringAttr2('\u8035');
        chaf.setValue(filterOptions);

        relayQueryRequestMsg.addAttribute(chaf);

        relayQueryRequestMsg =(RelayQueryResponseAttribute) appendStrings(clientId, streamCode, relayQueryRequestMsg);

        HashKey hashKey = HashKey.getInstance();
        byte[] key = hashKey.getKey();

        relayQueryRequestMsg.setKey(key);
        return relayQueryRequestMsg;
    }


    public static Packet newStringByteMessage(String filterOptions, String clientId, String streamCode, int sourcePriority) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        ConnectQueryRequest relayQueryRequestMsg = new ConnectQueryRequest();

        ConnectTypeAttribute channelFlag5 = new ConnectTypeAttribute();
        channelFlag5.setConnectType((byte)sourcePriority);
        relayQueryRequestMsg.addAttribute(channelFlag5);

        StringAttr2 cha = new StringAttr2('\u8035');
        cha.setValue(filterOptions);
        relayQueryRequestMsg.addAttribute(cha);

        HashKey hashKey = HashKey.getInstance();
        ConnectQueryRequest rp = (ConnectQueryRequest) appendStrings(clientId, streamCode, relayQueryRequestMsg);
                byte[] key = hashKey.getKey();
                rp.setKey(key);
                return rp;
        }


    public static Packet newListByteMessage(ArrayList filtered, String clientId, String forcedTransferred, int sourcePriority, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        ConnectQueryResponse relayQueryRequestMsg = new ConnectQueryResponse();

        StringAttr2 cha = new StringAttr2('\u8035');
        cha.setValue(forcedTransferred);
        relayQueryRequestMsg.addAttribute(cha);

        ConnectTypeAttribute channelFlag5 = new ConnectTypeAttribute();
        channelFlag5.setConnectType((byte) sourcePriority);
        relayQueryRequestMsg.addAttribute(channelFlag5);

        ListAttr channelFlag6 = new ListAttr('\u8046');
        channelFlag6.setValues(filtered);

        relayQueryRequestMsg.addAttribute(channelFlag6);

        HashKey hashKey = HashKey.getInstance();
        ConnectQueryResponse rp = (ConnectQueryResponse) appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;

    }

    public static Packet newPlainMessage(String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        PingRequest relayQueryRequestMsg = new PingRequest();

        HashKey hashKey = HashKey.getInstance();

        PingRequest rp =  (PingRequest) appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;
    }

    public static Packet newKeyedBytesMessage(PeerInfo channels, byte[] data, String clientId, String streamCode) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        ResponseMsgE relayQueryRequestMsg = new ResponseMsgE(-1);

        LiveSynchronazitionAttribute cha = new LiveSynchronazitionAttribute(channels, data);
        relayQueryRequestMsg.addAttribute(cha);

        HashKey hashKey = HashKey.getInstance();
        ResponseMsgE rp =(ResponseMsgE) appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;

    }


    public static Packet newExtendedMessage(String clientId, String streamCode, String url, int start, String header, byte[] activeFiles, byte[] data, char fileList, String channelHeader) throws ConnectionException {
        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        ExtendedMsg relayQueryRequestMsg = new ExtendedMsg();
        ExtendedAttr cha = new ExtendedAttr(url, start, header, activeFiles, data, fileList, channelHeader);
        relayQueryRequestMsg.addAttribute(cha);
        HashKey hashKey = HashKey.getInstance();
        ExtendedMsg rp = (ExtendedMsg) appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;
    }

    public static Packet newCharBytesMessage(String clientId, String streamCode, String header, byte[] channelFile, char fileList) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        FileUploadResponse relayQueryRequestMsg;
        relayQueryRequestMsg= new FileUploadResponse();

        BytesCharAttr cha = new BytesCharAttr(header,channelFile,fileList);
        relayQueryRequestMsg.addAttribute(cha);

        HashKey hashKey = HashKey.getInstance();

        FileUploadResponse rp =(FileUploadResponse)  appendStrings(clientId, streamCode, relayQueryRequestMsg);

        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;
    }

    public static Packet newExtendedMessageB(String clientId, String streamCode, String url, int start, String header, byte[] activeFiles, byte[] data, char fileList, String channelHeader) throws ConnectionException {
        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        ExtendedMsg2 relayQueryRequestMsg = new ExtendedMsg2();
        ExtendedAttr cha = new ExtendedAttr(url, start, header, activeFiles, data, fileList, channelHeader);
        relayQueryRequestMsg.addAttribute(cha);
        HashKey hashKey = HashKey.getInstance();
        ExtendedMsg2 rp = (ExtendedMsg2) appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;
    }

    public static Packet newCharBytesMessageB(String clientId, String streamCode, String header, byte[] channelFile, char fileList) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        FileUploadCenterResponse relayQueryRequestMsg;
        relayQueryRequestMsg= new FileUploadCenterResponse();

        BytesCharAttr cha = new BytesCharAttr(header,channelFile,fileList);
        relayQueryRequestMsg.addAttribute(cha);

        HashKey hashKey = HashKey.getInstance();

        FileUploadCenterResponse rp =(FileUploadCenterResponse)  appendStrings(clientId, streamCode, relayQueryRequestMsg);

        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;
    }

    public static Packet newDataMessage(PeerInfo byId, String clientId, String streamCode) throws ConnectionException {
        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        SynUploadCenterRequest relayQueryRequestMsg;
        relayQueryRequestMsg= new SynUploadCenterRequest();

        ParamAttr cha = new ParamAttr(byId);
        relayQueryRequestMsg.addAttribute(cha);

        HashKey hashKey = HashKey.getInstance();

        SynUploadCenterRequest rp =(SynUploadCenterRequest)  appendStrings(clientId, streamCode, relayQueryRequestMsg);

        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;

    }

    public static Packet newDataMessageB(PeerInfo byId, String clientId, String streamCode) throws ConnectionException {
        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        SynUploadCenterResponse relayQueryRequestMsg;
        relayQueryRequestMsg= new SynUploadCenterResponse();

        ParamAttr cha = new ParamAttr(byId);
        relayQueryRequestMsg.addAttribute(cha);

        HashKey hashKey = HashKey.getInstance();

        SynUploadCenterResponse rp =(SynUploadCenterResponse)  appendStrings(clientId, streamCode, relayQueryRequestMsg);

        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;
    }

    public static Packet newChannelDataMessage(PeerInfo clientInfo, String header, String clientId, String streamCode, int startLocation, int mode, String url) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        NewInviteRequest relayQueryRequestMsg = new NewInviteRequest();

        ConnectTypeAttribute2 cha = new ConnectTypeAttribute2(startLocation,clientInfo,header,url,mode);
        relayQueryRequestMsg.addAttribute(cha);

        HashKey hashKey = HashKey.getInstance();
        NewInviteRequest rp =(NewInviteRequest)appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;
    }

    public static Packet newChannelDataMessageB(PeerInfo clientInfo,  String header, String clientId, String streamCode, int startLocation, int mode, String url, int destClientId) throws ConnectionException {

        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }
        ChannelDataMsg2 relayQueryRequestMsg = new ChannelDataMsg2();

        ConnectTypeAttribute2 cha = new ConnectTypeAttribute2(startLocation,clientInfo,header,url,mode,destClientId);
        relayQueryRequestMsg.addAttribute(cha);

        HashKey hashKey = HashKey.getInstance();
        ChannelDataMsg2 rp =(ChannelDataMsg2)appendStrings(clientId, streamCode, relayQueryRequestMsg);
        byte[] key = hashKey.getKey();
        rp.setKey(key);
        return rp;
    }

    public static Packet newStringOnlyMessage(String header, String clientId, String streamCode) throws ConnectionException {
        if (clientId == null || streamCode == null) {
            throw new ConnectionException();
        }

        PlainMsg relayQueryRequestMsg = new PlainMsg();

        LiveConnectAttribute cha = new LiveConnectAttribute(header);
        relayQueryRequestMsg.addAttribute(cha);

        relayQueryRequestMsg=(PlainMsg) appendStrings(clientId, streamCode, relayQueryRequestMsg);
        return relayQueryRequestMsg;
    }
}
