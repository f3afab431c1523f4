package unnamed;

/**
 * Notified when the current song or the panel state changes.
 */
public interface PanelListener {
	void onTrackChanged(SongInfo song);

	void onStateChanged(PanelState state);
}
