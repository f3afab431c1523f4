/*
 * Makes a LinkLabel2 behave like a link: a click passes it to LinkLabel2.open, and the pointer
 * shows a hand cursor while over it and the default cursor after leaving.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CursorMouseAdapter extends MouseAdapter {
  private LinkLabel2 owner;
  
  CursorMouseAdapter(LinkLabel2 owner) {this.owner = owner;}
  
  @Override
  public final void mouseClicked(MouseEvent e) {
    LinkLabel2.open(this.owner);
  }
  
  @Override
  public final void mousePressed(MouseEvent e) {}
  
  @Override
  public final void mouseReleased(MouseEvent e) {}
  
  @Override
  public final void mouseEntered(MouseEvent e) {
    this.owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
  
  @Override
  public final void mouseExited(MouseEvent e) {
    this.owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
