package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveDestinationsListener implements ActionListener {
    private DestinationPanel owner;
    
    /**
     * Button handler that asks the owning panel to save its destinations on each action.
     */
    SaveDestinationsListener(final DestinationPanel owner_) {
        this.owner = owner_;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.owner.saveDestinations();
    }
}
