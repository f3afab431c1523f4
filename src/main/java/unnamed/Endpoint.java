package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * An IP address and port as carried in peer records and address attributes.
 */
public final class Endpoint {
	private InetAddress address;
	private char port;

	public Endpoint(String host, int port) {
		try {
			this.address = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			this.address = null;
		}
		this.port = (char) port;
	}

	public Endpoint(InetAddress address, int port) {
		this.address = address;
		this.port = (char) port;
	}

	public Endpoint(byte[] addressBytes, int port) {
		try {
			this.address = InetAddress.getByAddress(addressBytes);
		} catch (UnknownHostException e) {
			this.address = null;
		}
		this.port = (char) port;
	}

	public final String getHost() {
		return address == null ? null : address.getHostAddress();
	}

	public final char getPort() {
		return port;
	}

	public final InetAddress getInetAddress() {
		return address;
	}

	/**
	 * Four bytes for IPv4, sixteen for IPv6; zeros when the address is unknown.
	 */
	public final byte[] getAddressBytes() {
		return address == null ? new byte[4] : address.getAddress();
	}

	public final InetSocketAddress getSocketAddress() {
		return new InetSocketAddress(address, port);
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof Endpoint)) {
			return false;
		}
		Endpoint e = (Endpoint) o;
		return e.port == port && (address == null ? e.address == null : address.equals(e.address));
	}

	@Override
	public final int hashCode() {
		return (address == null ? 0 : address.hashCode()) * 31 + port;
	}

	@Override
	public final String toString() {
		return getHost() + ":" + (int) port;
	}
}
