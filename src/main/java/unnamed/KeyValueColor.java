/*
 * Holds a key and value string pair and offers static helpers for packed ARGB pixels: clamping a
 * channel value to a range, and converting a span of an int array to and from premultiplied alpha
 * in place.
 */
package unnamed;

public class KeyValueColor {
			
		private String key;				//关键字		
		private String value;			//关键字值				

		/**
		 * Leaves key and value null.
		 */
		public KeyValueColor() {
		}

		/**
		 * 矫正彩色图像的R、G、B通道值
		 */		
	   public static int clamp(int value, int low, int high) {
	        // Values below low are raised to low; values over high drop to high.
	        if (value < low)
	            return low;
	        if (value > high)
	            return high;
	        return value;
	    }	    
	    /**
		 * 将R、G、B通道值预乘alpha通道值
		 */		
	    public static  void premultiplyAlpha(int[] pixels, int off, int len) {
	        // Scales R, G and B by alpha/255 with truncation, so alpha 128 and red 200 give 100.
	        // Covers the len entries starting at index off.
	        for (int i = off; i < off + len; ++i) {
	            final int rgb = pixels[i];
	            // The unsigned shift keeps alpha in 0 to 255 even when the top bit of the pixel is
	            // set.
	            final int alpha = rgb >>> 24;
	            final int red = (rgb >> 16) & 0xFF;
	            final int green = (rgb >> 8) & 0xFF;
	            final int blue = rgb & 0xFF;
	            final float alphaFactor = alpha * (1/255f);
	            final int r = (int) (red * alphaFactor);
	            final int g = (int) (green * alphaFactor);
	            final int b = (int) (blue * alphaFactor);
	            pixels[i] = alpha << 24 |
	                    r << 16 |
	                    g << 8  |
	                    b;
	        }	        
	    }
	    /**
		 * 还原预乘alpha的R、G、B通道值
		 */	    
	    public static void unpremultiplyAlpha(int[] pixels, int off, int len) {
	        for (int i = off; i < off + len; ++i) {
	            final int rgb = pixels[i];
	            final int alpha = rgb >>> 24;
	            final int red = (rgb >> 16) & 0xFF;
	            final int green = (rgb >> 8) & 0xFF;
	            final int blue = rgb & 0xFF;
	            // Alpha 0 is skipped to avoid dividing by zero, and alpha 255 needs no change.
	            if (alpha == 0x00 || alpha == 0xFF)
	                continue;
	            // Example: alpha 128 gives a factor of 1.99, so red 100 becomes 199; red 200 would
	            // give 398 and is capped to 255 below.
	            final float invAlphaFactor = 0xFF / (float) alpha;
	            int r = (int) (red * invAlphaFactor);
	            int g = (int) (green * invAlphaFactor);
	            int b = (int) (blue * invAlphaFactor);
	            if (r > 0xFF)
	                r = 0xFF;
	            if (g > 0xFF)
	                g = 0xFF;
	            if (b > 0xFF)
	                b = 0xFF;
	            pixels[i] = alpha << 24 |
	                    r << 16 |
	                    g << 8  |
	                    b;
	        }
	        
	    }



		/** 
		 * Creates a new KeyValueColor with the specified key et al.
		 */
		public KeyValueColor(String key, String value, String color) {
			// The arguments replace these empty strings, so null arguments give null fields.
			this.key = new String("");
			this.value = new String("");					
			this.key = key;			
			this.value = value;						
		}
		
		
		public String getKey() {
			return key;					
		}
		
		public String getValue(){
			return value;
		}											
}
