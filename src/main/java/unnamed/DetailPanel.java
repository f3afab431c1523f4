package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class DetailPanel extends JPanel {

  /**
   * Uses a null layout because the links are placed with setBounds. Mode 0 drops the 17-px header;
   * mode 1 draws a label line above the image and prefixes the title.
   */
  public DetailPanel(int width, int height, int leftMargin,
      int imageHeight, Font titleFont, Font subtitleFont, int mode) {
    this.setLayout(null);
    this.setPreferredSize(new Dimension(width, height));
    this.leftMargin = leftMargin;
    this.imageHeight = imageHeight;
    this.titleFont = titleFont;
    this.subtitleFont = subtitleFont;
    this.mode = mode;
    if (mode == 0) {
      this.headerHeight = 0;
    }
  }

  private void layoutText() {
    // 进行一定的设置
    int width = this.getPreferredSize().width;
    int height = this.getPreferredSize().height;

    int textWidth = width - leftMargin;
    int textHeight = height - headerHeight - footerHeight;
    topLines = wrapText(title, textWidth, textHeight, this
        .getFontMetrics(titleFont));
    int lineHeight = this.getFontMetrics(titleFont).getHeight();
    int usedHeight = topLines.length * lineHeight;
    int linkLabelHeight = headerHeight + usedHeight;

    // The 2 matches the offset paintComponent adds before subtitle lines. E.g. height 120, header
    // 17, footer 20 and two 15-px title lines leave 120-30-17-20-2-5 = 46 px for the subtitle.
    int availableTextHeight = height - usedHeight - headerHeight
        - footerHeight - 2 - gap;
    if (availableTextHeight > 0) {
      bottomLines = wrapText(subtitle, textWidth, availableTextHeight,
          this.getFontMetrics(subtitleFont));
      lineHeight = this.getFontMetrics(subtitleFont).getHeight();
      usedHeight += bottomLines.length * lineHeight;
      linkLabelHeight = headerHeight + usedHeight + gap;
    }
    // 控制按键的显示
    this.add(detailLink);
    detailLink.setBounds(leftMargin, linkLabelHeight + 5, 30, 16);
    detailLink.setForeground(Color.gray);
    this.playLink.setForeground(Color.blue);
    this.add(playLink);
    this.playLink.setBounds(leftMargin + 35, linkLabelHeight + 5, 30, 16);
  }

  public final void setImage(byte[] data) {
    ImageIcon icon = new ImageIcon(data);
    // Bad data gives a height of 0 or less, and the previous image is then kept.
    if (icon.getIconHeight() > 0) {
      image = AppUtils.scaleIcon(icon, leftMargin
          - this.imageMargin, this.imageHeight).getImage();
    }
    this.repaint();
  }

  public final void setContent(String title, String subtitle,
      String contentId, String label, String link, String filePath) {
    this.title = title;
    if (this.mode == 1) {
      this.title = AppConfig.getResource("com.iptv.smsp.mid") + title; //$NON-NLS-1$
    }
    this.subtitle = subtitle;
    this.currentKey = contentId;
    this.label = label;
    this.layoutText();
    this.detailLink.url = link;
    this.playLink.filePath = filePath;
    if (this.playLink.filePath == null
        || this.playLink.filePath.trim().length() == 0) {
      // 不允许播放的情况
      this.playLink.setVisible(false);
    }
    this.repaint();
  }

  public final boolean isCurrent(String contentId) {
    if (currentKey != null && currentKey.equals(contentId)) {
      return true;
    }
    return false;
  }

  @Override
  public final void paintComponent(Graphics inGraphics) {

    super.paintComponent(inGraphics);
    int width = this.getWidth();
    int height = this.getHeight();
    Graphics2D inGraphics2D = (Graphics2D) inGraphics;
    inGraphics.setColor(Color.white);
    inGraphics.fillRect(0, 0, width, height);

    // VOD上的特殊处理
    if (this.mode == 1) {
      // 设置字体，显示节目类型
      inGraphics2D.setFont(AppConfig.fontPlain12);
      inGraphics.setColor(Color.red.darker());
      inGraphics.drawString(label, 0, 12);
      inGraphics.drawLine(0, 14, width, 14);
    }

    inGraphics.translate(0, headerHeight);
    if (image != null) {
      inGraphics.drawImage(image, 0, 0, null);
    }

    GeneralPath path = new GeneralPath();
    drawRoundRect(inGraphics2D, leftMargin - imageMargin, imageHeight,
        2, path);
    inGraphics2D.setColor(Color.lightGray);
    inGraphics2D.draw(path);
    inGraphics2D.translate(0, -headerHeight);

    int lastHeight = 0;
    int offsetX = leftMargin;
    inGraphics2D.translate(offsetX, headerHeight - 3);

    inGraphics2D.setColor(Color.black);
    inGraphics2D.setFont(titleFont);
    if (this.mode == 1) {
      // vod节目上的处理
      for (int i = 0; i < topLines.length; i++) {
        Object line = topLines[i][0];
        String lineStr = line.toString();
        if (i == 0) {
          // In mode 1, line 0 is drawn without its first character and shifted 12 px right.
          inGraphics2D.drawString(lineStr.substring(1), 12,
              ((Integer) topLines[i][1]).intValue());
        } else {
          inGraphics2D.drawString(lineStr, 0,
              ((Integer) topLines[i][1]).intValue());
        }
        lastHeight = ((Integer) topLines[i][1]).intValue();
      }
    } else {
      for (int i = 0; i < topLines.length; i++) {
        inGraphics2D.drawString(topLines[i][0].toString(), 0,
            ((Integer) topLines[i][1]).intValue());
        lastHeight = ((Integer) topLines[i][1]).intValue();
      }
    }

    if (bottomLines != null) {
      inGraphics2D.setFont(subtitleFont);
      for (int i = 0; i < bottomLines.length; i++) {
        inGraphics2D.drawString(bottomLines[i][0].toString(), 0,
            lastHeight + 2 + ((Integer) bottomLines[i][1]).intValue());
      }
    }

    inGraphics2D.translate(-offsetX, -headerHeight + 3);

  }

  // 构造图片外围的圆角边框路径，并用白色擦去四角
  private static void drawRoundRect(Graphics2D g, int w, int h, int r,
      GeneralPath path) {
    // Builds the border with each corner cut across r pixels, then paints white lines along the
    // image's edges.
    path.moveTo(r, 0.0F);
    path.lineTo(1.0F, 1.0F);
    path.lineTo(0.0F, r);
    path.lineTo(0.0F, h - r);
    path.lineTo(1.0F, h - 1);
    path.lineTo(r, h);
    path.lineTo(w - r, h);
    path.lineTo(w - 1, h - 1);
    path.lineTo(w, h - r);
    path.lineTo(w, r);
    path.lineTo(w - 1, 1.0F);
    path.lineTo(w - r, 0.0F);
    path.closePath();
    g.setColor(Color.white);
    g.drawLine(0, 0, r, 0);
    g.drawLine(0, 0, 0, r);
    g.drawLine(0, h - r, 0, h);
    g.drawLine(0, h - 1, 0, r);
    g.drawLine(w - r, 0, w, 0);
  }

  /**
   * Wraps per character, not per word, and returns {text, baseline y} pairs, with y starting at
   * one line height. E.g. maxHeight 40 and line height 15 keep lines at 15 and 30, and the second
   * ends with "...".
   */
  private static Object[][] wrapText(String inString,
      int maxWidth, int maxHeight, FontMetrics fm) {
    int i = 0;
    int j = fm.getHeight();
    Vector lines = new Vector();
    int k = 0;
    for (int m = 0; m < inString.length(); m++) {
      int n = fm.charWidth(inString.charAt(m));
      if (i + n > maxWidth) {
        if (j > maxHeight) {
          ellipsizeLast(lines, fm);
          break;
        }
        String line = inString.substring(k, m);
        lines.add(new Object[] { line, Integer.valueOf(j) });
        j += fm.getHeight();
        if (j > maxHeight) {
          ellipsizeLast(lines, fm);
          break;
        }
        i = n;
        k = m;
      } else {
        i += n;
      }

      // The text after the last break is added once the final character is reached; an empty
      // string yields no lines.
      if ((m != inString.length() - 1) || (i <= 0))
        continue;
      Object line = inString.substring(k);
      lines.add(new Object[] { line, Integer.valueOf(j) });
    }
    Object[][] result = new Object[lines.size()][2];
    lines.copyInto(result);
    return result;
  }

  private static void ellipsizeLast(Vector allLines,
      FontMetrics fm) {
    // Trims characters from the end until their width exceeds the ellipsis width, then appends
    // "..."; a line narrower than "..." stays unchanged.
    int i = fm.stringWidth(ELLIPSIS);
    if (allLines.size() == 0) {
      return;
    }
    Object[] lastLine = (Object[]) allLines
        .elementAt(allLines.size() - 1);
    String str = lastLine[0].toString();
    int j = 0;
    for (int k = 0; k < str.length(); k++) {
      j += fm.charWidth(str.charAt(str.length() - k - 1));
      if (j > i) {
        lastLine[0] = (str.substring(0, str.length() - k) + ELLIPSIS);
        allLines.setElementAt(lastLine, allLines.size() - 1);
        return;
      }
    }
  }

  private static String ELLIPSIS = "..."; //$NON-NLS-1$

  private String title = ""; //$NON-NLS-1$

  private String subtitle = ""; //$NON-NLS-1$

  private String label = "video"; //$NON-NLS-1$

  private String currentKey = null;

  private Object[][] topLines, bottomLines;

  private LinkLabel2 detailLink = new LinkLabel2(AppConfig
      .getResource("com.iptv.smsp.detail"));

  private LinkLabel2 playLink = new LinkLabel2(AppConfig
      .getResource("com.iptv.smsp.play"));

  private Image image, defaultImage = null;

  private int headerHeight = 17;

  private int footerHeight = 20;

  private int gap = 5;

  private int imageMargin = 5;

  private int imageHeight = 0;

  private int leftMargin = 0;

  private Font titleFont = null, subtitleFont = null;

  private int mode = 0;

}
