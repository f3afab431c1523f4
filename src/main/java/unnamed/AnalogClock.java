/*
 * Paints an analog clock showing the current local time each time Swing repaints it. A translucent
 * radial halo is drawn straight onto the component. The face, numerals, ticks and hands are drawn
 * into an off-screen ARGB image, which is then copied over the halo. All sizes scale from the
 * smaller of width and height, so the face stays round and sits in the top-left square of a
 * non-square component. The time is read from a Calendar during painting, so the hands move only
 * when something triggers a repaint.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Calendar;

import javax.swing.JComponent;

final class AnalogClock extends JComponent {
    /**
     * All five strokes are rebuilt on every paint from the current size; the fields only carry
     * them between the steps of one paint.
     */
    private Stroke thinStroke;
    private Stroke secondStroke;
    private Stroke minuteStroke;
    private Stroke hourStroke;
    private Stroke tickStroke;
    private ClockPanel panel;

    public AnalogClock(ClockPanel panel) {
        this.panel = panel;
        // Non-opaque so the parent shows through the transparent corners outside the round face.
        this.setOpaque(false);
    }

    public final void paintComponent(Graphics graphics) {
        int size = Math.min(this.getWidth(), this.getHeight());
        Point center = new Point(size / 2, size / 2);
        int radius = center.x;
        // Worked example: a 200x300 component gives size 200, center (100,100), radius 100 and
        // unit 5. Numerals then sit at radius 75, ticks run from 90 to 95 (hour ticks from 85),
        // the minute and second hands are 80 long and the hour hand 50.
        int unit = radius / 20;
        // Cap and join arguments 1 are the round styles. Widths have a floor of 1 (1.5 for the
        // hour hand); at size 200 they come to about 1.33, 2.67, 5.26 and 10.
        this.thinStroke = new BasicStroke(Math.max(1.0F, (float) size / 150.0F), 1, 1);
        this.secondStroke = new BasicStroke(Math.max(1.0F, (float) size / 75.0F), 1, 1);
        this.minuteStroke = new BasicStroke(Math.max(1.0F, (float) size / 38.0F), 1, 1);
        this.hourStroke = new BasicStroke(Math.max(1.5F, (float) size / 20.0F), 1, 1);
        this.tickStroke = new BasicStroke(1.0F);
        Graphics2D g2 = (Graphics2D) graphics.create();
        float[] fractions = new float[]{0.8F, 0.96F, 1.0F};
        Color[] colors = new Color[]{new Color(250, 250, 250, 100), new Color(10, 10, 10, 200), new Color(250, 250, 250, 1)};
        g2.setPaint(new RadialGradientPaint(center, radius, fractions, colors));
        // radius << 1 equals size for an even size and size - 1 for an odd one, so the halo stays
        // inside the face square.
        g2.fillOval(0, 0, radius << 1, radius << 1);
        // the face is drawn into an off-screen image and copied onto the component at the end
        BufferedImage image = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setColor(new Color(230, 230, 230, 128));
        g.fill(new Ellipse2D.Float(0.0F, 0.0F, size, size));
        // Style 1 is bold; size / 12 is integer division, so size 200 gives a 16-point font.
        g.setFont(this.panel.font.deriveFont(1, size / 12));
        g.setColor(new Color(0, 0, 0, 128));
        g.setStroke(this.thinStroke);
        g.draw(new Ellipse2D.Float(0.0F, 0.0F, size - 1, size - 1));
        // Second ring, inset by one unit on every side.
        g.draw(new Ellipse2D.Float(unit, unit, size - (unit << 1) - 1, size - (unit << 1) - 1));
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 12, 10 and 13 are MINUTE, HOUR (0 to 11, twelve-hour clock) and SECOND.
        int minute = calendar.get(12);
        int hour = calendar.get(10);
        int second = calendar.get(13);
        // Moves the origin to the center, so the later rotations pivot there and every line can be
        // drawn along the positive x axis.
        g.translate(center.x, center.y);
        g.setColor(this.getForeground());
        int numeralRadius = radius * 3 / 4;

        for (int index = 0; index < 12; ++index) {
            // Angle 0 points to the right; because screen y grows downward, increasing angles turn
            // clockwise.
            double angle = 6.283185307179586D * index / 12.0D;
            String numeral;
            // Maps each direction to its clock label. Index 0 (right) gives 3, index 3 (down)
            // gives 6, and index 9 gives 12, which falls to the default case.
            switch ((index + 2) % 12 + 1) {
                case 1:
                    numeral = "1";
                    break;
                case 2:
                    numeral = "2";
                    break;
                case 3:
                    numeral = "3";
                    break;
                case 4:
                    numeral = "4";
                    break;
                case 5:
                    numeral = "5";
                    break;
                case 6:
                    numeral = "6";
                    break;
                case 7:
                    numeral = "7";
                    break;
                case 8:
                    numeral = "8";
                    break;
                case 9:
                    numeral = "9";
                    break;
                case 10:
                    numeral = "10";
                    break;
                case 11:
                    numeral = "11";
                    break;
                default:
                    numeral = "12";
            }

            Rectangle2D bounds = g.getFontMetrics().getStringBounds(numeral, g);
            // x subtracts half the text width to center the numeral horizontally; y adds two units
            // to push the baseline down toward the angle's point.
            g.drawString(numeral, Math.round((double) numeralRadius * Math.cos(angle) - bounds.getWidth() / 2.0D), Math.round((double) numeralRadius * Math.sin(angle) + (double) (unit << 1)));
        }

        // Each of the 60 steps draws along the current x axis and then rotates 6 degrees
        // clockwise, so step i points i * 6 degrees below the 3 o'clock direction. The hands are
        // drawn in step order, so a later step draws over an earlier one.
        for (int index = 0; index < 60; ++index) {
            g.setColor(this.getForeground());
            g.setStroke(this.tickStroke);
            g.drawLine(radius - (unit << 1), 0, radius - unit, 0);
            // 15 is a multiple of 5, so the longer ticks at index % 5 == 0 land on the twelve hour
            // positions.
            if (index % 5 == 0) {
                g.drawLine(radius - unit * 3, 0, radius - unit, 0);
            }

            // Step 0 points at 3 o'clock, which is minute 15, so (index + 15) % 60 is the minute
            // under the current line. For example, step 45 points straight up and gives (45 + 15)
            // % 60 = 0.
            if ((index + 15) % 60 == minute) {
                g.setStroke(this.minuteStroke);
                g.drawLine(0, 0, radius - (unit << 2), 0);
            }

            // The hour hand moves one step per 12 minutes. At 4:36 the target is 4 * 5 + 36 * 5 /
            // 60 = 20 + 3 = 23.
            if ((index + 15) % 60 == hour * 5 + minute * 5 / 60) {
                g.setStroke(this.hourStroke);
                g.drawLine(0, 0, radius / 2, 0);
            }

            if ((index + 15) % 60 == second) {
                // The red set here only lasts until the next step, which resets the color to the
                // foreground first.
                g.setColor(new Color(255, 0, 0, 128));
                g.setStroke(this.secondStroke);
                g.drawLine(0, 0, radius - (unit << 2), 0);
            }

            g.rotate(0.10471975511965977D);
        }

        g.dispose();
        // Copies the finished face over the halo already drawn on the component.
        g2.drawImage(image, 0, 0, null);
        g2.dispose();
    }
}
