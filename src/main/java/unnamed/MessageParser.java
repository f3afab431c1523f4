package unnamed;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reads the wire format back into messages: the header (type, length, 16-byte key), then each
 * attribute into the class of its type code. An attribute of a type no class knows is kept as
 * plain bytes, so it is passed on unchanged; a message of an unknown type, or bytes that end
 * before the lengths say, give ConnectionException.
 */
public final class MessageParser {

    private MessageParser() {
    }

    /**
     * Reads the message that starts at offset and is length bytes long.
     */
    public static Packet parseBytes(byte[] data, char offset, char length) throws ConnectionException {
        if (offset + length > data.length) {
            throw new ConnectionException("message longer than the data");
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, length);
        Packet packet = parseBuffer(buffer);
        if (buffer.hasRemaining()) {
            throw new ConnectionException("bytes after the message");
        }
        return packet;
    }

    /**
     * Reads one message from the buffer's position and leaves the position after it.
     */
    public static Packet parseBuffer(ByteBuffer buffer) throws ConnectionException {
        if (buffer.remaining() < StunMessage.HEADER_LENGTH) {
            throw new ConnectionException("message shorter than its header");
        }
        int start = buffer.position();
        char type = buffer.getChar();
        char length = buffer.getChar();
        byte[] key = new byte[HashKey.LENGTH];
        buffer.get(key);
        if (buffer.remaining() < length) {
            buffer.position(start);
            throw new ConnectionException("message shorter than its length " + (int) length);
        }
        StunMessage message = createMessage(type);
        if (message == null) {
            buffer.position(start + StunMessage.HEADER_LENGTH + length);
            throw new ConnectionException("unknown message type " + Integer.toHexString(type));
        }
        message.setKey(key);
        int end = buffer.position() + length;
        try {
            while (buffer.position() < end) {
                if (end - buffer.position() < 4) {
                    throw new ConnectionException("attribute header cut off");
                }
                char partType = buffer.getChar();
                char partLength = buffer.getChar();
                if (end - buffer.position() < partLength) {
                    throw new ConnectionException("attribute longer than the message");
                }
                Attribute part = createAttribute(partType);
                ByteBuffer value = buffer.slice().limit(partLength);
                part.read(value, partLength);
                buffer.position(buffer.position() + partLength);
                message.addAttribute(part);
            }
        } catch (BufferUnderflowException | IndexOutOfBoundsException | IllegalArgumentException e) {
            throw new ConnectionException("bad attribute: " + e);
        } finally {
            buffer.position(Math.min(end, buffer.limit()));
        }
        return message;
    }

    /**
     * An empty message of the type, or null for a type no class has.
     */
    static StunMessage createMessage(char type) {
        switch (type) {
            case '\u0001': return new CharHandler();
            case '\u0101': return new StunResponse();
            case '\u0004': return new RelayRequest();
            case '\u0115': return new RelayResponse();
            case '\u0201': return new QueryRequest();
            case '\u0202': return new ListResponseMsg();
            case '\u0203': return new PublishMessage();
            case '\u0302': return new WelcomeRequest();
            case '\u0303': return new FileRequest();
            case '\u0304': return new FileResponseAttribute();
            case '\u0305': return new RequestMsgB();
            case '\u0306': return new PingRequest();
            case '\u0307': return new RelayQueryRequest();
            case '\u0308': return new RelayQueryResponseAttribute();
            case '\u0311': return new ConnectQueryRequest();
            case '\u0312': return new ConnectQueryResponse();
            case '\u0313': return new LiveStartTask();
            case '\u0314': return new ServerAddrMsg2();
            case '\u0317': return new ResponseMsgE();
            case '\u0318': return new SyncLiveResponse();
            case '\u0319': return new PlainMsg();
            case '\u0320': return new LiveFileResponse();
            case '\u0327': return new ExtendedMsg();
            case '\u0328': return new FileUploadResponse();
            case '\u0329': return new ExtendedMsg2();
            case '\u0330': return new SynUploadCenterRequest();
            case '\u0331': return new SynUploadCenterResponse();
            case '\u0332': return new FileUploadCenterResponse();
            case '\u0333': return new DistributeRequest();
            case '\u0334': return new Request();
            case '\u0335': return new DistributeStopRequest();
            case '\u0336': return new DistributeStateResponse();
            case '\u0337': return new SipRegisterRequest();
            case '\u0339': return new SipRootInfoRequest();
            case '\u0340': return new SipRegisterResponseBinding();
            case '\u0341': return new BindingSipInviteMessage();
            case '\u0342': return new BindingSipAckMessage();
            case '\u0343': return new SipPeerInfoBinding();
            case '\u0344': return new PeerInfoResponseBinding();
            case '\u0345': return new SipPhoneDataBinding();
            case '\u0351': return new SourceRequestMessage();
            case '\u0352': return new SourceResponseMessage();
            case '\u0353': return new NewInviteRequest();
            case '\u0354': return new ChannelDataMsg2();
            case '\u0358': return new LiveSpeedRequest();
            default: return null;
        }
    }

