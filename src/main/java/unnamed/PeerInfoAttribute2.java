package unnamed;

import java.nio.ByteBuffer;

public final class PeerInfoAttribute2 extends Attribute {
   private PeerInfo peerInfo;

   public PeerInfoAttribute2() {
      super('\u8038');
   }

   @Override
   public final char getDataLength() {
      return (char)PeerInfo.RECORD_LENGTH;
   }

   @Override
   public final String getName() {
      return "PeerInfo Attribute";
   }

   @Override
   public final boolean equals(Object other) {
      // Equality looks only at peer ids, so two attributes with the same peer id but different
      // other fields are equal.
      return other == null || !(other instanceof PeerInfoAttribute2)?false:this.peerInfo.getPeerId().equals(((PeerInfoAttribute2)other).peerInfo.getPeerId());
   }

   public final void setPeerInfo(PeerInfo peerInfo) {
      this.peerInfo = peerInfo;
   }

   public final PeerInfo getPeerInfo() {
      return this.peerInfo;
   }

   @Override
   public final byte[] toBytes() {
      char code = this.getType();
      // The 4-byte header comes first, so the array holds 4 plus RECORD_LENGTH bytes, and the
      // record is copied in starting at index 4.
      byte[] bytes = new byte[4 + (char)PeerInfo.RECORD_LENGTH];
      // The high byte is written first, in big-endian order, in both toBytes and writeTo.
      bytes[0] = (byte)(code >> 8);
      bytes[1] = (byte)code;
      char length = (char)PeerInfo.RECORD_LENGTH;
      bytes[2] = (byte)(length >> 8);
      bytes[3] = (byte)length;
      byte[] peerBytes = this.peerInfo.toBytes();
      System.arraycopy(peerBytes, 0, bytes, 4, peerBytes.length);
      return bytes;
   }

   @Override
   public final ByteBuffer writeTo(ByteBuffer buffer) {
      char code = this.getType();
      buffer.put((byte)(code >> 8));
      buffer.put((byte)code);
      char length = (char)PeerInfo.RECORD_LENGTH;
      buffer.put((byte)(length >> 8));
      buffer.put((byte)length);
      buffer.put(this.peerInfo.toBytes());
      return buffer;
   }

   @Override
   public final void parse(byte[] data, char offset, char length) throws MissingConfigException {
      // Copies exactly length bytes from offset onward; a decode failure is reported as
      // MissingConfigException.
      byte[] peerBytes = new byte[length];
      System.arraycopy(data, offset, peerBytes, 0, length);
      this.peerInfo = new PeerInfo();

      try {
         this.peerInfo.fromBytes(peerBytes);
      } catch (PacketException e) {
         throw new MissingConfigException("不是一个点属性");
      }
   }

   @Override
   public final void read(ByteBuffer buffer, char length) throws ConnectionException {
      // Ignores the length argument and always takes RECORD_LENGTH bytes from the buffer's current
      // position.
      byte[] peerBytes = new byte[PeerInfo.RECORD_LENGTH];
      buffer.get(peerBytes);
      this.peerInfo = new PeerInfo();
      this.peerInfo.fromBytes(peerBytes);
   }
}
