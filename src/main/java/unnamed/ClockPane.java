package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public final class ClockPane extends JComponent {

	private Stroke outlineStroke;
	private Stroke tickStroke;
	private Stroke hourStroke;
	private Stroke minuteStroke;
	private Stroke secondStroke;
	private Font clockFont = AppConfig2.getInstance().getFont("ClockPane");
	// Fields to hold the current time
	private int hours;
	private int minutes;
	private int seconds;

	/**
	 * The public constructor for this component class.
	 */
	public ClockPane() {
		this(new Dimension(120, 120)); // Call the private constructor
	}

	/**
	 * Sets the size of the pane and makes it transparent.
	 */
	private ClockPane(Dimension dim) {
		this.setPreferredSize(dim);
		this.setSize(dim);
		this.setOpaque(false);
	}

	/**
	 * Method to set the time displayed in the clock face.
	 * 
	 * @param hours
	 *            hour of the day; values of 12 and above are reduced by 12.
	 * @param minutes
	 *            is a 0 to 59 number.
	 * @param seconds
	 *            is a 0 to 59 number.
	 */
	protected final void setTime(String hours, String minutes, String seconds) {
		this.hours = Integer.parseInt(hours);
		if (this.hours >= 12)
			this.hours -= 12;
		else if (this.hours == 0)
			this.hours = 0;
		this.minutes = Integer.parseInt(minutes);
		this.seconds = Integer.parseInt(seconds);
		this.repaint(); // Paint the clock pane
	}

	/**
	 * The JComponent method that is responsible for painting this component.
	 */
	@Override
	protected final void paintComponent(Graphics g) {
		// Create the strokes for drawing the clock
		int w = Math.min(getWidth(), getHeight()); // Pick the min dimension

		Point center = new Point(w / 2, w / 2);
		int outerRadius = center.x; // Width from center to outside
		// Width of the rim between the two outline circles
		int backOff = outerRadius / 20;
		// Calculate strokes for drawing outline, hands, and tick marks
		outlineStroke = new BasicStroke(Math.max(1f, w / 150f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		secondStroke = new BasicStroke(Math.max(1f, w / 75f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		minuteStroke = new BasicStroke(Math.max(1f, w / 38f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		hourStroke = new BasicStroke(Math.max(1.5f, w / 20f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		tickStroke = new BasicStroke(1.0f);
		// Work on a copy of the graphics
		Graphics2D g2 = (Graphics2D) g.create();
		// A translucent radial gradient from light in the center to dark
		// near the edge.
		float[] stops = new float[] { 0.8f, 0.96f, 1.0f }; // Gradient stops
		Color[] colors = { new Color(250, 250, 250, 100), // translucent
															// white
				new Color(10, 10, 10, 200), // mostly opaque black
				new Color(250, 250, 250, 1) // almost transparent white
		};

		// Create and set the radial gradient pattern
		RadialGradientPaint pattern;
		pattern = new RadialGradientPaint(center, outerRadius, stops, colors);

		g2.setPaint(pattern);
		// Fill the clock background
		g2.fillOval(0, 0, outerRadius << 1, outerRadius << 1);

		BufferedImage backbuffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D ig = backbuffer.createGraphics();

		// Set the rendering hints to produce the best rendering possible
		ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		ig.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		ig.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		// fill with a translucent layer
		ig.setColor(new Color(230, 230, 230, 100));
		Shape base = new Ellipse2D.Float(0, 0, w, w);
		ig.fill(base);

		// Set a font for the numbers on the clock - not too small
		ig.setFont(clockFont.deriveFont(Font.BOLD, (w / 12)));

		// Draw the clock outline
		ig.setColor(new Color(0, 0, 0, 128));
		ig.setStroke(outlineStroke);
		ig.draw(new Ellipse2D.Float(0, 0, w - 1, w - 1));
		ig.draw(new Ellipse2D.Float(backOff, backOff, w - backOff * 2 - 1, w - backOff * 2 - 1));

		// Change the coordinate system origin to the center of the clock face
		ig.translate(center.x, center.y);

		// Now draw the numbers 1-12 around the clock face
		ig.setColor(getForeground());
		int numberRadius = outerRadius * 3 / 4; // Three quarters of the way to the edge
		for (int i = 0; i < 12; i++) {
			double angle = 2 * Math.PI * i / 12.0; // Calculate angle
			// Get the text string to display
			int hourNumber = (i + 2) % 12 + 1;
			String displayString;
			switch (hourNumber) {
			case 1:
				displayString = "1";
				break;
			case 2:
				displayString = "2";
				break;
			case 3:
				displayString = "3";
				break;
			case 4:
				displayString = "4";
				break;
			case 5:
				displayString = "5";
				break;
			case 6:
				displayString = "6";
				break;
			case 7:
				displayString = "7";
				break;
			case 8:
				displayString = "8";
				break;
			case 9:
				displayString = "9";
				break;
			case 10:
				displayString = "10";
				break;
			case 11:
				displayString = "11";
				break;
			default:
				displayString = "12";
				break;
			}

			Rectangle2D stringBounds = ig.getFontMetrics().getStringBounds(displayString, ig);

			long x = Math.round(numberRadius * Math.cos(angle) - stringBounds.getWidth() / 2.0);
			long y = Math.round(numberRadius * Math.sin(angle) + backOff * 2.0);

			ig.drawString(displayString, x, y); // Draw the number
		}

		// Draw 60 tick marks around the clock face, and the hands at the
		// current hour, minute and second
		for (int i = 0; i < 60; i++) {
			// Always draw the tick marks
			ig.setColor(getForeground());
			ig.setStroke(tickStroke);
			// Draw short ticks every minute, longer ticks every 5 minutes
			ig.drawLine(outerRadius - (backOff * 2), 0, outerRadius - backOff, 0);
			if (i % 5 == 0)
				ig.drawLine(outerRadius - backOff * 3, 0, outerRadius - backOff, 0);

			// If this is the current minute, draw the minute hand
			// Note that "(position + 15) % 60" converts 0 o'clock position
			// to 3 o'clock graphics equivalent.
			if ((i + 15) % 60 == minutes) {
				ig.setStroke(minuteStroke);
				ig.drawLine(0, 0, outerRadius - (backOff * 4), 0);
			}

			// Similarly, if this is the current hour, draw the hour hand
			// Note that 5*minutes/60 will do the right thing.
			if ((i + 15) % 60 == hours * 5 + 5 * minutes / 60) {
				ig.setStroke(hourStroke);
				ig.drawLine(0, 0, outerRadius / 2, 0);
			}

			// Similarly, if this is the current second, draw the second hand
			if ((i + 15) % 60 == seconds) {
				ig.setColor(new Color(255, 0, 0, 128));
				ig.setStroke(secondStroke);
				ig.drawLine(0, 0, outerRadius - (backOff * 4), 0);
			}

			// Now rotate the coord system in preparaton for drawing next tick
			ig.rotate(2 * Math.PI / 60);
		}

		ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		ig.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		ig.dispose();

		g2.drawImage(backbuffer, 0, 0, null);
		g2.dispose();
	}
}
