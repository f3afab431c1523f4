/*
 * A menu action that toggles the quotesize system property: an unset property becomes A, and any
 * existing value is removed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 切换系统属性 quotesize：未设置时设为 A，否则移除
 */
final class QuoteSizeAction extends AbstractAction {

  QuoteSizeAction(TrayMenu menu) {
  }

  public final void actionPerformed(ActionEvent e) {
    String quoteSize = System.getProperty("quotesize");
    if (quoteSize == null) {
      System.setProperty("quotesize", "A");
      return;
    }
    System.getProperties().remove("quotesize");
  }
}
