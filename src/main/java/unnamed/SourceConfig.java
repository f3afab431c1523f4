/*
 * Holds one relay channel's settings, read from an XML file whose path can also come from a
 * property map. Both loading constructors set defaults and then run the same chain: load the
 * document, then parse the MD5, type, daily time window, channel name, format and source list.
 * Each parse step that reads the document returns early if it failed to load, keeping the
 * defaults. checkStatus returns the first problem it finds as a message, or "OK". getProperties
 * and the map constructor pass data through the keys file, rt, bt and add; state 0 marks the relay
 * as running.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.JDOMParseException;
import org.jdom.input.SAXBuilder;

/**
 * 转播配置。描述转播某一频道的参数，包括转发对象IP，文件路径等。
 * 
 */
public final class SourceConfig implements MediaSource {

	/** 解析到的直播类型。 */
	private String type;
	
	/** 源数据格式。 */
	private String format;
	
	/** 频道名称。 */
	private String channelName;
	
	/** 起始时间。 */
	private long startTime;
	
	/** 结束时间。 */
	private long finishTime;
	
	/** 转播附加的资源集。 */
	private FileNode[] sources;
	
	/** 配置文件对象。 */
	private File file;
	
	/** 读取数据的间隔时间，单位毫秒，默认为80。 */
	private long readInterval;
	
	/** 数据的最大存储时间。默认为15万毫秒，即2.5分钟。 */
	private long bufferTime;
	
	/** 配置文件的MD5码。 */
	private String md5;
	
	/** 配置文档。 */
	private Document document;
	
	/** 这个转播的当前状态，0为已启动 */
	private int state;

	/** 创建默认配置。 */
	public SourceConfig() {
		// State 1 means not running, and zero times make checkStatus reject the config until real
		// times are parsed.
		this.state = 1;
		this.startTime = 0l;
		this.finishTime = 0l;
		this.type = "未知";
		this.bufferTime = 150000l;
		this.readInterval = 80l;
	}

	/**
	 * 读取配置文件。
	 * 
	 * @param file
	 *            配置文件对象。
	 */
	public SourceConfig(File file) {
		this.state = 1;
		this.startTime = 0l;
		this.finishTime = 0l;
		this.type = "未知";
		this.bufferTime = 150000l;
		this.readInterval = 80l;
		this.file = file;
		// loadDocument has to run first because every parse step after it reads this.document.
		this.loadDocument();
		this.parseMd5();
		this.parseType();
		this.parseTimes();
		this.parseChannelName();
		this.parseFormat();
		this.parseSources();
	}

	/**
	 * 从属性集明细生成配置。
	 * 
	 * @param map
	 *            属性集。
	 */
	public SourceConfig(HashMap map) {
		this.state = 1; // 默认为1
		this.startTime = 0l;
		this.finishTime = 0l;
		this.type = "未知";
		this.bufferTime = 150000l;
		this.readInterval = 80l;
		// Unlike the file constructor, the file and sources come from the map before the same
		// parse chain runs.
		this.loadFromMap(map);
	}

	/**
	 * 获取直播的编码格式。
	 * 
	 * @return 编码格式。
	 */
	@Override
	public final String getTitle() {
		return this.format;
	}

	/**
	 * 获取本服务所附加的资源的配置对象。详见 FileNode 。
	 * 
	 * @return 附加资源集。
	 */
	@Override
	public final FileNode[] getTracks() {
		return this.sources;
	}

	/**
	 * 获取频道名称。
	 * 
	 * @return 频道名称。
	 */
	@Override
	public final String getPath() {
		return this.channelName;
	}

	/**
	 * 获取配置文件对象。
	 * 
	 * @return 配置文件。
	 */
	@Override
	public final File getFile() {
		return this.file;
	}

	/**
	 * 获取配置文件的MD5，用于与转播列表的索引比较，判断配置是否存在。
	 * 
	 * @return 配置文件MD5返回md5。
	 */
	@Override
	public final String getMd5() {
		return this.md5;
	}

	/**
	 * 转播起始时间。
	 * 
	 * @return 返回起始时间的毫秒数。
	 */
	@Override
	public final long getStartTime() {
		return this.startTime;
	}

