/*
 * Holds process-wide settings and small helpers as static members, so every part of the server
 * reads the same values without passing objects around. A static initializer runs first: it picks
 * the default ports, loads server.properties into the shared Properties, reads the key string and
 * the as-server flag from it, and fills blackIps from blackip.properties. Later calls read that
 * Properties object directly or lazily build data from it, as getTcpPort and isAuthId do. The
 * class also offers gzip-compressed Java serialization, a list cache that is loaded from
 * serialized bytes and filtered through ListFilter, an append-only record log, choice of a local
 * IPv4 address, and byte-array conversions for int and long.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ServerConfig {
	
	public static String STUN_SERVER_KEY = "stunserver";

	public static String UDP_PORT_KEY = "udpport";

	public static String TCP_PORT_KEY = "tcpport";

	/**
	 * Default UDP port; the static initializer changes it to 8731 when the library jar it checks
	 * for is present.
	 */
	public static int udpPort = 8701;

	public static int tcpPort = 8801;

	/**
	 * Copy of tcpPort taken by the static initializer after any port change; getTcpPort returns it
	 * in fixed-port mode and ignores the tcpport property.
	 */
	public static int fallbackTcpPort;

	public static String TCP_CONNECTION_KEY = "tcpconnection";

	public static String SECOND_STUN_SERVER_KEY = "secondstunserver";

	public static String LOCALHOST = "localhost";

	private static String AS_SERVER_KEY = "as_server";

	public static String UPLOAD_SERVER_KEY = "uploadserver";

	public static String UPLOAD_CENTER_SERVER_KEY = "uploadcenterserver";

	public static String SIP_SERVER_KEY = "sipserver";

	public static String NO_EXPLORE_KEY = "noexplore";
 	
	/**
	 * Unlike the other keys this one is null, so it cannot be used for a lookup until something
	 * assigns it.
	 */
	public static String CAMERA_TITLE_KEY = null;

	public static String IS_RELAY_KEY = "isrelay";

    public static String IS_REC_KEY = "isrec";
    
	public static String STUNT_SERVER_KEY = "stuntserver";

	public static String ROOT_DNS_KEY = "rootdns";

	public static String FILE_CORE_POOL_SIZE_KEY = "file.corepoolsize";

	public static String FILE_MAX_POOL_SIZE_KEY = "file.maxpoolsize";

	public static String FILE_KEEP_ALIVE_TIME_KEY = "file.keepalivetime";

	public static String FILE_QUOTE_SIZE_KEY = "file.quotesize";

	public static String FILE_CACHE_TIME_KEY = "filecachetime";

	public static String FILE_CACHE_COUNT_KEY = "filecachecount";

	public static String UPLOAD_DIR_KEY = "uploaddir";

	public static String DISCMS_KEY = "discms";

	public static String CMS_USER_KEY = "cmsuser";

	public static String CMS_PWD_KEY = "cmspwd";

	public static String LIVE_SOURCE_KEY = "livesource";

	public static String DISABLE_LIVE_KEY = "disablelive";

	/** The player program (its command), when not the installed snsplayer. */
	public static String PLAYER_KEY = "player";

	/** The pay servers, comma separated, in place of the known list. */
	public static String PAY_HOSTS_KEY = "payhosts";

	/** The web host of the default shortcuts' pages, in place of the addresses they name. */
	public static String SHORTCUT_HOST_KEY = "shortcuthost";

	/** Length of a live recording taken as whole when none is given, in seconds. */
	public static int DEFAULT_TOTAL_SIZE = 3600;

	public static String VERBOSE_KEY = "verbose";

	public static String DIRECT_MODE_KEY = "directmode";

	public static String LOCAL_CACHE_KEY = "localcache";

	public static String UPLOAD_ENABLED_KEY = "uploadenabled";

	public static String DOWNLOAD_ENABLED_KEY = "downloadenabled";

	public static String TIMEOUT_SECONDS_KEY = "uploadcachetime";

	public static String MAX_ENTRIES_KEY = "uploadcachecount";

	public static String serverIdKey = "sipserverid";

	private static String KEY_STRING_KEY = "keystring";

	/** Shared key sent to local clients; null when server.properties has none. */
	public static String keyString = null;

	/** Separator of the fields of one stored item, e.g. "peerId|ip:port". */
	public static String SEPARATOR = "|";

	/** Id of this peer, set when it joins the network. */
	public static String localPeerId = null;

	/** A peer id of zeros (ids are 66 hex characters): an upload node listed with it is not connected. */
	public static String NULL_PEER_ID = "000000000000000000000000000000000000000000000000000000000000000000";

	/** Prefix of the session names the distribution sender builds (DistributeSendThread); none. */
	public static String SERVICE_PREFIX = "";

	public static boolean loggingEnabled = false;

	public static boolean fixedPortMode = false;

	/**
	 * Filled once by the static initializer and left empty if server.properties is missing or
	 * unreadable; setProperty changes only this in-memory copy.
	 */
	public static Properties properties;

	/**
	 * Returns the tcpport property when it is set and fixed-port mode is off. For example, "9000"
	 * gives 9000, and an absent key gives tcpPort (8801, or 8831 with the library jar). A
	 * non-numeric value throws NumberFormatException.
	 */
	public static int getTcpPort() {
		int port = tcpPort;
		if (!fixedPortMode) {
			String value = properties.getProperty(TCP_PORT_KEY);
			if (value != null)
				port = Integer.parseInt(value);
		} else {
			port = fallbackTcpPort;
		}
		return port;
	}

	public static boolean flagG = false;

	public static boolean flagH = false;

	public static boolean flagI = false;

	public static boolean flagJ = false;

	public static boolean flagK = false;

	public static boolean flagL = false;

	public static boolean flagM = false;

	public static boolean flagN = false;

	public static boolean flagO = false;

	public static boolean flagP = false;

	public static boolean flagQ = false;

	public static String SNS_IP_PROPERTY = "snsip";

	public static String IP_DIS_KEY = "ipdis";

	public static String NEW_SERVER_PEER_KEY = "newserverpeer";

	public static int connectLimit = 10000;

	public static String SRC_QUOTE_SIZE_KEY = "srcquotesize";

	public static String SQ_SIZE_KEY = "sqsize";

	public static String MAX_LIVE_CONNECT_KEY = "maxliveconnect";

	/**
	 * Raw map whose keys are the values of the entries in blackip.properties, each mapped to an
	 * empty string; the property names themselves are dropped.
	 */
	public static ConcurrentHashMap blackIps = new ConcurrentHashMap();

	/**
	 * Network adapters whose display name contains this text or the next one are skipped by
	 * getLocalAddress.
	 */
	private static String MS_ADAPTER_NAME = "Microsoft TV/Video";

	private static String VMWARE_ADAPTER_NAME = "VMware Virtual Ethernet";

	public static String WEB_TYPE = "web";

	public static String BUSINESS_TYPE = "business";

	/**
	 * Null until loadList succeeds, and while it is null filterList returns null; a failed load
	 * keeps the previous list.
	 */
	private static ArrayList cachedList = null;

	/**
	 * Appends one line to recordlog.txt in the working directory: timestamp, a space, the text,
	 * then a newline. Bytes use the platform default charset, and I/O errors are swallowed, so a
	 * record can be lost silently.
	 */
	public static void appendRecord(String str) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" ");
			sb.append(str);
			sb.append("\n");
			File file = new File("recordlog.txt");
			if (!file.exists())
				file.createNewFile();
			RandomAccessFile ras = new RandomAccessFile(file, "rw");
			// Seeking to the current length makes the writes append instead of overwriting the
			// start of the file.
			ras.seek(ras.length());
			ras.write(logDateFormat.format(new Date()).getBytes());
			ras.write(sb.toString().getBytes());
			ras.close();
		} catch (FileNotFoundException fex) {
			
		} catch (IOException ex) {
			
		}
	}

	/**
	 * Replaces the cache only when the bytes decode to an object; a decoded object that is not an
	 * ArrayList raises ClassCastException here.
	 */
	public static void loadList(byte[] data) {
		ArrayList tmp = (ArrayList) deserializeList(data);
		if (tmp != null) {
			cachedList = tmp;
		}
	}

	private static Object deserializeList(byte[] data) {
		if (data == null)
			return null;
		Object object = null;
		try {
			// Package prefix with its trailing dot, for example "a.b." for a class a.b.C; classes
			// from that package are accepted below.
			String own = AppConfig.class.getName();
			final String ownPrefix = own.substring(0, own.lastIndexOf('.') + 1);
			ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(
					new ByteArrayInputStream(data))) {
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Strips array markers so that element types are checked. For example,
					// "[Ljava.lang.String;" becomes "java.lang.String", and "[I" becomes "I",
					// whose length of 1 lets primitive arrays through.
					while (name.startsWith("["))
						name = name.substring(1);
					if (name.startsWith("L") && name.endsWith(";"))
						name = name.substring(1, name.length() - 1);
					// Any class outside java.lang, java.util and the package prefix ends the read
					// with InvalidClassException, which the catch below turns into a null result.
					if (name.length() > 1 && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.")
							&& !name.startsWith(ownPrefix))
						throw new InvalidClassException(desc.getName(),
								"unexpected class in list data");
					return super.resolveClass(desc);
				}
			};
			object = ois.readObject();
			ois.close();
		} catch (ClassNotFoundException ex) {
		} catch (IOException ex) {
		}
		return object;
	}

	/**
	 * Delegates to ListFilter.filter with the cached list and the key.
	 */
	public static Object[] filterList(String key) {
		if (cachedList == null)
			return null;
		return ListFilter.filter(cachedList, key);
	}

	/**
	 * Used only by appendRecord; the pattern's zone suffix makes each record show its time zone.
	 */
	private static SimpleDateFormat logDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss zzz");

	/**
	 * Same output as logInfo: the Date's toString, two spaces, then the message, sent to standard
	 * error.
	 */
	public static void logError(Object str) {
		System.err.println(new Date() + "  " + str);
	}

	public static void logInfo(Object str) {
		System.err.println(new Date() + "  " + str);
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	public static void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	/**
	 * Set by the static initializer only when as_server equals "true", ignoring case.
	 */
	public static boolean asServer = false;

	/**
	 * Built on the first isAuthId call and reused afterwards, so later setProperty calls do not
	 * change it.
	 */
	private static Vector authIds = null;

	static {
		// alternate ports when the snstv library is installed
		if (new File("lib/snstv.jar").exists()) {
			udpPort = 8731;
			tcpPort = 8831;
		}
		// Taken after the port change above so that fixed-port mode uses the same default.
		fallbackTcpPort = tcpPort;
		properties = new Properties();
		File file = new File("server.properties");
		if (file.exists())
			try {
				InputStream is = new FileInputStream(file);
				properties.load(is);
				is.close();
			} catch (FileNotFoundException ex) {
				
			} catch (IOException ex) {
				
			}
		keyString = properties.getProperty(KEY_STRING_KEY);
		String as = properties.getProperty(AS_SERVER_KEY);
		if ((as != null) && (as.equalsIgnoreCase("true")))
			asServer = true;
		String clouds = properties.getProperty("clouds");
		file = new File("blackip.properties");
		if (file.exists())
			try {
				InputStream is = new FileInputStream(file);
				Properties ps = new Properties();
				ps.load(is);
				is.close();
				Enumeration enu = ps.keys();
				while (enu.hasMoreElements()) {
					Object key = enu.nextElement();
					String value = ps.getProperty(key.toString());
					// The value, not the property name, becomes the key, so two names with the
					// same address give one entry.
					blackIps.put(value, "");
				}
			} catch (FileNotFoundException ex) {
				
			} catch (IOException ex) {
				
			}
	}

	/**
	 * Accepts the suffix of each property named authid whose value is "clouds" in any case. For
	 * example, authid42=clouds makes "42" an auth id. The match against userName is
	 * case-sensitive.
	 */
	public static boolean isAuthId(String userName) {
		if ((authIds == null) || (authIds == null)) {
			authIds = new Vector();
			Enumeration enu = properties.keys();
			while (enu.hasMoreElements()) {
				String k = enu.nextElement().toString();
				String v = properties.getProperty(k);
				if (k.startsWith("authid")) {
					String id = k.substring("authid".length());
					if (v.equalsIgnoreCase("clouds"))
						authIds.add(id);
				}
			}
		}
		return authIds.contains(userName);
	}

	/**
	 * Writes the object through Java serialization into gzip; closing the streams before
	 * toByteArray writes the gzip trailer. Returns null when writing fails, for example when the
	 * object is not Serializable.
	 */
	public static byte[] serialize(Object object) {
		byte[] data = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzos = new GZIPOutputStream(bos);
			ObjectOutputStream oos = new ObjectOutputStream(gzos);
			oos.writeObject(object);
			oos.flush();
			oos.close();
			gzos.close();
			data = bos.toByteArray();
		} catch (IOException ex) {
		}
		return data;
	}

	/**
	 * Counterpart of serialize; returns null for null input or for any read or class-loading
	 * failure.
	 */
	public static Object deserialize(byte[] data) {
		if (data == null)
			return null;
		Object object = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			GZIPInputStream gzis = new GZIPInputStream(bis);
			ObjectInputStream ois = new ObjectInputStream(gzis);
			object = ois.readObject();
			bis.close();
			gzis.close();
			ois.close();
		} catch (ClassNotFoundException ex) {
		} catch (IOException ex) {
		}
		return object;
	}

	public static String getSystemIp() {
		// Reads the JVM system property snsip rather than server.properties.
		String ip = System.getProperty(SNS_IP_PROPERTY);
		if(ip == null) return "unknown";
		return ip;
	}

	/**
	 * Gathers IPv4 addresses that are not loopback, link-local, wildcard or multicast from
	 * adapters other than the two named ones. It returns the first public one if any, otherwise
	 * the first private one, and null when none are found. An exception while listing adapters
	 * keeps the addresses gathered so far.
	 */
	public static InetAddress getLocalAddress() {
		ArrayList adList = new ArrayList();
		try {
			Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces();
			for (; netInterfaces.hasMoreElements();) {
				NetworkInterface ni = (NetworkInterface) netInterfaces
						.nextElement();
				Enumeration address = ni.getInetAddresses();
				// The empty statement skips this adapter entirely.
				if (ni.getDisplayName().indexOf(MS_ADAPTER_NAME) >= 0)
					;
				else if (ni.getDisplayName().indexOf(VMWARE_ADAPTER_NAME) < 0)
					for (; address.hasMoreElements();) {
						InetAddress ip = (InetAddress) address.nextElement();
						if ((!ip.isLoopbackAddress())
								&& (!ip.isLinkLocalAddress())
								&& (!ip.isAnyLocalAddress())
								&& (!ip.isMulticastAddress())) {
							if ((ip instanceof Inet4Address))
								adList.add(ip);
						}

					}
			}
		} catch (Exception ex) {
		}
		for (int i = 0; i < adList.size(); i++) {
			InetAddress ia = (InetAddress) adList.get(i);
			if (!isPrivateAddress(ia.getHostAddress()))
				return ia;
		}
		// Every address left at this point is private, so this returns the first one collected.
		for (int i = 0; i < adList.size(); i++) {
			InetAddress ia = (InetAddress) adList.get(i);
			if (isPrivateAddress(ia.getHostAddress()))
				return ia;
		}
		return null;
	}

	public static boolean isPrivateAddress(String ip) {
		if ((ip.startsWith("192.168")) || (ip.startsWith("10")))
			return true;
		if (ip.startsWith("172")) {
			int i = ip.indexOf(".");
			int j = ip.indexOf(".", i + 1);
			int y = Integer.parseInt(ip.substring(i + 1, j));
			if ((y >= 16) && (Integer.parseInt(ip.substring(i + 1, j)) <= 31))
				return true;
		}
		return false;
	}

	/**
	 * Little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}; bytesToInt reverses it.
	 */
	public static byte[] intToBytes(int value) {
		byte[] array = new byte[4];
		array[0] = ((byte) value);
		array[1] = ((byte) (value >> 8));
		array[2] = ((byte) (value >> 16));
		array[3] = ((byte) (value >> 24));
		return array;
	}

	public static int bytesToInt(byte[] array) {
		int n = 0;
		// Masking with 0xFF stops sign extension, so byte 0xFF contributes 255 rather than -1;
		// arrays shorter than 4 throw.
		n |= array[0] & 0xFF;
		n |= (array[1] & 0xFF) << 8;
		n |= (array[2] & 0xFF) << 16;
		n |= (array[3] & 0xFF) << 24;
		return n;
	}

	/**
	 * Big-endian, the reverse of intToBytes' order: 1L becomes seven zero bytes followed by 0x01.
	 */
	public static byte[] longToBytes(long value) {
		byte[] bs = new byte[8];
		for (int i = 0; i < 8; i++) {
			bs[i] = (byte) (int) (value >> 8 * (7 - i));
		}
		return bs;
	}

	public static long bytesToLong(byte[] bs) {
		long value = 0L;
		for (int i = 0; i < 8; i++) {
			// The mask keeps negative bytes from setting the high bits; arrays shorter than 8
			// throw.
			value |= (long) (bs[i] & 0xFF) << 8 * (7 - i);
		}
		return value;
	}
}
