package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A UDP session with a remote address and port.
 */
public final class UdpSession
{
    /** UDP socket address. */
    InetAddress address;
    /** UDP port. */
    int port = 0;
    /** Local address. */
    private InetAddress localAddress = null;
    /** Local port. */
	private int localPort = 0;
    /** Owning instance. */
	private SessionManager context;
    /** UDP node endpoint. */
	private Endpoint endpoint;
    /** Session identifier. */
	private int sessionId = 0;
    /** Session IO handler. */
	private SessionHandler handler;
    /** UDP session. */
	DatagramSessionChannel session;
    /** UDP session description. */
	private String description;
    /** UDP session receiver. */
	private SocketWatchdog receiver;

	/**
	 * Create a Java UDP Socket-based client.
	 *
	 * @param seqId  The sequence number written into outgoing packets.
	 * @param sockAddr  The endpoint address.
	 * @param sockPort
	 *            The endpoint port.
	 * @param routeContext
	 *            The handler to which messages that are received by this UDP socket are dispatched
	 *            to.
	 */

	public UdpSession (final int seqId, final InetAddress sockAddr, final int sockPort,
			final SessionManager routeContext)
	{
		this.sessionId = seqId;
		this.address = sockAddr;
		this.port = sockPort;
		this.context = routeContext;


		// The endpoint is fixed from the local address and port given at construction.
		this.endpoint = new Endpoint (this.address, this.port);
	}

	protected final DatagramSessionChannel getSession() {
		return session;
	}
    /**
     * Open the UDP socket connection and start receiving event messages from this socket into the a
     * {@link SessionHandler}.
     *
     */

	protected final void open ()
	{
		  // open must run before reconnect, lookup or sendPacket, which all use the handler or
		  // session it sets up.
		  this.handler = new SessionHandler (this.context, this);
        this.session = new DatagramSessionChannel(); 
		
		this.session.setErrorHandler(this.handler);
		// reconnect repeats these settings; keep the two in step.
		this.session.limitQueue(100);
		this.session.setTimeout(0);
        
     // Bind the UDP socket to a port and address.
       InetSocketAddress socketAddr = new InetSocketAddress (this.address, this.port); 
       this.session.setLocalAddress(socketAddr);
       this.session.connect();
        // Start the thread.
       this.receiver = new SocketWatchdog(this);
       this.receiver.start();
	}

    /**
     * Reestablish the session implied by this UDPEvent.
     */
	final void reconnect() {

		// Close the current session.
		if (this.session != null) {
			// The old channel is closed before its replacement is built, so only one is open at a
			// time.
			this.session.close();
		}

		this.session = new DatagramSessionChannel();
		// The same handler is reused, so it survives reconnects.
		this.session.setErrorHandler(this.handler);
		this.session.limitQueue(100);
		this.session.setTimeout(0);
	       // Bind the UDP socket to a port and address.
        InetSocketAddress socketAddr = new InetSocketAddress (this.address, this.port); 
        this.session.setLocalAddress(socketAddr);
        this.session.connect();
	}

    /**
     * Restarts the UDP socket after a communications failure or information request.
     */
    public final void restart ()
    {
        // Same as reconnect.
        this.reconnect();
    }

    /**
     * Stops the UDP session.
     */
	public final void stop() {
        // Each part of the message checks for a null session, so this line works before open too.
        System.err.println(" 停止SESSION "+this.session+"  "+this.address+"  "+this.port +"  "+(this.session != null ? this.session.getServerName() : null)+"  "+(this.session!=null));
        if (this.session != null) {
			// Closes the channel but leaves the field set; a later reconnect replaces it.
			this.session.close();
		}
	}

	/**
	 * Returns the underlying UDP Socket endpoint.
	 *
	 */
	public final Endpoint getEndpoint() {
		return this.endpoint;
	}

    /**
     * Sets the underlying UDP Socket local address.
     *
     * @param newAddr  IP address of the local port.
     */
	public final void setLocalAddress(final InetAddress newAddr) {
		this.localAddress = newAddr;
	}

    /**
     * Sets the underlying UDP Socket local port.
     *
     * @param newPort  local port integer value.
     */
	public final void setLocalPort(final int newPort) {
		this.localPort = newPort;
	}

    /**
     * Sets the underlying event sink description used by the Swing GUI.
     *
     * @param newDesc  The textual description to be used.
     */
	public final void setDescription(final String newDesc) {
		this.description = newDesc;
	}

    /**
     * Fills in the fields of the UDP packet abstraction with local information.
     *  @param p
     */
	protected final void fillPacket(final Packet p) {
		p.setLocalAddress(this.localAddress);
		p.setLocalPort(this.localPort);
		p.setRemoteAddress(this.address);
		p.setRemotePort(this.port);
		// The sequence written into each packet is the seqId given at construction.
		p.setSequence(this.sessionId);
		p.setDescription(this.description);
        // Length is reset to zero on every fill.
        p.setLength(0);
	}

    /**
     * Sends a packet out on the connected socket.
     *
     * @param p  Packet to send.
     */
	protected final void sendPacket(final Packet p) {
		// Throws if open has not run, since session is still null.
		this.session.send(p);
	}
    /**
     * Looks up the message channel for the given key.
     *
     * @param key the channel key
     * @return MessageChannel instance or null.
     */
    public final MessageChannel lookup(String key) {
    	 // The lookup is delegated to the handler that open created.
    	 return this.handler.getChannel(key);
    }

    public final SessionHandler getHandler()
    {
        return this.handler; 
    }

    @Override
    public final String toString()
    {
        // Shows the remote address and port.
        return "UDP SOCKET: " + this.address + "  " + this.port;
    }
}