	/**
	 * 转播结束时间。
	 * 
	 * @return 方法返回结束时间的毫秒数。
	 */
	@Override
	public final long getFinishTime() {
		return this.finishTime;
	}

	/**
	 * 直播的类型，如电视，文件等。
	 * 
	 * @return 直播类型。
	 */
	@Override
	public final String getType() {
		return this.type;
	}

	/**
	 * 解析配置文件的MD5码。
	 */
	private void parseMd5() {
		if (this.document == null) {
			return;
		}
		Element root = this.document.getRootElement();
		Element channel = root.getChild("channel");
		// Requires the root to have channel and snsconfig children; only the snsmd5 attribute
		// itself may be absent, which leaves md5 null and makes checkStatus fail at its first
		// check.
		Element snsconfig = channel.getChild("snsconfig");
		this.md5 = snsconfig.getAttributeValue("snsmd5");
		return;
	}

	/**
	 * 解析直播类型。如电视，文件等。
	 */
	private void parseType() {
		if (this.document == null) {
			return;
		}
		Element root = this.document.getRootElement();
		Element capture = root.getChild("capture");
		Element avSource = capture.getChild("av_source");
		String type = avSource.getAttributeValue("type");
		// 解析直播类型
		if (type.equals("0")) {
			this.type = "电视";
		} else {
			this.type = "文件";
		}
		return;
	}

	/**
	 * 解析这个转播的频道名称。
	 */
	private void parseChannelName() {
		if (this.document == null) {
			return;
		}
		Element root = this.document.getRootElement();
		Element channel = root.getChild("channel");
		this.channelName = channel.getAttributeValue("name_channel");
		return;
	}

	/**
	 * 尝试读取配置文件的内容。
	 */
	private void loadDocument() {
		FileInputStream in = null;
		try {
			in = new FileInputStream(this.file);
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			// The file is read into memory and closed before parsing, so the parser works from a
			// byte array.
			InputStream stream = new ByteArrayInputStream(buffer);
			SAXBuilder builder = new SAXBuilder();
			// 不解析外部实体
			builder.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			builder.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			try {
				this.document = builder.build(stream);
			} catch (JDOMParseException ex1) {
				// A parse error returns quietly with document null, so every later step keeps its
				// default; other IO or JDOM errors are printed and also leave document null.
				return;
			} catch (IOException ex2) {
				ex2.printStackTrace();
			} catch (JDOMException ex3) {
				ex3.printStackTrace();
			}
		} catch (FileNotFoundException ex4) {
			// A missing or unreadable file also leaves document null, with no message.
			return;
		} catch (IOException ex5) {
			return;
		}
		return;
	}

	/**
	 * 从文件解析可用时间。
	 */
	private void parseTimes() {
		if (this.document == null) {
			return;
		}
		Element root = this.document.getRootElement();
		Element channel = root.getChild("channel");
		Element snsconfig = channel.getChild("snsconfig");
		String begin = snsconfig.getAttributeValue("start_time_snsconfig");
		String end = snsconfig.getAttributeValue("finish_time_snsconfig");
		// Time.valueOf takes hh:mm:ss and carries the epoch date; replacing year, month and day
		// with today's keeps the clock time, so "08:30:00" becomes today at 08:30:00 local time,
		// in milliseconds.
		long timeb = Time.valueOf(begin).getTime();
		// 时间取自配置，日期换成当前日期
		Calendar date = new GregorianCalendar();
		// 当前日期
		Calendar destCal = new GregorianCalendar();
		date.setTime(new Date(timeb));
		// 使用当前日期年，月，日
		date.set(destCal.get(Calendar.YEAR), destCal.get(Calendar.MONTH),
				destCal.get(Calendar.DAY_OF_MONTH));
		this.startTime = date.getTimeInMillis();
		long timee = Time.valueOf(end).getTime();
		// The finish time goes through the same steps, so a window like 22:00:00 to 02:00:00 gives
		// a finishTime earlier than startTime on the same day.
		date.setTime(new Date(timee));
		// 使用当前日期年，月，日
		date.set(destCal.get(Calendar.YEAR), destCal.get(Calendar.MONTH),
				destCal.get(Calendar.DAY_OF_MONTH));
		this.finishTime = date.getTimeInMillis();
		return;
	}

