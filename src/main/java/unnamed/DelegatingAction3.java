package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DelegatingAction3 extends AbstractAction
{
  private ActionHandler handler;

  DelegatingAction3(ActionHandler actionhandler)
  {
    super();
    this.handler = actionhandler;
  }

  @Override
  public final void actionPerformed(ActionEvent actionevent)
  {
    this.handler.dismiss();
  }
}
