package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Application-wide preference and resource manager.
 *
 * <p>The configuration class holds user settings, UI fonts, host addresses and
 * platform detection, and reads and writes the configuration files.</p>
 *
 * @version 3.5.0
 */
public final class AppConfig
	extends AppSettings
{
    /**
     * User-facing application title used by the UI.
     */
    public static String title = getResource("sns.title");
    
    static
    {
    	// Looked up but not stored.
    	getResource("sns.abtitle");
    }
    
    /**
     * Version identifier.
     */
    public static String version = "3.5.0";
    
    /**
     * Release channel.
     */
    public static String channel = "1";
    
    /**
     * Presentation name for the current release.
     */
    public static String versionName = version;
    
    static
    {
    	// Looked up but not stored.
    	getResource("sns.inceptfiledir");
    }

    /**
     * Directory name for user data.
     */
    public static String inceptDirName = "xxx";
    
    /**
     * Name of the configuration directory, used to derive the user settings file name.
     */
    public static String configureDirName = "configure";
    

    /**
     * Default font, plain, size 16.
     */
    public static Font fontPlain16 = new Font(getResource("sns.defaultfont"), Font.PLAIN, 16);
    
    static
    {
    	// Created but not stored.
    	new Font(getResource("sns.defaultfont"), Font.PLAIN, 15);
    }
    
    /**
     * Default font, plain, size 14.
     */
    public static Font fontPlain14 = new Font(getResource("sns.defaultfont"), Font.PLAIN, 14);
    
    /**
     * Default font, plain, size 12.
     */
    public static Font fontPlain12 = new Font(getResource("sns.defaultfont"), Font.PLAIN, 12);
    
    /**
     * Default font, bold, size 12.
     */
    public static Font fontBold12 = new Font(getResource("sns.defaultfont"), Font.BOLD, 12);
    
    static
    {
    	// Created but not stored.
    	new Font(getResource("sns.defaultfont"), Font.BOLD, 13);
    	new Font(getResource("sns.defaultfont"), Font.PLAIN, 13);
    }
    
    /**
     * Default font, bold, size 14.
     */
    public static Font fontBold14 = new Font(getResource("sns.defaultfont"), Font.BOLD, 14);
    
    /**
     * Default font, bold, size 15.
     */
    public static Font fontBold15 = new Font(getResource("sns.defaultfont"), Font.BOLD, 15);
    
    static
    {
    	// Created but not stored.
    	new Font(getResource("sns.defaultfont"), Font.BOLD, 16);
    }
    

    /**
     * Preference key for the default download directory.
     */
    public static String downloadDirKey = "downfiledir";
    
    /**
     * Preference key for free disk space.
     */
    public static String freeDiskKey = "freedisk";
    
    /**
     * Public web host.
     *
     * <p>Set to the beta host when {@code lib/web.dat} exists, otherwise taken from
     * the server configuration or chosen by browser mode and platform.</p>
     */
    public static String webHost = "http://www.portal-a.example/";
    
    /**
     * Authentication/business service host; the keyframe, statics and pay hosts
     * are derived from it.
     */
    public static String authHost = "http://www.portal-a.example/";
    
    /**
     * Indicates whether the application is running on Linux.
     */
    public static boolean isLinux = System.getProperty("os.name").toLowerCase().indexOf("linux") >= 0;
    
    static
    {
    	if (new File("lib/web.dat").exists())
    	{
    		webHost = "http://beta.portal-a.example/";
    		authHost = "http://auth.portal-a.example/";
    	}
    	else
    	{
    		String atyp = ServerConfig.getProperty(ServerConfig.WEB_TYPE);
    		String aatyp = ServerConfig.getProperty(ServerConfig.BUSINESS_TYPE);
    		
    		if (atyp != null && aatyp != null)
    		{
    			webHost = atyp;
    			authHost = aatyp;
    		}
    		else if (AppSettings.browserMode == 3)
    		{
    			if (isLinux)
    			{
    				webHost = "http://www.portal-b.example/";
        			authHost = "http://business.portal-b.example/";
    			}
    			else
    			{
    				webHost = "http://www.portal-c.example/";
        			authHost = "http://business.portal-c.example/";
    			}
    		}
    		else
    		{
    			webHost = "http://www.portal-a.example/";
    			authHost = "http://business.portal-a.example/";
    		}
    	}
    }
    
    /**
     * Size limit: 100 on Linux, 2500 elsewhere.
     */
    public static int bufferSizeLimit = isLinux ? 100 : 2500;
    
    /**
     * Key for the auth center.
     */
    public static String authCenterKey = "authcenter";
    
    /**
     * UI state key for the most recent file-share directory.
     */
    public static String shareFileDirKey = "sharefiledir";
    
    /**
     * UI state key for the most recent add-share directory.
     */
    public static String addShareFileDirKey = "addsharefiledir";
    
    /**
     * UI state key for the most recent live file directory.
     */
    public static String openLiveFileDirKey = "openlivefiledir";
    
    /**
     * UI state key for the most recent add-playbill directory.
     */
    public static String openAddPlaybillDirKey = "openaddplaybilldir";
    
    /**
     * UI state key for the most recent movies index directory.
     */
    public static String openMoviesIndexDirKey = "openmoviesindexdir";
    
    /**
     * Preference key for the last selected live channel.
     */
    public static String lastSelectedLiveKey = "lastselectedlive";
    
    /**
     * UI state key for the most recent playlist file directory.
     */
    public static String lastOpenDir = "lastopendir";
    
    /**
     * Company tag sent with the statistics report: the distribution channel.
     */
    public static String companyTag = channel;
    
    /**
     * Name of the system property holding the base URL of the local web player page.
     */
    public static String hostProperty = "snsplayerhost";
    
    /**
     * Cached resource table loaded lazily from disk.
     */
    private static Hashtable resourceCache = null;
    
    /**
     * Local file for distribute tasks.
     */
    public static String distributeTaskFile = "resource/distributetask.dat";
    
    /**
     * Local file for back tasks.
     */
    public static String backTaskFile = "resource/backtask.dat";

    /**
     * Properties loaded from the file in the user's configuration directory.
     */
    private static Properties userProperties = new Properties();

    /**
     * Properties loaded from {@code configureset.dat}.
     */
    private static Properties configProperties = new Properties();

    /**
     * Clamps the given size to the screen and returns the origin that centers it.
     *
     * <p>The passed dimension is modified when it exceeds the screen size.</p>
     *
     * @param size the desired width and height
     * @return the origin, as width (left) and height (top), for a centered window
     */
    public static Dimension centerDimension(Dimension size)
	{
		Dimension scSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		if (size.height > scSize.height)
			size.height = scSize.height;
    	
    	if (size.width > scSize.width)
    		size.width = scSize.width;
    	
		int left = (scSize.width - size.width) / 2;
		int top = (scSize.height - size.height) / 2;
		
		return new Dimension(left, top);
	}
    
    /**
     * Returns a screen-centered point for a window with the given size.
     *
     * @param size the desired window size
     * @return the top-left point to center the window
     */
    public static Point centerPoint(Dimension size)
    {
    	Dimension adim = centerDimension(size);
    	return new Point(adim.width, adim.height);
    }

    /**
     * Loads the serialized resource table from {@code resource/resource.dat},
     * skipping 5 leading and 5 trailing bytes.
     *
     * @return the resource table, or null if it cannot be read
     */
    private static Hashtable loadResourceTable()
	{
		Hashtable table = null;
		
		try
		{
			java.io.File res = new java.io.File("resource", "resource.dat");

			java.io.FileInputStream in;

			byte[] aek = new byte[(in = new java.io.FileInputStream(res)).available()];

			in.read(aek);
			in.close();

			byte[] ka = new byte[aek.length - 2 - 3 - 5];

			System.arraycopy(aek, 5, ka, 0, ka.length);

			table = (Hashtable)ServerConfig.deserialize(ka);
		}
		catch (java.io.IOException e)
		{
		}

		return table;
	}
    
    /**
     * Escapes a string for storage in a Java properties file.
     *
     * <p>Whitespace, delimiters and non-ASCII characters are converted into
     * properties-compatible escape sequences.</p>
     *
     * @param key the raw string to escape
     * @param escapeSpace not used; spaces are always escaped
     * @return the escaped string or the original value when null/empty
     */
    public static String escapeProperty(String key, boolean escapeSpace)
    {
        if (key == null || key.length() == 0)
            return key;

        int len = key.length();
        StringBuffer outBuffer = new StringBuffer(len << 1);
        
        for (int i = 0; i < len; i++)
        {
            char ch = key.charAt(i);

            switch (ch)
            {
                case 0x09:
                    outBuffer.append('\\');
                    outBuffer.append('t');
                    break;
                case 0x0d:
                    outBuffer.append('\\');
                    outBuffer.append('r');
                    break;
                case ' ':
                    outBuffer.append('\\');
                    outBuffer.append(' ');
                    break;
                case 0x0a:
                    outBuffer.append('\\');
                    outBuffer.append('n');
                    break;
                case 0x0c:
                    outBuffer.append('\\');
                    outBuffer.append('f');
                    break;
                case '\\':
                    outBuffer.append('\\');
                    outBuffer.append('\\');
                    break;
                default:
                    if ((ch < 0x0020) || (ch > 0x007e))
                    {
                        outBuffer.append('\\');
                        outBuffer.append('u');
                        outBuffer.append(hexDigit((ch >> 12) & 0x0f));
                        outBuffer.append(hexDigit((ch >> 8) & 0x0f));
                        outBuffer.append(hexDigit((ch >> 4) & 0x0f));
                        outBuffer.append(hexDigit((ch) & 0x0f));
                    }
                    else if ("=: \t\r\n\f#!".indexOf(ch) != -1)
                    {
                    	outBuffer.append('\\');
                    	outBuffer.append(ch);
                    }
                    else
                    {
                        outBuffer.append(ch);
                    }
                    break;
            }
        }
        
        return outBuffer.toString();
    }
    
    /**
     * Hexadecimal character array for digit lookups.
     */
    private static final char[] HEX_DIGITS =
    {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Converts a 4-bit nibble to its hexadecimal character representation.
     *
     * @param n the nibble value 0-15
     * @return the corresponding hexadecimal character
     */
    private static char hexDigit(int n)
    {
        return HEX_DIGITS[n & 0xf];
    }
    
    /**
     * Reverses {@link #escapeProperty(String, boolean)}.
     *
     * <p>Escape sequences, including Unicode escapes, are decoded back into
     * the original characters.</p>
     *
     * @param key the escaped property string
     * @return the unescaped string or the original value when null/empty
     */
    public static String unescapeProperty(String key)
    {
        if (key == null || key.length() == 0)
            return key;

        int len = key.length();
        StringBuffer outBuffer = new StringBuffer(len);
        int x = 0;
        char aChar;
        
        while (x < len)
        {
            aChar = key.charAt(x++);
            
            if (aChar == '\\')
            {
                aChar = key.charAt(x++);

                if (aChar == 'u')
                {
                    // Read the xxxx
                    int value = 0;
                    for (int i = 0; i < 4; i++)
                    {
                        aChar = key.charAt(x++);
                        switch (aChar)
                        {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                             "Malformed \\uxxxx encoding.");
                        }
                    }
                    outBuffer.append((char)value);
                }
                else
                {
                    if (aChar == 't') aChar = '\t';
                    else if (aChar == 'r') aChar = '\r';
                    else if (aChar == 'n') aChar = '\n';
                    else if (aChar == 'f') aChar = '\f';
                    outBuffer.append(aChar);
                }
            }
            else
                outBuffer.append(aChar);
        }
        
        return outBuffer.toString();
    }
    
	/**
	 * Retrieves a configuration value.
	 *
	 * <p>The properties of {@code configureset.dat} and of the user's configuration
	 * directory are loaded when not yet loaded. The user value takes precedence;
	 * values are trimmed.</p>
	 *
	 * @param key the configuration key to look up
	 * @return the configuration value, or {@code null} if missing or on error
	 */
	public static String getConfigValue(String key)
	{
		try
		{
			if (configProperties.isEmpty())
			{
				try
				{
					File file;
					FileInputStream fis;
	
					file = new File("configureset.dat");
					fis = new FileInputStream(file);
	
					configProperties.load(fis);
					fis.close();
				}
				catch (IOException e)
				{
				}
			}
	
			if (userProperties.isEmpty())
			{
				if (SessionStore.getConfigDir() != null)
				{
					try
					{
						String spath = SessionStore.getConfigDir();
	
						int lind = spath.lastIndexOf(configureDirName) + configureDirName.length();
	
						String set = spath.substring(lind + 1, spath.length() - 1);
	
						set += "set.dat";
	
						File file = new File(spath + set);
	
						if (!file.exists())
							file.createNewFile();
	
						FileInputStream fis = new FileInputStream(file);
	
						userProperties.load(fis);
						fis.close();
					}
					catch (IOException e)
					{
					}
					catch (Exception e)
					{
					}
				}
			}
	
			String result = userProperties.getProperty(key);
	
			if (result == null)
				result = configProperties.getProperty(key);
	
			if (result == null)
			{
				return null;
			}
	
			return result.trim();
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Sets a configuration value and writes {@code configureset.dat} at once.
	 *
	 * <p>Errors are ignored.</p>
	 *
	 * @param key the configuration key to update
	 * @param value the new value
	 * @param removeOnEmpty not used
	 */
	public static void setConfigValue(String key, String value, boolean removeOnEmpty)
	{
		try
		{
			if (configProperties.isEmpty())
			{
				File file;
				FileInputStream fis;
				
				file = new File("configureset.dat");
				
				if (!file.exists())
					file.createNewFile();
				
				fis = new FileInputStream(file);
				
				configProperties.load(fis);
				fis.close();
			}
			
			configProperties.setProperty(key, value);
	
			File file = new File("configureset.dat");
			FileOutputStream fos = new FileOutputStream(file);
	
			try
			{
				configProperties.store(fos, "");
			}
			finally
			{
				fos.close();
			}
		}
		catch (Exception e)
		{
		}
	}
	
    /**
     * Returns an icon from the stored resource table, dropping the first and
     * last byte of the stored data, or else the image of that name on the class path.
     *
     * @param resource the icon resource identifier
     * @return the loaded icon or null when unavailable
     */
    public static ImageIcon getIcon(String resource)
    {
    	byte[] data = null;

    	if (resourceCache == null)
			resourceCache = loadResourceTable();

		if (resourceCache != null && (data = (byte[])resourceCache.get(resource)) != null)
		{
			byte[] ka = new byte[data.length - 2];

			System.arraycopy(data, 1, ka, 0, ka.length);
			
			return new ImageIcon(ka);
		}

		if (resourceCache != null && (data = (byte[])resourceCache.get(resource)) != null)
		{
			byte[] ka = new byte[data.length - 2];

			System.arraycopy(data, 1, ka, 0, ka.length);

			return new ImageIcon(ka);
		}

		// Not in the table (or no table): the image shipped on the class path.
		java.net.URL url = Thread.currentThread().getContextClassLoader().getResource(resource);

		return url == null ? null : new ImageIcon(url);
    }
    
    /**
     * Retrieves the raw resource bytes, dropping the first and last byte.
     *
     * @param resource the resource identifier
     * @return the data without the surrounding bytes, or null if not found
     */
    public static byte[] getIconBytes(String resource)
    {
    	byte[] data = null;

    	if (resourceCache == null)
    		resourceCache = loadResourceTable();

    	if (resourceCache != null && (data = (byte[])resourceCache.get(resource)) != null)
    	{
    		byte[] ka = new byte[data.length - 2];

    		System.arraycopy(data, 1, ka, 0, ka.length);
    		
    		return ka;
    	}

    	return null;
    }

	/**
	 * Centers a window on the primary screen with the given size.
	 *
	 * @param window the window to center
	 * @param x the desired width
	 * @param y the desired height
	 */
	public static void centerWindow(java.awt.Window window, int x, int y)
	{
		java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
		java.awt.Dimension scSize = toolkit.getScreenSize();

		window.setBounds((scSize.width - x) / 2, (scSize.height - y) / 2, x, y);
	}
    
	/**
	 * Applies the system look-and-feel and sets fonts, colors and texts of the
	 * Swing components. Does nothing on Linux; errors are ignored.
	 */
	public static void setupLookAndFeel()
    {
        try
        {
            // if run on linux,we don't enter the else
            if (isLinux)
            {
            }
            else
            {
            	javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
                
                String menuList[] =
                    {
                        "MenuBar",
                        "MenuItem",
                        "RadioButtonMenuItem",
                        "CheckBoxMenuItem",
                        "Menu",
                        "PopupMenu"
                    };
                
                String componentList[] =
                    {
                        "Button",
                        "ToggleButton",
                        "RadioButton",
                        "CheckBox",
                        "Tree",
                        "ScrollPane",
                        "ComboBox",
                        "Label",
                        "List",
                        "OptionPane",
                        "Panel",
                        "ProgressBar",
                        "Spinner",
                        "TabbedPane",
                        "Table",
                        "TableHeader",
                        "TextField",
                        "Viewport",
                        "FormattedTextField",
                        "PasswordField",
                        "TextArea",
                        "TextPane",
                        "EditorPane",
                        "TitledBorder",
                        "ToolBar",
                        "ToolTip",
                        "ColorChooser"
                    };
                
                for (int i = 0; i < componentList.length; i++)
                    javax.swing.UIManager.put(componentList[i] + ".font", fontPlain12);
                
                for (int i = 0; i < menuList.length; i++)
                    javax.swing.UIManager.put(menuList[i] + ".font", fontPlain14);
                
                for (int i = 0; i < componentList.length; i++)
                    javax.swing.UIManager.put(componentList[i] + ".font", fontPlain14);
                
                javax.swing.UIManager.put("FileChooser.listFont", fontPlain14);
                javax.swing.UIManager.put("OptionPane.messageFont", fontPlain14);
                javax.swing.UIManager.put("OptionPane.buttonFont", fontPlain14);
                javax.swing.UIManager.put("OptionPane.buttonSize", new Dimension(80, 28));
                javax.swing.UIManager.put("InternalFrame.titleFont", fontPlain14);
                javax.swing.UIManager.put("MenuItem.acceleratorFont", fontPlain14);
                javax.swing.UIManager.put("RadioButtonMenuItem.acceleratorFont", fontPlain14);
                javax.swing.UIManager.put("CheckBoxMenuItem.acceleratorFont", fontPlain14);
                javax.swing.UIManager.put("Menu.acceleratorFont", fontPlain14);
                javax.swing.UIManager.put("Label.foreground", Color.black);
                javax.swing.UIManager.put("Border.foreground", Color.black);
                javax.swing.UIManager.put("TitledBorder.titleColor", Color.black);
                
                javax.swing.UIManager.getDefaults().put("OptionPane.cancelButtonText", getResource("uimanager.cancel"));
                javax.swing.UIManager.getDefaults().put("OptionPane.cancelButtonMnemonic", "67");
                javax.swing.UIManager.getDefaults().put("ColorChooser.cancelText", getResource("uimanager.cancel"));
                javax.swing.UIManager.getDefaults().put("ColorChooser.resetMnemonic", "-1");
                javax.swing.UIManager.getDefaults().put("ColorChooser.resetText", getResource("uimanager.reset"));
                javax.swing.UIManager.getDefaults().put("FileChooser.cancelButtonText", getResource("uimanager.cancel"));
                javax.swing.UIManager.put("ScrollBar.width", new Integer(16));
            }
        }
        catch (Exception e)
        {
        }
    }
	
	/**
	 * Returns the keyframe host derived from the auth host.
	 *
	 * <p>The part of the auth host up to and including the first dot is replaced
	 * by {@code http://keyframe.}.</p>
	 *
	 * @return the keyframe host URL
	 */
	public static String getKeyframeHost()
    {
		return authHost.replace(authHost.substring(0, authHost.indexOf(".") + 1), "http://keyframe.");
    }
	
	/**
	 * Returns the statics host derived from the auth host.
	 *
	 * @return the statics host URL
	 */
	public static String getStaticsHost()
    {
		return authHost.replace(authHost.substring(0, authHost.indexOf(".") + 1), "http://statics.");
    }
	
	/**
	 * Returns the payment host derived from the auth host.
	 *
	 * <p>The host is built with the {@code auth.} subdomain and a {@code pay/} suffix.</p>
	 *
	 * @return the payment host URL with trailing slash
	 */
	public static String getPayHost()
    {
		String hosts = ServerConfig.getProperty(ServerConfig.PAY_HOSTS_KEY);
		if (hosts != null) {
			return hosts.split(",")[0];
		}
		return authHost.replace(authHost.substring(0, authHost.indexOf(".") + 1), "http://auth.") + "pay/";
    }
}