	/**
	 * 判断当前配置是否可用于转播操作。如不在时间范围，或无源数据等。
	 * 
	 * @return 状态说明，可用则为"OK"。
	 */
	@Override
	public final String checkStatus() {
		long time;
		String s;
		if (this.md5 == null) {
			return "没有MD5码！";
		}
		if (this.type.equals("未知")) {
			return "直播类型不正确";
		}
		// Checks run in a fixed order and only the first failure is reported.
		if (this.startTime <= 0l) {
			return "开始时间不正确！";
		}
		time = new Date().getTime();
		// Expiry is tested only when finish is after start: with 08:00 to 10:00 today, a check at
		// 11:00 reports the time as passed, but a finish earlier than the start never counts as
		// expired.
		if (time >= this.finishTime && this.finishTime > this.startTime) {
			return "直播时间已过！";
		}
		if (this.finishTime <= 0l) {
			return "结束时间不正确！";
		}
		// Both bounds are inclusive, so 80 and 2000 pass; parseSources resets the interval to 80
		// whenever the document loads.
		if (this.readInterval < 80l
				|| this.readInterval > 2000l) {
			return "读取数据的间隔时间应在80-2000毫秒之间！";
		}
		// Bounds are inclusive; the default 150000 passes.
		if (this.bufferTime < 120000l
				|| this.bufferTime > 300000l) {
			return "缓存数据时间应在120000-300000毫秒之间！";
		}
		if ((s = findSourceError()) != null) {
			return s;
		}
		if (this.format == null
				|| (this.format.equalsIgnoreCase("rmvb") && this.format
						.equalsIgnoreCase("mkv"))) {
			return "编码格式不正确。";
		}
		// Running state is reported only after every other check passes, so a running config with
		// a problem reports the problem instead.
		if (this.state == 0) {
			return "正在运行...";
		}
		return "OK";
	}

