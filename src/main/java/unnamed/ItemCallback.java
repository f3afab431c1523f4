package unnamed;

/**
 * Receives a batch of items and answers per-slot selection queries.
 */
public interface ItemCallback {
   
    void onItemsReady(Object[] items);

    
    /**
     * Returns whether slot should be selected for socket.
     */
    boolean shouldSelect(int slot, SocketConnection socket);
}
