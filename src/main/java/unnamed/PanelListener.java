/*
 * Callback interface: onTrackChanged receives a SourceProvider, and onStateChanged receives a
 * MediaSource.
 */
package unnamed;

public interface PanelListener {
	void onTrackChanged(SourceProvider song);

	void onStateChanged(MediaSource state);
}
