package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A list of peer records (each PeerInfo.RECORD_LENGTH bytes): 0x8052 the peers a node publishes,
 * 0x8046 the peers that answer a connect query, and the query answers of a channel.
 */
public final class ListAttr extends Attribute {
    private ArrayList values = new ArrayList();

    public ListAttr(char type) {
        super(type);
    }

    public final void setValues(ArrayList values) {
        this.values = values == null ? new ArrayList() : values;
    }

    public final ArrayList getPeers() {
        return values;
    }

    @Override
    public final char getDataLength() {
        return (char) (values.size() * PeerInfo.RECORD_LENGTH);
    }

    @Override
    public final String getName() {
        return "Peer List Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ListAttr && ((ListAttr) obj).getType() == getType()
                && java.util.Arrays.equals(((ListAttr) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer buffer) {
        putHeader(buffer);
        putPeers(buffer, values);
        return buffer;
    }

    static void putPeers(ByteBuffer buffer, ArrayList peers) {
        for (int i = 0; i < peers.size(); i++) {
            buffer.put(((PeerInfo) peers.get(i)).toBytes());
        }
    }

    static ArrayList getPeers(ByteBuffer buffer, int length) throws ConnectionException {
        if (length % PeerInfo.RECORD_LENGTH != 0 || buffer.remaining() < length) {
            throw new MissingConfigException("bad peer list");
        }
        ArrayList peers = new ArrayList();
        for (int i = 0; i < length / PeerInfo.RECORD_LENGTH; i++) {
            byte[] record = new byte[PeerInfo.RECORD_LENGTH];
            buffer.get(record);
            PeerInfo peer = new PeerInfo();
            peer.fromBytes(record);
            peers.add(peer);
        }
        return peers;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer buffer, char length) throws ConnectionException {
        values = getPeers(buffer, length);
    }
}
