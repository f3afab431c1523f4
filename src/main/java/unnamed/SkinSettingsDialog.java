package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.net.URLDecoder;
import java.util.StringTokenizer;

public final class SkinSettingsDialog 
	extends BaseFrame implements BackgroundListener, SkinListener{

	@Override
	public final void onPageChanged(int skinId)
	{
		if (skinId == skinPanel.getWindowId()) skinPanel.requestFocus();
		return;
	}

	@Override
	public final void onClosed(String packageName)
	{
		closeWindow();
		return;
	}

	@Override
	public final void closeWindow()
	{
		// The closing flag makes repeat calls, such as onClosed after an explicit close, return at
		// once.
		if(isClosing()) return;
		markClosing(true);
		setVisible(false);
		if(null != backgroundDownloader) backgroundDownloader.cancel();
		super.closeWindow();
		return;
	}

	@Override
	public final int getViewCount()
	{
		return skinPanel.getWindowId();
	}

	@Override
	public final Rectangle getViewBounds()
	{
		return skinPanel.getScreenBounds();
	}

	@Override
	public final void handleCommand(String command)
	{
		String decoded = URLDecoder.decode(command);
		String tmp = decoded.substring(decoded.indexOf("command://", 0));
		System.out.println("SinkManager: " + tmp);
		String action = tmp.substring("command://".length(), tmp.indexOf("&data=", 0));
		System.out.println("SinkManager2: " + action);
		if ("skinManager".equals(action)) {
			parseSkinData(tmp.substring(tmp.indexOf("data=", 0)));
		}
		return;
	}
	
	private void parseSkinData(String data){
		System.out.println("SinkManager3: " + data);
		data = data.substring("data=".length());
		StringTokenizer urlToken = new StringTokenizer(data, "[");
		while (urlToken.hasMoreElements()) {
			String element = urlToken.nextToken();
			element = element.substring(0, element.length() - 1);
			StringTokenizer st = new StringTokenizer(element, ";");
			st.nextToken();
			st.nextToken();
			String url = st.nextToken();
			url = url.substring("url=".length());
			st.nextToken();
			if (backgroundDownloader == null) {
				backgroundDownloader = new 
					WallpaperDownloader(this);
			}
			backgroundDownloader.enqueue(url);
		}
		return;
	}

	public final void updateProgress(int id, int progress)
	{
		// 0, 100, -1 and -2 each show a fixed message, and 100 also hides frame 1. Any other
		// value, such as 45, sets the bar to 45 of 100.
		if (progress == 0)
			skinPanel.displayText("\u7b49\u5f85\u80cc\u666f\u66f4\u65b0...");
		else if (progress == 100) {
			skinPanel.displayText("\u5b8c\u6210");
			skinPanel.hideFrame(1);
		} else if (progress == -1) {
			skinPanel.displayText("\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		} else if (progress == -2)
			skinPanel.displayText("\u51c6\u5907\u4e0b\u8f7d\u65b0\u7684\u80cc\u666f\u56fe");
		else {
			skinPanel.setProgress(progress, 100);
		}
		return;
	}

	private PlayerControl skinPanel;
	private WallpaperDownloader backgroundDownloader;
	
	public SkinSettingsDialog(){
		super("\u80cc\u666f\u8bbe\u7f6e", false);
		setResizable(false);
		skinPanel = BrowserPanelFactory.createPlayerControl();
		skinPanel.updateUrl(AppUtils.websiteUrl + "skinmanager/");
		skinPanel.removeHeader();
		skinPanel.setFrameListener((SkinListener) this);
		getContentPane().add((Component) skinPanel, "Center");
	}
}
