/*
 * Attribute carrying an arbitrary byte payload followed by a 4-byte phone id. The data length is
 * the payload length plus 4. Encoding converts the id with ServerConfig.intToBytes. Decoding first
 * checks that the length covers the id and stays within the input, then splits off the last four
 * bytes as the id.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class PhoneDataMessage extends Attribute {
    private byte[] data;
    private int phoneId;

    public PhoneDataMessage(byte[] data, int phoneId) {
        super('\u7008');
        this.data = data;
        this.phoneId = phoneId;
    }

    public PhoneDataMessage() {
        super('\u7008');
    }

    @Override
    public final char getDataLength() {
        // For example, a 10-byte payload gives a data length of 14 and an 18-byte frame.
        return (char) (this.data.length + 4);
    }

    public final byte[] getData() {
        return this.data;
    }

    @Override
    public final byte[] toBytes() {
        char type = this.getType();
        byte[] bytes;
        (bytes = new byte[4 + this.getDataLength()])[0] = (byte) (type >> 8);
        bytes[1] = (byte) type;
        bytes[2] = (byte) (this.getDataLength() >> 8);
        bytes[3] = (byte) this.getDataLength();
        System.arraycopy(this.data, 0, bytes, 4, this.data.length);
        int offset = 4 + this.data.length;
        // The frame reserves four bytes after the payload for the id, the same four that parse and
        // read take back.
        byte[] idBytes = ServerConfig.intToBytes(this.phoneId);
        System.arraycopy(idBytes, 0, bytes, offset, idBytes.length);
        return bytes;
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer buffer) {
        char type = this.getType();
        buffer.put((byte) (type >> 8));
        buffer.put((byte) type);
        buffer.put((byte) (this.getDataLength() >> 8));
        buffer.put((byte) this.getDataLength());
        buffer.put(this.data);
        buffer.put(ServerConfig.intToBytes(this.phoneId));
        return buffer;
    }

    @Override
    public final String getName() {
        return "SIP_PHONEDATA";
    }

    @Override
    public final void parse(byte[] bytes, char offset, char length) {
        // The sum is computed in int, so it cannot wrap. Length 14 at offset 20 needs at least 34
        // input bytes and yields a 10-byte payload.
        if (length < 4 || offset + length > bytes.length) {
            throw new IllegalArgumentException("Invalid attribute length: " + (int) length);
        }
        this.data = new byte[length - 4];
        System.arraycopy(bytes, offset, this.data, 0, this.data.length);
        offset = (char) (offset + this.data.length);
        byte[] idBytes = new byte[4];
        System.arraycopy(bytes, offset, idBytes, 0, idBytes.length);
        this.phoneId = ServerConfig.bytesToInt(idBytes);
    }

    @Override
    public final void read(ByteBuffer buffer, char length) {
        // Checking against remaining ensures that the two get calls below read fully.
        if (length < 4 || length > buffer.remaining()) {
            throw new IllegalArgumentException("Invalid attribute length: " + (int) length);
        }
        this.data = new byte[length - 4];
        buffer.get(this.data);
        byte[] idBytes = new byte[4];
        buffer.get(idBytes);
        this.phoneId = ServerConfig.bytesToInt(idBytes);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof PhoneDataMessage) {
            PhoneDataMessage other = (PhoneDataMessage)obj;
            // Messages are equal only when both payloads are non-null, the ids match and the
            // payloads match byte for byte.
            if (this.data != null && other.data != null && this.phoneId == other.phoneId && Arrays.equals(this.data, other.data)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
