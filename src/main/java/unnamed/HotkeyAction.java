/*
 * Binds fixed keystrokes on a component to one of two actions. The primary type trims the tray
 * notifier's menu items, and the secondary type toggles the global logging flag.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public final class HotkeyAction extends AbstractAction {
    private int keyType_;
    public static int PRIMARY_KEY = 0;
    public static int SECONDARY_KEY = 1;

    private HotkeyAction(final int type) {
        this.keyType_ = 0;

        this.keyType_ = type;
    }

    public final void actionPerformed(final ActionEvent e) {
        if (keyType_ == 0) {
            TrayNotifier2.getInstance().getNotifier().trimMenuItems();
        }
        else if (keyType_ == HotkeyAction.SECONDARY_KEY) {
            // Each press flips the flag, so two presses restore it.
            ServerConfig.loggingEnabled = !ServerConfig.loggingEnabled;
        }
    }

    /**
     * keyType must be 0 or SECONDARY_KEY, because any other value leaves keys null and keys.length
     * throws. Each key gets its own action instance, registered to fire on key press because
     * onKeyRelease is false.
     */
    public static void registerKeys(final JComponent comp, final int keyType) {
        int[] keys = null;
        if (keyType == 0) {
            keys = new int[] { 90 };
        }
        else if (keyType == HotkeyAction.SECONDARY_KEY) {
            keys = new int[] { 76 };
        }
        for (int i = 0; i < keys.length; ++i) {
            comp.registerKeyboardAction(new HotkeyAction(keyType), KeyStroke.getKeyStroke(keys[i],
                                                                                          11,
                                                                                          false), 1);
        }
    }
}
