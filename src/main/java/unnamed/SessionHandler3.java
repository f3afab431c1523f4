/*
 * Contract for a session keyed by a remote token: set keys, check by token, close, identify.
 */
package unnamed;

public interface SessionHandler3 {
    void setKeys(byte[] aesKey, byte[] hash, String remoteToken);
    boolean hasSession(String remoteToken);
    void close();
    String getId();
}
