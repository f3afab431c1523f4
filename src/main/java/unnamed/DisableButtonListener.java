package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableButtonListener
  implements ActionListener
{
  private PublishTypePanel form;
  
  DisableButtonListener(PublishTypePanel form)
  {
    this.form = form;
  }
  
  @Override
  public final void actionPerformed(ActionEvent evt) { form.timeField.setEnabled(false); }
}
