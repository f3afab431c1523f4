/*
 * Builds a 900 by 700 Swing window that puts a SplitMainPanel, made from the given ItemRegistry,
 * in the center of a BorderLayout and passes refresh calls on to that panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public final class ContentDistributeFrame extends JFrame {
   private SplitMainPanel contentPanel;

   public ContentDistributeFrame(ItemRegistry registry) {
      try {
         // Closing disposes this window without exiting the application.
         this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
         JPanel contentPane = (JPanel)this.getContentPane();
         contentPane.setLayout(new BorderLayout());
         this.setSize(new Dimension(900, 700));
         this.setTitle("内容分发服务");
         // The icon is optional; when AppConfig returns null, the window keeps the default frame
         // icon.
         ImageIcon icon = AppConfig.getIcon("cms/distribute.gif");
         if(icon != null) {
            this.setIconImage(icon.getImage());
         }

         this.contentPanel = new SplitMainPanel(registry);
         contentPane.add(this.contentPanel, "Center");
      } catch (Exception e) {
         // Any failure while building the window is rethrown unchecked with its cause, so
         // construction fails instead of returning a frame without its panel.
         throw new IllegalStateException("Failed to build content distribute frame", e);
      }

   }

   /**
    * Relies on contentPanel, which is set only when the constructor finishes without error.
    */
   public final void refresh() {
      this.contentPanel.refresh();
   }
}
