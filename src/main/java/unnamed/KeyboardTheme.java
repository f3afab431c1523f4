package unnamed;

import java.awt.Color;

/**
 * Colours of the soft keyboard: key face, function-key face, key border, function-key text and
 * key text.
 */
public final class KeyboardTheme
{
    public static final Color PRIMARY = new Color(0x3A, 0x4A, 0x5E);
    public static final Color PRIMARY_DARK = new Color(0x24, 0x2E, 0x3A);
    public static final Color PRIMARY_LIGHT = new Color(0x7C, 0x92, 0xAC);
    public static final Color HIGHLIGHT = new Color(0xFF, 0xCC, 0x33);
    public static final Color FOREGROUND = Color.WHITE;

    private KeyboardTheme()
    {
    }
}
