package unnamed;

import java.nio.ByteBuffer;

/**
 * CHANGE-REQUEST attribute: flags asking for a changed IP and a changed port.
 */
public final class ChangeRequestMessage extends AbstractCommand {
    private boolean ipChanged = false;
    private boolean portChanged = false;

    public ChangeRequestMessage() {
        super('\u0003');
    }

    @Override
    public String getName() {
        return "CHANGE-REQUEST";
    }

    @Override
    public boolean equals(Object obj) {
        if ((!(obj instanceof ChangeRequestMessage)) || (obj == null))
            return false;
        if (obj == this) return true;
        ChangeRequestMessage attrib = (ChangeRequestMessage) obj;
        return (attrib.getType() == getType()) && (4 == 4) && (attrib.ipChanged == this.ipChanged) && (attrib.portChanged == this.portChanged);
    }

    @Override
    public char getDataLength() {
        return 4;
    }

    @Override
    public byte[] toBytes() {
        byte[] buf = new byte[8];

        buf[0] = (byte) (getType() >> 8);
        buf[1] = (byte) (getType());
        buf[2] = (byte) (4 >> 8);
        buf[3] = (byte) (4);
        buf[4] = 0x00;
        buf[5] = 0x00;
        buf[6] = 0x00;
        buf[7] = (byte) ((ipChanged ? (byte) 0x04 : (byte) 0) + (portChanged ? (byte) 0x02 : (byte) 0));

        return buf;
    }

    @Override
    public ByteBuffer writeTo(ByteBuffer buffer) {
        char type = getType();
        buffer.put((byte) (type >> 8));
        buffer.put((byte) type);
        buffer.put((byte) (4 >> 8));
        buffer.put((byte) 4);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) ((ipChanged ? (byte) 0x04 : (byte) 0) + (portChanged ? (byte) 0x02 : (byte) 0)));

        return buffer;
    }

    public void setIpChanged(boolean flag) {
        this.ipChanged = flag;
    }

    public boolean getIpChanged() {
        return ipChanged;
    }

    public void setPortChanged(boolean flag) {
        this.portChanged = flag;
    }

    public boolean getPortChanged() {
        return portChanged;
    }

    @Override
    public void parse(byte[] data, char offset, char length) {
        ipChanged = ((data[(char) (offset + 3)] & 0x04) > 0);
        portChanged = ((data[(char) (offset + 3)] & 0x02) > 0);
    }

    @Override
    public void read(ByteBuffer data, char length) {
        data.get(); // skip byte
        data.get(); // skip byte
        data.get(); // skip byte
        byte controlByte = data.get();
        ipChanged = ((controlByte & 0x04) > 0);
        portChanged = ((controlByte & 0x02) > 0);
    }
}
