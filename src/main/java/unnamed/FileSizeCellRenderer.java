/*
 * Table cell renderer that turns a Long byte count into a right-aligned, top-aligned size label.
 * Outside megabyte mode it scales the count to KB, MB or GB in steps of 1024. Selected cells take
 * the table's selection colours, and other cells are drawn in black on the table background. It
 * returns itself, so the same label is set up again for every cell it paints.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders file sizes in table cells.
 */
public final class FileSizeCellRenderer extends DefaultTableCellRenderer
{

  private static int decimalPrecision = 2;

  private static int megabyteUnitMode = 6;

  private int unitMode = decimalPrecision;

  private static DecimalFormat wholeFormat = new DecimalFormat("#");
  // e.g. 1000.96 => 1,000.96
  private static DecimalFormat groupedFormat;

  static
  {
    new DecimalFormat("0.0");
    groupedFormat = new DecimalFormat("####,###.##");
  }

  @Override
  public Component getTableCellRendererComponent(JTable table,
                                                 Object row,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int cI, //row
                                                 int rI) //column
  {
    this.setVerticalAlignment(SwingConstants.TOP);
    if (isSelected)
    {
      // set foreground and background colors to match other components
      super.setForeground(table.getSelectionForeground());
      super.setBackground(table.getSelectionBackground());
    }
    else
    {
      super.setForeground(Color.black);
      super.setBackground(table.getBackground());
    }

    //word align right
    this.setHorizontalAlignment(SwingConstants.RIGHT);

    String sizeString = "";
    // The cell value must be a Long: any other type throws ClassCastException, and null throws
    // NullPointerException at longValue.
    Long size = (Long) row;
    if (unitMode == megabyteUnitMode)
    {
      // In this mode the raw byte count is printed with grouping separators and no unit.
      sizeString = groupedFormat.format(size.longValue());
    }
    else
    {
      long s = size.longValue();

      if (s == 0)
      {
        sizeString = "0KB";
      }
      else
      {
        float kb = (float) s / 1024f;
        // A unit is kept while its value is at most 1024: 1,572,864 bytes gives kb 1536, so mb is
        // 1.5 and the text is 1.5MB, while exactly 1,048,576 bytes gives kb 1024 and stays 1024KB.
        if (kb > 1024)
        {
          float mb = (float) s / (1024f * 1024f);
          if (mb > 1024)
          {
            float gb = (float) s / (1024f * 1024f * 1024f);
            sizeString = groupedFormat.format(gb) + "GB";
          }
          else
          {
            sizeString = groupedFormat.format(mb) + "MB";
          }
        }
        else if (kb < 1f)
        {
          // Positive sizes under 1024 bytes are shown as 1KB, and negative counts land here as
          // well.
          sizeString = "1KB";
        }
        else
        {
          // Only whole KB are shown, rounded by DecimalFormat's default half-even mode: 5000 bytes
          // is about 4.88 KB and shows as 5KB.
          sizeString = FileSizeCellRenderer.wholeFormat.format(kb) + "KB";
        }
      }
    }
    this.setText(sizeString);
    return this;
  }

}
