package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Browser panel with a toolbar on top, a charge bar at the bottom and the view in the centre. Most
 * UI updates are posted to the event thread.
 */
public final class MainPanel extends JPanel implements PlayerControl {
    /**
     * Code 1 toggles the forward button and code 2 toggles the back button.
     */
    private static int headerFlag = 1;
    private static int footerFlag = 2;
    private WindowPanel view;
    ProgressStatusPanel chargeBar;
    BrowserToolBar header;
    UrlHandler handler;
    SkinListener frameListener;
    BackgroundListener callbackTarget;
    private static String chargeUrlPrefix = "selectCharge.seam?freeId=";
    private static String chargeUrl = "charge.seam";
    static String commandPrefix = "command://";
    
    public MainPanel() {
        this.setLayout(new BorderLayout(0, 0));
        this.setBackground(Color.white);
        this.view = new WindowPanel(this);
        this.chargeBar = new ProgressStatusPanel(this);
        this.header = new BrowserToolBar(this);
        // BorderLayout stretches the north and south parts to full width, so only their heights of
        // 25 and 40 take effect.
        this.chargeBar.setPreferredSize(new Dimension(100, 25));
        this.header.setPreferredSize(new Dimension(100, 40));
        this.add(this.chargeBar, "South");
        this.add(this.header, "North");
        this.add(this.view, "Center");
        // The charge bar starts hidden.
        this.chargeBar.setVisible(false);
    }
    
    @Override
    public final void setHandler(final UrlHandler handler_) {
        this.handler = handler_;
    }
    
    @Override
    public final void setFrameListener(final SkinListener skinListener) {
        this.frameListener = skinListener;
    }
    
    @Override
    public final void setCallbackTarget(final BackgroundListener callbackTarget_) {
        this.callbackTarget = callbackTarget_;
    }
    
    @Override
    public final Rectangle getScreenBounds() {
        Point convertPointToScreen;
        // The view's origin is converted to screen coordinates, so the rectangle covers the view's
        // area on screen.
        SwingUtilities.convertPointToScreen(convertPointToScreen = new Point(0, 0), this.view);
        return new Rectangle(convertPointToScreen.x, convertPointToScreen.y, this.view.getWidth(), this.view.getHeight());
    }
    
    @Override
    public final int getWindowId() {
        return this.view.getWindowId();
    }
    
    @Override
    public final int getRating() {
        return this.view.getRating();
    }
    
    /**
     * Work is posted via invokeLater so these methods may be called from any thread.
     */
    @Override
    public final void scheduleNotify() {
        SwingUtilities.invokeLater(new NotifyTask(this));
    }
    
    @Override
    public final void refreshView() {
        this.view.sendRefresh();
    }
    
    @Override
    public final void removeHeader() {
        this.remove(this.header);
    }
    
    @Override
    public final void removeChargeBar() {
        this.remove(this.chargeBar);
    }
    
    @Override
    public final void setProgress(final int value, final int total) {
        final ProgressStatusPanel chargeBar;
        // The updater receives total before value, the reverse of this method's parameters.
        SwingUtilities.invokeLater(new ProgressBarUpdater(chargeBar = this.chargeBar, total, value));
    }
    
    public final void stopDelayed() {
        UiComponent baseInternalFrame;
        // Nothing happens when the panel has no enclosing main frame.
        if ((baseInternalFrame = AppUtils.findMainFrame(this)) != null) {
            SwingUtilities.invokeLater(new DelayedStopTask(this, baseInternalFrame));
        }
    }
    
    public final void showChargePanel() {
        SwingUtilities.invokeLater(new ShowFrameTask(this));
    }
    
    @Override
    public final void showUrl(final String cmdUrl) {
        SwingUtilities.invokeLater(new ShowFrameAndSearchTask(this, cmdUrl));
    }
    
    @Override
    public final void hideFrame(final int mode) {
        SwingUtilities.invokeLater(new HideFrameTask(this, mode));
    }
    
    @Override
    public final void displayText(final String text) {
        SwingUtilities.invokeLater(new TextDisplayTask(this, text));
    }
    
