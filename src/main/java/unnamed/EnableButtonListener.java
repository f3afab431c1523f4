package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableButtonListener
  implements ActionListener
{
  private PublishTypePanel form;
  
  EnableButtonListener(PublishTypePanel form)
  {
    this.form = form;
  }
  
  @Override
  public final void actionPerformed(ActionEvent evt) { form.timeField.setEnabled(true); }
}
