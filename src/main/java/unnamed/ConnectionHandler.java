package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.nio.channels.SocketChannel;

/**
 * Handles accepted client connections.
 */
public final class ConnectionHandler extends ChannelHandler {

	@Override
	protected final void onConnect(SocketChannel sch) {
		try {
			// refuse the connection when too many sessions are open
			if (getSessionManager().getSessionCount() > maxSessions) {
				try {
					sch.close();
				} catch (IOException e) {
				}
			} else {
				Socket socket = sch.socket();
				configureSocket(socket);
				HttpChannel h = new HttpChannel(true);
				h.setChannel(sch);
				h.setRemoteAddress(socket.getRemoteSocketAddress());
				h.setTimeout(ConfigReader.getInt("session.tcptimeout", 60) * 1000);
				h.setErrorHandler(getSessionManager());
				h.open();
			}
		} catch (Throwable err) {
			err.printStackTrace();
			try {
				sch.close();
			} catch (IOException e) {
			}
		}
	}
}
