package unnamed;

import java.nio.ByteBuffer;

/**
 * Registration with the SIP server (0x7002): the peer's record, then the user and the password,
 * each in a LayoutConstants.rowHeight-byte field.
 */
public final class RegisterInfoAttribute extends Attribute {
    private PeerInfo peer;
    private String user;
    private String password;

    public RegisterInfoAttribute() {
        super('\u7002');
    }

    public RegisterInfoAttribute(PeerInfo peer, String user, String password) {
        super('\u7002');
        this.peer = peer;
        this.user = user;
        this.password = password;
    }

    public final PeerInfo getPeer() {
        return peer;
    }

    public final String getUser() {
        return user;
    }

    public final String getPassword() {
        return password;
    }

    @Override
    public final char getDataLength() {
        return (char) (PeerInfo.RECORD_LENGTH + 2 * LayoutConstants.rowHeight);
    }

    @Override
    public final String getName() {
        return "SIP Register Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof RegisterInfoAttribute && java.util.Arrays.equals(((RegisterInfoAttribute) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        out.put(peer.toBytes());
        putText(out, user, LayoutConstants.rowHeight);
        putText(out, password, LayoutConstants.rowHeight);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length != getDataLength() || in.remaining() < length) {
            throw new MissingConfigException("bad register attribute");
        }
        peer = ListAttr.readPeer(in);
        user = getText(in, LayoutConstants.rowHeight);
        password = getText(in, LayoutConstants.rowHeight);
    }
}
