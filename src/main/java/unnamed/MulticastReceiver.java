package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

/**
 * Handles asynchronous events that arrive on a Java UDP MulticastSocket.
 */
public final class MulticastReceiver implements Runnable, MessageChannel {
    /** Running state. */
    private boolean    running = false;
    /** Enabled state. */
    private boolean    enabled = true;
    /** Multicast address default. */
    private String        groupAddress = "224.0.2.68";
    /** Multicast port default. */
    private int                port = 6818;
    /** Default buffer size for receiving events from the multicast network. */
    private int                defaultBufferSize = 16384;
    /** Multicast group address to which we're listening for new packets. */
    private InetAddress        group;
    /** Port to which we're listening for new packets. */
    private int                remotePort;
    /** Multicast maximum buffer size default. */
    private int                bufferSize;
    /** Multicast event receiver thread. */
    private Thread            thread = null;
    /** Multicast UDP socket. */
    private MulticastSocket    socket = null;
    /** Main routing context. */
    private SessionManager    context;
    /** If this session handler is closed or not. */
    private boolean    closed = false;

    /**
     * Create the multicast receiver.
     *
     * @param routeContext The SessionManager instance to which this MulticastReceiver
     * dispatches packets.
     */
    public MulticastReceiver (final SessionManager routeContext)
    {
    	// Any lookup or socket failure leaves enabled false, and then no receiver thread is
    	// started.
    	try {
            // Save the remaining instance attribute values.
            this.context = routeContext;
            // The socket is bound to the same port that send targets.
            this.remotePort = this.port;
            this.bufferSize = this.defaultBufferSize;

            // Create the multicast socket.
            this.group = InetAddress.getByName(this.groupAddress);
            this.socket = new MulticastSocket(remotePort);
            this.socket.joinGroup(this.group);
        } catch (final UnknownHostException UKHe) {
            this.enabled = false;
        } catch (final IOException IOe) {
            this.enabled = false;
            if (this.socket != null) {
                this.socket.close();
            }
        }

        if (this.enabled) {
            // Create and start the multicast receiver thread.
            this.thread = new Thread (this,"MultiCastSocekt");
            this.thread.start();
        }
    }

    /**
     * Handle events arriving on the multicast channel.
     */
    @Override
    public final void run() {
    	DatagramPacket rawPacket;
        byte[] rawData;
        try {
    	while (true ) {
    		 // A new buffer each round means bytes passed to dispatch are never overwritten by the
    		 // next receive.
    		 rawData = new byte [bufferSize];
             rawPacket = new DatagramPacket(rawData, rawData.length);
             try {
            	 // Per DatagramSocket rules, a datagram longer than bufferSize is cut to fit.
            	 this.socket.receive(rawPacket);
                 final int bytesReceived = rawPacket.getLength();
                 // Only getLength bytes are valid, not the whole buffer.
                 this.dispatch (rawData, bytesReceived);
             } catch (ProtocolException te) {
                 // Skip packets that cannot be parsed.
             } catch (Exception ioe) {
                // Any other failure, including a closed socket, ends the loop and the thread.
                return;
             }
             
    	}
        } catch (Throwable t) {
            // The receiver thread ends silently.
        }
    }

    /**
     * Handle dispatching of multicast message.
     *
     * @param data   The data bytes of the multicast message.
     * @param length The number of bytes in the multicast message.
     * @throws ProtocolException Unable to parse the message into a more
     * detailed form.
     */
    private void dispatch(final byte[] data, final int length) throws ProtocolException
    {
        final Packet        p;

        // Offsets are passed as char, so they must stay within 0 to 65535; the default buffer of
        // 16384 fits.
        p = MessageParser.parseBytes (data, (char) 0, (char) length);
        p.setLength (2);
        // Filter-out multicast messages sent by this process.
        if (p.getName().equals (this.context.getRoute().toHexString())) {
            return;
        }
        // Everything else goes to the SessionManager.
        this.context.dispatch(p);
    }

    /**
     * Send out a Packet over the multicast socket.
     *
     * @param outgoing The Packet to send.
     */
    @Override
    public final void send(final Packet outgoing) {
    	byte[] rawData;
        try {
            rawData = outgoing.getRawBytes();
        } catch (ProtocolException te) {
        	// A packet that cannot be serialized is dropped without notice.
        	return;
        }
        try {
            DatagramPacket rawPacket = new DatagramPacket(rawData, rawData.length, this.group, this.remotePort);
            this.socket.send(rawPacket);
        } catch (IOException ioe) {
            // send declares no checked exception, so the IOException is rethrown unchecked and
            // reaches the caller unchanged.
            throw MulticastReceiver.<RuntimeException>sneakyThrow(ioe);
        }

    }
    /**
     * Ignores the name.
     */
    @Override
	public final void setServerName(String serverName) {

	}

    @Override
	public final String getServerName() {
		// Always null.
		return null;
	}

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased, so the original checked exception is thrown as is; this method never
        // returns.
        throw (T) thrown;
    }
}
