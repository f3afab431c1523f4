/*
 * Placeholder panel that draws a fixed Chinese message in SimSun 14 point: no wireless network was
 * found, please retry.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

final class NoNetworkPanel extends JPanel {
   NoNetworkPanel(WifiListPanel owner) {
   }

   @Override
   public final void paintComponent(Graphics graphics) {
      graphics.setFont(new Font("宋体", 0, 14));
      graphics.drawString("找不到无线网络，请重试!", 50, 50);
   }
}
