/*
 * Prepares a performance test of a VOD server from config.txt. The constructor reads the peer id,
 * server ip and port, thread count, sleep and run times and an optional start and end index. It
 * then records the local host address and creates the result collector sized by the thread count
 * and run time.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * 主要用于vod服务器的性能测试
 */
public class VodTestThread extends Thread {

	// 用于测试的机器id
	String peerId = null;

	// vod服务器的ip
	String serverIp = null;

	// vod服务器端口
	int port = 0;

	// 模拟的线程数
	int threadCount = 0;

	// 属性文件
	private Properties config = new Properties();

	// 本地机器的ip
	String localHost;

	// 线程睡眠时间
	long sleepMillis = 0;

	// 运行总时间
	long runTimeMillis = 0;

    PacketDispatcher client;

	ResultCallback stats;

	/**
	 * Both stay 0 when the key is absent or not an integer.
	 */
	int startIndex;
	int endIndex;

	// 虚拟线程所属线程组
	ThreadGroup threadGroup;

	public VodTestThread(PacketDispatcher client) {
		new Hashtable();
		threadGroup = new ThreadGroup("vod test");

		// 读取配置文件
		try {
			File file = new File("config.txt");
			FileInputStream fis = new FileInputStream(file);
			// The finally block closes the stream even when load fails. A missing or unreadable
			// file leaves config empty.
			try {
				config.load(fis);
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e1) {
		} catch (IOException e2) {
		}
        this.client = client;
		peerId = config.getProperty("peerid");
		// port, count, sleep and runtime are required. parseInt and parseLong throw
		// NumberFormatException when any of them is absent or not numeric, including when
		// config.txt was not read.
		port = Integer.parseInt(config.getProperty("port"));
		serverIp = config.getProperty("ip");
		threadCount = Integer.parseInt(config.getProperty("count"));
		sleepMillis = Long.parseLong(config.getProperty("sleep"));
		runTimeMillis = Long.parseLong(config.getProperty("runtime"));
		String start = config.getProperty("start");
		String end = config.getProperty("end");

		// Unlike the keys above, a bad start or end value is ignored here and does not abort the
		// constructor.
		if (start != null) {
			try {
				startIndex = Integer.parseInt(start);
			} catch (NumberFormatException e) {
			}
		}

		if (end != null) {
			try {
				endIndex = Integer.parseInt(end);
			} catch (NumberFormatException e) {
			}
		}

		System.err.println("测试性能：配置参数: " + peerId + "  " + serverIp + "  "
				+ port + " 线程数: " + threadCount + " 运行时间: "
				+ runTimeMillis + " sleep时间: " + sleepMillis);

		// 获得本地机器的ip
		try {
			// localHost stays null if the local address cannot be resolved.
			localHost = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException ignore) {

		}

		// The collector is created last, after the thread count and run time have been parsed.
		stats = new ResultCallback(threadCount, runTimeMillis);
	}

}
