package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class LiveHeaderResponseAttribute extends Attribute {

	private String text;
	private byte[] data;
	public LiveHeaderResponseAttribute(String text,byte[] data) {
		super('\u8064');
		this.text = text;
		this.data = data;
	}
	
	public LiveHeaderResponseAttribute(){
		super('\u8064');
	}
	
	@Override
	public char getDataLength() {
		return (char)(FileRecord.nameLength+data.length);
	}
	
	public byte[] getData(){
		return data;
	}
	
	@Override
	public byte[] toBytes() {
		char type = getType();
        byte[] encode = new byte[4 + getDataLength()];
        encode[0] = (byte)(type>>8);
        encode[1] = (byte)type;
        encode[2] = (byte)(getDataLength()>>8);
        encode[3] = (byte)getDataLength();
        System.arraycopy(text.getBytes(), 0, encode, 4, FileRecord.nameLength);
		System.arraycopy(data, 0, encode, 4+FileRecord.nameLength, data.length);
		return encode;
	}

	@Override
	public ByteBuffer writeTo(ByteBuffer buffer) {
		char type = getType();
        buffer.put((byte)(type>>8));
        buffer.put((byte)type);
        buffer.put((byte)(getDataLength()>>8));
        buffer.put((byte)getDataLength());
        buffer.put(text.getBytes());
        buffer.put(data);
        return buffer;
	}

	@Override
	public String getName() {
		return "LiveHeaderResponseAttribute";
	}

	@Override
	public void parse(byte[] buffer, char offset, char length) {
		byte[] name = new byte[FileRecord.nameLength];
		System.arraycopy(buffer, offset, name, 0, FileRecord.nameLength);
		text = new String(name);
		char startpos = (char)(offset+FileRecord.nameLength);
		data = new byte[length-FileRecord.nameLength];
		System.arraycopy(buffer, startpos, data, 0, data.length);
	}

	@Override
	public void read(ByteBuffer buffer, char length) {
		byte[] name = new byte[FileRecord.nameLength];
		buffer.get(name);
		text = new String(name);
		data = new byte[length-FileRecord.nameLength];
		buffer.get(data);
	}

	@Override
	public boolean equals(Object other) {
		if (other == null || !(other instanceof LiveHeaderResponseAttribute)){
			return false;
		}
		LiveHeaderResponseAttribute o = (LiveHeaderResponseAttribute)other;
		if (o.text.equals(this.text) && Arrays.equals(o.data,this.data)){
			return true;
		}
		return false;
	}

}
