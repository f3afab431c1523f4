package unnamed;

/**
 * Receives the user's changes on the volume panel: the volume and the mute switch.
 */
public interface ProgressAware {

    /**
     * @param volume the volume 0-100, as the platform reports it
     * @param mute the platform's mute value
     * @param channel the platform's channel value
     */
    public abstract void setProgress(int volume, int mute, int channel);

    public abstract void setMuted(boolean muted);
}
