/*
 * Carries a checksum string as a fixed-length attribute. On the wire it is a two-byte big-endian
 * type, a two-byte big-endian length equal to FileRecord.nameLength, then the checksum bytes in
 * the platform default charset. parse and read take exactly nameLength bytes back into a string,
 * and equality compares only the checksum text.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * 分享文件校验请求
 */
public final class FileChecksumAttribute extends Attribute {

    private String checksum;

    public FileChecksumAttribute(String capTree) {
        super('\u8071');
        checksum = capTree;
    }

    public FileChecksumAttribute() {
        super('\u8071');
    }

    @Override
    public char getDataLength() {
        return (char) FileRecord.nameLength;
    }

    public String getChecksum() {
        return checksum;
    }

    @Override
    public byte[] toBytes() {
        char type = getType();
        // If nameLength were 32, the array would be 36 bytes, with bytes 2 and 3 being 0x00 and
        // 0x20. The checksum must encode to at least nameLength bytes or arraycopy throws, and
        // only the first nameLength of them are kept.
        byte[] sm = new byte[4 + (char) FileRecord.nameLength];
        sm[0] = (byte) (type >> 8);
        sm[1] = (byte) type;
        sm[2] = (byte) ((char) FileRecord.nameLength >> 8);
        sm[3] = (byte) (char) FileRecord.nameLength;

        System.arraycopy(checksum.getBytes(), 0, sm, 4, FileRecord.nameLength);
        return sm;
    }

    @Override
    public ByteBuffer writeTo(ByteBuffer buffer) {
        char type = getType();
        buffer.put((byte) (type >> 8));
        buffer.put((byte) type);
        buffer.put((byte) ((char) FileRecord.nameLength >> 8));
        buffer.put((byte) (char) FileRecord.nameLength);

        buffer.put(checksum.getBytes());
        return buffer;
    }

    @Override
    public String getName() {
        return "FileChecksumRequestQuestAttribute";
    }

    @Override
    public void parse(byte[] buffer, char offset, char data) {
        byte[] sm = new byte[FileRecord.nameLength];
        // Copies exactly nameLength bytes starting at offset; the buffer must hold that many bytes
        // past offset.
        System.arraycopy(buffer, offset, sm, 0, FileRecord.nameLength);
        checksum = new String(sm);
    }

    @Override
    public void read(ByteBuffer buf, char data) {
        byte[] sm = new byte[FileRecord.nameLength];
        buf.get(sm);
        checksum = new String(sm);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FileChecksumAttribute) {
            FileChecksumAttribute ac = (FileChecksumAttribute) obj;
            return ac.getChecksum().equals(checksum);
        }
        return false;
    }
}
