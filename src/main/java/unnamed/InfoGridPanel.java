/*
 * Lays out a white panel of DetailPanel cards at fixed positions: the first item gets one large
 * card across the top, and the rest fill two columns below it. Each item string is split into
 * image, name, description, type, link and play parts by ContentBlockParser before its card is
 * filled.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

public final class InfoGridPanel extends JPanel
{

    private String labels[] = null;
    /**
     * Used as follows: handleMinWidth is the top card's height, handleAreaWidth each later row's
     * height, gap2 a later card's width, handleWidth the gap between columns, gap1 the vertical
     * gap.
     */
    private int handleMinWidth;
    private int leftMargin;
    private int gap1;
    private int handleAreaWidth;
    private int handleWidth;
    private int gap2;

    /**
     * Needs at least one item, since items[0] always fills the top card.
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
        int left = leftMargin;
        int top = gap1;
        // rows rounds (n - 1) / 2 up: 6 items leave 5, 5 / 2 = 2 and 5 > 4 adds a third row.
        // Height is 125 + 3 * 100 + 6 * 5 + 5 = 460, plus 10.
        int rows = (labels.length - 1) / 2;
        if(labels.length - 1 > rows << 1)
            rows++;
        int contentHeight = handleMinWidth + rows * handleAreaWidth + labels.length * gap1 + 5;
        setPreferredSize(new Dimension(370, contentHeight + 10));
        Font titleFont = AppConfig.fontBold15;
        Font subtitleFont = AppConfig.fontPlain12;
        DetailPanel detailpanel;
        add(detailpanel = new DetailPanel(360, handleMinWidth, 180, 100, titleFont, subtitleFont, 0));
        Dimension dimension = detailpanel.getPreferredSize();
        detailpanel.setBounds(left, top, dimension.width, dimension.height);
        fillCell(items[0], detailpanel);
        int y = top + (handleMinWidth + gap1);
        Font itemTitleFont = AppConfig.fontBold12;
        Font itemSubtitleFont = AppConfig.fontPlain12;
        // Remaining items are laid out in two columns
        for(int i = 1; i < labels.length; i++)
        {
            // Odd indexes sit at x = 15 and even ones at 15 + 175 + 10 = 200; y grows only after
            // an even index, so items 1 and 2 share the first row at y = 135.
            int x = i % 2 == 0 ? left + gap2 + handleWidth : left;
            detailpanel = new DetailPanel(gap2, handleAreaWidth, gap2 / 3, 40, itemTitleFont, itemSubtitleFont, 1);
            add(detailpanel);
            dimension = detailpanel.getPreferredSize();
            detailpanel.setBounds(x, y, dimension.width, dimension.height);
            String item = labels[i];
            fillCell(item, detailpanel);
            y = i % 2 == 0 ? y + handleAreaWidth + gap1 : y;
        }

    }

    /**
     * The parts reach setContent in a different order than they are extracted: name, description,
     * image, type, link, play.
     */
    private static void fillCell(String text, DetailPanel panel)
    {
        String image;
        image = ContentBlockParser.extractTag(text, ContentBlockParser.imageStart, ContentBlockParser.imageEnd);
        String name = ContentBlockParser.extractTag(text, ContentBlockParser.nameStart, ContentBlockParser.nameEnd);
        String description = ContentBlockParser.extractTag(text, ContentBlockParser.descStart, ContentBlockParser.descEnd);
        String type = ContentBlockParser.extractTag(text, ContentBlockParser.typeStart, ContentBlockParser.typeEnd);
        String play = ContentBlockParser.extractTag(text, ContentBlockParser.playStart, ContentBlockParser.playEnd);
        String link = ContentBlockParser.extractTag(text, ContentBlockParser.linkStart, ContentBlockParser.linkEnd);
        panel.setContent(name, description, image, type, link, play);
    }
}
