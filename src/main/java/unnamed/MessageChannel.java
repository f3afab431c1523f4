package unnamed;

import java.io.IOException;

/**
 * A channel that packets are sent through to a peer, a multicast group or a server. The server
 * name is a free label the owner sets on the channel.
 */
public interface MessageChannel {

	public void send(Packet packet) throws IOException;

	public void setServerName(String serverName);

	public String getServerName();
}
