/*
 * Central registry that ties the networking parts together and routes requests to them by an
 * integer code. Code 0 selects the UdpManager kernel, 1 the PeerConnector engine and 3 the
 * ServerConnection transport, and code 2 selects the multicast filter for lookup only. Packet
 * dispatchers are kept in a Hashtable keyed by the hex string of their codec, and the one
 * registered last through registerHandler is the active handler. The routing methods dereference
 * these parts directly, so the matching setters must run before them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;

public final class SessionManager implements ProgressSource {
    private Hashtable handlers;
    private Constants context;
    private PacketDispatcher activeHandler;
    private PeerInfo peer;
    private ConfigStore settings;
    private TransferSink session;
    private PeerConnector engine;
    private UdpManager kernel;
    private ServerConnection transport;
    private MulticastReceiver filter;

    public final void setEngine(PeerConnector engine) {
        this.engine = engine;
    }

    public final void setKernel(UdpManager kernel) {
        this.kernel = kernel;
    }

    public final void setTransport(ServerConnection transport) {
        this.transport = transport;
    }

    public final PeerConnector getEngine() {
        return this.engine;
    }

    public final UdpManager getKernel() {
        return this.kernel;
    }

    public final ServerConnection getTransport() {
        return this.transport;
    }

    /**
     * Codes other than 0, 1 and 3 return null.
     */
    public final ArrayList fetchList(int index) {
        if(index == 0) {
            return this.kernel.getSession().getList();
        } else if(index == 1) {
            return this.engine.getSession().getSessionInfos();
        } else if(index == 3) {
            return this.transport.getSession().getSessionInfos();
        }
        return null;
    }

    public final void setFilter(MulticastReceiver filterContext) {
        this.filter = filterContext;
    }

    /**
     * The router receives the settings set at this moment, which are null if setSettings has not
     * run yet.
     */
    public final void createSession() {
        this.session = new TransferRouter(this.settings, this);
    }

    public final void setSettings(ConfigStore settings) {
        this.settings = settings;
    }

    public final void setContext(Constants context) {
        this.context = context;
    }

    public final Constants getContext() {
        return this.context;
    }

    public final ConfigStore getSettings() {
        return this.settings;
    }

    /**
     * Makes the dispatcher the default both for packets without a host and for getRoute and
     * getHandlerName. It is also stored for lookup by its hex id.
     */
    public final void registerHandler(PacketDispatcher dispatcher) {
        this.activeHandler = dispatcher;
        this.storeHandler(dispatcher);
    }

    public final void storeHandler(PacketDispatcher dispatcher) {
        Object key = dispatcher.getCodec().toHexString();
        // A later handler with the same peer id replaces the earlier one. Hashtable rejects
        // null keys and values.
        this.handlers.put(key, dispatcher);
    }

    /**
     * Code 2 returns the filter whatever the name is. Codes other than 0 to 3 return null.
     */
    public final MessageChannel lookup(int operation, String name) {
        if(operation == 0) {
            return this.kernel.findChannel(name);
        } else if(operation == 1) {
            return this.engine.findChannel(name);
        } else if(operation == 3) {
            return this.transport.findChannel(name);
        } else {
            return operation == 2?this.filter:null;
        }
    }

    public final MessageChannel lookupPeer(int operation, PeerInfo peer) {
        return this.lookup(operation, peer.getPeerId());
    }

    /**
     * A packet whose host matches no registered handler is dropped silently; one without a host
     * goes to the active handler.
     */
    public final void dispatch(Packet packet) {
        String name = packet.getHost();
        // A packet with no addressee (a STUN binding request) is for this peer itself.
        PacketDispatcher dispatcher = name == null ? this.activeHandler : (PacketDispatcher)this.handlers.get(name);
        if(null != dispatcher) {
            dispatcher.dispatchPacket(packet);
        }
    }

    /**
     * Throws NullPointerException until registerHandler has been called.
     */
    public final UuidValue getRoute() {
        return this.activeHandler.getCodec();
    }

    public final String getHandlerName() {
        return this.activeHandler.getCodec().toHexString();
    }

    public final PacketDispatcher getActiveHandler() {
        return this.activeHandler;
    }

    public final PeerInfo getPeer() {
        return this.peer;
    }

    public final void setPeer(PeerInfo peer) {
        this.peer = peer;
    }

    public final TransferSink getSession() {
        return this.session;
    }

    /**
     * Listeners are added to the session of the part selected by the code. Any code other than 0,
     * 1 or 3 is ignored.
     */
    public final void store(int dataType, ProgressListener listener) {
        if(dataType == 1) {
            this.engine.getSession().addListener(listener);
        } else if(dataType == 0) {
            this.kernel.getSession().addListener(listener);
        } else if(dataType == 3) {
            this.transport.getSession().addListener(listener);
        }
    }

    public SessionManager() {
        this.handlers = new Hashtable();
        this.activeHandler = null;
        this.peer = null;
    }
}
