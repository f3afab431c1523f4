package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * The first item gets a large cell across the top. The rest fill two columns below it.
 */
public final class InfoGridPanel extends JPanel
{

    private String labels[] = null;
    private int handleMinWidth;
    private int leftMargin;
    private int gap1;
    private int handleAreaWidth;
    private int handleWidth;
    private int gap2;

    /**
     * items must hold at least one entry, because items[0] is read directly.
     */
    public InfoGridPanel(String items[])
    {
        handleMinWidth = 125;
        gap1 = 5;
        handleAreaWidth = 100;
        handleWidth = 10;
        gap2 = 175;
        leftMargin = 15;
        setLayout(null);
        setBackground(Color.white);
        labels = items;
        int labels_length = leftMargin;
        int handle_min_width = gap1;
        // Rows for the items after the first, rounded up. For example, 4 items give 3 left over
        // and 2 rows, so the height is 125 + 200 + 20 + 5 = 350.
        int j1 = (labels.length - 1) / 2;
        if(labels.length - 1 > j1 << 1)
            j1++;
        int container_width = handleMinWidth + j1 * handleAreaWidth + labels.length * gap1 + 5;
        setPreferredSize(new Dimension(370, container_width + 10));
        Font font = AppConfig.fontBold15;
        Font font1 = AppConfig.fontPlain12;
        DetailPanel detailpanel;
        add(detailpanel = new DetailPanel(360, handleMinWidth, 180, 100, font, font1, 0));
        Dimension dimension = detailpanel.getPreferredSize();
        detailpanel.setBounds(labels_length, handle_min_width, dimension.width, dimension.height);
        fillCell(items[0], detailpanel);
        int j = handle_min_width + (handleMinWidth + gap1);
        Font font3 = AppConfig.fontBold12;
        Font font4 = AppConfig.fontPlain12;
        // Remaining items are laid out in two columns
        for(int i = 1; i < labels.length; i++)
        {
            // Odd items go in the left column at x = 15, even items in the right column at 15 +
            // 175 + 10 = 200.
            int x = i % 2 == 0 ? labels_length + gap2 + handleWidth : labels_length;
            detailpanel = new DetailPanel(gap2, handleAreaWidth, gap2 / 3, 40, font3, font4, 1);
            add(detailpanel);
            dimension = detailpanel.getPreferredSize();
            detailpanel.setBounds(x, j, dimension.width, dimension.height);
            DetailPanel detailpanel1 = detailpanel;
            String s = labels[i];
            fillCell(s, detailpanel1);
            // The row advances by 105 only after a right-column item. The first row starts at y =
            // 5 + 125 + 5 = 135.
            j = i % 2 == 0 ? j + handleAreaWidth + gap1 : j;
        }

    }

    private static void fillCell(String text, DetailPanel panel)
    {
        String s;
        s = ContentBlockParser.extractTag(text, ContentBlockParser.imageStart, ContentBlockParser.imageEnd);
        String s1 = ContentBlockParser.extractTag(text, ContentBlockParser.nameStart, ContentBlockParser.nameEnd);
        String s2 = ContentBlockParser.extractTag(text, ContentBlockParser.descStart, ContentBlockParser.descEnd);
        String s3 = ContentBlockParser.extractTag(text, ContentBlockParser.typeStart, ContentBlockParser.typeEnd);
        String s4 = ContentBlockParser.extractTag(text, ContentBlockParser.playStart, ContentBlockParser.playEnd);
        String s5 = ContentBlockParser.extractTag(text, ContentBlockParser.linkStart, ContentBlockParser.linkEnd);
        // Argument order differs from extraction order: name, description, image, type, link,
        // play.
        panel.setContent(s1, s2, s, s3, s5, s4);
    }
}
