package unnamed;

/**
 * Receives each TrackEntry as soon as it is created, before its content is read.
 */
public interface TrackEntryHandler {
    void onTrackEntry(TrackEntry entry);
}
