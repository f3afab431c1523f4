/*
 * Action that shows or hides the owner's splash window, creating it on first use and storing it in
 * the owner.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 切换窗口可见性的事件。
 */
@SuppressWarnings("serial")
final class ToggleVisibleAction extends AbstractAction {

    // 宿主程序。
    private InputMethodToggle owner;

    /**
     * 构造函数。
     */
    ToggleVisibleAction(InputMethodToggle owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        // 如果第一次是NULL
        if (owner.splashWindow == null) {
            // Created only once and kept on the owner, so later toggles reuse the same window.
            owner.splashWindow = new SplashWindow();
        }
        // Each action flips visibility: a hidden window is shown, and a visible one is hidden.
        if (! owner.splashWindow.isVisible()) {
            // 显示窗口
            owner.splashWindow.setVisible(true);
        }
        else {
            owner.splashWindow.setVisible(false);
        }
    }

}
