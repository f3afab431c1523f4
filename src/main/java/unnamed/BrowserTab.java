/*
 * Embeds one browser tab in an AWT canvas and relays between a shared BrowserControl peer and a
 * PlayerControl callback. When the canvas gets its native peer, addNotify assigns tabId and
 * registers with ServerHub; if a browser peer already exists, it shows the tab and loads the
 * callback's current URL. Peer events arrive through the BrowserTabListener methods, and most
 * unwrap a ChunkInfo and forward its text to the callback. Navigation and resize address the peer
 * by tabId and do nothing while no peer is set.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Dimension;

@SuppressWarnings("serial")
public final class BrowserTab extends Canvas implements BrowserTabListener {
	private String currentUrl;
	
	/**
	 * peer 唯一决定因子
	 */
	BrowserControl browserPeer;

	private PlayerControl browserCallback;
	
	/**
	 * tab 窗口的 id,用来向浏览器发动指令
	 */
	int tabId;
	
	public BrowserTab(final PlayerControl uiCallback) {
		super();
		this.browserCallback = uiCallback;
		super.addComponentListener(new ResizeListener2(this));
	}
	
	@Override
	public final int getTabId() {
		return tabId;
	}
	
	@Override
	public void onCreated(final SourceEvent evt) {
		System.err.println(" tab creassged sucessed is: "+ tabId + "  " + currentUrl);
		// Sizes the new tab to the canvas before loading; currentUrl is whatever setCurrentUrl
		// last stored, possibly null.
		final Dimension dim = getSize();
		browserPeer.resize(tabId, dim.width, dim.height);
		// 打开地址
		browserPeer.load(tabId, currentUrl);
	}

	@Override
	public void onLoadStarted(final SourceEvent evt) {
	}
	
	@Override
	public void onLoadFinished(final SourceEvent evt) {
	}

	@Override
	public void onLoadFailed(final SourceEvent evt) {
	}

	@Override
	public void onTitleChanged(final SourceEvent evt) {
		browserCallback.notifyProgress(((ChunkInfo) evt.getSource()).getText());
	}

	@Override
	public void onUrlChanged(final SourceEvent evt) {
		final ChunkInfo ei = (ChunkInfo) evt.getSource();
		final String url = ei.getText();
		browserCallback.reportText(url);
	}
	
	@Override
	public void onLinkClicked(final SourceEvent evt) {
		final ChunkInfo ei = (ChunkInfo) evt.getSource();
		// Link text goes through unescapeUnicode first; the other URL events forward their text
		// unchanged.
		final String url = MessageReaderThread.unescapeUnicode(ei.getText());
		browserCallback.handleUrl(url);
	}
	
	@Override
	public void onPopup(final SourceEvent evt) {
		final ChunkInfo ei = (ChunkInfo) evt.getSource();
		final String url = ei.getText();
		browserCallback.showUrl(url);
	}

	@Override
	public void onClosed() {
		System.err.println(" 浏览器关闭了-------");
		browserCallback.scheduleNotify();
	}

	@Override
	public void onStatusChanged(final SourceEvent evt) {
		browserCallback.displayText(((ChunkInfo) evt.getSource()).getText());
	}
	
	@Override
	public void onDownloadStarted(final SourceEvent evt) {
		final ChunkInfo ei = (ChunkInfo) evt.getSource();
		// The two parts are sent on either side of the "@#?@" separator.
		browserCallback.handleUrl(ei.getParts()[0] + "@#?@" + ei.getParts()[1]);
	}
	
	@Override
	public void onPaymentRequested(final SourceEvent evt) {
		final ChunkInfo ei = (ChunkInfo) evt.getSource();
		browserCallback.setButtonEnabled(ei.getHeight(), ei.isFlag());
	}

	@Override
	public void onCookie(final SourceEvent evt) {
	}
	
	@Override
	public void onFocus() {
	}

	@Override
	public void onBlur() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}
	
	protected final void notifyResized() {
		if(browserPeer != null) {
			browserPeer.resize(tabId, getWidth(), getHeight());
		}
	}
	
	/**
	 * 设置当前的地址
	 * @param u
	 */
	public final void setCurrentUrl(final String u) {
		this.currentUrl = u;
		System.err.println(" curent url is: "+ browserPeer +"  "+ tabId + "  " + u);
		// Without a peer the URL is only stored, for onCreated to load.
		if(browserPeer != null) {
			// 已经 peer 连接上了,重新设置 url
			browserPeer.load(tabId, u);
		}
	}
	
	public final void goBack() {
		if(browserPeer != null) {
			browserPeer.goBack(tabId);
		}
	}
	
	public final void goForward() {
		if(browserPeer != null) {
			browserPeer.goForward(tabId);
		}
	}
	
	protected final void reload() {
		if(browserPeer != null) {
			browserPeer.reload(tabId);
		}
	}
	
	protected final void stop() {
		if(browserPeer != null) {
			browserPeer.stop(tabId);
		}
	}

	@Override
	public final void addNotify() {
		// The native peer is created first, so the canvas has a window whose handle can be looked
		// up.
		super.addNotify();
		// 获取窗口的 id
		tabId = AppSettings2.getInstance().getWindowHandle(this);
		if(tabId == 0) {
			// no native handle on this platform: a number of its own, unique in this process
			tabId = ServerHub.nextTabId();
		}
		// A null result means no peer has connected yet; the tab is still registered with
		// ServerHub.
		BrowserControl b2 = ServerHub.getInstance().getLogger();
		if(b2 == null) {
			// 不存在 peer 
			ServerHub.getInstance().register(this);
			ServerHub.getInstance();
			return;
		} else {
			// 重新设置 peer 对象
			browserPeer = b2;
			ServerHub.getInstance().register(this);
			// A current URL containing the @#?@ separator after its first character, e.g. a@#?@b
			// (index 1), takes the setPosition branch and loads nothing; index 0 or no separator
			// shows the tab and loads the URL.
			if(browserCallback.currentUrl().indexOf("@#?@") > 0) {
				browserPeer.setPosition(tabId, tabId, tabId);
				return;
			} else {
				browserPeer.show(tabId);
				// 打开默认地址
				browserPeer.load(tabId, browserCallback.currentUrl());
			}
		}
	}
	
	@Override
	public final void removeNotify() {
		System.err.println(" 移走对象了 removeNotify " + this +"  " + tabId);
		// Detaches while the native peer still exists, before super.removeNotify tears it down.
		detachFromTab();
		super.removeNotify();
	}
	
	private void detachFromTab() {
		// Called from removeNotify and again from finalize, so it can run more than once for one
		// tab.
		ServerHub.getInstance().unregister(this);
		if(browserPeer != null) {
			browserPeer.removeListener(this);
			// 告诉浏览器,关闭窗口
			browserPeer.hide(tabId);
		}
	}
	
	// gc
	@Override
	protected final void finalize() throws Throwable {
		try {
			System.err.println(" 移走对象了 finalize " + this +"  ");
			detachFromTab();
		} finally {
			super.finalize();
		}
	}
}
