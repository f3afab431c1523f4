/*
 * Widget element whose execute creates and shows a clock window near the top-right corner of the
 * screen. onStart brings that window to the front while the level is 0, so execute must run first.
 */
package unnamed;

import javax.swing.ImageIcon;

public final class ClockWidget extends BaseElement {
    private ClockWindow clockWindow;

    public ClockWidget() {
        this.setName("时钟-Widget");
        this.setLevel(0);
        this.setEnabled(true);
    }

    @Override
    public final void onStart() {
        if (this.getLevel() == 0) {
            this.clockWindow.toFront();
        }
    }

    @Override
    public final void onItemsLoaded(Object[] items, ImageIcon icon) {
    }

    @Override
    public final void execute() {
        this.clockWindow = new ClockWindow();
        this.clockWindow.setSize(ClockWindow.width, ClockWindow.height);
        this.clockWindow.setTitle("时钟-Widget");
        this.clockWindow.addWindowListener(new WindowCloseAdapter(this));
        int screenWidth = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
        // The window keeps a five-pixel margin from the top and right edges. For example, a screen
        // width of 1920 and a window width of 200 place it at x = 1715, y = 5.
        this.clockWindow.setLocation(screenWidth - ClockWindow.width - 5, 5);
        this.clockWindow.setVisible(true);
    }
}
