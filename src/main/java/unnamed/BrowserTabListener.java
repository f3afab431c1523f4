package unnamed;

import java.util.EventListener;

/**
 * Browser tab event listener.
 *
 */

public interface BrowserTabListener extends EventListener {

    /**
     * @return the id of the tab, by which the browser process addresses it
     */
    public int getTabId();

    /** Fired when the tab has been created in the browser process. */
    public void onCreated(SourceEvent e);

    /** Fired when a page starts loading. */
    public void onLoadStarted(SourceEvent e);

    /** Fired when page is fully loaded. */
    public void onLoadFinished(SourceEvent e);

    /** Fired when a page could not be loaded. */
    public void onLoadFailed(SourceEvent e);

    /** Fired when the page title changes. */
    public void onTitleChanged(SourceEvent e);

    /** Fired when the page address changes. */
    public void onUrlChanged(SourceEvent e);

    /** Fired when a link in the page is clicked. */
    public void onLinkClicked(SourceEvent e);

    /** Fired when the page opens a new window. */
    public void onPopup(SourceEvent e);

    /** Fired when the page closes its window. */
    public void onClosed();

    /** Fired when page statusbar information is modified. */
    public void onStatusChanged(SourceEvent e);

    /** Fired when the page starts a download. */
    public void onDownloadStarted(SourceEvent e);

    /** Fired when the back and forward state changes. */
    public void onPaymentRequested(SourceEvent e);

    /** Fired when the page sets a cookie. */
    public void onCookie(SourceEvent e);

    /** Fired when focus is gained. */
    public void onFocus();

    /** Fired when focus is lost. */
    public void onBlur();

    /** Fired when the tab is shown. */
    public void onShow();

    /** Fired when the tab is hidden. */
    public void onHide();

}
