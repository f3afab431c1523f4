package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopPlaybackListener implements ActionListener {
   private PlaylistPanel owner;

   StopPlaybackListener(PlaylistPanel panel) {
      this.owner = panel;
   }

   /**
    * Dismisses the playlist message: empties and hides messageLabel, then stops stopPlayerTimer.
    */
   @Override
   public final void actionPerformed(ActionEvent evt) {
      this.owner.messageLabel.setText("");
      this.owner.messageLabel.setVisible(false);
      this.owner.stopPlayerTimer.stop();
   }
}
