/*
 * Action listener that calls RefreshableView.access$000 on its owner with a null second argument,
 * then revalidates and repaints the owner's container so the changed layout is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener2 implements ActionListener {
   private RefreshableView owner;

   RefreshListener2(RefreshableView owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      System.err.println(" xxx ------ ");
      RefreshableView.access$000(this.owner, null);
      this.owner.container.revalidate();
      this.owner.container.repaint();
   }
}
