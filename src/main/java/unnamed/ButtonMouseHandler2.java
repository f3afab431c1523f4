/*
 * Drives a ColorButton's look from mouse events: pressing sets its selected state, releasing or
 * leaving restores its active state, entering sets state 0, and each change repaints the button.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ButtonMouseHandler2 extends MouseAdapter {
  private ColorButton owner;
  
  ButtonMouseHandler2(ColorButton owner) {this.owner = owner;}
  
  @Override
  public final void mouseClicked(MouseEvent evt) {}
  
  @Override
  public final void mousePressed(MouseEvent e) {
    this.owner.state = this.owner.selectedState;
    this.owner.repaint();
  }
  
  @Override
  public final void mouseReleased(MouseEvent e) {
    this.owner.state = this.owner.activeState;
    this.owner.repaint();
  }
  
  @Override
  public final void mouseEntered(MouseEvent e) {
    this.owner.state = 0;
    this.owner.repaint();
  }
  
  @Override
  public final void mouseExited(MouseEvent e) {
    this.owner.state = this.owner.activeState;
    this.owner.repaint();
  }
}
