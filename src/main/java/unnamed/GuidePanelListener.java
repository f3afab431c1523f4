package unnamed;

/**
 * The guide window's handler of its page: the page title becomes the window title, and links
 * open in the browser app.
 */
final class GuidePanelListener implements UrlHandler {

    private final GuideWindow window;

    GuidePanelListener(GuideWindow window) {
        this.window = window;
    }

    @Override
    public final void handle(String name, String text) {
        if (text != null && text.length() > 0) {
            window.setTitle(text);
        }
    }

    @Override
    public final void report(String name, String text) {
    }

    @Override
    public final void openLink(String name, String url) {
        AppSettings2.openApp("com.sns.tv.app.browser.BrowserApp", new Object[] { Boolean.FALSE, url, url });
    }

    @Override
    public final void reload() {
    }
}
