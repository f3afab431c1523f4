/*
 * Attribute of type 0x8075 carrying a file distribution request: MD5s, names, sizes, address
 * lists, distributor, task number, target path and a create-directory flag. The full constructor
 * puts these into a HashMap under fixed string keys and serializes it once through ServerConfig
 * into data. parse and read reverse that step. On the wire the attribute is a 4-byte big-endian
 * header of type and payload length, followed by data. The no-argument constructor leaves data
 * null, so parse or read must run before any length or byte output is requested.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;

public final class DistributeAttribute extends Attribute
{
	private String[] md5s;

	private String distributor;

	private String[] names;

	private long[] sizes;

	private String[][] addresses;

	private String taskNum;

	private String path;

	private boolean createDir;

	/**
	 * The key strings must match between writing and reading; three of them are package-visible
	 * for use elsewhere.
	 */
	static String md5Key = "md5";

	private static String addressKey = "address";

	private static String filenameKey = "filename";

	static String distributorKey = "distributor";

	private static String sizeKey = "size";

	static String taskNumKey = "taskNum";

	private static String pathKey = "path";

	private static String createDirKey = "createdir";

	/**
	 * The serialized payload. The header length is a 16-bit char, so the payload must stay under
	 * 65536 bytes for that length to be right.
	 */
	private byte[] data;

	public DistributeAttribute(String[] md5s, final String[][] addresses, String[] names, String distributor,
			long[] sizes, String taskNum, String path, boolean createDir)
	{
		super('\u8075');

		this.md5s = md5s;
		this.addresses = addresses;
		this.names = names;
		this.distributor = distributor;
		this.sizes = sizes;
		this.taskNum = taskNum;
		this.path = path;
		this.createDir = createDir;

		HashMap properties = new HashMap();
		properties.put(md5Key, md5s);
		properties.put(filenameKey, names);
		properties.put(sizeKey, sizes);
		properties.put(addressKey, addresses);
		properties.put(distributorKey, distributor);
		properties.put(taskNumKey, taskNum);
		properties.put(pathKey, path);
		// The flag is stored as the string "true" or "false", and reading goes back through
		// Boolean.valueOf.
		properties.put(createDirKey, createDir ? "true" : "false");

		data = ServerConfig.serialize(properties);
	}

	public DistributeAttribute()
	{
		super('\u8075');
	}

	@Override
    public final char getDataLength()
	{
        return (char)data.length;
    }

	public final String[] getMd5s()
	{
		return md5s;
	}

	public final long[] getSizes()
	{
		return sizes;
	}

	public final String[] getNames()
	{
		return names;
	}

	public final String getDistributor()
	{
		return distributor;
	}

	public final String[][] getAddresses()
	{
		return addresses;
	}

	public final String getTaskNum()
	{
		return taskNum;
	}

	public final String getPath()
	{
		return path;
	}

	public final boolean isCreateDir()
	{
		return createDir;
	}

	@Override
    public final byte[] toBytes()
	{
		char type = getType();
		// Same layout as writeTo: type high byte, type low byte, length high byte, length low
		// byte, then the payload.
		byte[] result = new byte[getDataLength() + 4];
		result[0] = (byte)(type >> 8);
		result[1] = (byte)type;

		char len = getDataLength();
		result[2] = (byte)(len >> 8);
		result[3] = (byte)len;

		System.arraycopy(data, 0, result, 4, data.length);

		return result;
	}

	@Override
    public final ByteBuffer writeTo(ByteBuffer buffer)
	{
		char type = getType();
		buffer.put((byte)(type >> 8));
		buffer.put((byte)type);

		char len = getDataLength();
		buffer.put((byte)(len >> 8));
		buffer.put((byte)len);

		buffer.put(data);

		return buffer;
	}

	@Override
    public final String getName()
	{
		return "DistributeAttribute";
	}

	/**
	 * Copies length bytes starting at start and then decodes them. A payload with no createdir
	 * entry makes this throw a NullPointerException.
	 */
	@Override
    public final void parse(byte[] content, char start, char length)
	{
		data = new byte[length];
		System.arraycopy(content, start, data, 0, data.length);

		HashMap properties = (HashMap)ServerConfig.deserialize(data);
		md5s = (String[])properties.get(md5Key);
		addresses = (String[][])properties.get(addressKey);
		names = (String[])properties.get(filenameKey);
		distributor = (String)properties.get(distributorKey);
		sizes = (long[])properties.get(sizeKey);
		taskNum = (String)properties.get(taskNumKey);
		path = (String)properties.get(pathKey);
		createDir = Boolean.valueOf(properties.get(createDirKey).toString())
					.booleanValue();
	}

	@Override
    public final void read(ByteBuffer buffer, char length)
	{
		// Consumes exactly length bytes from the buffer's position; if fewer remain, get throws
		// BufferUnderflowException.
		data = new byte[length];

		buffer.get(data);

		HashMap properties = (HashMap)ServerConfig.deserialize(data);
		md5s = (String[])properties.get(md5Key);

		addresses = (String[][])properties.get(addressKey);
		names = (String[])properties.get(filenameKey);
		distributor = (String)properties.get(distributorKey);
		sizes = (long[])properties.get(sizeKey);
		taskNum = (String)properties.get(taskNumKey);
		path = (String)properties.get(pathKey);
		createDir = Boolean.valueOf(properties.get(createDirKey).toString())
					.booleanValue();
	}

	/**
	 * Two attributes are equal when taskNum and distributor match; the file lists and the other
	 * fields are ignored.
	 */
	@Override
    public final boolean equals(Object o)
	{
		if(o==null||!(o instanceof DistributeAttribute))
			return false;
		DistributeAttribute ll = (DistributeAttribute)o;

		if(ll.taskNum.equals(taskNum)&&distributor.equals(ll.distributor))
			return true;

		return false;
	}
}
