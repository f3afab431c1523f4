/*
 * A frame hosting a browser view that loads the widget manager page, with the view's header and
 * charge bar removed and this window as its frame listener. Closing runs only once, and the view
 * bounds and count come from the browser. handleCommand parses an encoded command URL and opens
 * each widget it lists.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.net.URLDecoder;
import java.util.StringTokenizer;

public final class WidgetManagerWindow extends BaseFrame implements BackgroundListener, SkinListener {
    private PlayerControl manager;

    public WidgetManagerWindow() {
        super("小工具管理", false);
        this.setResizable(false);
        this.manager = BrowserPanelFactory.createPlayerControl();
        this.manager.updateUrl(AppUtils.websiteUrl + "widgetmanager/");
        this.manager.removeHeader();
        this.manager.removeChargeBar();
        this.manager.setFrameListener((SkinListener) this);
        this.getContentPane().add((Component) this.manager, "Center");
    }

    @Override
    public final void onClosed(final String cmd) {
        this.closeWindow();
    }

    @Override
    public final void onPageChanged(final int index) {
        if (this.manager.getWindowId() == index) {
            this.manager.requestFocus();
        }
    }

    @Override
    public final void closeWindow() {
        // A repeated call, such as onClosed after a close has begun, returns here, so hiding and
        // super.closeWindow run only once.
        if (this.isClosing()) {
            return;
        }
        this.setVisible(false);
        this.markClosing(true);
        super.closeWindow();
    }

    @Override
    public final Rectangle getViewBounds() {
        return this.manager.getScreenBounds();
    }

    @Override
    public final int getViewCount() {
        return this.manager.getWindowId();
    }

    @Override
    public final void handleCommand(final String cmd) {
        final String result = URLDecoder.decode(cmd);
        final String id = result.substring(result.indexOf("command://", 0));
        final String filteredCmd = id.substring("command://".length(), id.indexOf("&data=", 0));
        if (!filteredCmd.equals("widgetManager")) {
            return;
        }
        final String paramString = id.substring(id.indexOf("data=", 0));
        final String dataString = paramString.substring("data=".length());

        // For example, data "[id=w1;a;b;c][id=w2;d;e;f]" splits into "id=w1;a;b;c]" and
        // "id=w2;d;e;f]". Cutting the last character and stripping "id=" gives w1 and w2. Each
        // entry needs four ;-separated parts, or nextToken throws.
        final StringTokenizer st = new StringTokenizer(dataString, "[");
        while (st.hasMoreElements()) {
            final String cmdInfo = st.nextToken();
            final String cmdStr = cmdInfo.substring(0, cmdInfo.length() - 1);
            final StringTokenizer st2 = new StringTokenizer(cmdStr, ";");
            final String widgetId = st2.nextToken().substring("id=".length());
            final String reserved2 = st2.nextToken();
            final String reserved3 = st2.nextToken();
            final String reserved4 = st2.nextToken();
            AlphaShapeCollector.openWidget(widgetId);
        }
    }
}
