package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JOptionPane;

public final class VideoCallManager extends CallbackAdapter implements SessionControl, StateListener, ValueListener, PusherListener
{

    /**
     * Initialize the manager with a default handler and register it with the session.
     * @param session PacketDispatcher instance representing the current session
     * @param listener PlayManager instance queried for the active state
     */
    public VideoCallManager(PacketDispatcher session, PlayManager listener)
    {
        this.handler = AvCloseHandler.getInstance(this);
        this.session = session;
        this.sessionKey = new Random(System.currentTimeMillis()).nextLong();
        session.addValueListener(this);
        session.addResolveListener(this);
        session.getSessionManager().getSession().register(this);
        this.state = listener;
    }

    @Override
    public final PacketDispatcher getSettings()
    {
        return session;
    }

    /**
     * Register a call event listener to be notified of call state changes.
     * @param listener CallListener instance to receive call events
     */
    public final void setCallListener(CallListener listener)
    {
        this.callListener = listener;
    }

    /**
     * Get the currently registered PlayerListener.
     * @return The active PlayerListener instance
     */
    @Override
    public final PlayerListener getSnapshot()
    {
        return handler;
    }

    /**
     * Remember the current channel, switch to the given channel unless a call
     * is already in progress, and pass the name of the url to the handler.
     *
     * @param url the SnsUrl whose name is forwarded
     * @param port the channel id to switch to
     */
    public final void startChannel(SnsUrl url, int port)
    {
        if (!knownChannels.contains(channelId))
        {
            knownChannels.add(Integer.valueOf(channelId));
        }

        String addressName = url.getName();

        if (!(handler instanceof MediaHandler) && !(handler instanceof Invite) && !(handler instanceof RingController))
        {
            channelId = port;
        }

        handler.onNamedEvent(addressName);
    }

    /**
     * Notify the handler that the channel is ready.
     * @param cid Channel identifier to validate against current channel
     */
    public final void onReady(int cid)
    {
        if (channelId != cid)
        {
            return;
        }
        handler.onReady();
    }

    /**
     * Update the handler with the current status code for this channel.
     * @param cid Channel identifier to validate against current channel
     * @param code Status code to deliver to the handler
     */
    public final void onCode(int cid, int code)
    {
        if (channelId != cid)
        {
            return;
        }
        handler.onCode(code);
    }

    /**
     * Propagate the enabled state to the handler for this channel.
     * @param cid Channel identifier to validate against current channel
     * @param enabled True if the channel should be enabled, false otherwise
     */
    public final void onEnabled(int cid, boolean enabled)
    {
        if (channelId != cid)
        {
            return;
        }
        handler.onEnabled(enabled);
    }

    /**
     * Forward raw data to the handler.
     * @param addresses Data identifier
     * @param port Data bytes
     */
    @Override
    public final void onData(int addresses, byte[] port)
    {
        handler.onBytes(addresses, port);
    }

    /**
     * Join the call on the given port using the current session credentials.
     * @param callPort Port of the call to join
     */
    public final void joinChannel(int callPort)
    {
        if (!knownChannels.contains(callPort))
        {
            knownChannels.add(Integer.valueOf(callPort));
        }

        String account = LoginController.getInstance(this).getUserName();
        String password = LoginController.getInstance(this).getPassword();
        if (account == null || password == null)
        {
            account = "unknown";
            password = "unknown";
        }
        UiManager.getInstance().getPlatform().connect(callPort, account, password);
    }

    /**
     * Get the current channel id for this call manager.
     * @return Current channel id
     */
    @Override
    public final int getStatus()
    {
        return channelId;
    }

    /**
     * Set the event receiver used to receive media/player callbacks.
     * @param handler PlayerListener instance to receive event callbacks
     */
    @Override
    public final void attach(PlayerListener handler)
    {
        this.handler = handler;
    }

    /**
     * Remember the current channel, switch to the given channel unless a call
     * is already in progress, and forward the three strings to the handler.
     * @param p1 First parameter (semantic meaning depends on the platform layer)
     * @param p2 Second parameter
     * @param p3 Third parameter
     * @param port Channel id to switch to
     */
    @Override
    public final void onEntry(String p1, String p2, String p3, int port)
    {
        if (!knownChannels.contains(channelId))
        {
            knownChannels.add(Integer.valueOf(channelId));
        }
        if (!(handler instanceof MediaHandler) && !(handler instanceof Invite) && !(handler instanceof RingController))
        {
            channelId = port;
        }

        handler.onEventStrings(p1, p2, p3);
    }

    /**
     * Forward a text message to the event handler.
     * @param text Text content
     */
    @Override
    public final void onMessage(String text)
    {
        handler.onText(text);
    }

    /**
     * Handle reset notification for the specified channel.
     * @param cid Channel identifier to validate against current channel
     */
    public final void onReset(int cid)
    {
        if (channelId != cid)
        {
            return;
        }
        handler.onReset();
    }

    /**
     * Reset the current channel by triggering the reset notification.
     */
    public final void resetCurrent()
    {
        onReset(channelId);
    }

    /**
     * Forward a close notification for the given channel to the handler.
     * @param cid Channel identifier to validate against current channel
     */
    public final void onClose(int cid)
    {
        if (channelId != cid)
        {
            return;
        }
        handler.onClose();
    }

