/*
 * Attribute that carries an upload speed, a download speed and a fixed-width text field. On the
 * wire it starts with a 2-byte type and a 2-byte length, both big-endian. The two speeds follow as
 * 16-bit big-endian values, and FileRecord.nameLength bytes of text come last. toBytes and writeTo
 * write this layout, and parse and read read it back.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class LiveSpeedResponseAttribute extends Attribute {

	private String text;
	private int uploadSpeed;
	private int downloadSpeed;
	
	public LiveSpeedResponseAttribute(String t, int up, int down){
		super('\u8083');
		text = t;
		uploadSpeed = up;
		downloadSpeed = down;
	}
	
	public LiveSpeedResponseAttribute(){
		super('\u8083');
	}
	
	@Override
	public final char getDataLength(){
		// The body is the two 2-byte speeds plus the text. If nameLength were 32, this would be
		// 36, and toBytes would allocate 40 including the header.
		return (char)(FileRecord.nameLength + 2 + 2);
	}
	
	public final int getUploadSpeed(){
		return uploadSpeed;
	}
	
	public final int getDownloadSpeed(){
		return downloadSpeed;
	}

	@Override
	public final byte[] toBytes(){
		int i = 0;
		char curType;
		byte result[] = new byte[4 + getDataLength()];
		result[i++] = (byte)((curType = getType()) >> 8);
		result[i++] = (byte)curType;
		result[i++] = (byte)(getDataLength() >> 8);
		result[i++] = (byte)getDataLength();
		result[i++] = (byte)(uploadSpeed >> 8);
		result[i++] = (byte)uploadSpeed;
		result[i++] = (byte)(downloadSpeed >> 8);
		result[i++] = (byte)downloadSpeed;
		// text must encode, in the platform default charset, to at least nameLength bytes or
		// arraycopy throws; any extra bytes are dropped.
		System.arraycopy(text.getBytes(), 0, result, i, FileRecord.nameLength);
		return result;
	}

	@Override
	public final ByteBuffer writeTo(ByteBuffer bb){
		char curType = getType();
		bb.put((byte)(curType >> 8));
		bb.put((byte)curType);
		bb.put((byte)(getDataLength() >> 8));
		bb.put((byte)getDataLength());
		bb.put((byte)(uploadSpeed >> 8));
		bb.put((byte)uploadSpeed);
		bb.put((byte)(downloadSpeed >> 8));
		bb.put((byte)downloadSpeed);
		bb.put(text.getBytes());
		return bb;
	}

	@Override
	public final String getName(){
		return "LiveSpeedResponseAttribute";
	}

	@Override
	public final void parse(byte data[], char i, char max){
		int index = i;
		// i is the offset of the body, past the header. The char cast keeps 16 bits, so speeds
		// come back unsigned: the bytes 0x01,0x2C give 300.
		uploadSpeed = (char)(data[index++] << 8 | data[index++] & 255);
		downloadSpeed = (char)(data[index++] << 8 | data[index++] & 255);
		byte temp[] = new byte[FileRecord.nameLength];
		System.arraycopy(data, index, temp, 0, temp.length);
		text = new String(temp);
	}

	@Override
	public final void read(ByteBuffer bb, char size){
		uploadSpeed = (char)(bb.get() << 8 | bb.get() & 255);
		downloadSpeed = (char)(bb.get() << 8 | bb.get() & 255);
		byte temp[] = new byte[FileRecord.nameLength];
		bb.get(temp);
		text = new String(temp);
	}
	
	@Override
	public final boolean equals(Object attr){
		// Equality looks only at text; the two speeds play no part.
		if(attr == null || !(attr instanceof LiveSpeedResponseAttribute)){
			return false;
		}else{
			return ((LiveSpeedResponseAttribute)attr).text.equals(text);
		}
	}
}
