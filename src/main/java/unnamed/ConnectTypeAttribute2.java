package unnamed;

import java.nio.ByteBuffer;

/**
 * 连接建立信息属性
 * 
 */
public final class ConnectTypeAttribute2 extends Attribute {

	/**
	 * 连接类型属性字段类型
	 */
	private byte type = 0;

	/**
	 * 连接类型属性子流模式属性值
	 */
	private byte mode;

	/**
	 * 端点信息
	 */
	private PeerInfo endpoint;

	private String peerName;

	/**
	 * 连接地址
	 */
	private String peerAddress;

	/**
	 * 连接类型属性标识
	 */
	private byte flags;

	/**
	 * 构造函数
	 * 
	 * @param type
	 *            int
	 * @param endpoint
	 *            PeerInfo
	 * @param peerName
	 *            String
	 * @param peerAddress
	 *            String
	 * @param mode
	 *            int
	 */
	public ConnectTypeAttribute2(final int type, final PeerInfo endpoint,
			final String peerName, final String peerAddress, final int mode) {
		// flags of -1 is stored as the byte 0xFF.
		this(type, endpoint, peerName, peerAddress, mode, -1);
	}

	/**
	 * 创建属性
	 * 
	 * @param type
	 *            int
	 * @param endpoint
	 *            PeerInfo
	 * @param peerName
	 *            String
	 * @param peerAddress
	 *            String
	 * @param mode
	 *            int
	 * @param flags
	 *            int
	 */
	public ConnectTypeAttribute2(final int type, final PeerInfo endpoint,
			final String peerName, final String peerAddress, final int mode,
			final int flags) {
		super('\u7012');
		this.endpoint = endpoint;
		// The int arguments are cut to their low byte.
		this.type = (byte) type;
		this.peerName = peerName;
		this.peerAddress = peerAddress;
		this.mode = (byte) mode;
		this.flags = (byte) flags;
	}

	/**
	 * 响应解析
	 */
	public ConnectTypeAttribute2() {
		// Fields stay unset until parse or read fills them.
		super('\u7012');
	}

	/**
	 * 解析字节数组
	 * 
	 * @param bytes
	 *            byte[]
	 * @param pos
	 *            char
	 * @param lengthRemaining
	 *            char
	 */
	public final void parse(final byte[] bytes, final char pos,
			final char lengthRemaining) {
		char index = pos;
		byte[] temp = null;
		// Fixed order: type, mode and flags at pos to pos + 2, then the endpoint record, then two
		// fields of PEER_ID_LENGTH bytes each.
		type = bytes[pos];

		mode = bytes[pos + 1];

		flags = bytes[pos + 2];

		temp = new byte[PeerInfo.RECORD_LENGTH];

		index += 3;

		System.arraycopy(bytes, index, temp, 0, temp.length);
		index += PeerInfo.RECORD_LENGTH;

		byte[] peerIdBytes = new byte[PeerInfo.PEER_ID_LENGTH];
		System.arraycopy(bytes, index, peerIdBytes, 0, peerIdBytes.length);
		index += PeerInfo.PEER_ID_LENGTH;

		// The address field uses PEER_ID_LENGTH, the same size as the name field.
		byte[] peerAddressBytes = new byte[PeerInfo.PEER_ID_LENGTH];
		System.arraycopy(bytes, index, peerAddressBytes, 0, peerAddressBytes.length);

		// Both strings are read without the zero padding of their fixed fields.
		endpoint = new PeerInfo(temp);
		peerName = getText(ByteBuffer.wrap(peerIdBytes), peerIdBytes.length);
		peerAddress = getText(ByteBuffer.wrap(peerAddressBytes), peerAddressBytes.length);
	}

	/**
	 * 组合字节数据
	 * 
	 * @param buffer
	 *            ByteBuffer
	 * @param lengthRemaining
	 *            char
	 */
	public final void read(final ByteBuffer buffer, final char lengthRemaining) {
		// Same layout as parse, read from the buffer's current position. The position advances by
		// getDataLength bytes.
		byte[] temp = new byte[1];
		buffer.get(temp);
		type = temp[0];

		temp = new byte[1];
		buffer.get(temp);
		mode = temp[0];

		temp = new byte[1];
		buffer.get(temp);
		flags = temp[0];

		temp = new byte[PeerInfo.RECORD_LENGTH];
		buffer.get(temp);

		byte[] peerIdBytes = new byte[PeerInfo.PEER_ID_LENGTH];
		buffer.get(peerIdBytes);

		byte[] peerAddressBytes = new byte[PeerInfo.PEER_ID_LENGTH];
		buffer.get(peerAddressBytes);

		endpoint = new PeerInfo(temp);
		peerName = getText(ByteBuffer.wrap(peerIdBytes), peerIdBytes.length);
		peerAddress = getText(ByteBuffer.wrap(peerAddressBytes), peerAddressBytes.length);
	}

