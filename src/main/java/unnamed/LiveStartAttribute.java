package unnamed;

import java.nio.ByteBuffer;

/**
 * Attribute of type 0x8084. Its body is a 4-byte start time followed by a fixed-width name field
 * of FileRecord.nameLength bytes.
 */
public final class LiveStartAttribute extends Attribute {
    /**
     * 文件名称.
     */
    private String name;

    /**
     * 文件开始时间.
     */
    private int startTime;

    /**
     * 构造函数.
     */
    public LiveStartAttribute(String name, int startTime) {
        super((char) 0x8084);
        this.name = name;
        this.startTime = startTime;
    }

    /**
     * 构造函数.
     */
    public LiveStartAttribute() {
        super((char) 0x8084);
    }

    /**
     * 获取属性长度.
     *
     * @return 属性长度
     */
    @Override
    public final char getDataLength() {
        // The length covers only the body: 4 bytes of start time plus the fixed name field. The
        // 4-byte type and length header is not counted.
        return (char) (4 + FileRecord.nameLength);
    }

    /**
     * 获得名称.
     *
     * @return 名称
     */
    public final String getFileName() {
        return name;
    }

    /**
     * 获得开始时间.
     *
     * @return 开始时间
     */
    public final int getStartTime() {
        return startTime;
    }

    /**
     * 转为字节数组.
     *
     * @return 字节数组
     */
    @Override
    public final byte[] toBytes() {
        int localPos = 0;
        // The array holds the 4-byte header (type and length, each a big-endian char) plus the
        // body, so its size is 4 + getDataLength().
        byte[] bytes = new byte[4 + getDataLength()];
        char childtype = getType();
        bytes[localPos++] = (byte) (childtype >> 8);
        bytes[localPos++] = (byte) childtype;
        char length = getDataLength();
        bytes[localPos++] = (byte) (length >> 8);
        bytes[localPos++] = (byte) length;
        byte[] bStartTime = ServerConfig.intToBytes(startTime);
        bytes[localPos++] = bStartTime[0];
        bytes[localPos++] = bStartTime[1];
        bytes[localPos++] = bStartTime[2];
        bytes[localPos++] = bStartTime[3];
        // Exactly NAME_LENGTH bytes are copied, so the name must encode to at least that many
        // bytes.
        System.arraycopy(name.getBytes(), 0, bytes, localPos, FileRecord.nameLength);
        return bytes;
    }

    /**
     * 写为缓冲区.
     *
     * @param buffer 缓冲区
     * @return 缓冲区
     */
    @Override
    public final ByteBuffer writeTo(ByteBuffer buffer) {
        char type = getType();
        buffer.put((byte) (type >> 8));
        buffer.put((byte) type);
        char length = getDataLength();
        buffer.put((byte) (length >> 8));
        buffer.put((byte) length);
        buffer.put(ServerConfig.intToBytes(startTime));
        // The whole encoded name is written, so the bytes written match the declared length only
        // when the name encodes to exactly NAME_LENGTH bytes.
        buffer.put(name.getBytes());
        return buffer;
    }

    /**
     * 获得属性的名称.
     *
     * @return 属性的名称
     */
    @Override
    public final String getName() {
        return "LiveStartAttribute";
    }

    /**
     * 解析属性.
     *
     * @param bytes  字节数组
     * @param offset 偏移量
     * @param length 数据包长度
     */
    @Override
    public final void parse(byte[] bytes, char offset, char length) {
        // The offset points at the body, just past the type and length header. The body layout is
        // fixed.
        int localPos = offset;
        byte[] aStartTime = new byte[4];
        System.arraycopy(bytes, localPos, aStartTime, 0, aStartTime.length);
        localPos += aStartTime.length;
        this.startTime = ServerConfig.bytesToInt(aStartTime);

        byte[] b_name = new byte[FileRecord.nameLength];
        System.arraycopy(bytes, localPos, b_name, 0, FileRecord.nameLength);
        // The name keeps every byte of the fixed field, padding included, decoded with the
        // platform charset.
        name = new String(b_name);
    }

    /**
     * 读属性.
     *
     * @param buffer     缓冲区
     * @param dataLength 属性数据的长度
     */
    @Override
    public final void read(ByteBuffer buffer, char dataLength) {
        byte[] aStartTime = new byte[4];
        aStartTime[0] = buffer.get();
        aStartTime[1] = buffer.get();
        aStartTime[2] = buffer.get();
        aStartTime[3] = buffer.get();
        this.startTime = ServerConfig.bytesToInt(aStartTime);
        byte[] b_name = new byte[FileRecord.nameLength];
        buffer.get(b_name);
        this.name = new String(b_name);
    }

    /**
     * 比较该属性是否与Object相同.
     *
     * @param object Object
     * @return 比较结果:true相同,false不同
     */
    @Override
    public final boolean equals(Object object) {
        // Equality compares names only; the start time is ignored.
        if (object != null && object instanceof LiveStartAttribute) {
            LiveStartAttribute attr = (LiveStartAttribute) object;
            String tName = attr.getFileName();
            return tName.equals(name);
        }
        return false;
    }


}
