package unnamed;

import javax.swing.JWindow;

/**
 * Tip window of the start button. The button keeps a field of this type but never builds one.
 */
final class AboutWindow extends JWindow
{
    AboutWindow()
    {
    }
}