    /**
     * An empty attribute of the type; one of a type no class has keeps its bytes.
     */
    static Attribute createAttribute(char type) {
        switch (type) {
            case '\u0001': return new ControlCharacterKey();
            case '\u0002': return new StxMarker();
            case '\u0003': return new ChangeRequestMessage();
            case '\u0004': return new ByteElement();
            case '\u0005': return new ShortMessageC();
            case '\u000B': return new SlotRequestMessage();
            case '\u7001': return new SipRegisterResponse();
            case '\u7002': return new RegisterInfoAttribute();
            case '\u7003': return new RootInfoResponseAttribute();
            case '\u7004': return new PeerInfoRequest();
            case '\u7006': return new SipInviteMessage();
            case '\u7007': return new SipAckAttribute();
            case '\u7008': return new PhoneDataMessage();
            case '\u7009': return new AvHeaderAttribute();
            case '\u7012': return new ConnectTypeAttribute2();
            case '\u7013': return new DataPart();
            case '\u8010': return new DistributeResponseAttribute2();
            case '\u8032': return new GroupIdAttribute();
            case '\u8033':
            case '\u8034':
            case '\u8035': return new StringAttr2(type);
            case '\u8036': return new RelayAttribute();
            case '\u8037': return new DestAddressAttribute();
            case '\u8038': return new PeerInfoAttribute2();
            case '\u8045': return new ChannelAttr(type);
            case '\u8046':
            case '\u8052': return new ListAttr(type);
            case '\u8053': return new FileTag();
            case '\u8054': return new AddressAttr();
            case '\u8055': return new FileBitSetResponseAttribute();
            case '\u8056': return new FileBitSetRequest();
            case '\u8057': return new SourceTag();
            case '\u8058': return new ListAttr2();
            case '\u8061': return new LiveRequestAttribute();
            case '\u8062': return new LiveResponseAttribute();
            case '\u8064': return new LiveHeaderResponseAttribute();
            case '\u8066': return new LiveSynchronazitionAttribute();
            case '\u8067': return new ConnectTypeAttribute();
            case '\u8068': return new LiveSynDataAttribute();
            case '\u8069': return new LiveSrcPeerIdAttribute();
            case '\u8070': return new BytesAttr();
            case '\u8071': return new FileChecksumAttribute();
            case '\u8072': return new ExtendedAttr();
            case '\u8073': return new BytesCharAttr();
            case '\u8074': return new ParamAttr();
            case '\u8075': return new DistributeAttribute();
            case '\u8076': return new DistributeResponseAttribute();
            case '\u8077': return new DistributeCancelMessage();
            case '\u8078': return new DistributeStateAttribute();
            case '\u8080': return new LiveConnectAttribute();
            case '\u8081': return new EvaluateAttributeMessage();
            case '\u8082': return new LiveSpeedAttribute();
            case '\u8083': return new LiveSpeedResponseAttribute();
            case '\u8084': return new LiveStartAttribute();
            default: return new ByteWrapper(type);
        }
    }
}
