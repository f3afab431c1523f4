/*
 * Encodes and decodes one attribute made of a sequence number, a fixed-width channel name, a
 * variable payload and a trailer. The wire layout is a 2-byte type and a 2-byte length, both
 * big-endian, then a 4-byte sequence, FileRecord.nameLength channel bytes, the payload and the
 * trailer. The length counts everything after the 4-byte header and assumes an 8-byte trailer.
 * When sending, the payload can come from a ByteBuffer passed to the constructor instead of an
 * array. parse and read fill the array form from a byte array or from a buffer.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class LiveResponseAttribute extends Attribute
{
	private int sequence;
	private String channel;
	private byte[] payload; 
	private byte[] trailer; 
	private ByteBuffer buffer; 

	/**
	 * Returns the buffer to BufferUtils and drops all data. Afterwards neither buffer nor payload
	 * exists, so the object must not be encoded again.
	 */
	public void clear() {
		if (buffer != null) {
			BufferUtils.release(buffer);
		}
		
		buffer = null;
		payload = null;
		trailer = null;
	}

	/**
	 * The payload array stays null; the buffer's bytes act as the payload when encoding.
	 */
	public LiveResponseAttribute(int sequence, byte[] trailer, String channel, ByteBuffer buffer)
	{
		super('\u8062');
		this.sequence = sequence;
		this.channel = channel;
		this.trailer = trailer;
		this.buffer=buffer;
		
	}

	public LiveResponseAttribute()
	{
		super('\u8062');
	}
	// 如有ByteBuffer时，按ByteBuffer的长度来计数
	public char getDataLength()
	{
		// With nameLength N, a 100-byte payload gives N + 112. The total must fit in 16 bits,
		// because it is cast to char.
		if (buffer != null) {
			return (char)(FileRecord.nameLength + 4 + buffer.remaining () + 8);
		} else {
			return (char)(FileRecord.nameLength + 4 + payload.length + 8);
		}
	}

	public int getSequence()
	{
		return sequence;
	}

	public byte[] getPayload()
	{
		return payload;
	}

	public byte[] getTrailer()
	{
		return trailer;
	}
		
	// 将数据保存到一个byte数组中
	public byte[] toBytes()
	{
		char tc = getType();

		byte[] bytes = new byte[4 + getDataLength()];
		
		// The type and the length are written high byte first.
		bytes[0] = (byte) (tc >> 8);
		bytes[1] = (byte) tc; 

		bytes[2] = (byte) (getDataLength() >> 8);
		bytes[3] = (byte) getDataLength(); 

		
		byte[] bs = ServerConfig.intToBytes(sequence);
		bytes[4] = bs[0];
		bytes[5] = bs[1];
		bytes[6] = bs[2];
		bytes[7] = bs[3];
		// Copies exactly nameLength bytes, so the channel's default-charset encoding must be at
		// least that long.
		System.arraycopy(channel.getBytes(), 0, bytes, 8, FileRecord.nameLength);
		int toffset = 8 + FileRecord.nameLength;
		if (buffer != null) {
			// 如有buffer，按buffer来发送
			payload = new byte[buffer.limit()];
			buffer.get(payload);
			buffer.flip();
		}
		System.arraycopy(payload, 0, bytes, toffset, payload.length);
		toffset += payload.length;
		System.arraycopy(trailer, 0, bytes, toffset, trailer.length);

		return bytes;
	}
	//直接把ByteBuffer写出去，减少一次字节数组复制
	public ByteBuffer writeTo (ByteBuffer bb)
	{
		char tc = getType();

			bb.put((byte) (tc >> 8));
			bb.put((byte) tc); 
			
			bb.put((byte) (getDataLength() >> 8));
			bb.put((byte) getDataLength());

			bb.put(ServerConfig.intToBytes(sequence));
			// The whole encoded channel is written here, so it must be exactly nameLength bytes to
			// match the length field.
			bb.put(channel.getBytes());
			if (buffer != null) {
				// 如有buffer，按buffer来发送
				bb.put (buffer);
				// put(buffer) consumes the remaining bytes; flip() rewinds them for a later write.
				buffer.flip ();
			} else {
				bb.put(payload);
			}
			
			bb.put(trailer);
			return bb;
	}

	public String getName() {
		return "LiveResponseAttribute";
	}

	/**
	 * length is the value from the length field and offset points just past the header. Example:
	 * length N + 112 with nameLength N gives a 100-byte payload followed by an 8-byte trailer.
	 */
	public void parse(byte[] buffer, char offset, char length)
	{
		byte[] bb = new byte[4];
		System.arraycopy(buffer, offset, bb, 0, bb.length);
		this.sequence = ServerConfig.bytesToInt(bb);
		offset += 4;

		byte[] nb = new byte[FileRecord.nameLength];
		System.arraycopy(buffer, offset, nb, 0, nb.length);
		offset += nb.length;
		this.channel = new String(nb);

		this.payload = new byte[length 
		                        - (4 + FileRecord.nameLength) - 8];
		
		System.arraycopy(buffer, offset, this.payload, 0, this.payload.length);
		offset += payload.length;

		this.trailer = new byte[8];
		System.arraycopy(buffer, offset, this.trailer, 0, this.trailer.length);
	}

	/**
	 * Same layout as parse, but read from the buffer's position, which moves forward by attr_len.
	 */
	public void read(ByteBuffer buffer, char attr_len)
	{
		byte[] bb = new byte[4];
		buffer.get(bb);
		this.sequence = ServerConfig.bytesToInt(bb);

		byte[] nb = new byte[FileRecord.nameLength];
		buffer.get(nb);
		this.channel = new String(nb);

		this.payload = new byte[attr_len - (4 + FileRecord.nameLength + 8)];
		buffer.get(this.payload);

		this.trailer = new byte[8];
		buffer.get(this.trailer);
	}

		
	/**
	 * Compares sequence, channel and payload only; the trailer and any ByteBuffer are ignored.
	 */
	public boolean equals(Object o)
	{
		if ((o != null) && (o instanceof LiveResponseAttribute))
		{
			LiveResponseAttribute other = (LiveResponseAttribute)o;
			return ((sequence == other.sequence) 
					&& (other.channel.equals(channel)) 
					&& Arrays.equals(other.payload, payload));
				
		}
		return false;
	}
}
