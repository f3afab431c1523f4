package unnamed;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A shaped frame that shows playerController's page. The window outline switches between a shape
 * with a notch (active) and one without it.
 */
public final class HotWidget
extends BaseFrame
implements BackgroundListener, ParentComponent, SkinListener
{
	private HotPanel         contentPanel;
	private boolean          active           = false;
	
	private PlayerControl    playerController = null;
	
	private static ImageIcon backgroundIcon   = null;
	public static int        margin           = 2;
	public static int        windowWidth;
	public static int        windowHeight;
	private static BufferedImage onShape;
	private static BufferedImage offShape;
	
	/**
	 * Sizes are computed once from the background. For example, a 300 px wide background with a 20
	 * px notch gives 300 + 20 + 2 = 322.
	 */
	static
	{
		backgroundIcon = AppUtils.loadImage("app/widget/hot/bg.png");
		windowWidth = backgroundIcon.getIconWidth() + ClockFace.width + margin;
		windowHeight = backgroundIcon.getIconHeight();
		
		// on shape为有notch的形状
		int w = windowWidth;
    	int h = windowHeight;
    	BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    	Graphics2D g2d = (mask).createGraphics();
    	g2d.setColor(Color.black);
    	g2d.drawImage(HotWidget.backgroundIcon.getImage(), 0, 0, null);
    	// The opaque black rounded rectangle in the top-right corner becomes part of the "on"
    	// shape.
    	g2d.fillRoundRect(w - ClockFace.width, 0, ClockFace.width, ClockFace.height, 3, 3);
    	HotWidget.onShape = mask;
    	
    	// off shape为没有notch的形状
    	w = windowWidth;
    	h = windowHeight;
    	// The "off" shape has only the background's pixels, so the notch area stays transparent
    	// and is cut out of the window.
    	mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    	g2d = (mask).createGraphics();
    	g2d.setColor(Color.black);
    	g2d.drawImage(HotWidget.backgroundIcon.getImage(), 0, 0, null);
    	HotWidget.offShape = mask;
	}
	
	/**
	 * 构造函数
	 */
	public HotWidget()
	{
		// The player must exist first, because the panel wraps it. It must also be a JComponent,
		// or the cast below throws.
		playerController = BrowserPanelFactory.createPlayerControl();
		contentPanel = new HotPanel((JComponent)playerController);
		getContentPane().add(contentPanel);
		
		playerController.updateUrl(AppUtils.websiteUrl + "guide/");
		playerController.removeHeader();
		playerController.removeChargeBar();
		
		// 播放器的事件监听
		playerController.setFrameListener((SkinListener)this);
		
		// 加入拖动事件
		DragHandler dhandler = new DragHandler(this);
		addMouseListener(dhandler);
	    addMouseMotionListener(dhandler);
		
	    // 设定widget初始大小
		setSize(new Dimension(windowWidth, windowHeight));
		
		// 设定初始形状
		applyShape(active ? HotWidget.onShape : HotWidget.offShape);
	}
	
	/**
	 * 设定按钮状态，即按钮是否显示
	 * 
	 * @param bool
	 *            true 显示 flase 不显示
	 */
	@Override
	public final void setHovered(boolean bool)
	{
		// An unchanged state returns early, which skips reshaping and the host update.
		if (this.active == bool)
			return;
		this.active = bool;
		contentPanel.setButtonVisible(this.active);
		
		// 根据按钮状态应用不同的形状
		applyShape(active ? HotWidget.onShape : HotWidget.offShape);
		
		// The window is updated before the host reads the button's new screen bounds.
		updateLayout();
		getDesktop().updateBounds(contentPanel.getButtonScreenBounds(), this);
	}
	
	/**
	 * 应用形状到窗口
	 * 
	 * @param shape
	 */
	private void applyShape(BufferedImage shape)
	{
	    // If native window shaping is missing, the error is printed and the window keeps its
	    // current shape.
	    try
	    {
	    	Shape shapeObj = AlphaShapeCollector.createShape(shape);
	    	AWTUtilities.setWindowShape(this, shapeObj);
	    }
	    catch (UnsatisfiedLinkError e2)
	    {
	        e2.printStackTrace();
	        return;
	    }
	}
	
	@Override
	public final void closeWindow()
	{
		// Closing twice does nothing the second time.
		if (isClosing())
			return;
		AlphaShapeCollector.closeWidget("hot");
		markClosing(true);
		super.closeWindow();
	}
	
	@Override
	public final void paintContent(Graphics g)
	{
		contentPanel.printAll(g);
	}
	
	@Override
	public final Rectangle getViewBounds()
	{
		return playerController.getScreenBounds();
	}
	
	@Override
	public final int getViewCount()
	{
		return playerController.getWindowId();
	}
	
	/**
	 * 接收网页中的响应事件字符串
	 * @param commandString 响应事件字符串
	 */
	@Override
	public final void handleCommand(String commandString)
	{
		System.out.println("play0: " + commandString);
		
		String commandString1 = "";
		try
        {
			// getBytes() uses the platform default charset, and the result is read back as UTF-8.
			// If decoding fails, the original string is kept.
			commandString = new String(URLDecoder.decode(commandString).getBytes(), "utf-8");  
        }
        catch (UnsupportedEncodingException e)
        {
	        e.printStackTrace();
        }
	
		// 取command://起的字符串
		commandString1 = commandString;
		commandString1 = commandString1.substring(commandString1.indexOf("command://", 0));
		System.out.println("play: " + commandString1);
		
		// 取command:// 与 &data= 间的字符串
		String commandType = commandString1.substring("command://".length(), commandString1.indexOf("&data=", 0));
		System.out.println("play2: " + commandType);
		
		// 取data=起的字符串
		if (commandType.equals("play"))
		{
			// Only "play" commands are handled; everything from "data=" onward is passed on.
			String dataType = commandString1.substring(commandString1.indexOf("data=", 0));
			parsePlayData(dataType);
			
		}
	}
	
	/*
	 * 解析节目单数据，为每个频道打开浏览器应用
	 * @param dataType
	 */
	private void parsePlayData(String dataType)
	{
		// Each entry follows a '['. Its fields are split on ';': the third starts "url=" and the
		// fifth "channel=". The entry's last character and the channel's last character are
		// dropped. For example, "[a;b;url=U;d;channel=C#]" gives url "U" and channel "C". An entry
		// with fewer than five fields throws NoSuchElementException.
		String data = null;
		String url = null;
		String channel = null;
		
		System.out.println("play3: " + dataType);
		data = dataType.substring("data=".length());
		StringTokenizer st = new StringTokenizer(data, "[");
		while(st.hasMoreElements())
		{
			data = st.nextToken();
			data = data.substring(0, data.length() - 1);
			StringTokenizer st2 = new StringTokenizer(data, ";");
			st2.nextToken();
			st2.nextToken();
			url = st2.nextToken();
			url = url.substring("url=".length());
			st2.nextToken();
			channel = st2.nextToken();
			channel = channel.substring("channel=".length());
			channel = channel.substring(0, channel.length() - 1);
			
			// Every channel opens the same browser class; only the icon differs, and an unknown
			// channel gets the default icon.
			String className = "com.sns.tv.app.browser.BrowserApp";
			String iconPath = "app/default.png";
			if ("电影帝国".equals(channel))
			{
				iconPath = "app/icon/film48.png";
			}
			else if ("电影馆".equals(channel))
			{
				iconPath = "app/icon/libweb48.png";
			}
			else if ("电影院".equals(channel))
			{
				iconPath = "app/icon/movie48.png";
			}
			else if ("剧集馆".equals(channel))
			{
				iconPath = "app/icon/antweb48.png";
			}
			else if ("音乐帝国".equals(channel))
			{
				iconPath = "app/icon/music48.png";
			}
			ImageIcon icon = AppUtils.loadImage(iconPath);
			Object[] params = {false, channel, url};
			AppSettings2.getInstance().openAppWithIcon(className, channel, params, icon);
		}
	}


	@Override
	public final void onPageChanged(int stateID)
	{
		if (stateID == getViewCount())
			playerController.requestFocus();
	}
	
	@Override
	public final void onClosed(String eventName)
	{
	}

} // End of class
