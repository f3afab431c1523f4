/*
 * Swing component that edits a time through three text fields for hour, minute and second, with
 * two image labels as step buttons, all at fixed pixel positions. The static helpers work on a
 * spinner passed to them. stepFocusedField steps whichever field has focus through adjustValue,
 * and setTime writes new values into the fields. Both then report the resulting strings to the
 * owner's time listener, and getTimeValues reads the fields back as numbers.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class TimeSpinner extends JComponent
{
  private JLabel prevButton = new JLabel(AppUtils.loadImage("app/time/time_prev.png"));

  private JLabel nextButton = new JLabel(AppUtils.loadImage("app/time/time_next.png"));
  JTextField hourField;
  JTextField minuteField;
  JTextField secondField;
  private JLabel colonLabel1;
  private JLabel colonLabel2;
  final TimePicker owner;

  public TimeSpinner(TimePicker owner)
  {
    this.owner = owner;

    // With a null layout, the setBounds calls below decide every child's position.
    setLayout(null);

    setBackground(Color.white);

    setPreferredSize(new Dimension(6, 21));

    this.hourField = createField();
    this.minuteField = createField();
    this.secondField = createField();
    this.colonLabel1 = createColonLabel();
    this.colonLabel2 = createColonLabel();
    add(this.hourField);
    add(this.colonLabel1);
    add(this.minuteField);
    add(this.colonLabel2);
    add(this.secondField);
    add(this.prevButton);
    add(this.nextButton);
    // Fields sit 17 px apart with the colons between them, and the two buttons stack in the column
    // from 99 to 115 px.
    this.hourField.setBounds(12, 2, 16, 16);
    this.colonLabel1.setBounds(30, 1, 15, 16);
    this.minuteField.setBounds(47, 2, 16, 16);
    this.colonLabel2.setBounds(63, 1, 15, 16);
    this.secondField.setBounds(80, 2, 16, 16);
    this.prevButton.setBounds(99, 1, 16, 8);
    this.nextButton.setBounds(99, 11, 16, 8);
    this.prevButton.addMouseListener(new PrevButtonListener(this, owner));
    this.nextButton.addMouseListener(new NextButtonListener(this, owner));
  }

  private JTextField createField() {
    JTextField textField = new JTextField("00");
    textField.setBorder(null);
    // Reads owner.font, so owner must already be set; that is why the constructor assigns it
    // before creating the fields.
    textField.setFont(this.owner.font);
    textField.addKeyListener(new FieldKeyListener(this, textField));
    return textField;
  }

  private JLabel createColonLabel() {
    JLabel label = new JLabel(":");
    label.setBorder(null);
    label.setFont(this.owner.font);
    return label;
  }

  // Steps the field value by one, wrapping between 0 and maxValue
  static void adjustValue(int maxValue, JTextField textField, boolean isUp) {
    // Non-numeric text makes parseInt throw NumberFormatException.
    String valueText = textField.getText();
    int value = Integer.parseInt(valueText);
    // isUp lowers the value: with maxValue 23, 5 becomes 4 and 0 wraps to 23. Otherwise the value
    // rises, so 59 with maxValue 59 wraps to 0. A value above maxValue is left unchanged in both
    // directions.
    if (isUp) {
      if (value <= maxValue && value != 0) {
        --value;
      }
      else if (value == 0) {
        value = maxValue;
      }
    }
    else if (value < maxValue) {
      ++value;
    }
    else if (value == maxValue) {
      value = 0;
    }
    // No zero padding is added, so 5 shows as "5"; selecting 0 to 2 highlights the whole field.
    textField.setText("" + value);

    textField.setSelectionStart(0);
    textField.setSelectionEnd(2);
  }

  public final void paintComponent(Graphics g) {
    super.paintComponent(g);
    int height = getHeight();

    // The frame runs from 12 px left of the hour field to the right edge of the second field. With
    // the fixed bounds, x is 12 and w is 80 + 16 - 12 = 84, so the rectangle spans 0 to 96 across
    // the full height.
    Rectangle sRect = this.hourField.getBounds();
    Rectangle eRect = this.secondField.getBounds();
    int x = sRect.x;
    int w = eRect.x + eRect.width - sRect.x;

    Graphics2D g2 = (Graphics2D)g;
    Composite c = g2.getComposite();
    // The previous composite is restored after drawing so that later painting is unaffected.
    g2.setComposite(AlphaComposite.SrcOver);
    g2.setColor(new Color(200, 200, 250));
    g2.drawRect(x - 12, 0, w + 12, height - 1);
    g2.setComposite(c);
  }

  // Empty fields count as 0
  static int[] getTimeValues(TimeSpinner spinner) {
    String hourText = spinner.hourField.getText().trim();
    // Returns hour, minute and second in that order; non-numeric text still throws
    // NumberFormatException.
    int[] values = new int[3];
    if (hourText.length() == 0) {
      values[0] = 0;
    } else {
      values[0] = Integer.parseInt(hourText);
    }
    String minuteText = spinner.minuteField.getText().trim();
    if (minuteText.length() == 0) {
      values[1] = 0;
    } else {
      values[1] = Integer.parseInt(minuteText);
    }
    String secondText = spinner.secondField.getText().trim();
    if (secondText.length() == 0) {
      values[2] = 0;
    } else {
      values[2] = Integer.parseInt(secondText);
    }
    return values;
  }

  static void setTime(TimeSpinner spinner, String hour, String minute, String second) {
    // Each field is rewritten only when its number differs, so "05" stays for a value of 5. If
    // either side fails to parse, the catch writes the new text anyway.
    String hourText = spinner.hourField.getText().trim();
    try {
      if (Integer.parseInt(hourText) != Integer.parseInt(hour)) {
        spinner.hourField.setText(hour);
      }
    } catch (Exception e) {
      spinner.hourField.setText(hour);
    }
    String minuteText = spinner.minuteField.getText().trim();
    try {
      if (Integer.parseInt(minuteText) != Integer.parseInt(minute)) {
        spinner.minuteField.setText(minute);
      }
    } catch (Exception e) {
      spinner.minuteField.setText(minute);
    }
    String secondText = spinner.secondField.getText().trim();
    try {
      if (Integer.parseInt(secondText) != Integer.parseInt(second)) {
        spinner.secondField.setText(second);
      }
    } catch (Exception e) {
      spinner.secondField.setText(second);
    }
    // The listener gets the given strings even when no field changed.
    spinner.owner.timeListener.onTimeChanged(hour, minute, second);
  }

  // Steps the focused field, or the hour field when none has focus
  static void stepFocusedField(TimeSpinner spinner, boolean isUp) {
    // Marks the owner as adjusting before the text changes; this method does not clear the flag.
    TimePicker.setAdjusting(spinner.owner, true);
    if (spinner.hourField.isFocusOwner()) {
      // Hours wrap at 23, and minutes and seconds at 59.
      adjustValue(23, spinner.hourField, isUp);
    } else if (spinner.minuteField.isFocusOwner()) {
      adjustValue(59, spinner.minuteField, isUp);
    } else if (spinner.secondField.isFocusOwner()) {
      adjustValue(59, spinner.secondField, isUp);
    } else {
      // With no field focused, the hour field is focused and then stepped.
      spinner.hourField.requestFocus();
      spinner.hourField.setCaretPosition(0);
      adjustValue(23, spinner.hourField, isUp);
    }
    spinner.owner.timeListener.onTimeChanged(spinner.hourField.getText(), spinner.minuteField.getText(), spinner.secondField.getText());
  }
}
