/*
 * Hands a PeerConnection over for processing, optionally with a callback to run.
 */
package unnamed;

public interface TaskSubmitter {
    void submitWithCallback(PeerConnection connection, Runnable callback);
    void submit(PeerConnection connection);
}
