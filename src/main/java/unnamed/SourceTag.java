package unnamed;

import java.nio.ByteBuffer;

/**
 * A request for the peers that hold a file (0x8057): the file id in FileRecord.nameLength bytes,
 * then the asking peer's record.
 */
public final class SourceTag extends Attribute {
    private String hash;
    private PeerInfo peer;

    public SourceTag() {
        super('\u8057');
    }

    public SourceTag(String hash, PeerInfo peer) {
        super('\u8057');
        this.hash = hash;
        this.peer = peer;
    }

    public final String getHash() {
        return hash;
    }

    public final PeerInfo getPeer() {
        return peer;
    }

    @Override
    public final char getDataLength() {
        return (char) (FileRecord.nameLength + PeerInfo.RECORD_LENGTH);
    }

    @Override
    public final String getName() {
        return "File Source Request Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SourceTag && java.util.Arrays.equals(((SourceTag) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        putText(out, hash, FileRecord.nameLength);
        out.put(peer.toBytes());
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length != getDataLength() || in.remaining() < length) {
            throw new MissingConfigException("bad file source request");
        }
        hash = getText(in, FileRecord.nameLength);
        peer = ListAttr.readPeer(in);
    }
}
