package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Pressing marks the slider as seeking and releasing calls commitSeek. Clicks, entry and exit are
 * ignored.
 */
final class SeekSliderMouseListener extends MouseAdapter {
   private PlayerControlPanel slider;

   SeekSliderMouseListener(PlayerControlPanel panel) {
      super();
      this.slider = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent evt) {
   }

   @Override
   public final void mousePressed(MouseEvent evt) {
      this.slider.seeking = true;
      System.err.println(" mousepress at seekslider");
   }

   @Override
   public final void mouseReleased(MouseEvent evt) {
      this.slider.finishSeek();
   }

   @Override
   public final void mouseEntered(MouseEvent evt) {
   }

   @Override
   public final void mouseExited(MouseEvent evt) {
   }
}
