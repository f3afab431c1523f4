package unnamed;

import java.util.EventListener;

/**
 * Browser tab event listener.
 *
 */

public interface BrowserTabListener extends EventListener {

    /**
     * Fired when page is fully loaded.
     *
     * @param e the source event
     */
    public void onLoad(SourceEvent e);

    /**
     * Fired when the page title changes
     * @param e the source event
     */
    public void onTitleChange(SourceEvent e);

    /** @param e the source event */
    public void onUrlChange(SourceEvent e);

    /**
     * Fired when page statusbar information is modified
     * @param e the source event
     */
    public void onStatusChange(SourceEvent e);

    /**
     * Fired when download progress occurs.
     *
     * @param e the source event
     */
    public void onProgress(SourceEvent e);

    /**
     * Fired when focus is gained
     * @param e the source event
     */
    public void onFocus(SourceEvent e);

    /**
     * Fired when focus is lost
     * @param e the source event
     */
    public void onBlur(SourceEvent e);

    /**
     * Fired when the tab is shown
     * @param e the source event
     */
    public void onShow(SourceEvent e);

    /**
     * Fired when the tab is hidden
     * @param e the source event
     */
    public void onHide(SourceEvent e);

    /**
     * Fired when tab is about to close
     * @param e the source event
     */
    public void onClose(SourceEvent e);

    /**
     * Fired when tab is about to change its size
     * @param e the source event
     */
    public void onResize(SourceEvent e);

    /**
     * Fired when tab is fully created
     */
    public void onReady();

    /**
     * @return the tab index of this listener
     */
    public int getTabIndex();

    /**
     * Fired when key is pressed
     *
     * @param e the source event
     */
    public void onKeyEvent(SourceEvent e);

    /**
     * Fired when loading is cancelled
     */
    public void onCancel();

    /**
     * Fired when page is refreshed
     */
    public void onRefresh();

    /**
     * Fired when navigating back
     */
    public void onBack();

    /**
     * Fired when navigating forward
     */
    public void onForward();

}
