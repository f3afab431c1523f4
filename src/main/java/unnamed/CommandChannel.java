package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Abstract channel that encodes each UI change as a packet and dispatches it to the connection for
 * its target id. Subclasses supply showUrl.
 */
public abstract class CommandChannel implements StatusSink {
    private ChangeListener listener;
    private ConnectionAcceptor connection;
    
    @Override
    public boolean isReady() {
        return true;
    }
    
    /**
     * start and commit both build a fresh acceptor and hand it the current listener.
     * addChangeListener must therefore run before either. Dispatching methods need one of them
     * first, because connection is null until then.
     */
    @Override
    public final void start() {
        (this.connection = new ConnectionAcceptor(this)).setListener(this.listener);
    }
    
    /**
     * Only one listener is kept. A later call replaces the earlier one.
     */
    @Override
    public void addChangeListener(final ChangeListener listener_) {
        this.listener = listener_;
    }
    
    @Override
    public int lookupId(final String key) {
        return -1;
    }
    
    @Override
    public void removeEntry(final String key) {
    }
    
    /**
     * Returns null when no key string is configured.
     */
    public static byte[] getKeyBytes() {
        if (ServerConfig.keyString == null) {
            return null;
        }
        byte[] array = null;
        // The key string bytes are framed by encode with a fixed type and id.
        array = encode(56, 12345, ServerConfig.keyString.getBytes());
        return array;
    }
    
    @Override
    public final void finish() {
        if (this.listener != null) {
            // The event source is the boxed Integer 1.
            this.listener.stateChanged(new ChangeEvent(1));
        }
    }
    
    @Override
    public final void commit() {
        (this.connection = new ConnectionAcceptor(this)).setListener(this.listener);
    }
    
    @Override
    public final void removeByKey(final String key) {
        if (this.listener != null) {
            // The removed key itself becomes the event source.
            this.listener.stateChanged(new ChangeEvent(key));
        }
    }
    
    @Override
    public final void reset() {
        // In host mode 3 no URL is ever opened automatically.
        if (AppConfig.browserMode != 3) {
            // Any exception from the config lookups or from showUrl is swallowed.
            try {
                String initialBrowserProp = AppConfig.getConfigValue(AppConfig.playUrlKey);
                // Auto play must be set to something other than "false", compared
                // case-insensitively.
                if(initialBrowserProp==null || initialBrowserProp.equalsIgnoreCase("false")){
                    return;
                }
                initialBrowserProp = AppConfig.getConfigValue(AppConfig.lanchUrlKey);
                // A missing, empty or "about:blank" URL opens nothing.
                if (initialBrowserProp == null || initialBrowserProp.equals("about:blank") || initialBrowserProp.length() == 0) {
                    return;
                }
                this.showUrl(initialBrowserProp);
            }
            catch (Exception ex) {}
        }
    }
    
    // packet layout: type, target id, payload length, payload
    private static byte[] encode(final int type, final int id, final byte[] payload) {
        // Each header field comes from intToBytes. The length field counts payload bytes only, so
        // payload "abc" stores 3.
        final byte[] typeBytes = ServerConfig.intToBytes(type);
        final byte[] idBytes = ServerConfig.intToBytes(id);
        final byte[] lengthBytes = ServerConfig.intToBytes(payload.length);
        final byte[] packet;
        int offset = 0;
        // Offsets accumulate, so each field starts where the previous one ended. The packet size
        // is the three header arrays plus the payload.
        System.arraycopy(typeBytes, 0, packet = new byte[typeBytes.length + idBytes.length + lengthBytes.length + payload.length], offset, typeBytes.length);
        System.arraycopy(idBytes, 0, packet, offset += typeBytes.length, idBytes.length);
        System.arraycopy(lengthBytes, 0, packet, offset += idBytes.length, lengthBytes.length);
        System.arraycopy(payload, 0, packet, offset += lengthBytes.length, payload.length);
        return packet;
    }
    
    @Override
    public final void insertEntry(final int index, final String text, final int id) {
        // Fields are joined with the literal separator "@#&&#@", with index first and text second.
        final byte[] encode = encode(30, id, (index + "@#&&#@" + text).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public abstract void showUrl(final String url);
    
    @Override
    public final void setTagged(final int id, final int value, final String text) {
        // Here value comes before text. setTaggedAt uses the reverse order.
        final byte[] encode = encode(31, id, (value + "@#&&#@" + text).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void putEntry(final int index, final String text, final int id) {
        final byte[] encode = encode(32, id, (index + "@#&&#@" + text).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void addLabel(final int id, final String text) {
        final byte[] encode = encode(33, id, text.getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void close() {
        if (this.connection == null) {
            return;
        }
        // Sends an "exit" payload to every active id. It does nothing if no connection was ever
        // made.
        final int[] activeIds = this.connection.activeIds();
        for (int i = 0; i < activeIds.length; ++i) {
            final byte[] encode = encode(34, activeIds[i], "exit".getBytes());
            this.connection.dispatch(activeIds[i], encode);
        }
    }
    
    @Override
    public final void setPair(final int id, final int value) {
        // The value is sent as decimal text, so 42 becomes the bytes of "42".
        final byte[] encode = encode(35, id, ("" + value).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void insertTagged(final int id, final int value, final String text) {
        final byte[] encode = encode(42, id, (value + "@#&&#@" + text).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void addPair(final int id, final String first, final String second) {
        final byte[] encode = encode(43, id, (first + "@#&&#@" + second).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void selectRow(final int id) {
        // An empty payload still produces a full header, with a length field of 0.
        final byte[] encode = encode(36, id, "".getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void removeRow(final int id) {
        final byte[] encode = encode(39, id, "".getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void recordRange(final int id, final long start, final long end) {
        final byte[] encode = encode(38, id, (start + "@#&&#@" + end).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void removeAt(final int id) {
        final byte[] encode = encode(37, id, "".getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void setTaggedAt(final int id, final int value, final String text) {
        // In this method text precedes value, unlike the other tagged commands.
        final byte[] encode = encode(40, id, (text + "@#&&#@" + value).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void replaceLabel(final int id, final String text) {
        final byte[] encode = encode(41, id, text.getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void swapItems(final int id, final int value) {
        final byte[] encode = encode(51, id, Integer.toString(value).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void renameItem(final int id, final String text) {
        final byte[] encode = encode(54, id, text.getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void setLabel(final int id, final String text) {
        final byte[] encode = encode(20, id, text.getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void setName(final int id, final String text) {
        final byte[] encode = encode(22, id, text.getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void setTitle(final int id, final String text) {
        final byte[] encode = encode(21, id, text.getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void moveItem(final int id, final int value) {
        final byte[] encode = encode(52, id, Integer.toString(value).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void clearRange(final int id, final int value) {
        final byte[] encode = encode(53, id, Integer.toString(value).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void updateTagged(final int id, final int value, final String text) {
        final byte[] encode = encode(50, id, (value + "@#&&#@" + text).getBytes());
        this.connection.dispatch(id, encode);
    }
    
    @Override
    public final void insertRange(final int id, final String text, final int first, final int second) {
        // Three fields: text, then first, then second, each separated by "@#&&#@".
        final byte[] encode = encode(55, id, (text + "@#&&#@" + first + "@#&&#@" + second).getBytes());
        this.connection.dispatch(id, encode);
    }
}
