package unnamed;

/**
 * The host of a browser panel: told the page's title (handle) and address (report), asked to
 * open links the panel does not route itself (openLink) and to reload its page (reload). name is
 * the panel's component name.
 */
public interface UrlHandler {

    public abstract void handle(String name, String text);

    public abstract void report(String name, String text);

    public abstract void openLink(String name, String url);

    public abstract void reload();
}
