package unnamed;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class UploadUrlBuilder {
	/**
	 * 默认比特率，用于根据文件大小估算视频文件的播放时长
	 */
	private int defaultBitrate;
	private Properties properties;// 所有配置对象
	/**
	 * Each row is {folder prefix, gateway}; resolveLink scans the rows in order, so a longer
	 * prefix must come before any shorter prefix it starts with.
	 */
	private String[][] hostMappings;// 服务器与访问网关的对应关系(多个)

	public UploadUrlBuilder() {
	}

	/**
	 * 按指定列对二维数组的行排序，空值排在最后
	 * 
	 * @param data
	 *            Object[][]
	 * @param colName
	 *            排序所依据的列
	 * @param upToDown
	 *            true为升序，false为降序
	 * @return Object[][]
	 */
	public static Object[][] sortRows(Object[][] data, int colName,
			boolean upToDown) {
		// Passing data.length as the limit keeps every row.
		return sortRowsWithLimit(data, colName, upToDown, data.length);
	}

	private static Object[][] sortRowsWithLimit(Object[][] data, int colName,
			boolean upToDown, int limit) {
		if (data == null || data.length == 0) {
			return data;
		}
		// 0代表number，1代表date，2代表string
		int rType = 2;
		// The first row whose cell is a Number, Date or String decides the path; leading nulls are
		// skipped, and an all-null column takes the object path.
		for (int i = 0; i < data.length; i++) {
			if (data[i][colName] instanceof Number) {
				rType = 0;
				break;
			} else if (data[i][colName] instanceof Date) {
				rType = 1;
				break;
			} else if (data[i][colName] instanceof String) {
				rType = 2;
				break;
			}
		}
		// Dates and Strings share the Comparable-based sort; only Numbers use the double path
		// below.
		if (rType == 2) {
			return sortRowsByObject(data, colName, upToDown, limit);
		} else if (rType == 1) {
			return sortRowsByObject(data, colName, upToDown, limit);
		}

		// 将数组元素读入到double型数组中
		double[] numRows = new double[data.length];
		double[] numRows0 = new double[data.length];
		// 存储排序后的序号;正序
		int[] nums = new int[data.length];
		Vector nulls = new Vector();
		// 将该列的值读入到numRows中
		for (int i = 0; i < data.length; i++) {
			// Null cells become NaN, and every NaN cell, whether it came from null or from the
			// data, is recorded as an empty row that goes to the end in its original order.
			if (data[i][colName] == null) {
				numRows[i] = Double.NaN;
			} else {
				numRows[i] = ((Number) data[i][colName]).doubleValue();
			}
			if (Double.isNaN(numRows[i])) {
				nulls.addElement("" + i);
			}
			numRows0[i] = numRows[i];
		}
		try {
			// Arrays.sort on doubles puts NaN after every number, so the empty entries fill the
			// tail of numRows0.
			java.util.Arrays.sort(numRows0);
		} catch (Exception ex) {
			return data;
		}
		// Maps each sorted value back to its row. Equal values are found at the same index in
		// turn, so the previous hit is blanked to NaN and the search repeated: for column values
		// 3,1,3, the sorted 1,3,3 yields rows 1,0,2.
		int sameIdx = -2;
		for (int i = 0; i < numRows0.length; i++) {
			if (Double.isNaN(numRows0[i])) {
				nums[i] = -1;
				continue;
			}
			int ix = indexOfValue(numRows, numRows0[i]);
			if (ix == sameIdx) {// 出现相同值
				numRows[ix] = Double.NaN;
				ix = indexOfValue(numRows, numRows0[i]);
			}
			nums[i] = ix;
			sameIdx = ix;
		}
		Object[][] rdata = new Object[data.length][];
		// Descending order reads the non-empty part of nums from its end: with nums 1,0,2 and no
		// empties, row i takes nums[2 - i], giving rows 2,0,1.
		for (int i = 0; i < nums.length - nulls.size(); i++) {
			if (upToDown) {
				rdata[i] = data[(nums[i])];
			} else {
				rdata[i] = data[(nums[nums.length - 1 - i - nulls.size()])];
			}
		}
		for (int i = 0; i < nulls.size(); i++) {
			int k = Integer.parseInt((String) nulls.elementAt(i));
			rdata[nums.length - nulls.size() + i] = data[k];
		}

		// Keeps only the first limit rows of the sorted result.
		if (rdata.length > limit) {
			Object[][] r = new Object[limit][];
			for (int i = 0; i < r.length; i++) {
				r[i] = rdata[i];
			}
			return r;
		} else {
			return rdata;
		}
	}

	/**
	 * Uses the same mapping as the numeric path, for Comparable cells; if the comparator throws,
	 * for example on mixed types, the input array is returned unsorted.
	 */
	private static Object[][] sortRowsByObject(Object[][] data, int colName,
			boolean upToDown, int limit) {
		// 将数组元素读入到Object型数组中
		Object[] objRows = new Object[data.length];
		Object[] objRows0 = new Object[data.length];
		// 存储排序后的序号
		int[] nums = new int[data.length];
		Vector nulls = new Vector();
		// 将该列的值读入到objRows中
		for (int i = 0; i < data.length; i++) {
			objRows[i] = data[i][colName];
			if (objRows[i] == null) {
				nulls.addElement("" + i);
			}
			objRows0[i] = objRows[i];
		}
		try {
			java.util.Arrays.sort(objRows0, new java.util.Comparator() {
				// Nulls sort after all values, so they fill the tail just as NaN does in the
				// numeric path.
				public int compare(Object a, Object b) {
					if (a == null) {
						return b == null ? 0 : 1;
					}
					if (b == null) {
						return -1;
					}
					return ((Comparable) a).compareTo(b);
				}
			});
		} catch (Exception ex) {
			return data;
		}
		int sameIdx = -2;
		for (int i = 0; i < objRows0.length; i++) {
			if (objRows0[i] == null) {
				nums[i] = -1;
				continue;
			}
			// Matching is by reference, so each sorted element finds its own row even among equal
			// but distinct objects; the blanking below matters only when one object sits in
			// several rows.
			int ix = indexOfObject(objRows, objRows0[i]);
			if (ix == sameIdx) {// 出现相同值
				objRows[ix] = null;
				ix = indexOfObject(objRows, objRows0[i]);
			}
			nums[i] = ix;
			sameIdx = ix;
		}
		Object[][] rdata = new Object[data.length][];
		for (int i = 0; i < nums.length - nulls.size(); i++) {
			if (upToDown) {
				rdata[i] = data[(nums[i])];
			} else {
				rdata[i] = data[(nums[nums.length - 1 - i - nulls.size()])];
			}
		}
		for (int i = 0; i < nulls.size(); i++) {
			int k = Integer.parseInt((String) nulls.elementAt(i));
			rdata[nums.length - nulls.size() + i] = data[k];
		}

		if (rdata.length > limit) {
			Object[][] r = new Object[limit][];
			for (int i = 0; i < r.length; i++) {
				r[i] = rdata[i];
			}
			return r;
		} else {
			return rdata;
		}
	}

	/**
	 * Returns the first non-NaN slot equal to xi, or -1; slots already blanked to NaN are skipped,
	 * which lets duplicates resolve to later rows.
	 */
	private static int indexOfValue(double[] xList, double xi) {
		if (Double.isNaN(xi)) {
			return -1;
		}
		for (int i = 0; i < xList.length; i++) {
			if (!Double.isNaN(xList[i])) {
				if (xList[i] == xi) {
					return i;
				}
			}
		}
		return -1;
	}

	private static int indexOfObject(Object[] xList, Object xi) {
		if (xi == null) {
			return -1;
		}
		for (int i = 0; i < xList.length; i++) {
			if (xList[i] != null) {
				if (xList[i] == xi) {
					return i;
				}
			}
		}
		return -1;
	}

	/***
	 * 保存构造文件网址所需的配置信息(用户名、密码等)及服务器与网关的对应关系，为后续拼写网址提供依据。
	 */
	public UploadUrlBuilder(Properties p, String[][] mapping) {
		defaultBitrate = -1;
		properties = new Properties();
		hostMappings = null;
		properties = p;
		hostMappings = mapping;
	}

	protected void setConfig(Properties p, String[][] mapping) {
		properties = p;
		hostMappings = mapping;
	}

	/**
	 * 根据文件对象构造标准格式的(上传)网址
	 * 
	 * @param filename
	 *            文件标识
	 * @param xdFile
	 *            视频文件
	 * @param method
	 *            写日志时传入的参数
	 * @return 上传网址，出错时为null
	 */
	protected String buildUploadUrl(String filename, File xdFile, int method) {
		// Holds {play time, bitrate} read from the file; null means that information could not be
		// read.
		int[] timerate = VideoFileInfo.getVideoInfo(xdFile);
		if (timerate == null) {// 比特率和视频时长
			String name = xdFile.getName().toLowerCase();
			if (name.endsWith(".rmvb") || name.endsWith(".rm")
					|| name.endsWith(".mkv")) {// 对于解码器不支持的视频文件处理：
				// 根据"文件大小"和"比特率",设置比特率的默认值
				// 采用比特率的默认值，文件大小和码率时长的经验关系式如下：
				if (this.defaultBitrate == -1) {
					this.defaultBitrate = 450;
				}
				// Divides kilobytes by bitrate/8: at 450, a 57,600,000-byte file gives 56,250 /
				// 56.25 = 1000.
				int playTime = (int) (xdFile.length() / 1024f / (this.defaultBitrate / 8f));
				timerate = new int[] { playTime, this.defaultBitrate };
			} else {
				ConfigScanner.writeLog(
						AppConfig.getResource("com.sns.app.scan.notimerate")
								+ xdFile, method);// 不能读取视频比特率的信息！
				return null;
			}
		}
		String absPath = xdFile.getAbsolutePath();// 带盘符的全路径名
		// Strips the file name and keeps the trailing separator: /data/v/a.mp4 gives /data/v/,
		// which goes into the content array as is; rebuilding it as a File below drops that
		// separator before the gateway lookup.
		String direcroty = absPath.substring(0, absPath.length()
				- xdFile.getName().length());

		StringBuffer buf = new StringBuffer();
		buf.append("sns://");
		buf.append("type=1;");
		buf.append("name=");
		buf.append(xdFile.getName());
		buf.append(";len=");
		buf.append(Long.toString(xdFile.length()));
		buf.append(";time=");
		buf.append(Long.toString(timerate[0]));
		buf.append(";rate=");
		buf.append(Long.toString(timerate[1]));
		buf.append(";id=");
		buf.append(filename);
		buf.append(";link=");
		buf.append(this.resolveLink(new File(direcroty).getAbsolutePath()));// 网关
		buf.append(";contenttype=video");
		String snsUrl = buf.toString();

		// The values line up by position with ConfigScanner.uploadFields, so that list must keep
		// the same order and have no more than these twelve entries.
		String[] content = new String[] { properties.getProperty(ConfigScanner.userKey),// 用户名
				properties.getProperty(ConfigScanner.pwdKey), // 安全密码
				properties.getProperty(ConfigScanner.upProtocolKey), filename,
				xdFile.getName(), Long.toString(xdFile.length()),
				Long.toString(timerate[0]), Long.toString(timerate[1]),
				"video", direcroty, ConfigScanner.defaultLink, snsUrl };

		StringBuffer sb = new StringBuffer();
		// 上传的服务器地址
		String urlstr = properties.getProperty(ConfigScanner.uploadAddKey);
		if (urlstr == null) {
			ConfigScanner.log(AppConfig.getResource("com.sns.app.scan.errorupadd")
					+ xdFile);
			return null;
		} else {
			sb.append(urlstr);
		}
		sb.append("?");
		for (int i = 0; i < ConfigScanner.uploadFields.length; i++) {
			sb.append(ConfigScanner.uploadFields[i]);
			sb.append("=");
			// A null value, such as an unset property, aborts the whole URL instead of sending an
			// empty parameter.
			if (content[i] == null) {
				String errorParam = AppConfig.getResource(
						"com.sns.app.scan.errorparamnull").replaceFirst(
						AppConfig.inceptDirName, ConfigScanner.uploadFields[i]);
				ConfigScanner.writeLog(errorParam + xdFile, method);
				return null;
			}
			try {
				sb.append(URLEncoder.encode(content[i], "GBK"));
			} catch (java.io.UnsupportedEncodingException ex) {
				ConfigScanner.writeLog(ConfigScanner.uploadFields[i]
						+ " 上传编码出错! ", method);
				return null;
			}
			sb.append("&");
		}
		int len = sb.toString().length();
		String upURLStr = sb.toString().substring(0, len - 1);// 去掉末尾的"&"
		try {
			// The decoded copy is only for the log; the returned string stays encoded, and a
			// decode failure just skips the log entry.
			String log = URLDecoder.decode(upURLStr, "GBK");
			ConfigScanner.writeLog(AppConfig.getResource("com.sns.app.scan.upurl")
					+ log + "  " + xdFile, method);
		} catch (java.io.UnsupportedEncodingException ex) {
		}
		return upURLStr;
	}

	/**
	 * 构造标准格式的网址(查询类网址)
	 * 
	 * @return 查询网址，出错时为null
	 */
	protected String buildQueryUrl() {
		StringBuffer sb = new StringBuffer();
		// Positions must match ConfigScanner.sessionFields in order, and only four values exist
		// here.
		String[] content = new String[] {
				properties.getProperty(ConfigScanner.userKey), // 用户名
				properties.getProperty(ConfigScanner.pwdKey), // 安全密码
				properties.getProperty(ConfigScanner.queryProtocolKey),
				ConfigScanner.defaultLink };// 构造查询网址
		String urlstr = properties.getProperty(ConfigScanner.queryAddKey);
		if (urlstr == null) {
			ConfigScanner.log(AppConfig
					.getResource("com.sns.app.scan.erroraddnull"));
			return null;
		} else {
			sb.append(urlstr);
		}
		sb.append("?");
		for (int i = 0; i < ConfigScanner.sessionFields.length; i++) {
			sb.append(ConfigScanner.sessionFields[i]);
			sb.append("=");
			if (content[i] == null) {
				ConfigScanner.log(AppConfig
						.getResource("com.sns.app.scan.queryparamnull")
						+ ConfigScanner.sessionFields[i]);
				return null;
			}
			try {
				sb.append(URLEncoder.encode(content[i], "GBK"));
			} catch (java.io.UnsupportedEncodingException ex) {
				ConfigScanner.log(ConfigScanner.sessionFields[i] + " 查询编码出错! ");
				return null;
			}
			sb.append("&");
		}
		int len = sb.toString().length();
		String sessionURLStr = sb.toString().substring(0, len - 1);
		try {
			String print = URLDecoder.decode(sessionURLStr, "GBK");
			ConfigScanner.log(AppConfig
					.getResource("com.sns.app.scan.queryurlis")
					+ print);
		} catch (java.io.UnsupportedEncodingException ex) {
		}
		return sessionURLStr;
	}

	/**
	 * 根据文件名构造标准格式的网址（删除类网址）
	 * 
	 * @param filename
	 *            文件标识
	 * @param path
	 *            文件路径(用于日志)
	 * @return 删除网址，出错时为null
	 */
	protected String buildDeleteUrl(String filename, String path) {
		// Positions must match ConfigScanner.queryFields in order; the gateway is the fixed
		// default link, not a mapped one.
		String[] content = new String[] {
				properties.getProperty(ConfigScanner.userKey), // 用户名
				properties.getProperty(ConfigScanner.pwdKey), // 安全密码
				properties.getProperty(ConfigScanner.downProtocolKey), filename,
				ConfigScanner.defaultLink };// 固定访问的网关
		StringBuffer sb = new StringBuffer();
		// 删除的服务器地址
		String urlstr = properties.getProperty(ConfigScanner.deleteAddKey);
		if (urlstr == null) {
			ConfigScanner.log(AppConfig
					.getResource("com.sns.app.scan.createdeleteurl=")
					+ path);
			return null;
		} else {
			sb.append(urlstr);
		}
		sb.append("?");
		for (int i = 0; i < ConfigScanner.queryFields.length; i++) {
			sb.append(ConfigScanner.queryFields[i]);
			sb.append("=");
			if (content[i] == null) {
				ConfigScanner.log(AppConfig.getResource(
						"com.sns.app.scan.createdeleteurlparam").replaceFirst(
						AppConfig.inceptDirName, ConfigScanner.queryFields[i]));
				return null;
			}
			try {
				sb.append(URLEncoder.encode(content[i], "GBK"));
			} catch (java.io.UnsupportedEncodingException ex) {
				ConfigScanner.log(ConfigScanner.queryFields[i]
						+ " 删除编码出错! ");
				return null;
			}
			sb.append("&");
		}
		int len = sb.toString().length();
		String deleteURLStr = sb.toString().substring(0, len - 1);
		try {
			String de = URLDecoder.decode(deleteURLStr, "GBK");
			ConfigScanner.log(AppConfig
					.getResource("com.sns.app.scan.deleteurl")
					+ de + "  " + path);
		} catch (java.io.UnsupportedEncodingException ex) {
		}
		return deleteURLStr;
	}

	private String resolveLink(String filePath) {
		// The first match wins, tested as a plain string prefix; when nothing matches, the
		// linkAddKey property is used, and that property may itself be unset.
		for (int i = 0; i < this.hostMappings.length; i++) {
			String host = this.hostMappings[i][0];
			if (filePath.startsWith(host)) {
				return this.hostMappings[i][1];// 返回网关
			}
		}
		return properties.getProperty(ConfigScanner.linkAddKey);// 默认的网关
	}

	/**
	 * Returns {upload URL, id, absolute path} arrays. old maps each known id to its earlier path.
	 * A file is queued when its id is new or now points at a different path, and skipped when the
	 * path is unchanged or the file is gone.
	 */
	protected Vector collectUploads(FileRecord[] frecords, Hashtable old) {
		int len = frecords.length;
		Vector urls = new Vector();
		for (int i = 0; i < len; i++) {
			File frecordFile = frecords[i].getFile();// File
			String id = frecords[i].getName();// id
			if (!frecordFile.exists()) {// 该文件已不存在：
				ConfigScanner.log(AppConfig
						.getResource("com.sns.app.scan.readyup")
						+ frecordFile);
				continue;
			}
			String oldPath = (String) old.get(frecords[i].getName());
			if (oldPath != null) {// 文件名相同，且新文件可以存在情况下，判断文件路径：
				File oldFile = new File(oldPath);
				// File.equals compares path names, so the same file reached through a differently
				// spelled path counts as a different one.
				if (!oldFile.equals(frecordFile)) {// 同名但不同文件路径(重复文件)：
					String upURL = buildUploadUrl(id, frecordFile, 0);// 生成网址
					if (upURL != null) {
						String[] data = new String[] { upURL, id,
								frecordFile.getAbsolutePath() };
						urls.addElement(data);
					}
				}
			} else {// 不存在同文件名的文件:
				String upURL = buildUploadUrl(id, frecordFile, 0);// 生成网址
				if (upURL != null) {
					String[] data = new String[] { upURL, id,
							frecordFile.getAbsolutePath() };
					urls.addElement(data);
				}
			}
		}
		return urls;
	}

	/**
	 * Every id in old that no current record carries yields {delete URL, id, stored path}; the
	 * entry is added even when buildDeleteUrl returns null, so slot 0 can be null.
	 */
	protected Vector collectDeletions(FileRecord[] frecords, Hashtable old) {
		Enumeration names = old.keys();
		Vector urls = new Vector();
		ArrayList recordNames = new ArrayList();
		for (int i = 0; i < frecords.length; i++) {
			recordNames.add(frecords[i].getName());
		}
		while (names.hasMoreElements()) {
			String name = names.nextElement().toString();
			if (!recordNames.contains(name)) {// 文件不存在：
				String path = (String) old.get(name);
				String downURL = buildDeleteUrl(name, path);
				String[] data = new String[] { downURL, name, path };
				urls.addElement(data);
			}
		}
		return urls;
	}
}
