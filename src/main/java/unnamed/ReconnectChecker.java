/*
 * Probes a peer by sending up to three session messages to an address chosen for it, then waits
 * for a signal before marking itself signaled. execute uses the peer's public UDP address. It
 * sends nothing when that address is one of our own or is already the peer's session address;
 * otherwise it sends messages one second apart. The lifecycle callbacks do nothing.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;

/**
 * check if need reconnect
 * 
 * 
 */
public final class ReconnectChecker extends ConnectionTask {

	public ReconnectChecker(final SessionManager server, final PeerInfo node) {

		super(server, node, 0);
	}

	private Packet createPacket(SocketAddress addr, String destPeerId) {

		Packet p = null;
		PeerInfo peerinfo = server.getPeer();
		try {
			// On ProtocolException the trace is printed and null is returned.
			p = StunMessageFactory.newSessionMessage(peerinfo, server.getHandlerName(), destPeerId);
			p.setSocketAddress(addr);
		}
		catch (ProtocolException e1) {
			e1.printStackTrace();
		}

		return p;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void execute() {

		final byte[] cid_s = server.getPeer().getPublicUdpAddress().getAddressBytes();
		final byte[] bs = node.getPublicUdpAddress().getAddressBytes();

		SocketAddress addr_u = node.getPublicUdpAddress().getSocketAddress();

		final SocketAddress naddrU = server.getPeer().getPublicUdpAddress().getSocketAddress();
		final SocketAddress naddrT = server.getPeer().getPrivateUdpAddress().getSocketAddress();

		// Equal public address bytes on both sides switch the target to the peer's private
		// address; different bytes keep the public one.
		if (!Arrays.equals(cid_s, bs)) {

		}
		else {

			addr_u = node.getPrivateUdpAddress().getSocketAddress();
			if (node.getPublicUdpAddress().getHost().equals(node.getPrivateUdpAddress().getHost())) {

				addr_u = node.getPrivateUdpAddress().getSocketAddress();
			}
		}

		// No message is sent to our own public or private address.
		if ((addr_u.equals(naddrU) == true) || (addr_u.equals(naddrT) == true)) {

			return;
		}

		// get last session
		final SessionManager a_server = server;
		final SocketAddress old_p = a_server.getKernel().getSession().resolveAddress(node.getPeerId());
		// A null result means no earlier session for this peer; an equal address means nothing
		// needs to change.
		if (old_p != null) {

			final boolean sameAddress = old_p.equals(addr_u);
			if (sameAddress) {

				return;
			}
		}
		byte i = 0;

		Packet packet = null;
		// Up to three session messages go to the target address, one second apart, stopping
		// early once cancelled or signaled.
		while (i < 3) {

			packet = createPacket(addr_u, node.getPeerId());
			server.getKernel().send(packet);
			i++;

			try {

				Thread.sleep(1000L);
			}
			catch (InterruptedException e) {
			}
			if ((cancelled == true) || (signaled == true)) {

				break;
			}
			packet = null;
		}
		while (true) {

			if (true) {

				if (signaled != false) {

					break;
				}
			}
			synchronized (lockObject) {

				try {

					// Waits up to five seconds on lockObject, then sets signaled whether it was
					// woken, interrupted or timed out, so this loop ends after one wait.
					lockObject.wait(1000 * 5);
				}
				catch (InterruptedException e) {
				}
				signaled = true;
				break;
			}
		}
	}

	@Override
	public final void onStop() {

	}

	@Override
	public final void onConnect(final InetSocketAddress socketAddres) {

	}

	@Override
	public final void onReceive(final InetSocketAddress socketAddres) {

	}

	@Override
	public final void onError(final InetSocketAddress socketAddres) {

	}

	@Override
	public final void onTimeout() {

	}
}
