/*
 * Callback for arrays of message items and slot-based socket registration.
 */
package unnamed;

public interface ItemCallback {
   
    void onMessage(Object[] items);

    
    boolean register(int slot, SocketConnection socket);
}
