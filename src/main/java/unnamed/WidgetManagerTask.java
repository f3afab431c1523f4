package unnamed;

import javax.swing.ImageIcon;

/**
 * The app that shows the widget manager window (小工具管理), whose page opens widgets. A new launch brings the window back.
 */
public final class WidgetManagerTask extends BaseElement {

    private WidgetManagerWindow window;

    public WidgetManagerTask() {
        setName("小工具管理");
        setLevel(0);
        setEnabled(true);
    }

    @Override
    public final void onItemsLoaded(Object[] items, ImageIcon icon) {
    }

    @Override
    public final void execute() {
        window = new WidgetManagerWindow();
        window.addWindowListener(new WindowCloseAdapter(this));
        window.setSize(640, 480);
        AppUtils.centerWindow(window);
        window.setVisible(true);
    }

    @Override
    public final void onStart() {
        if (window != null) {
            window.setVisible(true);
            window.toFront();
        }
    }
}
