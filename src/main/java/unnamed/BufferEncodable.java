package unnamed;

import java.nio.ByteBuffer;

/**
 * 可以运行并且可以把内容编码为字节缓存的对象
 * 
 */
public interface BufferEncodable extends Runnable {

	/**
	 * 返回编码后的字节缓存
	 * 
	 * @return ByteBuffer
	 */
	public ByteBuffer toByteBuffer();

}
