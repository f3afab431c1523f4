package unnamed;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/*
 * generic operator of images
 */
public abstract class AbstractImageOp implements BufferedImageOp, Cloneable
{
	/**
	 * The destination is the same size as the source. It uses the given colour model, or the
	 * source's one when null.
	 */
	@Override
	public BufferedImage createCompatibleDestImage(BufferedImage bufferedimage, ColorModel colormodel)
	{
		if (colormodel == null)
		{
			colormodel = bufferedimage.getColorModel();
		}
		return new BufferedImage(colormodel, colormodel.createCompatibleWritableRaster(bufferedimage.getWidth(), bufferedimage.getHeight()), colormodel.isAlphaPremultiplied(), null);
	}
	
	@Override
	public Rectangle2D getBounds2D(BufferedImage bufferedimage)
	{
		// Bounds always equal the source size, so these operations never change geometry.
		return new Rectangle(0, 0, bufferedimage.getWidth(), bufferedimage.getHeight());
	}
	
	@Override
	public Point2D getPoint2D(Point2D src, Point2D dst)
	{
		if (dst == null)
		{
			dst = new Point2D.Double();
		}
		dst.setLocation(src.getX(), src.getY());
		return dst;
	}
	
	@Override
	public RenderingHints getRenderingHints()
	{
		return null;
	}
	
	/**
	 * Always reads from the top-left corner; x and y do not affect the region. INT_ARGB and
	 * INT_RGB images are read straight from the raster's packed ints. Other types go through
	 * getRGB. If pixels is null, a new array is returned.
	 */
	public static int[] getPixels(BufferedImage img, int x, int y, int w, int h, int pixels[])
	{
		int type = img.getType();
		if (type == BufferedImage.TYPE_INT_ARGB || type == BufferedImage.TYPE_INT_RGB)
		{
			return (int[])img.getRaster().getDataElements(0, 0, w, h, pixels);
		}
		else
		{
			return img.getRGB(0, 0, w, h, pixels, 0, w);
		}
	}
	
	public static void setPixels(BufferedImage img, int x, int y, int w, int h, int pixels[])
	{
		int type = img.getType();
		if (type == BufferedImage.TYPE_INT_ARGB || type == BufferedImage.TYPE_INT_RGB)
		{
			img.getRaster().setDataElements(0, 0, w, h, pixels);
		}
		else
		{
			img.setRGB(0, 0, w, h, pixels, 0, w);
		}
	}
	
	@Override
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Unreachable while this class implements Cloneable.
			return null;
		}
	}
}
