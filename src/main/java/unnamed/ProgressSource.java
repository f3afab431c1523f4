package unnamed;

/**
 * Marks objects whose progress the status views show.
 */
public interface ProgressSource {
}
