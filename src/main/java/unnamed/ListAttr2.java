package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The peers that hold a file (0x8058), the answer to a source request: the file id in
 * FileRecord.nameLength bytes, then the peers' records (PeerInfo bytes), each with a 2-byte
 * length.
 */
public final class ListAttr2 extends Attribute {
    private String owner;
    private ArrayList items = new ArrayList();

    public ListAttr2() {
        super('\u8058');
    }

    /**
     * @param items byte[] peer records
     */
    public ListAttr2(String owner, ArrayList items) {
        super('\u8058');
        this.owner = owner;
        this.items = items == null ? new ArrayList() : items;
    }

    public final String getOwner() {
        return owner;
    }

    /** The byte[] peer records. */
    public final ArrayList getItems() {
        return items;
    }

    /** How many peers hold the file. */
    public final int getIndex() {
        return items.size();
    }

    /** How many peers hold the file. */
    public final long getSpeed() {
        return items.size();
    }

    @Override
    public final char getDataLength() {
        int length = FileRecord.nameLength;
        for (int i = 0; i < items.size(); i++) {
            length += 2 + ((byte[]) items.get(i)).length;
        }
        return (char) length;
    }

    @Override
    public final String getName() {
        return "File Source List Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ListAttr2 && java.util.Arrays.equals(((ListAttr2) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        putText(out, owner, FileRecord.nameLength);
        for (int i = 0; i < items.size(); i++) {
            byte[] record = (byte[]) items.get(i);
            out.putChar((char) record.length);
            out.put(record);
        }
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length < FileRecord.nameLength || in.remaining() < length) {
            throw new MissingConfigException("bad file source list");
        }
        owner = getText(in, FileRecord.nameLength);
        ListAttr records = new ListAttr('\u8058');
        records.read(in, (char) (length - FileRecord.nameLength));
        items = records.getPeers();
    }
}
