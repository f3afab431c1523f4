/*
 * Modal dialog that places a ChannelSourcePanel above a right-aligned row with an OK button and a
 * Cancel button, then fixes its size at 600 by 600. OK goes to OwnerActionListener3. Cancel,
 * Escape and the window close box all dispose the dialog without setting confirmed. The static
 * confirm method is the only code here that sets confirmed, and only after
 * contentPanel.validateInput succeeds. After the modal dialog returns, callers read isConfirmed to
 * learn whether the input was accepted.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dialog holding a ChannelSourcePanel with OK and Cancel buttons. confirmed turns true only
 * through confirm, after the panel's input validates.
 */
public final class DialogWindow extends JDialog {
   private JButton okButton;
   private JButton cancelButton;
   ChannelSourcePanel contentPanel;
   boolean confirmed;

   /**
    * Create the dialog.
    */
   public DialogWindow(JFrame owner, String title, boolean modal) {
      // The constructor passes true, not the modal argument, so the dialog always blocks its
      // caller while it is shown.
      super(owner, title, true);
      new JPanel();
      new BorderLayout();
      JPanel buttonPane;
      this.okButton = new JButton("确定");
      this.cancelButton = new JButton("取消");
      this.contentPanel = null;
      this.confirmed = false;
      // The confirm method validates this panel before it accepts the dialog.
      this.contentPanel = new ChannelSourcePanel();
      try {
         // Closing through the window frame disposes the dialog and leaves confirmed false.
         this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
         this.getContentPane().add(this.contentPanel);
         buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttonPane.add(this.okButton);
         this.okButton.setPreferredSize(new Dimension(100, 25));
         buttonPane.add(this.cancelButton);
         this.cancelButton.setPreferredSize(new Dimension(100, 25));
         this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
         buttonPane.setPreferredSize(new Dimension(100, 40));
         this.setResizable(false);
         this.okButton.addActionListener(new OwnerActionListener3(this));
         this.cancelButton.addActionListener(new CancelListener(this));
         // pack first computes preferred sizes, and setSize then replaces them with a fixed 600 by
         // 600 window.
         pack();
         this.setSize(600, 600);
      } catch (Exception e) {
         // A layout error is only printed, and the Escape binding below is still registered.
         e.printStackTrace();
      }

      // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has focus.
      this.getRootPane().registerKeyboardAction(new CancelAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
   }

   /**
    * This returns true only when confirm ran and the panel's input validated.
    */
   protected final boolean isConfirmed() {
      return this.confirmed;
   }

   /**
    * These are the same closing steps as CancelListener and CancelAction, and confirmed stays as
    * it is.
    */
   static void cancel(DialogWindow dialog) {
      dialog.setVisible(true);
      dialog.dispose();
   }

   // Closes the dialog as confirmed only when the panel's input is valid.
   static void confirm(DialogWindow dialog) {
      // On invalid input nothing happens, so the dialog stays open for the user to correct it.
      if (dialog.contentPanel.validateInput()) {
         dialog.confirmed = true;
         dialog.setVisible(true);
         dialog.dispose();
      }
   }
}
