/*
 * Centred label for an on-screen key, painted by GlowLabelUI in theme colours. It holds hovered
 * and pressed flags that repaint the label only when they change. It also holds a function-key
 * flag that never triggers a repaint.
 */
package unnamed;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public final class KeyLabel extends JLabel
{
    /**
     * Backs the function-key flag read by isFunctionKey and written by setFunctionKey.
     */
    private boolean selected;
    boolean hovered;
    boolean pressed;
    /**
     * Loaded once from AppConfig2 when the class is first initialized, and shared by every key.
     */
    static Font keyFont = AppConfig2.getInstance().getFont("KeyLabel");

    public KeyLabel(String s)
    {
        super(s);
        selected = false;
        hovered = false;
        pressed = false;
        initUi();
    }

    private void initUi()
    {
        Border border = BorderFactory.createLineBorder(KeyboardTheme.PRIMARY_LIGHT);
        setHorizontalAlignment(SwingConstants.CENTER);
        setBackground(KeyboardTheme.PRIMARY);
        setForeground(KeyboardTheme.FOREGROUND);
        setUI(new GlowLabelUI(this));
        setBorder(border);
        // Not focusable, so clicking a key does not take keyboard focus away from another
        // component.
        setFocusable(false);
    }

    public final boolean isFunctionKey()
    {
        return selected;
    }

    public final void setFunctionKey(boolean flag)
    {
        selected = flag;
    }

    /**
     * Returns early when the value is unchanged, so repeated calls with the same flag cause no
     * repaint.
     */
    public final void setHovered(boolean flag)
    {
        if(hovered == flag)
            return;
        hovered = flag;
        repaint();
    }

    public final void setPressed(boolean flag)
    {
        if(pressed == flag)
        {
            return;
        } else
        {
            pressed = flag;
            repaint();
            return;
        }
    }

}