    @Override
    public final void notifyProgress(final String text) {
        SwingUtilities.invokeLater(new NotifyProgressTask(this, text));
    }
    
    @Override
    public final String currentUrl() {
        return this.view.getUrl();
    }
    
    @Override
    public final void setButtonEnabled(final int code, final boolean isEnabled) {
        if (code == MainPanel.headerFlag) {
            this.header.setForwardEnabled(isEnabled);
        }
        else if (code == MainPanel.footerFlag) {
            this.header.setBackEnabled(isEnabled);
        }
    }
    
    @Override
    public final void hideHeaderIfVisible(final boolean flag) {
        boolean visible;
        // This only ever hides the header. It never shows it.
        if (!(visible = this.header.isVisible())) {
            return;
        }
        this.header.setVisible(false);
    }
    
    @Override
    public final void reportText(final String code) {
        SwingUtilities.invokeLater(new ReportTask(this, code));
        // The favicon is queued with the view's rating and this panel's name.
        final FaviconLoader instance = FaviconLoader.getInstance();
        final MainPanel mainPanel;
        instance.enqueueFavicon(code, (mainPanel = this).view.getRating(), mainPanel.getName());
    }
    
    @Override
    public final void updateUrl(final String txt) {
        this.header.setUrl(txt);
        this.view.setTitle(txt);
    }
    
    /**
     * Charge URLs are handed to the account app or the pay browser. Every other URL goes to the
     * handler.
     */
    @Override
    public final void handleUrl(final String s) {
        // Without a handler nothing is opened, not even charge URLs.
        if (this.handler == null) {
            return;
        }
        boolean handled = true;
        String substring = s;
        // This check runs first, so a URL matching both patterns goes to the account app.
        if (s.indexOf(MainPanel.chargeUrlPrefix) >= 0) {
            final int lastIndex = s.lastIndexOf("/");
            final String authUrl = AppUtils.getAuthUrl();
            final StringBuffer sb;
            // The text after the last slash is appended, so ".../p/selectCharge.seam?freeId=7"
            // becomes authUrl + "selectCharge.seam?freeId=7".
            substring = ((sb = new StringBuffer()).append(authUrl).append(substring.substring(lastIndex + 1))).toString();
            AppSettings2.getInstance();
            AppSettings2.openApp("com.sns.tv.app.account.AccountApp", new Object[] { substring });
        }
        else if (s.indexOf(MainPanel.chargeUrl) >= 0) {
            // The same last-slash rule applies, but the tail is appended to the pay URL.
            final int lastIndex = s.lastIndexOf("/");
            final String payUrl = AppUtils.getPayUrl();
            final StringBuffer sb;
            final String payLink = (sb = new StringBuffer()).append(payUrl).append(substring.substring(lastIndex + 1)).toString();
            AppSettings2.getInstance().openBrowserAccount(payLink);
        }
        else {
            handled = false;
        }
        // Only URLs matching neither pattern reach the handler.
        if (!handled) {
            this.handler.openLink(this.getName(), s);
        }
    }
    
    @Override
    public final void requestFocus() {
        // Refreshes the view rather than taking keyboard focus.
        this.view.refresh();
    }
    
    @Override
    public final void enableView(final boolean enabled) {
        this.applyEnabled(this.view, true);
    }
    
    @Override
    public final void play() {
        this.view.sendPlay();
    }
    
    @Override
    public final void resume() {
        this.view.sendResume();
    }
    
    @Override
    public final void pause() {
        this.view.sendPause();
    }
    
    @Override
    public final void stop() {
        this.view.sendStop();
    }
    
    @Override
    public final void focus() {
        // The header may be null, so it is checked before focusing the URL field.
        if (this.header != null) {
            this.header.focusUrl();
        }
    }
    
    public final void refreshLayout() {
        if (this.handler != null) {
            this.handler.reload();
        }
    }
    
    @Override
    public final void applyEnabled(final Component component, final boolean enabled) {
        UiComponent baseInternalFrame;
        if ((baseInternalFrame = AppUtils.findMainFrame(this)) == null) {
            return;
        }
        SwingUtilities.invokeLater(new ApplyEnabledTask(this, baseInternalFrame, component, enabled));
    }
}
