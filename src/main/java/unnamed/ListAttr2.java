package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The peers that hold a file (0x8058), the answer to a source request: the file id in
 * FileRecord.nameLength bytes, then one peer id per PeerInfo.PEER_ID_LENGTH bytes.
 */
public final class ListAttr2 extends Attribute {
    private String owner;
    private ArrayList items = new ArrayList();

    public ListAttr2() {
        super('\u8058');
    }

    /**
     * @param items peer ids, or PeerInfo records whose ids are sent
     */
    public ListAttr2(String owner, ArrayList items) {
        super('\u8058');
        this.owner = owner;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                this.items.add(item instanceof PeerInfo ? ((PeerInfo) item).getPeerId() : String.valueOf(item));
            }
        }
    }

    public final String getOwner() {
        return owner;
    }

    /** The peer ids. */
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
        return (char) (FileRecord.nameLength + items.size() * PeerInfo.PEER_ID_LENGTH);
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
            putText(out, (String) items.get(i), PeerInfo.PEER_ID_LENGTH);
        }
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        int rest = length - FileRecord.nameLength;
        if (rest < 0 || rest % PeerInfo.PEER_ID_LENGTH != 0 || in.remaining() < length) {
            throw new MissingConfigException("bad file source list");
        }
        owner = getText(in, FileRecord.nameLength);
        items = new ArrayList();
        for (int i = 0; i < rest / PeerInfo.PEER_ID_LENGTH; i++) {
            items.add(getText(in, PeerInfo.PEER_ID_LENGTH));
        }
    }
}
