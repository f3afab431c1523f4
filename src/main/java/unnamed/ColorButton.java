package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

/**
 * Flat button that draws its label centred above an underline, in a colour chosen by state.
 */
public final class ColorButton extends JButton {
   int idleState = 0;
   int activeState = 2;
   int selectedState = 3;
   int state;
   private Color color;

   public ColorButton(String text, Color fillColor) {
      super(text);
      this.state = this.activeState;
      this.color = Color.black;
      this.setFocusable(false);
      this.setBorder(null);
      this.addMouseListener(new ButtonMouseHandler2(this));
      this.color = fillColor;
   }

   @Override
   public final Dimension getPreferredSize() {
      String label = this.getText();
      int textWidth = this.getFontMetrics(AppConfig.fontPlain14).stringWidth(label);
      // Height is fixed at 18 pixels. Width fits the label in AppConfig.fontPlain14 with no
      // padding, while painting uses the component's own font.
      return new Dimension(textWidth, 18);
   }

   @Override
   public final void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D)g;
      Dimension size = this.getSize();
      String label = this.getText();
      g2d.setColor(this.getBackground());
      g2d.fillRect(0, 0, size.width, size.height);
      // Any state other than these three keeps the background colour, so the label and line blend
      // in.
      if (this.state == this.activeState) {
         g2d.setColor(this.color);
      } else if (this.state == 0) {
         g2d.setColor(Color.blue);
      } else if (this.state == this.selectedState) {
         g2d.setColor(Color.blue);
      }

      int textWidth = g2d.getFontMetrics().stringWidth(label);
      // The baseline sits 5 pixels above the bottom edge and the underline 2 pixels above it.
      g2d.drawString(label, (size.width - textWidth) / 2, size.height - 5);
      g2d.drawLine(0, size.height - 2, size.width, size.height - 2);
   }
}
