package unnamed;

public abstract class PixelBuffer extends ImageRenderer {
  /**
   * the pixel buffer
   */
  protected int[] pixels ; 
  
  /**
   * @param d the decoder input
   */
  public PixelBuffer(DecoderInput d) {
    super(d);
    // One int per pixel: getBaseSize() times getFitSize() entries.
    pixels = new int[getBaseSize()*getFitSize()];
  }
 
  
}
