/*
 * Wire attribute carrying a 16-bit sequence number and a fixed-width text field of
 * PeerInfo.PEER_ID_LENGTH bytes. It encodes as a big-endian type and data length of 2 +
 * PEER_ID_LENGTH, then the sequence and the text. toBytes writes into a new array and writeTo into
 * a ByteBuffer; parse and read decode the body from an array or a buffer. Equality compares only
 * the sequence.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class SipRegisterResponse extends Attribute
{
       private char sequence;
       private String text;

       public SipRegisterResponse()
       {
           super('\u7001');
           sequence = 0;
           text = null;
       }



       /**
        * Fixed body length: two sequence bytes plus the full text width, whatever the actual text
        * length.
        */
       @Override
       public char getDataLength()
       {
           return (char) (2 + PeerInfo.PEER_ID_LENGTH);
       }

       public int getSequence()
       {
           return sequence;
       }

       public String getText()
       {
           return text;
       }

       @Override
       public byte[] toBytes()
       {
           char type = getType();
           byte[] data;
           (data = new byte[4 + (char) (2 + PeerInfo.PEER_ID_LENGTH)])[0] = (byte) (type >> 8);
           data[1] = (byte) type;
           data[2] = (byte) ((char) (2 + PeerInfo.PEER_ID_LENGTH) >> 8);
           data[3] = (byte) (char) (2 + PeerInfo.PEER_ID_LENGTH);
           data[4] = (byte) (sequence >> 8);
           data[5] = (byte) sequence;
           byte[] nameBytes;
           // Copies the text's default-charset bytes unpadded into a zero-filled array, so shorter
           // text ends in zeros. Text longer than PEER_ID_LENGTH bytes throws
           // ArrayIndexOutOfBoundsException, and null text throws NullPointerException.
           System.arraycopy(nameBytes = text.getBytes(), 0, data, 6, nameBytes.length);
           return data;
       }

       @Override
       public ByteBuffer writeTo(ByteBuffer byteBuffer)
       {
           char type = getType();
           byteBuffer.put((byte) (type >> 8));
           byteBuffer.put((byte) type);
           byteBuffer.put((byte) ((char) (2 + PeerInfo.PEER_ID_LENGTH) >> 8));
           byteBuffer.put((byte) (char) (2 + PeerInfo.PEER_ID_LENGTH));
           byteBuffer.put((byte) (sequence >> 8));
           byteBuffer.put((byte) sequence);
           // The text field is zero-padded to its fixed width.
           putText(byteBuffer, text, PeerInfo.PEER_ID_LENGTH);
           return byteBuffer;
       }

       @Override
       public String getName()
       {
           return "SIP_REGISTER_RESPONSE";
       }

       @Override
       public void parse(byte[] data, char offset, char length)
       {
           // Reads the sequence high byte first; the char cast drops sign extension. Example:
           // bytes 0x01 0x02 give 258, and 0x80 0x00 gives 32768.
           sequence = (char) (data[offset] << 8 | data[offset + 1] & 0xff);
           offset = (char) (offset + 2);
           byte[] target = new byte[PeerInfo.PEER_ID_LENGTH];
           System.arraycopy(data, offset, target, 0, target.length);
           // Decoded with the default charset, without the trailing zero padding bytes.
           int textLength = target.length;
           while (textLength > 0 && target[textLength - 1] == 0) textLength--;
           text = new String(target, 0, textLength);
       }

       @Override
       public void read(ByteBuffer data, char length)
       {
           // Java evaluates the left get before the right, so the high byte is read first,
           // matching writeTo.
           sequence = (char) (data.get() << 8 | data.get() & 0xff);
           // Read without the trailing zero padding bytes, as parse does.
           this.text = getText(data, PeerInfo.PEER_ID_LENGTH);
       }

       /**
        * Responses with the same sequence are equal even when their text differs.
        */
       @Override
       public boolean equals(Object b)
       {
           if (b != null && b instanceof SipRegisterResponse) {
               SipRegisterResponse c = (SipRegisterResponse) b;
               if (c.sequence == sequence) {
                   return true;
               }
           }

           return false;
       }

       /**
        * Text must be non-null before toBytes is called.
        */
       public SipRegisterResponse(char sequence, String text) {
           super('\u7001');
           this.sequence = 0;
           this.text = null;
           this.sequence = sequence;
           this.text = text;
       }
   }
