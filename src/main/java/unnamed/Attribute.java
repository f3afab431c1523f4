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
}
