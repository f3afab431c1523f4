package unnamed;

import java.awt.Rectangle;

/**
 * The player app's window ("SNS播放器"): a resizable frame holding the PlayerPanel.
 */
@SuppressWarnings("serial")
public final class PlayerFrame extends BaseFrame {

    private final PlayerPanel panel;

    public PlayerFrame() {
        super("SNS播放器", true);
        panel = new PlayerPanel();
        getContentPane().add(panel);
        setSize(800, 600);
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

    @Override
    public final boolean isResizableView() {
        return true;
    }
}
