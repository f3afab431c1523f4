package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * 一周中的某天的标牌<br>
 * <p>
 * 显示该天的日期
 * </p>
 */
public final class DayLabel extends JComponent {
	/** 下方显示的文字 */
    private String subtitle = "";
    /** 上方显示的日期 */
    String title = "";
    /** 该天是否被选中 */
    private boolean highlighted = false;
    /** 绘制用的字体 */
    private Font labelFont = AppConfig2.getInstance().getFont("DayLabel");
    /** 标牌的宽度 */
    private int cellWidth = 36;
    /** 标牌的高度 */
    private int cellHeight = 23;
    /** 日历面板 */
    CalendarPanel owner;
    
    
    public DayLabel(CalendarPanel cp) {
        // The preferred size matches the fixed cell that paintComponent fills.
        setPreferredSize(new Dimension(cellWidth, cellHeight));
        this.owner = cp;
        addMouseListener(new ClickListener(this));
    }
    
    /**
     * 绘制标牌，如果已选择则标记颜色。
     * 
     * @param g Graphics
     */
    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        final Graphics2D g2 = (Graphics2D) g;
        final Composite comp = g2.getComposite();
        final int width = cellWidth;
        final int height = cellHeight;
        
        // The caller's composite is saved above and restored at the end, so later painting is
        // unaffected.
        g2.setComposite(AlphaComposite.SrcOver);
        // 按照是否被选中设置背景色
        g2.setColor(highlighted ? Color.CYAN : getBackground());
        // 绘制背景
        g2.fillRect(0, 0, width, height);

        // 设置绘制颜色和字体
        g2.setFont(labelFont);
        g2.setColor(getForeground());
        // 计算日期的宽度，以方便文字居中
        final FontMetrics fm =  g2.getFontMetrics();
        // Both lines are centred in the 36-pixel cell: a 20-pixel title starts at x 8.
        final int w1 = fm.charsWidth(title.toCharArray(), 0, title.toCharArray().length);
        final int w2 = fm.charsWidth(subtitle.toCharArray(), 0, subtitle.toCharArray().length);
        
        // 绘制日期文本
        g2.drawString(title, (width - w1) / 2, 10);
        // Baselines 10 and 21 fit both lines into the 23-pixel height.
        g2.drawString(subtitle, (width - w2) / 2, 21);
        g2.setComposite(comp);
    }
    
    /**
     * 设置下方显示的文字
     * @param txt String
     */
    public final void setSubtitle(String txt) {
        this.subtitle = txt;
        repaint();
    }

    /**
     * 设置是否被选择
     * 
     * @param flag boolean
     */
    public final void setHighlighted(boolean flag) {
        this.highlighted = flag;
        repaint();
    }

    /**
     * 该天是否被选择
     * 
     * @return boolean
     */
    public final boolean isHighlighted() {
        return highlighted;
    }

    /**
     * 设置日期
     * 
     * @param txt String
     */
    public final void setTitle(String txt) {
        this.title = txt;
        repaint();
    }
    
    /**
     * 获得日期
     * 
     * @return String
     */
    public final String getTitle() {
    	return title;
    }
    
    /**
     * 选中该天：先清除日历面板中的其它选择，再高亮本标牌（没有日期的标牌不响应）
     * 
     * @param label DayLabel
     */
    static void selectDay(DayLabel label) {
        if (label.title != "") {
            // Clearing the panel first leaves this label as the only highlighted one.
            label.owner.clearDays();
            label.setHighlighted(true);
        }
    }
    
}
