package unnamed;

import java.net.Socket;

/**
 * Commands to the browser process for its tabs, addressed by tab id.
 */
public interface BrowserControl {

    public void addListener(BrowserTabListener listener);

    public void removeListener(BrowserTabListener listener);

    /** opens url in the tab */
    public void load(int id, String url);

    /** creates or shows the tab */
    public void show(int id);

    public void hide(int id);

    public void setPosition(int id, int first, int second);

    public void resize(int id, int width, int height);

    public void goBack(int id);

    public void goForward(int id);

    public void reload(int id);

    public void stop(int id);

    public void focus(int id);

    public void blur(int id);

    public void close(int id);

    public void init();

    public void dispose();

    public boolean isEmbedded();

    public void setSocket(Socket s);
}
