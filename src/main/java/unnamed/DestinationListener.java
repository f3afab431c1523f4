package unnamed;

/**
 * Told when the user selects, modifies or deletes a distribution destination in a DestinationPanel.
 */
public interface DestinationListener {
    void destinationSelected(ServerAddress address);

    void destinationModified(ServerAddress address);

    void destinationRemoved(ServerAddress address);
}
