package unnamed;

import java.awt.Rectangle;

import javax.swing.Action;

/**
 * The date and time dialog: a CalendarPanel whose 确定/取消 buttons run the given action.
 * Closing it only hides it, so it can be shown again.
 */
@SuppressWarnings("serial")
public final class SettingsWindow extends BaseFrame {

    final CalendarPanel editor;

    public SettingsWindow(Action okAction) {
        super("日期和时间", false);
        editor = new CalendarPanel(okAction);
        getContentPane().add(editor);
        setSize(500, 300);
    }

    /**
     * Shows today and the current time; called once the window is first shown.
     */
    public final void loadContent() {
        editor.onShown();
    }

    /**
     * Shows today and the current time again.
     */
    public final void refresh() {
        editor.onShown();
    }

    public final boolean isForeground() {
        return isFrameActive();
    }

    @Override
    public final void closeWindow() {
        editor.onHidden();
        setVisible(false);
    }

    @Override
    public final Rectangle getViewBounds() {
        return null;
    }

    @Override
    public final int getViewCount() {
        return 0;
    }

    @Override
    public final void onPageChanged(int index) {
    }
}
