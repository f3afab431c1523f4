package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadDestinationsListener implements ActionListener {
    private DestinationPanel owner;
    
    /**
     * Button handler that asks the owning panel to load its destinations on each action.
     */
    LoadDestinationsListener(final DestinationPanel owner_) {
        this.owner = owner_;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.owner.loadDestinations();
    }
}
