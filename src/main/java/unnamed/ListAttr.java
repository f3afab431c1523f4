package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A list of records, each a 2-byte length and the record's bytes: 0x8052 the shared-file records
 * a node publishes (FileRecord bytes) or the peers that answer a query (PeerInfo bytes), 0x8046
 * the peers that answer a connect query.
 */
public final class ListAttr extends Attribute {
    private ArrayList values = new ArrayList();

    public ListAttr(char type) {
        super(type);
    }

    /**
     * @param values byte[] records
     */
    public final void setValues(ArrayList values) {
        this.values = values == null ? new ArrayList() : values;
    }

    /** The byte[] records. */
    public final ArrayList getPeers() {
        return values;
    }

    @Override
    public final char getDataLength() {
        int length = 0;
        for (int i = 0; i < values.size(); i++) {
            length += 2 + ((byte[]) values.get(i)).length;
        }
        return (char) length;
    }

    @Override
    public final String getName() {
        return "Record List Attribute";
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
        for (int i = 0; i < values.size(); i++) {
            byte[] record = (byte[]) values.get(i);
            buffer.putChar((char) record.length);
            buffer.put(record);
        }
        return buffer;
    }

    /**
     * Reads one PeerInfo record (PeerInfo.RECORD_LENGTH bytes).
     */
    static PeerInfo readPeer(ByteBuffer buffer) throws ConnectionException {
        if (buffer.remaining() < PeerInfo.RECORD_LENGTH) {
            throw new MissingConfigException("peer record cut off");
        }
        byte[] record = new byte[PeerInfo.RECORD_LENGTH];
        buffer.get(record);
        PeerInfo peer = new PeerInfo();
        peer.fromBytes(record);
        return peer;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer buffer, char length) throws ConnectionException {
        if (buffer.remaining() < length) {
            throw new MissingConfigException("bad record list");
        }
        ArrayList records = new ArrayList();
        int end = buffer.position() + length;
        while (buffer.position() < end) {
            if (end - buffer.position() < 2) {
                throw new MissingConfigException("bad record list");
            }
            int size = buffer.getChar();
            if (end - buffer.position() < size) {
                throw new MissingConfigException("bad record list");
            }
            byte[] record = new byte[size];
            buffer.get(record);
            records.add(record);
        }
        values = records;
    }
}
