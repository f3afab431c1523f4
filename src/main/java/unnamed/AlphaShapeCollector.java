/*
 * Builds an AWT Area from the alpha raster of an image: RasterRectangles reports rectangles to a
 * collector, and the collector's check callback unions each one into a shared Area. The class also
 * opens or closes widget apps. It maps a widget type string to an app class name and goes through
 * AppSettings2. openWidget both launches the app and records a launch entry, while closeWidget
 * only removes that entry.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * Creates an AWT shape out of the alpha raster of a BufferedImage, and
 * opens or closes the built-in widget apps.
 */
public class AlphaShapeCollector implements BoundsCheck {
    /**
     * The Area that check grows; createShape passes in the very Area it returns, so the collector
     * writes straight into the result.
     */
    private Area area;

    AlphaShapeCollector(Area area) {
        this.area = area;
    }

    @Override
    public boolean check(int startX, int startY, int width, int height) {
        // Each reported rectangle is unioned in, so overlapping or repeated rectangles add no area
        // twice; the method returns true for every call.
        area.add(new Area(new Rectangle(startX, startY, width, height)));
        return true;
    }

    public AlphaShapeCollector() {
    }


/**
	 * Create the shape.
	 * @param image a partially transparent BufferedImage image
	 * @return the shape built from the rectangles found in the alpha raster
	 */
    public static Shape createShape(BufferedImage image) {
        if (image == null) {
            //empty shape
            return new Area(new Rectangle(0, 0, 0, 0));
        }

        WritableRaster raster = image.getAlphaRaster();

        Area shape = new Area(new Rectangle(0, 0, 0, 0));
        RasterRectangles.extractRectangles(raster, new AlphaShapeCollector(shape));

        return shape;
    }

    /**
     * Any type other than the three known ones yields null, and openWidget and closeWidget then
     * return without doing anything.
     */
    private static String getAppClassName(String type) {
        String ret = null;
        if ("clock".equals(type)) {
            ret = "com.sns.tv.app.widget.clock.ClockApp";
        } else if ("hot".equals(type)) {
            ret = "com.sns.tv.app.widget.hot.HotApp";
        } else if ("news".equals(type)) {
            ret = "com.sns.tv.app.widget.news.NewsApp";
        }

        return ret;
    }

    public static void openWidget(String type) {
        String iconPath = "app/icon/default.png";
        String appClassName = getAppClassName(type);
        if (appClassName == null) {
            return;
        }
        String name = type;
        String desc = type;
        String icon = iconPath;
        String playType = iconPath;
        String defaultMsg = appClassName;

        // The entry holds type as both name and description, the default icon path as both icon
        // and play type, and the class name as the default message; the same array goes to openApp
        // and to the stored launch entry.
        Object[] data = new Object[]{name, desc, icon, playType, defaultMsg};
        AppSettings2.getInstance();
        AppSettings2.openApp(appClassName, data);
        AppSettings2.getInstance().putLaunchEntry(appClassName, data);
    }

    public static void closeWidget(String type) {
        String appClassName = getAppClassName(type);
        if (appClassName == null) {
            return;
        }

        AppSettings2.getInstance().removeLaunchEntry(appClassName);
    }
}
