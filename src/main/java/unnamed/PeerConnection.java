package unnamed;

import java.net.SocketAddress;
import java.nio.channels.SelectableChannel;

/**
 * A session driven by the Reactor: its selectable channel, its state, its idle timeout and the
 * readiness callbacks the Reactor makes.
 */
public interface PeerConnection extends MessageChannel {

	public SelectableChannel channel();

	public void setBlocking(boolean blocking);

	public void disconnect();

	public boolean isClosed();

	public long getTimeout();

	public void setTimeout(long ms);

	public SocketAddress remoteAddress();

	public boolean isActive();

	public int getState();

	/**
	 * Starts the shutdown and returns its completion.
	 */
	public Completion getSelector();

	public void connect2();

	public void open();

	public void close();

	public void reset();

	public void flush();

	public void setSessionId(String id);

	public String getSessionId();

	public void resetIdleTime();

	public long getIdleTime();

	public void setIdleTime(long idle);

	public boolean isTimeoutSuspended();

	public void onTimeout();

	public void onAccept();

	public void onConnect();
}
