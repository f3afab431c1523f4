/*
 * Action that opens the option dialog centred on screen, unless TrayMenu.activateDialog returns
 * true for the same frame and title, in which case nothing new is created.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OptionDialogAction extends AbstractAction
{
  private TrayMenu mainFrame;

  private OptionDialogAction(TrayMenu mainframe, byte byte1)
  {
    super();
    this.mainFrame = mainframe;
  }

  @Override
  public final void actionPerformed(ActionEvent actionevent)
  {
    if (TrayMenu.activateDialog(this.mainFrame, AppConfig.getResource("action.option")))
    {
      return;
    }
    else
    {
      OptionDialog optiondialog = new OptionDialog(null,
          AppConfig.getResource("action.option"), true);
      // centerDimension receives the dialog's size, and its result is used as the dialog's
      // top-left corner.
      Dimension dimension = AppConfig.centerDimension(optiondialog.getSize());
      optiondialog.setLocation(dimension.width, dimension.height);
      optiondialog.setVisible(true);
      return;
    }
  }

  OptionDialogAction(TrayMenu mainframe)
  {
    // The private constructor ignores the byte argument.
    this(mainframe, (byte) 0);
  }
}
