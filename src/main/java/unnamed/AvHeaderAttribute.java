package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class AvHeaderAttribute extends Attribute {

    private byte[] data;
    
    private int checksum = 0;
	
	public AvHeaderAttribute(byte[] data, int checksum){
		super('\u7009');
		this.data = data;
		this.checksum = checksum;
	}
	
	public AvHeaderAttribute(){
		super('\u7009');
	}
	
	@Override
	public final char getDataLength() {
		return (char)(4+data.length);
	}
	
	public final byte[] getData(){
	    return data;
	}
	
	public final int getChecksum(){
	    return checksum;
	}

	@Override
	public final byte[] toBytes() {
		char type = getType();
        byte[] encode = new byte[4 + getDataLength()];
        encode[0] = (byte)(type>>8);
        encode[1] = (byte)type;
        encode[2] = (byte)(getDataLength()>>8);
        encode[3] = (byte)getDataLength();
        
        System.arraycopy(data, 0, encode, 4, data.length);
        byte[] cc = ServerConfig.intToBytes(checksum);
        encode[4+data.length] = cc[0];
        encode[4+data.length+1] =  cc[1];
        encode[4+data.length+2] = cc[2];
        encode[4+data.length+3] = cc[3];
        return encode;
	}

    @Override
    public final ByteBuffer writeTo(final ByteBuffer buffer) {
        char type = getType();
        buffer.put((byte)(type>>8));
        buffer.put((byte)type);
        buffer.put((byte)(getDataLength()>>8));
        buffer.put((byte)getDataLength());
        
        buffer.put(data);
        
        buffer.put(ServerConfig.intToBytes(checksum));
        return buffer;
    }

	@Override
	public final String getName() {
		return "SIP_AVHEADER";
	}

	@Override
	public final void parse(final byte[] buffer, final char offset, final char length) {
	    data = new byte[length - 4];
        System.arraycopy(buffer, offset, data, 0, length - 4);
        char suffixOffset = (char)(offset+length - 4);
        byte[] buckets = new byte[4];
        System.arraycopy(buffer, suffixOffset, buckets, 0, 4);
        this.checksum = ServerConfig.bytesToInt(buckets);
	}

    @Override
    public final void read(final ByteBuffer buffer, final char length) {
        this.data = new byte[length - 4];
        buffer.get(data);
        byte[] buckets = new byte[4];
        buffer.get(buckets);
        this.checksum = ServerConfig.bytesToInt(buckets);
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == null || !(other instanceof AvHeaderAttribute)){
            return false;
        }
        
        AvHeaderAttribute o = (AvHeaderAttribute)other;
        if (Arrays.equals(o.data, this.data) && o.checksum == this.checksum){
            return true;
        }
        return false;
    }

}