    /**
     * Delegate an object-based event callback to the handler if a call channel is active,
     * otherwise ask the user to turn on the video phone.
     * @param type Object type/code for the event
     * @param payload Event payload passed to the handler
     */
    @Override
    public final void onValue(int type, Object payload)
    {
        int port;
        if ((port = findActiveChannel()) == -1)
        {
            JOptionPane.showMessageDialog(null, "打开您的视频电话机", "SNS", JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            handler.onEventObject(type, payload);
        }
    }

    /**
     * Search for an active channel among the current and known channels.
     * @return Active channel if found, otherwise -1
     */
    private int findActiveChannel()
    {
        int state = 0;
        try
        {
            state = UiManager.getInstance().getPlatform().queryState(this.channelId);
        }
        catch (Exception ex)
        {
            Exception err = ex;
            ex.printStackTrace();
        }

        if (state == 1)
        {
            return channelId;
        }

        for (int port = 0; port < knownChannels.size(); port++)
        {
            int portState;
            if ((portState = UiManager.getInstance().getPlatform().queryState(((Integer)knownChannels.get(port)).intValue())) == 1)
                return ((Integer)knownChannels.get(port)).intValue();
        }
        return -1;
    }

    /**
     * Send a packet on a channel of type 1. A valid packet is rewrapped with the
     * account name and sent to the peer named by its tag; otherwise it is sent
     * to the given peer.
     *
     * @param addresses Peer to send to when the packet is not valid
     * @param port Packet to send
     */
    @Override
    public final void register(String addresses, Packet port)
    {
        MessageChannel ioChannel = null;
        try
        {
            if (port.isValid())
            {
                String session = this.session.getSessionManager().getHandlerName();
                String account = port.getTag();
                port = StunMessageFactory.newPayloadMessage(port.getRawBytes(), session, account);
                ioChannel = this.session.getSessionManager().lookup(1, account);
            }
            else
            {
                ioChannel = this.session.getSessionManager().lookup(1, addresses);
            }

            if (ioChannel != null)
            {
                ioChannel.send(port);
            }
        }
        catch (IOException ioe)
        {
            return;
        }
        catch (ProtocolException protocolError)
        {
                return;
        }
    }

    /**
     * Forward a status/notification string to the active CallListener.
     * @param callId Call identifier to associate with the notification
     * @param message Status string to deliver
     */
    @Override
    public final void report(int callId, String message)
    {
        if (this.callListener != null)
        {
            this.callListener.onCallEvent(callId, message, channelId);
        }
    }

    /**
     * Extract payload and dispatch to the handler's onPacket callback.
     * @param packet Packet containing the PhoneDataMessage body
     */
    @Override
    public final void onStart(Packet packet)
    {
        PhoneDataMessage phoneData;
        if ((phoneData = (PhoneDataMessage)packet.createPart('\u7008')) == null)
        {
            return;
        }
        byte[] byteArray = phoneData.getData();
        if (byteArray == null || byteArray.length < 6)
        {
            return;
        }
        System.arraycopy(byteArray, 2, new byte[4], 0, 4);
        byte[] data = new byte[byteArray.length - 6];
        System.arraycopy(byteArray, 6, data, 0, data.length);
        handler.onPacket(data);
    }

    /**
     * Extract the AV header attributes and dispatch the payload to the handler.
     * @param packet Packet containing the AvHeaderAttribute
     */
    @Override
    public final void onStop(Packet packet)
    {
        AvHeaderAttribute header;
        byte[] payload = (header = (AvHeaderAttribute)packet.createPart('\u7009')).getData();
        int pkgId = header.getChecksum();
        handler.onBytesWithId(pkgId, payload);
    }

    @Override
    public final String toString()
    {
        return "avManager 播放电话 ";
    }

    /**
     * Open a session with the given peer using this manager's session key.
     * @param addresses Peer identifier
     */
    @Override
    public final void log(String addresses)
    {
        this.session.getSessionManager().getSession().sendRequest(addresses, 1, this.sessionKey);
    }

    /**
     * Notify the handler when a channel of type 1 exists for the given peer.
     * @param peer Peer information for the status change
     * @param targetChannel Channel type
     * @param status Channel to the peer, may be null
     */
    @Override
    public final void onResult(PeerInfo peer, int targetChannel, MessageChannel status)
    {
        if (status != null && targetChannel == 1)
        {
            handler.onFlag(peer.getPeerId(), status != null);
        }
    }

    /**
     * Forward the given string to the handler for channels of type 1.
     * @param port String passed to the handler
     * @param addresses Channel type
     * @param lagMs Channel, not used
     */
    @Override
    public final void onMessage(String port, int addresses, MessageChannel lagMs)
    {
        if (addresses != 1)
        {
            return;
        }
        handler.onError(port);
    }

    /**
     * Check whether the AV call is currently active.
     * @return True if the call is active, false otherwise
     */
    @Override
    public final boolean isActive()
    {
        return state.isReady();
    }

    /**
     * Check whether the current handler reports active state.
     * @return True if the handler is active, false otherwise
     */
    public final boolean isHandlerActive()
    {
        return handler.isActive();
    }

    /**
     * Send the given value with code 100 to the platform for the current channel.
     * @param valueId Value to send
     */
    @Override
    public final void remove(String valueId)
    {
        UiManager.getInstance().getPlatform().sendTo(100, valueId, channelId);
    }

    private int channelId;
    private long sessionKey = 0L;
    private PacketDispatcher session;
    private PlayManager state;
    private PlayerListener handler = null;
    private ArrayList knownChannels = new ArrayList();
    private CallListener callListener;
}
