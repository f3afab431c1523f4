/*
 * Encodes and decodes an attribute of type 0x8037 that carries a port and an IPv4 or IPv6 address,
 * as a byte array or in a ByteBuffer. The layout is a 2-byte type, a 2-byte length, a zero byte, a
 * family byte (1 for IPv4, 2 for IPv6), a big-endian 2-byte port, then 4 or 16 address bytes.
 * parse and read start at the zero byte after the type and length.
 */
package unnamed;

import java.net.Inet6Address;
import java.nio.ByteBuffer;

public final class DestAddressAttribute extends Attribute {
    private Endpoint address = null;

    DestAddressAttribute() {
        super('\u8037');
    }

    public final String getName() {
        return "DestAddress Attribute";
    }

    public final boolean equals(Object o) {
        // Two attributes are equal when type, data length and family match and, if the other one
        // has an address, the addresses match as well.
        if (o instanceof DestAddressAttribute && o != null) {
            if (o == this) {
                return true;
            } else {
                DestAddressAttribute temp;
                if ((temp = (DestAddressAttribute) o).getType() == this
                        .getType()
                        && temp.getDataLength() == this.getDataLength()
                        && temp.getAddressFamily() == this.getAddressFamily()) {
                    if (temp.address != null) {
                        Endpoint ownAddress = this.address;
                        if (!ownAddress.equals(temp.address)) {
                            return false;
                        }
                    }

                    return temp.address == null && this.address == null ? true
                            : true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public final char getDataLength() {
        // The data length is 4 header bytes plus the address: 20 for IPv6 (4 + 16) and 8 for IPv4
        // (4 + 4).
        return this.getAddressFamily() == 2 ? '\u0014' : '\b';
    }

    public final byte[] toBytes() {
        char type = this.getType();
        // Four more bytes hold the type and length, so the total is 12 for IPv4 and 24 for IPv6.
        byte[] bytes = new byte[this.getDataLength() + 4];
        bytes[0] = (byte) (type >> 8);
        bytes[1] = (byte) type;
        bytes[2] = (byte) (this.getDataLength() >> 8);
        bytes[3] = (byte) this.getDataLength();
        // A zero byte comes before the family byte.
        bytes[4] = 0;
        bytes[5] = this.getAddressFamily();
        // The port is written high byte first. For example, 8080 (0x1F90) becomes 0x1F, 0x90.
        bytes[6] = (byte) (this.address.getPort() >> 8);
        bytes[7] = (byte) this.address.getPort();
        if (this.getAddressFamily() == 2) {
            byte[] addressBytes = this.address.getAddressBytes();
            System.arraycopy(addressBytes, 0, bytes, 8, 16);
        } else {
            byte[] addressBytes = this.address.getAddressBytes();
            System.arraycopy(addressBytes, 0, bytes, 8, 4);
        }

        return bytes;
    }

    public final ByteBuffer writeTo(ByteBuffer bb) {
        char type = this.getType();
        bb.put((byte) (type >> 8));
        bb.put((byte) type);
        bb.put((byte) (this.getDataLength() >> 8));
        bb.put((byte) this.getDataLength());
        bb.put((byte) 0);
        bb.put(this.getAddressFamily());
        bb.put((byte) (this.address.getPort() >> 8));
        bb.put((byte) this.address.getPort());
        // The saved position lets the buffer move exactly 4 or 16 bytes past the address, whatever
        // length getAddressBytes returns.
        int position = bb.position();
        bb.put(this.address.getAddressBytes());
        if (this.getAddressFamily() == 2) {
            bb.position(position + 16);
        } else {
            bb.position(position + 4);
        }

        return bb;
    }

    private byte getAddressFamily() {
        if (this.address.getSocketAddress()
                .getAddress() instanceof Inet6Address) {
            // Any Inet6Address gives family 2, and every other address gives 1.
            return 2;
        }

        return 1;
    }

    public final void parse(byte[] val, char offset, char len) {
        // offset points at the zero byte, so the family is at offset+1, the port at offset+2 and
        // offset+3, and the address from offset+4.
        char familyPos = (char) (offset + 1);
        char portHighPos = (char) (familyPos + 1);
        byte family = val[familyPos];
        char portLowPos = (char) (portHighPos + 1);
        int portHigh = val[portHighPos] << 8;
        char addressPos = (char) (portLowPos + 1);
        // The char cast keeps the low 16 bits of the sign-extended high byte, and the low byte is
        // masked. For example, 0x1F and 0x90 give 0x1F00 | 0x90 = 8080.
        char port = (char) (portHigh | val[portLowPos] & 0xff);
        byte[] addressBytes;
        // Any family other than 2 is read as a 4-byte address.
        if (family == 2) {
            addressBytes = new byte[16];
        } else {
            addressBytes = new byte[4];
        }

        System.arraycopy(val, addressPos, addressBytes, 0, addressBytes.length);
        this.address = new Endpoint(addressBytes, port);
    }

    public final void read(ByteBuffer bb, char len) {
        // Skips the zero byte. The rest is decoded as in parse.
        bb.get();
        byte family = bb.get();
        char port = (char) (bb.get() << 8 | bb.get() & 255);
        byte[] addressBytes;
        if (family == 2) {
            addressBytes = new byte[16];
        } else {
            addressBytes = new byte[4];
        }

        bb.get(addressBytes);
        this.address = new Endpoint(addressBytes, port);
    }
}
