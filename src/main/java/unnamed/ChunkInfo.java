package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

/**
 * Holds one parsed comma-separated record: width, height, and the remaining text.
 */
public class ChunkInfo

{

    private int width;

    private int height;

    private String[] parts;

    private String text;

    private boolean flag;



    @SuppressWarnings("unused")
	private ChunkInfo()
    {
    	this.flag = false;
    }



    // 解析逗号分隔的文本：跳过第一项，依次读取宽度、高度，其余部分为文本
    public ChunkInfo(String text)
    {
    	// The first item is skipped. For example, "x,320,240,a,b" gives width 320, height 240,
    	// text "a,b" and parts ["a","b"]. flag is true only when the rest is exactly "TRUE". A
    	// missing comma or a bad number stops parsing, and fields not yet reached keep their
    	// defaults.
    	this.flag = false;
        try
        {
            text = text.substring(text.indexOf(",")+1, text.length());
            this.width = Integer.parseInt(text.substring(0, text.indexOf(",")));
            text = text.substring(text.indexOf(",")+1, text.length());
            this.height = Integer.parseInt(text.substring(0, text.indexOf(",")));
            text = text.substring(text.indexOf(",")+1, text.length());
            this.text = text;
            parts = text.split(",");
            if(text.equals("TRUE"))
            {
                flag = true;
            }
            return;
        }
        catch (Exception e)
        {
            // Prints what is left of the input at the point of failure.
            System.err.println(text);
            e.printStackTrace();
            return;
        }
    }



    public final int getWidth()
    {
        return width;
    }



    public final int getHeight()
    {
        return height;
    }



    public final String[] getParts()
    {
        return parts;
    }



    public final String getText()
    {
        return text;
    }



    public final boolean isFlag()
    {
        return flag;
    }


	 /**
	  * Allocates the whole file length in one array and returns null if the file cannot be opened
	  * or read.
	  */
	 public static byte[] readFile(File file) {
	  try {
	   FileInputStream input = new FileInputStream(file);
	   // 取得文件大小
	   long l = file.length();
	   
	   // 创建一个数据来保存文件数据
	   byte[] bytes = new byte[(int) l];
	   
	   // 读取数据到bytes数组
	   input.read(bytes);
	   input.close();
	   return bytes;
	  } catch (FileNotFoundException e) {
	   return null;
	  } catch (IOException e) {
	   return null;
	  }
	 }
	 
	 
	 // 递归地二分并按深度交换两半的顺序，最底层的偶数位字节加128
	 public static byte[] scramble(byte byteData[], int depth)
	    { 
	        // For odd lengths the second half is one byte longer; 5 splits into 2 and 3.
	        int divPoint = byteData.length / 2;



	        // Arrays longer than 2 are copied, so the input is left untouched. Arrays of length 2
	        // or less are changed in place. Halves swap order at odd depths. For example,
	        // [b0,b1,b2,b3] at depth 0 becomes [b2*,b3,b0*,b1], where * marks the byte with 128
	        // added.
	        if(byteData.length > 2)
	        {
	            depth += 1;
	            byte buf1[] = new byte[divPoint];
	            byte buf2[] = new byte[byteData.length - divPoint];
	            System.arraycopy(byteData, 0, buf1, 0, divPoint);
	            System.arraycopy(byteData, divPoint, buf2, 0, byteData.length - divPoint);
	            byte retval[] = new byte[byteData.length];
	            byte f1[] = scramble(buf1, depth);
	            byte f2[] = scramble(buf2, depth);


	            if(depth % 2 == 0)
	            {
	                System.arraycopy(f1, 0, retval, 0, divPoint);
	                System.arraycopy(f2, 0, retval, divPoint, byteData.length - divPoint);
	            } else
	            {
	                System.arraycopy(f2, 0, retval, 0, byteData.length - divPoint);
	                System.arraycopy(f1, 0, retval, byteData.length - divPoint, divPoint);
	            }
	            return retval;
	        }
	        for(int i = 0; i < byteData.length; i++)
	        {
	            if(i % 2 == 0)
	            {
	                // In byte arithmetic subtracting 128 equals adding 128, so this step is its
	                // own inverse.
	                byteData[i] = (byte)(byteData[i] - 128);
	            }
	        }

	        return byteData;
	    }
	    
	 // scramble的逆运算
	 public static byte[] unscramble(byte byteData[], int depth)
	    {
	        // Must be called with the same starting depth that scramble used, or the swaps will
	        // not line up.
	        byte buf2[];
	        byte buf1[];
	        int divPoint = byteData.length / 2;



	        if(byteData.length > 2)
	        {
	            depth += 1;
	            if(depth % 2 == 0)
	            {
	                buf1 = new byte[divPoint];
	                buf2 = new byte[byteData.length - divPoint];
	                System.arraycopy(byteData, 0, buf1, 0, divPoint);
	                System.arraycopy(byteData, divPoint, buf2, 0, byteData.length - divPoint);
	            } else
	            {
	                buf1 = new byte[divPoint];
	                buf2 = new byte[byteData.length - divPoint];
	                // At odd depths the longer half was stored first, so the split sits at length
	                // - divPoint.
	                System.arraycopy(byteData, byteData.length - divPoint, buf1, 0, divPoint);
	                System.arraycopy(byteData, 0, buf2, 0, byteData.length - divPoint);
	            }


	            
	            byte retval[] = new byte[byteData.length];
	            byte f1[] = unscramble(buf1, depth);
	            byte f2[] = unscramble(buf2, depth);
	            System.arraycopy(f1, 0, retval, 0, divPoint);
	            System.arraycopy(f2, 0, retval, divPoint, byteData.length - divPoint);
	            return retval;
	        }
	        for(int i = 0; i < byteData.length; i++)
	        {
	            if(i % 2 == 0)
	            {
	                // Same effect as the -128 in scramble, so it restores the original byte.
	                byteData[i] = (byte)(byteData[i] - -128);
	            }
	        }

	        return byteData;
	    }



	/**
	 * Rewrites the file with its content scrambled.
	 * 
	 * @param f
	 *            source file
	 */
	protected static void writeEncoded(File f) {
		byte[] data = ChunkInfo.readFile(f);
		data = ChunkInfo.scramble(data, 0);
		try {
			FileOutputStream out = new FileOutputStream(f);
			out.write(data);
			out.close();
		} catch (FileNotFoundException e) {
			// do nothing
		} catch (IOException e) {
			// do nothing
		}
	}

	public static HashMap readMap(File f) {
		if (!f.exists()) {
			return null;
		}
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		HashMap map = null;
		try {
			byte[] data = ChunkInfo.readFile(f);
			data = ChunkInfo.unscramble(data, 0);

			bais = new ByteArrayInputStream(data);
			ois = new ObjectInputStream(bais);
			map = (HashMap) ois.readObject();
			ois.close();
			bais.close();
			
			return map;
		} catch (ClassNotFoundException e) {
			// do nothing
		} catch (IOException e) {
			// do nothing
		} catch (NullPointerException e) {
			// do nothing
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
				if (bais != null) {
					bais.close();
				}
			} catch (IOException e) {
				// do nothing
			}
		}
		return null;
	}

}
