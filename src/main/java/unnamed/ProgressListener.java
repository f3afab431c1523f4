package unnamed;

import java.util.EventListener;

/**
 * Receives status codes and per-peer connection events.
 */
public interface ProgressListener extends EventListener {
    void onStatus(final String status, final int code);
    
    void onEvent(final PeerInfo peer, final int code, final PeerConnection connection);
}
