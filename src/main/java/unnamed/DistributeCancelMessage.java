package unnamed;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Stops the distribution of files (0x8077): the number of file ids in 2 bytes, the ids, then the
 * domain and the node, all as length-prefixed UTF-8 text.
 */
public final class DistributeCancelMessage extends Attribute {
    private String[] hosts = new String[0];
    private String domain;
    private String tag;

    public DistributeCancelMessage() {
        super('\u8077');
    }

    /**
     * @param hosts the file ids (md5) to stop
     * @param domain the name the tasks were given
     * @param tag the node
     */
    public DistributeCancelMessage(String[] hosts, String domain, String tag) {
        super('\u8077');
        this.hosts = hosts == null ? new String[0] : hosts;
        this.domain = domain;
        this.tag = tag;
    }

    public final String[] getHosts() {
        return hosts;
    }

    public final String getDomain() {
        return domain;
    }

    public final String getTag() {
        return tag;
    }

    @Override
    public final char getDataLength() {
        int length = 2 + sizeOf(domain) + sizeOf(tag);
        for (int i = 0; i < hosts.length; i++) {
            length += sizeOf(hosts[i]);
        }
        return (char) length;
    }

    @Override
    public final String getName() {
        return "Distribute Cancel Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DistributeCancelMessage && java.util.Arrays.equals(((DistributeCancelMessage) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        out.putChar((char) hosts.length);
        for (int i = 0; i < hosts.length; i++) {
            putString(out, hosts[i]);
        }
        putString(out, domain);
        putString(out, tag);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        try {
            ByteBuffer body = in.slice().limit(length);
            hosts = new String[body.getChar()];
            for (int i = 0; i < hosts.length; i++) {
                hosts[i] = getString(body);
            }
            domain = getString(body);
            tag = getString(body);
            in.position(in.position() + length);
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new MissingConfigException("bad distribute cancel attribute");
        }
    }
}
