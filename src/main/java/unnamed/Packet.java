/*
 * Contract for a network message that holds typed attributes, remote, local and socket endpoints,
 * and labels, and that can be written out as raw bytes or into a ByteBuffer. Attributes enter
 * through addAttribute or handle, and either may reject one with ConnectionException, as may
 * serialization. The interface extends the raw Comparable, so every implementation must also
 * supply compareTo.
 */
package unnamed;

import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public abstract interface Packet
        extends Comparable
{
    /**
     * Built once, when the interface is first initialized, from a fixed Uuid value; every
     * implementation sees the same string.
     */
    public static final String DEFAULT_ID = new Uuid("31E715F9BD5D4373A419D539AE30259F03").getValue();
    /**
     * Interface fields are static, so this one counter is shared by all implementations;
     * AtomicLong lets threads draw values from it without locking.
     */
    public static final AtomicLong idCounter = new AtomicLong();

    public abstract void handle(Attribute attribute)
            throws ConnectionException;

    public abstract void addAttribute(Attribute attribute)
            throws ConnectionException;

    public abstract int getLength();

    public abstract long getTimestamp();

    public abstract void setRemoteAddress(InetAddress address);

    public abstract void setRemotePort(int port);

    public abstract void setLocalAddress(InetAddress address);

    public abstract void setLocalPort(int port);

    public abstract InetAddress getRemoteAddress();

    public abstract int getRemotePort();

    public abstract InetAddress getLocalAddress();

    public abstract int getLocalPort();

    public abstract int getFlags();

    public abstract void setSequence(int sequence);

    public abstract String getDescription();

    public abstract void setDescription(String description);

    public abstract void setType(char type);

    public abstract char getType();

    public abstract int getSize();

    public abstract void setLength(int length);

    public abstract void setName(String name);

    public abstract String getName();

    public abstract byte[] getPayload();

    public abstract Attribute createPart(char type);

    public abstract String getHost();

    public abstract InetAddress getSocketInetAddress();

    public abstract int getSocketPort();

    public abstract void setSocketAddress(SocketAddress socketAddress);

    public abstract SocketAddress getSocketAddress();

    /**
     * Both serializers declare ConnectionException, so callers must handle a packet that cannot be
     * encoded.
     */
    public abstract byte[] getRawBytes()
            throws ConnectionException;

    public abstract ByteBuffer writeTo(ByteBuffer buffer)
            throws ConnectionException;

    public abstract boolean isValid();

    public abstract String getTag();

    public abstract void setTag(String tag);

    public abstract void setToken(String token);

    /**
     * Takes the transaction key (getPayload() of a request), so this packet answers it; throws
     * ConnectionException when the bytes are not a key.
     */
    public abstract void readFrom(byte[] data)
            throws ConnectionException;

    public abstract char getCategory();

    public abstract String getLabel();

    public abstract void setLabel(String label);

    public abstract void reset();
}
