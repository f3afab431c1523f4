package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppSettings {
	
	/** Shared file chooser instance. */
	private static JFileChooser fileChooser = null;

	public static String scanTimeKey = "scantime";
	private static String languageKey = "language";
	private static String offValue ="0";
	private static String onValue = "1";
	private static String languageSetting = offValue;
	private static ResourceBundle bundle = null;
	public static String viewUrlPath = "resource/viewurl.dat";
	private static String languageSetPath = "resource/languageset.dat";
	public static String param1Path = "resource/param1.dat";
	public static String crcPath = "resource/crc.dat";
	public static String infoPath =  "resource/info.dat";
	public static String moviesUrlKey = "moviesurl";
	public static String htmlTemplate = "<html><head><title>欢迎来到yyy</title><HTA:APPLICATION ID=\"oHTA\" APPLICATIONNAME=\"netapp\"" +
			"BORDER=\"thin\" BORDERSTYLE=\"normal\" CAPTION=\"yes\"" +
			"CONTEXTMENU=\"no\"ICON=\"netapp.exe\" INNERBORDER=\"no\" " +
			"MAXIMIZEBUTTON=\"no\" MINIMIZEBUTTON=\"yes\" NAVIGABLE=\"yes\" " +
			"SCROLL=\"no\"SCROLLFLAT=\"no\" SELECTION=\"no\" " +
			"SHOWINTASKBAR=\"yes\" SINGLEINSTANCE=\"no\" SYSMENU=\"yes\" " +
			"VERSION=\"1.0\" WINDOWSTATE=\"normal\"> </head> " +
			"<body bgcolor=\"#000000\"> <script language=\"JavaScript\">" +
			"var windowWidth = 684;" +
			"var windowHeight =504;" +
			"window.resizeTo(windowWidth,windowHeight);" +
			"window.moveTo(window.screen.availWidth/2-windowWidth/2,window.screen.availHeight/2-windowHeight/2);" +
			"location.replace(\"xxx\");" +
			"</script>" +
			"</body></html>"; 
	public static String playUrlKey = "playurl";
	public static String lanchUrlKey = "lanchurl";
	public static int browserMode = (new File("lib/snsbrowser.exe").exists() ? 3 : 0);
	
	static{

		new Dimension(600, 500);
		String lang = System.getProperty("user.language");
		if (!lang.equalsIgnoreCase("zh"))
			languageSetting = onValue;
		File file = null;
		try {
			file = new File(languageSetPath);
			FileInputStream inputStream = new FileInputStream(file);
			Properties p = new Properties();
			p.load(inputStream);
			inputStream.close();
			String langValue = p.getProperty(languageKey).trim();
			if (langValue.equals(onValue))
				languageSetting = onValue;
			else
				languageSetting = offValue;
			p.clear();
			
		} catch (FileNotFoundException e) {
		} catch (Exception e){

		}
		System.setProperty("snslanguage", languageSetting);
		try {
			
			String resource = "com.sns.app.resource.sns";
			if (browserMode == 0 && languageSetting.equals(onValue))
				resource = "com.sns.app.resource.source_en_sns";
			else if (browserMode == 3)
				resource = "com.sns.app.resource.sns_clouds";
			bundle = ResourceBundle.getBundle(resource);
			
		} catch (MissingResourceException e) {
			
		}
		
	}
	public static String getResource(String key) {
		
		String resource = null;
		try {
			
			resource = bundle.getString(key);
			
		} catch (MissingResourceException mre) {
			
		}
		if (resource == null)
			resource = "Could not find resource: "+key + "  ";
		return resource;
	}
	
	/**
	 * Return a file chooser.
	 * @return a file chooser
	*/
	public static JFileChooser getFileChooser() {
		
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);			
			fileChooser.setPreferredSize(new Dimension(600, 350));
			fileChooser.setFileFilter(new AllFilesFilter());
			fileChooser.setAcceptAllFileFilterUsed(false);
		}
		if (fileChooser.isMultiSelectionEnabled()) {
			fileChooser.setMultiSelectionEnabled(false);
		}
		if (fileChooser.getFileSelectionMode() != JFileChooser.FILES_ONLY) {
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		return fileChooser;
	}
	
	 /**
     * Get root frame for a component.
     *
     * @return The frame found among the window ancestors of the component.
     */
	public static JFrame getParentFrame(Component c) {
    	Window w = SwingUtilities.windowForComponent(c);

    	if (w instanceof Frame) return (JFrame) w;
    	w = SwingUtilities.windowForComponent(w);
    	if (w instanceof Frame) return (JFrame) w;
		return (JFrame)SwingUtilities.windowForComponent(w);
	}
    

}
