package unnamed;

import javax.swing.JPanel;

/**
 * The panel an OpenAction belongs to. The first commit names only this type; OpenAction uses
 * nothing of it.
 */
final class ShortcutPanel extends JPanel {
}
