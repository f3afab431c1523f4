package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class SeekSliderMotionListener extends MouseMotionAdapter {
   /**
    * Ignores its panel argument; motion and drag events do nothing here.
    */
   SeekSliderMotionListener(PlayerControlPanel panel) {
   }

   @Override
   public final void mouseDragged(MouseEvent evt) {
   }

   @Override
   public final void mouseMoved(MouseEvent evt) {
   }
}
