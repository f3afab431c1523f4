/*
 * Action that calls dismiss on the VideoPayDialog it was built with each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DelegatingAction3 extends AbstractAction
{
  private VideoPayDialog handler;

  DelegatingAction3(VideoPayDialog actionhandler)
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