	/**
	 * 判断一个对象自否等于当前对象。
	 * 
	 * @param o
	 *            一个对象。
	 * @return 相同则为true。
	 */
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof MediaSource)) {
			return false;
		}
		MediaSource info = (MediaSource) o;
		// Equal when the files are equal or, failing that, when both MD5s are non-null and match;
		// two configs with different files and no MD5 are unequal.
		if (this.file.equals(info.getFile())) {
			return true;
		}
		if (this.md5 != null && info.getMd5() != null) {
			if (this.md5.equals(info.getMd5())) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 返回哈希码。相等可由文件或MD5决定，因此所有对象使用同一哈希码。
	 * 
	 * @return 哈希码。
	 */
	@Override
	public final int hashCode() {
		return 0;
	}

	/**
	 * 返回这个转播是否正在运行。
	 * 
	 * @return 正在运行则为true。
	 */
	@Override
	public final boolean isLocked() {
		if (this.state == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 设置当前状态。
	 * 
	 * @param state
	 *            状态码，0为已启动。
	 */
	@Override
	public final void setState(int state) {
		this.state = state;
		return;
	}

	/**
	 * 查找此转播的同步源是否有错误。
	 * 
	 * @return 有错误信息，否则为null。
	 */
	private String findSourceError() {
		if (this.sources == null || this.sources.length == 0) {
			return "同步源或中转源不存在！";
		}
		for (int index = 0; index < this.sources.length; index++) {
			String error;
			// A non-null result from getOwner is taken as the error message, and the first one
			// found is returned.
			error = this.sources[index].getOwner();
			if (error != null) {
				return error;
			}
		}
		return null;
	}

	/**
	 * 获取配置的属性集，包括文件路径、读取间隔时间、缓存时间和同步源。
	 * 
	 * @return 数据集。
	 */
	@Override
	public final HashMap getProperties() {
		HashMap map = new HashMap();
		map.put("file", this.file.getAbsolutePath());
		// rt and bt are stored as boxed Long values, which loadFromMap casts back to Long.
		map.put("rt", this.readInterval);
		map.put("bt", this.bufferTime);
		// add is omitted when there are no sources; loadFromMap then reads null and leaves sources
		// for parseSources.
		if (this.sources != null && this.sources.length > 0) {
			String[][] buf = new String[this.sources.length][];
			for (int i = 0; i < this.sources.length; i++) {
				buf[i] = this.sources[i].getTags();
			}
			map.put("add", buf);
		}
		return map;
	}

	/**
	 * 解析属性集。
	 * 
	 * @param map
	 *            属性集。
	 */
	private void loadFromMap(HashMap map) {
		// The map must contain file, rt and bt; the file value is turned into a path with
		// toString.
		String name = map.get("file").toString();
		this.readInterval = (Long) map.get("rt");
		this.bufferTime = (Long) map.get("bt");
		Object obj = map.get("add");
		String[][] buf;
		if ((buf = (String[][]) obj) != null) {
			FileNode[] nodes;
			nodes = new FileNode[buf.length];
			for (int index = 0; index < buf.length; index++) {
				nodes[index] = new SourceInfo(buf[index]);
			}
			// Whenever the document loads, parseSources below replaces these map sources; they
			// remain only if loading fails.
			this.sources = EntryArrays.toSourceArray(nodes);
			nodes = null;
		}
		// file is set before loadDocument because loadDocument reads this.file.
		this.file = new File(name);
		this.loadDocument();
		this.parseMd5();
		this.parseType();
		this.parseTimes();
		this.parseChannelName();
		this.parseFormat();
		this.parseSources();
		return;
	}

	/**
	 * 设置直播的编码格式。
	 */
	private void parseFormat() {
		// The format is always "mkv", whatever the document contains.
		this.format = "mkv";
		return;
	}

	/**
	 * 解析配置文件中的同步源配置参数。
	 */
	private void parseSources() {
		Element root;
		List sourceList;
		Element sync_source = null;
		Element channel;
		if (this.document == null) {
			return;
		}
		root = this.document.getRootElement();
		channel = root.getChild("channel");
		sync_source = channel.getChild("sync_source");
		// 读取间隔毫秒不可配置
		String s = sync_source.getAttributeValue("read_time_interval");
		// The attribute is read but not used; the interval is always reset to 80, which also
		// overrides any rt value from the map.
		this.readInterval = 80l;
		// 数据缓存时间
		s = sync_source.getAttributeValue("data_keep_time");

		// A missing or blank data_keep_time keeps the current bufferTime; a non-numeric value
		// throws NumberFormatException.
		if (s != null && s.trim().length() > 0) {
			this.bufferTime = Long.parseLong(s);
		}
		Vector sourceNodes = new Vector();
		sourceList = sync_source.getChildren("source");
		Element source;
		for (int index = 0; index < sourceList.size(); index++) {
			source = (Element) sourceList.get(index);
			String name = source.getAttributeValue("name");
			String ip = source.getAttributeValue("addr");
			String port = source.getAttributeValue("port");
			String userID = source.getAttributeValue("snsid");
			// port must parse as an integer; each source element becomes one SourceInfo, in
			// document order.
			SourceInfo addNode = new SourceInfo(name, ip, Integer
					.parseInt(port), userID);
			sourceNodes.add(addNode);
		}
		// sources is always replaced, even by an empty array when there are no source elements;
		// checkStatus then rejects the config.
		this.sources = new SourceInfo[sourceNodes.size()];
		sourceNodes.copyInto(this.sources);
		return;
	}

	/**
	 * 返回基本信息。
	 * 
	 * @return 字符串化的配置信息。
	 */
	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("name:" + this.channelName + " md5: " + this.md5
				+ " type: " + this.type + " bufferTime: " + this.bufferTime
				+ " startTime: " + this.startTime + " finishTime: "
				+ this.finishTime);
		// sources may be null when no sources were loaded.
		for (int index = 0; this.sources != null && index < this.sources.length; index++) {
			buffer.append(this.sources[index].toString());
			buffer.append("  ");
		}
		return buffer.toString();
	}
}