	/**
	 * 中继端点
	 * 
	 * @return PeerInfo
	 */
	public final PeerInfo getEndpoint() {
		return endpoint;
	}

	/**
	 * 获得连接的网络地址
	 * 
	 * @return String
	 */
	public final String getPeerAddress() {
		return peerAddress;
	}

	/**
	 * 获得当前连接类型的一个域转播的名字
	 * 
	 * @return String
	 */
	public final String getPeerName() {
		return peerName;
	}

	/**
	 * 获得当前连接的服务类型
	 * 
	 * @return byte
	 */
	public final byte getServiceType() {
		return type;
	}

	/**
	 * 获得连接类型的模式
	 * 
	 * @return int
	 */
	public final int getMode() {
		return mode;
	}

	/**
	 * 获得当前连接类型的标识值
	 * 
	 * @return int
	 */
	public final int getFlags() {
		return flags;
	}

	/**
	 * 连接类型属性对象转换为二进制字节数组
	 * 
	 * @return byte[]
	 */
	public final byte[] toBytes() {
		int index = 0;

		char type = this.getType();
		// Four header bytes followed by the value.
		byte[] data = new byte[4 + this.getDataLength()];

		data[index++] = (byte) ((type) >> 8);
		data[index++] = (byte) (type);
		data[index++] = (byte) (this.getDataLength() >> 8);
		data[index++] = (byte) (this.getDataLength());

		data[index++] = this.type;
		data[index++] = this.mode;
		data[index++] = this.flags;

		byte[] temp = endpoint.toBytes();
		System.arraycopy(temp, 0, data, index, temp.length);
		index += temp.length;

		// Name and address each fill a PEER_ID_LENGTH field, zero-padded.
		ByteBuffer fields = ByteBuffer.wrap(data, index, 2 * PeerInfo.PEER_ID_LENGTH);
		putText(fields, this.peerName, PeerInfo.PEER_ID_LENGTH);
		putText(fields, this.peerAddress, PeerInfo.PEER_ID_LENGTH);
		return data;
	}

	/**
	 * 
	 * @param target
	 *            ByteBuffer
	 * @return ByteBuffer
	 */
	public final ByteBuffer writeTo(final ByteBuffer target) {
		char type = this.getType();
		target.put((byte) ((type) >> 8));
		target.put((byte) (type));
		target.put((byte) (this.getDataLength() >> 8));
		target.put((byte) (this.getDataLength()));

		target.put(this.type);
		target.put(this.mode);
		target.put(this.flags);
		byte[] temp = endpoint.toBytes();

		// The name and address fields have the fixed sizes the length header counts.
		target.put(temp);

		putText(target, this.peerName, PeerInfo.PEER_ID_LENGTH);
		putText(target, this.peerAddress, PeerInfo.PEER_ID_LENGTH);

		return target;
	}

	/**
	 * 获得当前属性的数据长度
	 * 
	 * @return char
	 */
	public final char getDataLength() {
		// For example, 3 + RECORD_LENGTH + 2 × PEER_ID_LENGTH.
		return (char) (3 + PeerInfo.RECORD_LENGTH + PeerInfo.PEER_ID_LENGTH
				+ PeerInfo.PEER_ID_LENGTH);
		// 中继类型 +
		// 子流模式 +
		// 标志 +
		// 端点记录长度 +
		// 连接类型属性对象 域
		// +连接类型属性对象地址
	}

	/**
	 * 连接属性的名字
	 * 
	 * @return String
	 */
	public final String getName() {
		return "CONNECT_TYPE Attribute";
	}

	/**
	 * 验证两个属性是否相等
	 * 
	 * @param o
	 *            Object
	 * @return boolean
	 */
	public final boolean equals(final Object o) {
		if (o == null || !(o instanceof ConnectTypeAttribute2)) {
			return false;
		} else {
			ConnectTypeAttribute2 that = (ConnectTypeAttribute2) o;

			// Only type is compared; mode, flags, endpoint, name and address do not affect
			// equality.
			if (this.type == that.type) {
				return true;
			} else {
				return false;
			}

		}
	}
}
