package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A message of the peer-to-peer wire format: a 20-byte header (type 2 bytes, length of the
 * attributes 2 bytes, a 16-byte transaction key), then the attributes, each one type 2 bytes,
 * length 2 bytes and the value. All numbers are big-endian. The addresses, channel code, session
 * number, description and tag are kept on the message for routing and are not written.
 */
public abstract class StunMessage
  implements Packet
{
  public static final int HEADER_LENGTH = 20;

  private char type;
  private byte[] key = new byte[HashKey.LENGTH];
  private final ArrayList attributes = new ArrayList();

  private final long timestamp = System.currentTimeMillis();
  private InetAddress remoteAddress;
  private int remotePort;
  private InetAddress localAddress;
  private int localPort;
  private SocketAddress socketAddress;
  private int sequence;
  private int channel;
  private String description;
  private String tag;
  private String token;
  private String label;

  public StunMessage()
  {
  }

  public StunMessage(char type)
  {
    this.type = type;
  }

  public abstract String getTypeName();

  @Override
  public void setType(char type)
  {
    this.type = type;
  }

  public final void setTypeCode(char type)
  {
    setType(type);
  }

  @Override
  public final char getType()
  {
    return type;
  }

  /**
   * Adds the attribute; an attribute of the same type already present is replaced in its place.
   */
  public synchronized void addAttribute(Attribute attribute)
    throws ConnectionException
  {
    if (attribute == null) {
      throw new ConnectionException("null attribute");
    }
    for (int i = 0; i < attributes.size(); i++) {
      if (((Attribute)attributes.get(i)).getType() == attribute.getType()) {
        attributes.set(i, attribute);
        return;
      }
    }
    attributes.add(attribute);
  }

  public final void setAttribute(Attribute attribute)
    throws ConnectionException
  {
    addAttribute(attribute);
  }

  public final void setContent(Attribute attribute)
    throws ConnectionException
  {
    addAttribute(attribute);
  }

  public final void addTag(Attribute attribute)
    throws ConnectionException
  {
    addAttribute(attribute);
  }

  @Override
  public final void handle(Attribute attribute)
    throws ConnectionException
  {
    addAttribute(attribute);
  }

  /**
   * Carries the relay or data bytes of this message.
   */
  public final void setData(Attribute data)
    throws ConnectionException
  {
    addAttribute(data);
  }

  /**
   * Carries the optional session data of a request (a DataPart); null adds nothing.
   */
  public final void setData(byte[] data)
    throws ConnectionException
  {
    if (data != null) {
      addAttribute(new DataPart(data));
    }
  }

  @Override
  public final synchronized Attribute createPart(char type)
  {
    for (int i = 0; i < attributes.size(); i++) {
      Attribute attribute = (Attribute)attributes.get(i);
      if (attribute.getType() == type) {
        return attribute;
      }
    }
    return null;
  }

  public final synchronized ArrayList getAttributes()
  {
    return new ArrayList(attributes);
  }

  public final synchronized void removeAttribute(char type)
  {
    for (int i = 0; i < attributes.size(); i++) {
      if (((Attribute)attributes.get(i)).getType() == type) {
        attributes.remove(i);
        return;
      }
    }
  }

  public final void setKey(byte[] key)
  {
    if (key == null || key.length != HashKey.LENGTH) {
      throw new IllegalArgumentException("a transaction key is " + HashKey.LENGTH + " bytes");
    }
    this.key = key.clone();
  }

  public final void setHash(byte[] hash)
  {
    setKey(hash);
  }

  public final byte[] getKey()
  {
    return key.clone();
  }

  /**
   * The transaction key.
   */
  @Override
  public final byte[] getPayload()
  {
    return getKey();
  }

  /**
   * Takes the transaction key of another message, so this one answers it.
   */
  @Override
  public final void readFrom(byte[] data)
    throws ConnectionException
  {
    if (data == null || data.length != HashKey.LENGTH) {
      throw new ConnectionException("bad transaction key");
    }
    this.key = data.clone();
  }

  private synchronized char getDataLength()
    throws ConnectionException
  {
    int length = 0;
    for (int i = 0; i < attributes.size(); i++) {
      length += 4 + ((Attribute)attributes.get(i)).getDataLength();
    }
    if (length > 0xFFFF - HEADER_LENGTH) {
      throw new ConnectionException("message too long: " + length);
    }
    return (char)length;
  }

  @Override
  public final synchronized byte[] getRawBytes()
    throws ConnectionException
  {
    char length = getDataLength();
    byte[] bytes = new byte[HEADER_LENGTH + length];
    bytes[0] = (byte)(type >> 8);
    bytes[1] = (byte)type;
    bytes[2] = (byte)(length >> 8);
    bytes[3] = (byte)length;
    System.arraycopy(key, 0, bytes, 4, HashKey.LENGTH);
    int offset = HEADER_LENGTH;
    for (int i = 0; i < attributes.size(); i++) {
      byte[] part = ((Attribute)attributes.get(i)).toBytes();
      System.arraycopy(part, 0, bytes, offset, part.length);
      offset += part.length;
    }
    return bytes;
  }

  @Override
  public final synchronized ByteBuffer writeTo(ByteBuffer buffer)
    throws ConnectionException
  {
    char length = getDataLength();
    buffer.put((byte)(type >> 8));
    buffer.put((byte)type);
    buffer.put((byte)(length >> 8));
    buffer.put((byte)length);
    buffer.put(key);
    for (int i = 0; i < attributes.size(); i++) {
      ((Attribute)attributes.get(i)).writeTo(buffer);
    }
    return buffer;
  }

  /**
   * Length of the message on the wire, header included.
   */
  @Override
  public final int getLength()
  {
    try {
      return HEADER_LENGTH + getDataLength();
    } catch (ConnectionException e) {
      return -1;
    }
  }

  @Override
  public final long getTimestamp()
  {
    return timestamp;
  }

  @Override
  public final int compareTo(Object other)
  {
    return Long.compare(timestamp, ((Packet)other).getTimestamp());
  }

  private String getString(char type)
  {
    Attribute attribute = createPart(type);
    if (attribute instanceof StringAttr2) {
      return ((StringAttr2)attribute).getValue();
    }
    if (attribute instanceof ByteWrapper) {
      return ((ByteWrapper)attribute).getValue();
    }
    return null;
  }

  /**
   * Id of the peer that sent the message (attribute 0x8033).
   */
  @Override
  public final String getName()
  {
    return getString('\u8033');
  }

  @Override
  public final void setName(String name)
  {
    StringAttr2 attribute = new StringAttr2('\u8033');
    attribute.setValue(name);
    try {
      addAttribute(attribute);
    } catch (ConnectionException e) {
      // not null, cannot happen
    }
  }

  /**
   * Id of the peer the message is for (attribute 0x8034).
   */
  @Override
  public final String getHost()
  {
    return getString('\u8034');
  }

  /**
   * The peer the message is passed on to: the one set here, else the addressee.
   */
  @Override
  public final String getLabel()
  {
    return label != null ? label : getHost();
  }

  @Override
  public final void setLabel(String label)
  {
    this.label = label;
  }

  @Override
  public final char getCategory()
  {
    return (char)(type & 0xFF00);
  }

  @Override
  public final void setRemoteAddress(InetAddress address)
  {
    this.remoteAddress = address;
  }

  @Override
  public final void setRemotePort(int port)
  {
    this.remotePort = port;
  }

  @Override
  public final void setLocalAddress(InetAddress address)
  {
    this.localAddress = address;
  }

  @Override
  public final void setLocalPort(int port)
  {
    this.localPort = port;
  }

  @Override
  public final InetAddress getRemoteAddress()
  {
    return remoteAddress;
  }

  @Override
  public final int getRemotePort()
  {
    return remotePort;
  }

  @Override
  public final InetAddress getLocalAddress()
  {
    return localAddress;
  }

  @Override
  public final int getLocalPort()
  {
    return localPort;
  }

  /**
   * The session number the message came in on.
   */
  @Override
  public final int getFlags()
  {
    return sequence;
  }

  @Override
  public final void setSequence(int sequence)
  {
    this.sequence = sequence;
  }

  @Override
  public final String getDescription()
  {
    return description;
  }

  @Override
  public final void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * The kind of channel the message came in on (0 UDP, 1 TCP, 2 multicast).
   */
  @Override
  public final int getSize()
  {
    return channel;
  }

  @Override
  public final void setLength(int channel)
  {
    this.channel = channel;
  }

  @Override
  public final InetAddress getSocketInetAddress()
  {
    return socketAddress instanceof InetSocketAddress ? ((InetSocketAddress)socketAddress).getAddress() : null;
  }

  @Override
  public final int getSocketPort()
  {
    return socketAddress instanceof InetSocketAddress ? ((InetSocketAddress)socketAddress).getPort() : -1;
  }

  @Override
  public final void setSocketAddress(SocketAddress socketAddress)
  {
    this.socketAddress = socketAddress;
  }

  @Override
  public final SocketAddress getSocketAddress()
  {
    return socketAddress;
  }

  /**
   * True when the message came through a relay peer, whose id is the tag.
   */
  @Override
  public final boolean isValid()
  {
    return tag != null;
  }

  @Override
  public final String getTag()
  {
    return tag;
  }

  @Override
  public final void setTag(String tag)
  {
    this.tag = tag;
  }

  @Override
  public final void setToken(String token)
  {
    this.token = token;
  }

  public final String getToken()
  {
    return token;
  }

  /**
   * Frees what the attributes hold; messages with buffers override it.
   */
  @Override
  public void reset()
  {
  }

  @Override
  public String toString()
  {
    return getTypeName() + " " + HashKey.of(key) + " " + attributes;
  }
}
