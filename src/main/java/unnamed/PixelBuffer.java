package unnamed;

import java.io.IOException;

public abstract class PixelBuffer extends ImageRenderer {
  /**
   * the pixel buffer
   */
  protected int[] pixels ; 
  
  /**
   * @param d the decoder input
   */
  public PixelBuffer(DecoderContext d) {
    super(d);
    // One int per pixel: getWidth() times getHeight() entries.
    pixels = new int[getWidth()*getHeight()];
  }

  @Override
  final void render(BinaryReader reader) throws IOException {
    readPixels(reader);
  }

  abstract void readPixels(BinaryReader reader) throws IOException;
 
  
}
