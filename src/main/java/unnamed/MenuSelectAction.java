/*
 * Switches tabs when a TabCloseButton fires: if the button's name differs from the tab bar's
 * current component name, both the tab bar and the host select that name.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MenuSelectAction extends AbstractAction {
  
  private ComponentHost target;
  
  MenuSelectAction(ComponentHost target) {this.target = target;}
  
  @Override
  public final void actionPerformed(ActionEvent ae) {
    Component c = this.target.tabBar.getComponent();
    String comName = c.getName();
    TabCloseButton sb = (TabCloseButton)ae.getSource();
    if (comName.equals(sb.getName()))
      return; 
    this.target.tabBar.setSelectedName(sb.getName());
    this.target.selectTab(sb.getName());
  }
}
