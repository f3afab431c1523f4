package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * tcp接收客户端请求的线程,每个Http请求开启一个线程处理。
 */
public final class HttpServerThread implements Runnable {
	private int port; // 端口
	private String rootPath = null;
	private boolean running = false;
	private boolean stopped = false;

	// 服务器端socket
	private ServerSocket serverSocket = null;

	// 构造函数
	public HttpServerThread(int port, String rootPath) {
		super();
		this.rootPath = rootPath;
		// It always listens on 8999; the port argument is not used.
		this.port = 8999;
	}

	@Override
	public void run() {
		running = false;
		stopped = false;
		try {

			// 监听端口
			serverSocket = new ServerSocket(port);
			ZipResourceCache htmlCache = null;
			try {
				htmlCache = ZipResourceCache.load(rootPath);// 初始化静态页面
			} catch (IOException e) {
				// no web player zip: pages answer 404, the orders are still answered
			}
			// One new thread per connection with no limit. The loop ends only when accept throws
			// an IOException.
			while (true) {
				Socket socket = serverSocket.accept();

				// 为每个请求开启一个线程处理
				HttpRequestHandler request = new HttpRequestHandler(socket,
						htmlCache);
				Thread s = new Thread(request);
				s.setName("http server");
				s.start();

			}
		} catch (IOException e) {

		} finally {
			if (serverSocket != null) {
				if (!serverSocket.isClosed()) {
					try {
						serverSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// This is reached only after an IOException; the socket is closed first.
		stopped = true;

	}

	public boolean isStopped() {

		return stopped;
	}
}
