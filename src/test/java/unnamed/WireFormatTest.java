package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Messages built by StunMessageFactory are written to bytes and read back by MessageParser.
 */
public class WireFormatTest {

    private static final String FILE_ID = "md5:0123456789abcdef0123456789abcdef";

    private static PeerInfo peer(String id) throws Exception {
        PeerInfo p = new PeerInfo();
        p.setPeerId(id);
        Endpoint e = new Endpoint(InetAddress.getLoopbackAddress(), 8701);
        p.setPublicTcpAddress(e);
        p.setPublicUdpAddress(e);
        p.setPrivateTcpAddress(e);
        p.setPrivateUdpAddress(e);
        return p;
    }

    /** Writes the message, reads it back, and checks type, key, peer ids and every attribute. */
    private static Packet roundTrip(Packet sent) throws Exception {
        byte[] raw = sent.getRawBytes();
        Packet got = MessageParser.parseBytes(raw, (char) 0, (char) raw.length);
        assertEquals(sent.getClass(), got.getClass());
        assertEquals(sent.getType(), got.getType());
        assertArrayEquals(sent.getPayload(), got.getPayload());
        assertEquals(sent.getName(), got.getName());
        assertEquals(sent.getHost(), got.getHost());
        ArrayList parts = ((StunMessage) sent).getAttributes();
        for (int i = 0; i < parts.size(); i++) {
            Attribute a = (Attribute) parts.get(i);
            Attribute b = got.createPart(a.getType());
            assertNotNull(a.getName(), b);
            assertArrayEquals(a.getName(), a.toBytes(), b.toBytes());
        }
        // senders reuse one buffer per thread, so writeTo must not leave old bytes in fields
        ByteBuffer buffer = ByteBuffer.allocate(raw.length + 7);
        Arrays.fill(buffer.array(), (byte) 0x55);
        sent.writeTo(buffer);
        assertEquals(raw.length, buffer.position());
        buffer.flip();
        assertArrayEquals(raw, MessageParser.parseBuffer(buffer).getRawBytes());
        return got;
    }

    @Test
    public void stunBinding() throws Exception {
        Endpoint mapped = new Endpoint(InetAddress.getByName("127.0.0.2"), 40000);
        Endpoint loop = new Endpoint(InetAddress.getLoopbackAddress(), 3478);
        Packet got = roundTrip(StunMessageFactory.newAllocateResponse(mapped, loop, loop, "peerA", "peerB"));
        assertEquals('\u0101', got.getType());
        assertEquals(mapped, ((ControlCharacterKey) got.createPart('\u0001')).getEndpoint());
        roundTrip(StunMessageFactory.newBindingRequest("peerA", "peerB"));
    }

    @Test
    public void fileRequestAndResponse() throws Exception {
        FileRequest request = new FileRequest();
        request.addAttribute(new FileTag(7, FILE_ID, 4));
        request = (FileRequest) StunMessageFactory.newRequest("peerA", "peerB", request);
        request.setKey(HashKey.getInstance().getKey());
        FileTag tag = (FileTag) roundTrip(request).createPart('\u8053');
        assertEquals(7, tag.getOffset());
        assertEquals(FILE_ID, tag.getFileKey());

        // the answer goes back from the addressee to the sender, under the request's key
        Packet response = StunMessageFactory.newBufferMessage(7, FILE_ID, 4, request.getHost(), request.getName(),
                ByteBuffer.wrap(new byte[] {1, 2, 3, 4}));
        response.readFrom(request.getPayload());
        Packet got = roundTrip(response);
        assertArrayEquals(request.getPayload(), got.getPayload());
        assertEquals("peerA", got.getHost());
        AddressAttr block = (AddressAttr) got.createPart('\u8054');
        assertEquals(7, block.getIndex());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, block.getData());
    }

    @Test
    public void distribution() throws Exception {
        DistributeStopRequest stop = new DistributeStopRequest();
        stop.setAttribute(new DistributeCancelMessage(new String[] {FILE_ID}, "movies", "node1"));
        Packet sent = StunMessageFactory.createMessage("peerA", "peerB", stop);
        ((StunMessage) sent).setKey(HashKey.create().getValue());
        DistributeCancelMessage cancel = (DistributeCancelMessage) roundTrip(sent).createPart('\u8077');
        assertEquals(Arrays.asList(FILE_ID), Arrays.asList(cancel.getHosts()));
        assertEquals("movies", cancel.getDomain());
    }

    @Test
    public void live() throws Exception {
        Packet got = roundTrip(StunMessageFactory.newPortMessage(FILE_ID, 9000, "peerA", "peerB"));
        assertEquals('\u0313', got.getType());
        assertEquals(FILE_ID, ((LiveStartAttribute) got.createPart('\u8084')).getFileName());
    }

    @Test
    public void sip() throws Exception {
        char hangUp = '\u5002'; // PlayerListener.charTagC
        Packet got = roundTrip(StunMessageFactory.newAvCloseMessage(peer("peerA"), "call-1", hangUp, "peerA", "peerB"));
        SipAckAttribute ack = (SipAckAttribute) got.createPart('\u7007');
        assertEquals(hangUp, ack.getSequence());
        assertEquals("call-1", ack.getToken());
        // an invite's peer name and address are shorter than their fixed fields
        got = roundTrip(StunMessageFactory.newChannelDataMessage(peer("peerA"), "peerC", "peerA", "peerB", 1, 2, "url"));
        assertEquals("peerC", ((ConnectTypeAttribute2) got.createPart('\u7012')).getPeerName());
    }

    @Test
    public void badInput() throws Exception {
        byte[] raw = StunMessageFactory.newPortMessage(FILE_ID, 9000, "peerA", "peerB").getRawBytes();
        try {
            MessageParser.parseBytes(raw, (char) 0, (char) (raw.length - 1));
            fail("truncated message read");
        } catch (ConnectionException expected) {
        }
        raw[0] = 0x7F;
        try {
            MessageParser.parseBuffer(ByteBuffer.wrap(raw));
            fail("unknown type read");
        } catch (ConnectionException expected) {
        }
    }
}
