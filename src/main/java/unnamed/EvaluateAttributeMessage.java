/*
 * Message with type id 0x8081 carrying an index, two boolean flags, a fixed-width name and a list
 * of values, which it converts to and from bytes. The values are serialized through ServerConfig
 * once, in the full constructor or while parsing, and that payload is what getDataLength, toBytes
 * and writeTo use. After a 4-byte header of type and data length the layout is: index (2 bytes,
 * high first), sendFlag, otherFlag, name (FileRecord.nameLength bytes), payload. parse and read
 * accept the same layout given the data length from the header.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * EvaluateAttribute消息，携带名称、索引、两个标志以及序列化后的值列表
 */
public final class EvaluateAttributeMessage extends Attribute {  
	
	/** <b>名称</b> */
	private String name;

	/** <b>索引</b> */
	private int index;

	/** <b>发送标志，0表示已设置</b> */  
	private byte sendFlag;

	/** <b>值列表</b> */
	private ArrayList values;
	
	/** <b>值列表序列化后的字节</b> */
	private byte[] payload;

	/** <b>另一标志，0表示已设置</b> */
	private byte otherFlag;
	
	/**
	 * 使用名称、索引、值列表及两个标志创建本实例
	 */
	public EvaluateAttributeMessage(String name, int index, ArrayList values,
			boolean sendFlag, boolean otherFlag) {
		
		super('\u8081');
		
		this.name = name;
		
		this.index = index;
		
		// Flags are stored inverted as bytes: true becomes 0 and false becomes 1, and the
		// is-methods map 0 back to true.
		this.sendFlag = sendFlag ? (byte) 0 : 0x1;
		
		this.values = values;
		
		// The payload is fixed here, so later changes to the values list are not reflected in the
		// bytes written.
		this.payload = ServerConfig.serialize(values);
		
		this.otherFlag = otherFlag ? (byte) 0 : 0x1;
	}
	
	/**
	 * 创建本实例
	 */
	public EvaluateAttributeMessage() {
		// Empty instance to be filled by parse or read; getDataLength and the writers need name
		// and payload set first.
		super('\u8081');
	}

	/**
	 * 获取消息体的长度
	 */
	@Override
	public final char getDataLength() { 
		
		// Body length excludes the 4-byte header: 2 index bytes, 2 flag bytes, the fixed name
		// width and the payload; the char cast keeps it to 16 bits.
		return (char) (FileRecord.nameLength + 2 + 1 + 1 + payload.length);
	}
	
	/**
	 * 获取索引
	 */
	public final int getIndex() {
		
		return index;
	}
	
	/**
	 * 判断发送标志是否已设置
	 * @return 发送标志是否为0
	 */
	public final boolean isSendFlag() {
		
		return sendFlag == 0 ? true : false;
	} 

	/**
	 * 获取值列表
	 */
	public final ArrayList getValues() {
		
		return values;
	} 
	
	/**
	 * 判断另一标志是否已设置
	 * @return	另一标志是否为0
	 */
	public final boolean isOtherFlag() {
		
		return otherFlag == 0 ? true : false;
	}

	/**
	 * 将消息类型、长度及所有字段写入新的字节数组
	 */
	@Override
	public final byte[] toBytes() {
		
		char type = getType();

		byte[] bytes = new byte[4 + this.getDataLength()];
		
		bytes[0] = (byte) (type >> 8);
		bytes[1] = (byte) type;
		bytes[2] = (byte) (this.getDataLength() >> 8);
		bytes[3] = (byte) this.getDataLength();

		// The index is written as its low 16 bits, high byte first; for example 300 gives 0x01
		// then 0x2C.
		bytes[4] = (byte) (index >> 8);
		bytes[5] = (byte) index;
		bytes[6] = sendFlag;
		bytes[7] = otherFlag;
		
		// Exactly nameLength bytes of the name's default-charset encoding are copied, so the name
		// must encode to at least that many bytes.
		System.arraycopy(name.getBytes(), 0, bytes, 8, FileRecord.nameLength);
		
		int pos = 8 + FileRecord.nameLength;
		System.arraycopy(payload, 0, bytes, pos, payload.length);

		return bytes;
	}

	/**
	 * 将消息类型、长度及所有字段写入给出的缓存
	 */
	@Override
	public final ByteBuffer writeTo(ByteBuffer target) {

		char type = getType();

		target.put((byte) (type >> 8));
		target.put((byte) type);
		target.put((byte) (this.getDataLength() >> 8));
		target.put((byte) this.getDataLength());

		target.put((byte) (index >> 8));
		target.put((byte) index);
		target.put(sendFlag);
		target.put(otherFlag);

		// The target needs room for 8 bytes plus the name bytes and the payload, or ByteBuffer.put
		// throws BufferOverflowException.
		target.put(name.getBytes());
		target.put(payload);

		return target;
	}

	@Override
	public final String getName() {
		return "EvaluateAttribute";
	}

	/**
	 * 将封装在字节数组中的字段进行解封获取，并对字段进行反序列化
	 */
	@Override
	public final void parse(byte[] data, char pos, char dataLen) {
		
		char offset = pos;

		// Operands are evaluated left to right, so the first byte is the high one; masking the low
		// byte and the char cast give a value from 0 to 65535.
		this.index = (char) (data[offset++] << 8 | data[offset++] & 0xff);

		this.sendFlag = data[offset++];
		this.otherFlag = data[offset++];

		byte[] bytes = new byte[FileRecord.nameLength];
		
		System.arraycopy(data, offset, bytes, 0, FileRecord.nameLength);
		
		this.name = new String(bytes);
		offset += FileRecord.nameLength;

		// The payload is whatever the body length leaves after index, flags and name, e.g. a body
		// of nameLength + 4 + 10 leaves 10 bytes.
		this.payload = new byte[dataLen - 2 - 1 - 1 - FileRecord.nameLength];
		System.arraycopy(data, offset, payload, 0, payload.length);
		
		// The payload is deserialized back into the values list; a stream holding anything other
		// than an ArrayList fails the cast.
		this.values = (ArrayList) ServerConfig.deserialize(payload);
	}
	
	/**
	 * 将封装在字节缓存中的字段进行解封获取，并对字段进行反序列化
	 */
	@Override
	public final void read(ByteBuffer data, char dataLen) {
		
		this.index = (char) (data.get() << 8 | data.get() & 0xff);

		this.sendFlag = data.get();
		this.otherFlag = data.get();

		byte[] bytes = new byte[FileRecord.nameLength];
		data.get(bytes);
		this.name = new String(bytes);

		this.payload = new byte[dataLen - 2 - 1 - 1 - FileRecord.nameLength];
		data.get(payload);
		
		this.values = (ArrayList) ServerConfig.deserialize(payload);
	} 
	
	/**
	 * 重载equals方法，名称相同的两个消息视为相等
	 * @param o 另一个对象
	 */ 
	public final boolean equals(Object o) {
		
		// Only the name decides equality; index, flags and values are not compared.
		if(o!=null && o instanceof EvaluateAttributeMessage 
				&& ((EvaluateAttributeMessage)o).name.equals(name))
			
			return true;
		
		return false;
	}
}
