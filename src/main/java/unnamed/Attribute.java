package unnamed;

import java.nio.ByteBuffer;

public abstract class Attribute
{
	private char type;

	public Attribute(char type)
	{
		this.type = '\0';
		setType(type);
	}

	public abstract char getDataLength();

	public abstract String getName();

	public final char getType()
	{
		return type;
	}

	public void setType(char type)
	{
		this.type = type;
	}

	@Override
	public abstract boolean equals(Object obj);

	@Override
	public final String toString()
	{
		return (new StringBuilder()).append(getName()).append(" type value: ").append((int)type).append(
				" DataLength:").append((int)getDataLength()).append(" head: ").append(4).append(" total size:")
				.append(getDataLength() + 4).toString();
	}

	public abstract byte[] toBytes();

	public abstract ByteBuffer writeTo(ByteBuffer buffer);

	public abstract void parse(byte[] content, char start, char length) throws ConnectionException;

	public abstract void read(ByteBuffer buffer, char length) throws ConnectionException;

	/**
	 * Writes the 4-byte header: the type, then getDataLength(), both big-endian.
	 */
	protected final ByteBuffer putHeader(ByteBuffer buffer)
	{
		char length = getDataLength();
		buffer.put((byte)(type >> 8));
		buffer.put((byte)type);
		buffer.put((byte)(length >> 8));
		buffer.put((byte)length);
		return buffer;
	}

	/**
	 * Writes text into a fixed field of width bytes: cut when longer, zero-padded when shorter.
	 */
	protected static void putText(ByteBuffer buffer, String text, int width)
	{
		byte[] bytes = text == null ? new byte[0] : text.getBytes();
		int n = Math.min(bytes.length, width);
		buffer.put(bytes, 0, n);
		for (int i = n; i < width; i++)
		{
			buffer.put((byte)0);
		}
	}

	/**
	 * Reads a fixed text field of width bytes, without its zero padding.
	 */
	protected static String getText(ByteBuffer buffer, int width)
	{
		byte[] bytes = new byte[width];
		buffer.get(bytes);
		int n = width;
		while (n > 0 && bytes[n - 1] == 0)
		{
			n--;
		}
		return new String(bytes, 0, n);
	}

	/**
	 * The whole attribute, header included, through writeTo.
	 */
	protected final byte[] encode()
	{
		byte[] bytes = new byte[4 + getDataLength()];
		writeTo(ByteBuffer.wrap(bytes));
		return bytes;
	}

	/**
	 * Size of text written by putString: a 2-byte length and the UTF-8 bytes.
	 */
	protected static int sizeOf(String text)
	{
		return 2 + (text == null ? 0 : text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
	}

	protected static void putString(ByteBuffer buffer, String text)
	{
		byte[] bytes = text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		buffer.putChar((char)bytes.length);
		buffer.put(bytes);
	}

	protected static String getString(ByteBuffer buffer)
	{
		byte[] bytes = new byte[buffer.getChar()];
		buffer.get(bytes);
		return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}
}
