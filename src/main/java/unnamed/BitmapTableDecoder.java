package unnamed;

import java.io.IOException;

public final class BitmapTableDecoder
  extends IndexedBitmap {
  public BitmapTableDecoder(DecoderContext context) {
    super(context);
  }

  @Override
  final void readPixels(BinaryReader reader) throws IOException {
    byte[] lineBuf;
    int lineOffset; // index in line buffer
    int pixOffset; // index in pixel buffer
    int bitValue;
    // one bit per pixel
    int bitTotal = computeRowStride(getWidth(), 1);

    for (int line = 0; line < getHeight(); ++line) {

      lineBuf = reader.readBytes(bitTotal, null);
      // read lines bottom to top
      bitValue = 128;
      lineOffset = 0;
      // Rows are stored bottom-up, so the first row read fills the last pixel row. For example,
      // with height 10, line 0 starts at 9 * width.
      pixOffset = (getHeight() - 1 - line) * getWidth();
      for (int bit = 0; bit < getWidth(); bit++) {
        // Reads bits most significant first and gives 0 or 1. For example, mask 32 on byte 0x20
        // gives 32/32 = 1.
        pixels[pixOffset++] = (bitValue & lineBuf[lineOffset]) / bitValue & 0xFF;
        // After the lowest bit, move to the next byte. Padding bits at the end of a row are never
        // read.
        if (bitValue == 1) {
          bitValue = 128;
          lineOffset++;
        }
        else {
          bitValue >>= 1;
        }
      }
    }
  }
}
