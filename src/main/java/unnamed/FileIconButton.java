/*
 * Draws a desktop-shortcut style button: a file's icon with its name in shadowed white text below.
 * setFile takes the icon, name and writable flag from an EntryInfo parsed from the file, or from
 * the file itself when parsing gives null. It then renders the label with a blurred black shadow
 * into badgeImage and combines icon and label into cachedImage. Three background images shared by
 * all instances are built once at class load; paintComponent picks one from the selected and
 * hovered flags. All sizes are read from AppConfig2 when the class loads, and the MenuElement
 * methods do nothing apart from getComponent.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.WritableRaster;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public final class FileIconButton extends JButton implements MenuElement, SelectableComponent{    
    private ImageIcon icon;
    private String fileName;
    /**
     * These five sizes are read once, in static initialisation. Every button shares them, and
     * later configuration changes are not seen.
     */
    private static int iconWidth = AppConfig2.getInstance().getInt(AppConfig2.desktopShortIconWKey);
    private static int iconHeight = AppConfig2.getInstance().getInt(AppConfig2.desktopShortIconHKey);
    private static int labelOffset = AppConfig2.getInstance().getInt(AppConfig2.desktopShortIconTextHKey);
    private static int iconSize = AppConfig2.getInstance().getInt(AppConfig2.desktopShortIconIconWKey);
    private static int iconBorder = AppConfig2.getInstance().getInt(AppConfig2.desktopShortIconIconHKey);
    /**
     * getPreferredSize returns this field rather than the value passed to setPreferredSize, so
     * every button asks for iconWidth × iconHeight.
     */
    private Dimension preferredSize = new Dimension(iconWidth, iconHeight);
    private File file;
  
    private BufferedImage badgeImage;
    /**
     * Used both as the blur size given to BlurFilterFactory and, halved (2), as the offset between
     * the text and its shadow.
     */
    private int shadowMargin = 4;
    private boolean selected;
    private boolean hovered = false;
    private static BufferedImage selectedHoverImage;
    private static BufferedImage selectedImage;
    private static BufferedImage hoverImage;
    private static Font labelFont;
    private boolean writable = true;
    /**
     * A mark that callers set. updateSelection clears it whenever the button is deselected.
     */
    private boolean flagged = false;
    private EntryInfo fileInfo;
    private BufferedImage cachedImage = null;

    static {
        DesktopPaletteManager.createImage(iconWidth, iconHeight);

        // true builds the 0.8-opacity image used for selected and hovered, false the 0.6-opacity
        // one for plain selection.
        selectedHoverImage = createBackground(true);
        selectedImage = createBackground(false);

        // create hover background image
        BufferedImage img = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);
        hoverImage = img;

        int w = iconWidth;
        int h = iconHeight;
        int delta = 5;
        Graphics2D g2 = img.createGraphics();
        RoundRectangle2D.Double rr = new RoundRectangle2D.Double(0, 0, w - 1, h - 1,
                delta, delta);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                            RenderingHints.VALUE_ANTIALIAS_ON);

        // The border colour is the base blue darkened, then its HSB brightness doubled and capped
        // at 1.0. Color.darker scales by 0.7, so the result is about 1.4 times the original
        // brightness; for this blue it reaches the cap.
        Color c = new Color(0x30a5f9);
        c = c.darker();

        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), 
                                     null);
        hsb[2] = Math.min(1.0f, hsb[2] * 2);
        c = Color.getHSBColor(hsb[0], hsb[1], hsb[2]);

        // The 30% opacity applies to both the fill and the outline, so hover looks fainter than
        // either selection background.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                                                   0.3f));
        LinearGradientPaint gp = new LinearGradientPaint(0, 0, 0, h, 
                new float[] { 0, 1 }, 
                new Color[] { new Color(255, 255, 255), new Color(0x30a5f9) });

        g2.setPaint(gp);
        g2.fill(rr);
        g2.setColor(c);
        g2.draw(rr);

        // A white outline one pixel inside the border gives the inner highlight.
        rr = new RoundRectangle2D.Double(1, 1, w - 3, h - 3, delta, delta);
        g2.setColor(Color.white);
        g2.draw(rr);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                            RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.dispose();

        labelFont = AppConfig2.getInstance().getFont("DesktopShortIcon");
    }

    /**
     * setFile runs the full rendering before the UI is installed, so the cached images exist by
     * the first paint.
     */
    public FileIconButton(File file) {
        setOpaque(false);
        setPreferredSize(new Dimension(iconWidth, iconHeight));
        setFile(file);

        FileIconUI fileIconUI = new FileIconUI();
        setUI(fileIconUI);
    }

    public final void setFile(File file) {
        this.file = file;
        this.fileInfo = AppInfoParser.parse(file);
    
        if (fileInfo == null) {
            this.icon = AppInfoParser.readIcon(file);
            this.fileName = file.getName();
            this.writable = file.canWrite();
        } else {
            this.icon = fileInfo.getLargeIcon();
            this.fileName = fileInfo.getName();
            this.writable = fileInfo.isActive();
        }

        // Scaled with iconSize and iconBorder, so the icon size does not depend on the source
        // image.
        icon = AppUtils.scaleIcon(icon, iconSize, iconBorder);
        int w = iconWidth;
        int h = labelOffset;
       
       // The text image is made shadowMargin/2 (2) pixels smaller each way, because the shadow
       // step below grows it by the same 2 pixels. The finished badge is then iconWidth wide.
       int w1 = w - shadowMargin/2;
       int h1 = h - shadowMargin/2;
        BufferedImage img;
        Graphics2D g2;
        // render the label text, wrapped onto a second line when too wide
      img = new BufferedImage(w1, h1, BufferedImage.TYPE_INT_ARGB);
        g2 = img.createGraphics();


        // The usable line width is the text image width minus shadowMargin. Drawing is shifted
        // right by 2 by the translate below.
        int length = w1 - shadowMargin;
        String string = fileName;
        int n = 0;
        int startX = 2;
        int startY = 0;
        g2.translate(startX, startY);

        Font f = labelFont;
        g2.setFont(f);

        g2.setColor(Color.white);

        FontMetrics fm = g2.getFontMetrics();
        String moreStr = null;
        int width = 0;
        int height = fm.getHeight();

        // Character widths are added up; the first character that pushes the total past length
        // splits the name. The part before it is drawn as line one, at baseline = font height, and
        // the rest is kept in moreStr.
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            width += fm.charWidth(c);

            if (width > length) {
                g2.drawString(string.substring(0, i), 0, height);
                moreStr = string.substring(i);
                break;
            }
        }
    
         // A name that fits is centred: x = (length - strWidth) / 2 - 1. For example, length 60
         // and text width 40 give x = 9, plus the 2-pixel translate.
         if (moreStr == null || moreStr.length() <= 0) {
        	
        	int strWidth = fm.charsWidth(string.toCharArray(), 0, string.toCharArray().length);
            int columnWidth = (length - strWidth) / 2;
        	g2.drawString(string, columnWidth - 1, height);
        } else {
        	// The remainder becomes line two, left-aligned 15 pixels below line one. If it is
        	// still too wide, it is cut at the first character that passes length minus three dot
        	// widths and ends with "...", so at most two lines are shown.
        	int strWidth = fm.charsWidth(moreStr.toCharArray(), 0, moreStr.toCharArray().length);
        	int dotWidth = fm.charWidth('.');
        	dotWidth = dotWidth * 3;
        	if (strWidth > length) {
        		width = 0;
        		for (int i = 0; i < moreStr.length(); i++) {
        			char c = moreStr.charAt(i);
        			width += fm.charWidth(c);
        			if (width > length - dotWidth) {
        				moreStr = moreStr.substring(0, i) + "...";
        				break;
        			}
        		}
        	}
        	g2.drawString(moreStr, 0, height + 15);
        }
        g2.dispose();
        g2 = null; 
        // create shadow from text: convert the original image to an alpha mask
        BufferedImage orginAlphaImg = img;
        int imgW = orginAlphaImg.getWidth() ;
        int imgH = orginAlphaImg.getHeight();
        n = shadowMargin / 2;
        BufferedImage dest = new BufferedImage(imgW + n, imgH + n,     BufferedImage.TYPE_INT_ARGB);
        Graphics2D bufg2 = dest.createGraphics();
        bufg2.drawImage(orginAlphaImg, n, n, null);
        bufg2.setComposite(AlphaComposite.SrcIn);
        bufg2.setColor(Color.BLACK);
        bufg2.fillRect(0, 0, dest.getWidth(), dest.getHeight());
        bufg2.dispose();
        bufg2 = null;
        // now blurring
        BufferedImageOp filter = BlurFilterFactory.createFilter(shadowMargin, true);
        img = dest;
        img = filter.filter(img, null);
        filter = BlurFilterFactory.createFilter(shadowMargin, false);
        img = filter.filter(img, null);

        // create shadow from text alpha channel
        BufferedImage shadowImage = img;
        // The blurred shadow is drawn at 0,0 and the white text on top at n+1, so the text sits 1
        // pixel right of and below the unblurred silhouette.
        img = new BufferedImage(orginAlphaImg.getWidth() + n, orginAlphaImg.getHeight() + n, 
                                BufferedImage.TYPE_INT_ARGB);
        g2 = img.createGraphics();

        Composite compBack = g2.getComposite();
        Composite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
        g2.setComposite(comp);
		g2.drawImage(shadowImage, 0, 0, null);
		g2.setComposite(compBack);
		g2.drawImage(orginAlphaImg, n + 1, n + 1, null);
		g2.dispose();
        badgeImage = img;
        w = iconWidth;
        h = iconHeight;

        // The icon is centred horizontally at y = 2 and the label is placed at getLabelY. This
        // matches what paintComponent draws, without a background.
        img = DesktopPaletteManager.createArgbImage(w, h);

        g2 = img.createGraphics();
        int ix = (img.getWidth() - icon.getIconWidth()) / 2;
        g2.drawImage(icon.getImage(), ix, 2, null);
        // getLabelY measures g2's current font; on this fresh image that is the graphics' default
        // font, not labelFont.
        g2.drawImage(badgeImage, 0, getLabelY(g2), null);        
        g2.dispose();
        cachedImage = img;

        repaint();    
    }

    /**
     * Set in setFile from file.canWrite() or, for parsed entries, from EntryInfo.isActive().
     */
    public final boolean isWritable() {
        return writable;
    }

    public final String getText() {
        return fileName;
    }

    public final BufferedImage getCachedImage() {
        return cachedImage;
    }

    public final Dimension getPreferredSize() {
        return preferredSize;
    }

    /**
     * Returns null when no file is set or the file no longer exists on disk.
     */
    public final File getFile() {
        if ((file != null) && file.exists()) {
            return file;
        }

        return null;
    }

    public final EntryInfo getFileInfo() {
        return fileInfo;
    }

    public final void setSelected(boolean selected) {
        updateSelection(selected, true);
    }

    /**
     * Does nothing when the state is unchanged. Deselecting also clears flagged. Passing
     * visualUpdate = false lets a caller change many buttons and repaint once.
     */
    public final void updateSelection(boolean selected, boolean visualUpdate) {
        if (selected == isSelected()) {
            return;
        }

        if (!selected) {
            flagged = false;
        }

        this.selected = selected;

        if (visualUpdate) {
            repaint();
        }
    }

    public final void setFlagged(boolean flag) {
        this.flagged = flag;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    /**
     * Builds the same icon-plus-label picture as cachedImage. Here the icon is centred against
     * getWidth(), the laid-out component width, rather than the image width. It returns a pixel
     * copy.
     */
    public final BufferedImage buildImage() {
        int w = iconWidth;
        int h = iconHeight;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();

        int ix = (getWidth() - icon.getIconWidth()) / 2;
        g2.drawImage(icon.getImage(), ix, 2, null);
        g2.drawImage(badgeImage, 0, getLabelY(g2), null);        
        g2.dispose();

        return copyImage(img);
    }

    /**
     * Copies four bands per pixel, column by column, into a new ARGB image. The source must have
     * four bands, which the ARGB images built in this class do.
     */
    private static BufferedImage copyImage(BufferedImage img) {
        BufferedImage bi = new BufferedImage(img.getWidth(), img.getHeight(),
                                             BufferedImage.TYPE_INT_ARGB);
        WritableRaster dst = bi.getRaster();
        WritableRaster src = img.getRaster();
        int w = img.getWidth();
        int h = img.getHeight();

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int[] pixel = new int[4];
                src.getPixel(x, y, pixel);
                dst.setPixel(x, y, pixel);
            }
        }

        return bi;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setHovered(boolean flag) {
        hovered = flag;

        repaint();
    }

    /**
     * Draws the same gradient fill with a darker-blue border and white inner outline as the hover
     * image. Only the opacity differs: 0.8 when selected is true, else 0.6.
     */
    private static BufferedImage createBackground(boolean selected) {
        int w = iconWidth;
        int h = iconHeight;
        int delta = 5;

        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        RoundRectangle2D.Double rr = new RoundRectangle2D.Double(0, 0, w - 1, h - 1,
                delta, delta);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                            RenderingHints.VALUE_ANTIALIAS_ON);

        float alpha = 0.6f;

        if (selected) {
            alpha = 0.8f;
        } 

        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                                                   alpha));
        LinearGradientPaint gp = new LinearGradientPaint(0, 0, 0, h, 
                new float[] { 0, 1 }, 
                new Color[] { new Color(255, 255, 255), new Color(0x30a5f9) });
        g2.setPaint(gp);
        g2.fill(rr);
        g2.setColor(new Color(0x30a5f9).darker());
        g2.draw(rr);

        // draw white rounded highlight
        rr = new RoundRectangle2D.Double(1, 1, w - 3, h - 3, delta, delta);
        g2.setColor(Color.white);
        g2.draw(rr);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                            RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.dispose();

        return img;
    }

    /**
     * super is not called, so only these images are painted. Selected picks between the
     * selected-and-hovered and selected backgrounds, and hovered alone gives the hover image. The
     * icon and label are always drawn on top.
     */
    public final void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        if (selected) {
            if (hovered) {
                g2.drawImage(selectedHoverImage, 0, 0, null);   // 背景
            } else {
                g2.drawImage(selectedImage, 0, 0, null);        //背景
            }
        } else if (hovered) {
            g2.drawImage(hoverImage, 0, 0, null);               // 背景
        }
		int ix = (getWidth() - icon.getIconWidth()) / 2;
		g2.drawImage(icon.getImage(), ix, 2, null);             // 图标
        g2.drawImage(badgeImage, 0, getLabelY(g2), null);       // 文字
    }

    /**
     * y = iconHeight - labelOffset + fontHeight / 2. For example, iconHeight 80, labelOffset 30
     * and font height 16 give y = 58.
     */
    private static int getLabelY(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int height = fm.getHeight();
        int y = iconHeight - labelOffset + height / 2;

        return y;
    }

    public final CanvasHost getFileBrowserPanel() {
        Container cont = getParent();

        // Walks up the parent chain; returns null if no CanvasHost encloses the button.
        while ((cont != null) && !(cont instanceof CanvasHost)) {
            cont = cont.getParent();
        }

        return (CanvasHost) cont;
    }

    /**
     * The MenuElement methods are empty, and getSubElements returns null, so this button reacts to
     * no menu events.
     */
    public final void processMouseEvent(MouseEvent event,
                                        MenuElement[] path,
                                        MenuSelectionManager manager) {
    }

    public final void processKeyEvent(KeyEvent event, MenuElement[] path,
                                      MenuSelectionManager manager) {
    }

    public final void menuSelectionChanged(boolean isIncluded) {
    }

    public final MenuElement[] getSubElements() {
        return null;
    }

    /**
     * Prints a diagnostic line to standard error on every call before returning this button.
     */
    public final Component getComponent() {
        System.err.println(" getComponent vvv ");

        return this;
    }

    public final Icon getIcon() {
        return icon;
    }
}
