/*
 * Background thread that checks for an update and downloads it. run fetches
 * update/update.properties from AppConfig.webHost and, if that fails, from the back1, back2 and
 * back3 mirrors. If the remote version or build is higher, it downloads the matching zip to
 * updateFile.zip, trying the same hosts in order, and shows an UpdateDialog once a download passes
 * the size and MD5 checks. fetchVersionInfo fills version, build, fileSize and md5, which run and
 * downloadFile then read, so it must succeed before the download step.
 */
package unnamed;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UpdateChecker2 extends Thread {

	/**
	 * Starts as the local version and is replaced by the remote versions property.
	 */
	private String version = AppConfig.version;
	
	private String fileSize = null;
	
	private static String propertiesPath = "update/update.properties";
	
	private static String updateDir = "update/updatefile";
	
	private String build = AppConfig.channel;
	
	private String md5 = null;
	
	public final void run()
	{

		boolean fetchSuc = this.fetchVersionInfo(AppConfig.webHost);
		
		if (!fetchSuc) {
			fetchSuc = this.fetchVersionInfo(AppConfig.webHost.replace(AppConfig.webHost.substring(0, 
					AppConfig.webHost.indexOf(".") + 1), "http://back1."));
		}
		if (!fetchSuc) {
			fetchSuc = this.fetchVersionInfo(AppConfig.webHost.replace(AppConfig.webHost.substring(0, 
					AppConfig.webHost.indexOf(".") + 1), "http://back2."));
		}
		if (!fetchSuc) {
			fetchSuc = this.fetchVersionInfo(AppConfig.webHost.replace(AppConfig.webHost.substring(0, 
					AppConfig.webHost.indexOf(".") + 1), "http://back3."));
		}
		if (fetchSuc) {
			float current = parseVersion(AppConfig.version);
			float remote = parseVersion(this.version);
			int curBuild;
			int remoteBuild;
			try
			{
				curBuild = Integer.parseInt(AppConfig.channel);
				remoteBuild = Integer.parseInt(this.build);
				// The update goes ahead when either the version or the build is higher; a
				// non-numeric build on either side ends the check.
				if ((remote <= current) && (remoteBuild <= curBuild)) {
					return;
				}
			} catch (NumberFormatException ex) {
				return;
			}
			// The expected size travels through the filesize system property, which downloadFile
			// and isUpdateReady both compare against.
			System.setProperty("filesize", this.fileSize == null ? "0" : this.fileSize);
			// For local 1.0 and remote 1.1, the path is update/updatefile1.0-1.1.zip under the
			// host.
			String fileUri = updateDir + AppConfig.version + "-" + this.version + ".zip";
			boolean downloadSuc = this.downloadFile("updateFile.zip", AppConfig.webHost + fileUri);
			if (!downloadSuc) {
				String host = AppConfig.webHost.replace(AppConfig.webHost.substring(0, 
						AppConfig.webHost.indexOf(".") + 1), "http://back1.");
				
				downloadSuc = this.downloadFile("updateFile.zip", host + fileUri);
			}
			if (!downloadSuc) {
				String host = AppConfig.webHost.replace(AppConfig.webHost.substring(0, 
						AppConfig.webHost.indexOf(".") + 1), "http://back2.");
				
				downloadSuc = this.downloadFile("updateFile.zip", host + fileUri);
			}
			if (!downloadSuc) {
				String host = AppConfig.webHost.replace(AppConfig.webHost.substring(0,
						AppConfig.webHost.indexOf(".") + 1), "http://back3.");
				
				downloadSuc = this.downloadFile("updateFile.zip", host + fileUri);
			}
			if (downloadSuc) {
				
				UpdateDialog ud = new UpdateDialog(null, "\u66f4\u65b0", false, this.version);
				ud.setSize(480, 350);
				
				Dimension D = AppConfig.centerDimension(ud.getSize());
				ud.setResizable(false);
				ud.setLocation(D.width, D.height);
				ud.setAlwaysOnTop(true);
				// showInfo is called only when the zip contains one of the names that
				// isUpdateReady looks for.
				boolean dirty = isUpdateReady();
				if (dirty) {
					ud.showInfo();
				}
				ud.setVisible(true);
			}
		}
	}

	private boolean fetchVersionInfo(String host){
		try{
			URL url = new URL(host + propertiesPath);
			HttpURLConnection httpConn = (HttpURLConnection)
						url.openConnection();
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(10000);
			BufferedInputStream bis = 
					new BufferedInputStream(httpConn.getInputStream());
			Properties properties = new Properties();
			properties.load(bis);
			bis.close();
			httpConn.disconnect();
			// Missing keys fall back as follows: versions to an empty string, build to 1, filesize
			// to 0 and md5 to null. The size and md5 keys are named <local>-<remote>filesize and
			// <local>-<remote>md5.
			this.version = 
					(properties.getProperty("versions") == null ? 
							"" : properties.getProperty("versions").trim());
			
			this.build = 
					(properties.getProperty("build") == null ? 
							"1" : properties.getProperty("build").trim());
			this.fileSize = 
					properties.getProperty(AppConfig.version + "-" + 
							this.version + "filesize");
			
			String md5Key = AppConfig.version + "-" + this.version + "md5";
			this.md5 = 
					(properties.getProperty(md5Key) == null ? 
							null : properties.getProperty(md5Key).trim());
			
			if (this.fileSize == null) {
				this.fileSize = "0";
			}
			this.fileSize = this.fileSize.trim();
			// Any exception returns false so that run tries the next host.
			return true;
		}
		catch (IOException ex0) { 
		} catch (Exception ex) {}
		return false;
	}
	
	/**
	 * Keeps the text up to the last dot and appends only the final character, so 1.2.3 becomes
	 * 1.23. Input without a dot, such as an empty string, throws inside and yields 0.0.
	 */
	private static float parseVersion(String str){
		try {
			int index = str.lastIndexOf(".");
			String sub = str.substring(0, index);
			sub = sub + str.substring(str.length() - 1, str.length());
			return Float.parseFloat(sub);
		} catch (Exception ex) {}
		return 0.0F;
	}
	
	private boolean downloadFile(String dest, String uri){
		File destFile = new File(dest);
		try
		{
			URL url = new URL(uri);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			long length = urlConnection.getContentLength();
			// An unknown content length counts as failure before anything is written.
			if (length == -1L) {
				return false;
			}
			try (BufferedInputStream bis = 
					new BufferedInputStream(urlConnection.getInputStream());
				BufferedOutputStream bos = 
					new BufferedOutputStream(new FileOutputStream(destFile))) {
				int b;
				while ((b = bis.read()) != -1) {
					bos.write(b);
				}
			}
			String lastSize;
			// Success needs the saved file's size to equal the filesize property and its MD5 to
			// equal the fetched md5; a null md5 always fails.
			if ((lastSize = System.getProperty("filesize")) == null) {
				destFile.delete();
				return false;
			}
			try {
				int len = Integer.parseInt(lastSize);
				if (destFile.length() != len) {
					destFile.delete();
					return false;
				}
			} catch (NumberFormatException ex) {
				return false;
			}
			String md5Sum = UpdateChecker.computeMd5(destFile);
			if ((this.md5 != null) && (this.md5.equals(md5Sum))) {
				return true;
			}
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Rechecks the file's size, then scans the entries and returns true on the first whose
	 * lower-cased absolute path ends in snsactivex.ocx or snsplayer.exe, or which is a directory
	 * whose path contains codecs.
	 */
	private static boolean isUpdateReady(){
		try {
			File file = new File("updateFile.zip");
			if (!file.exists()) {
				return false;
			}
			String fileSize;
			if ((fileSize = System.getProperty("filesize")) == null) {
				return false;
			}
			long fs = Long.parseLong(fileSize);
			if (fs != file.length()) {
				return false;
			}
			boolean exists = false;
			ZipEntry ze;
			try (ZipInputStream zip = 
					new ZipInputStream(new FileInputStream(file))) {
			while ((ze = zip.getNextEntry()) != null) {
				String name = ze.getName();
				File fileName = new File(name);
				String lowerPath;
				if (((lowerPath = fileName.getAbsolutePath().toLowerCase()).endsWith("snsactivex.ocx")) || 
						(lowerPath.endsWith("snsplayer.exe"))
						|| ((ze.isDirectory()) && (lowerPath.indexOf("codecs") > 0))) {
					exists = true;
					break;
				}
			}
			zip.closeEntry();
			}
			return exists;
		} catch (IOException ex) {}
		return false;
	}
}
