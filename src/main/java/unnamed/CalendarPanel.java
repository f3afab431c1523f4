/*
 * Lays out a date-and-time picker: a 7-by-7 grid of DayLabel cells under year and month combo
 * boxes, a TimePicker beside it, and OK and Cancel buttons wired to the Action passed to the
 * constructor. The top row of cells shows weekday names. The other 42 cells show day numbers with
 * lunar-day or holiday subtitles, which fillDays writes whenever today is selected or a
 * CalendarChangeListener reacts to a combo change. getSelectedValues reads year and month from the
 * combos, the day from the highlighted cell and the time from the TimePicker.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public final class CalendarPanel extends JPanel {

	private JPanel datePanel = new JPanel(new BorderLayout());
	private JPanel sidePanel = new JPanel(new BorderLayout());
	private JPanel headerPanel = new JPanel();
	private JPanel gridPanel = new JPanel(new GridLayout(7, 7));
	/**
	 * Row-major: indices 0 to 6 are the weekday header and 7 to 48 the day cells; index modulo 7
	 * is the column, 0 for Sunday and 6 for Saturday.
	 */
	private DayLabel[] dayCells = new DayLabel[49];
	private JLabel yearLabel = new JLabel("年份");
	private JLabel monthLabel = new JLabel("月份");
	
	JComboBox yearBox = new JComboBox();
	JComboBox monthBox = new JComboBox();
	
	private TimePicker timePicker = new TimePicker();
	private JPanel buttonPanel = new JPanel();
	private JButton okButton = new JButton("确定");
	JButton cancelButton = new JButton("取消");
	private Font labelFont = AppConfig2.getInstance().getFont("ColendarPane");
	
	public CalendarPanel(Action al) {
		setLayout(new BorderLayout(2, 2));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setBackground(Color.white);

		TitledBorder tbl1 = BorderFactory.createTitledBorder("日期");
		datePanel.setBorder(tbl1);

		TitledBorder tbl2 = BorderFactory.createTitledBorder("时间");
		timePicker.setBorder(tbl2);

		yearLabel.setPreferredSize(new Dimension(32, 20));
		yearLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearLabel.setFont(labelFont);

		yearBox.setPreferredSize(new Dimension(70, 20));
		yearBox.setFont(labelFont);

		monthLabel.setPreferredSize(new Dimension(32, 20));
		monthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthLabel.setFont(labelFont);

		monthBox.setPreferredSize(new Dimension(56, 20));
		monthBox.setFont(labelFont);

		headerPanel.add(yearLabel);
		headerPanel.add(yearBox);
		headerPanel.add(monthLabel);
		headerPanel.add(monthBox);

		for (int index = 0; index < 49; index++) {
			this.dayCells[index] = new DayLabel(this);
			this.gridPanel.add(dayCells[index]);
		}

		this.sidePanel.add(timePicker, BorderLayout.CENTER);
		this.sidePanel.add(buttonPanel, BorderLayout.PAGE_END);

		{
			buttonPanel.setBackground(Color.white);
			okButton.setBounds(5, 2, 56, 22);
			okButton.setFont(labelFont);
			cancelButton.setBounds(62, 2, 56, 22);
			cancelButton.setFont(labelFont);

			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			// Both buttons report to the same Action; setName gives each a distinct name, ok or
			// cancel.
			okButton.addActionListener(al);
			okButton.setName("ok");
			cancelButton.addActionListener(al);
			cancelButton.setName("cancel");
		}

		this.datePanel.add(headerPanel, BorderLayout.NORTH);
		this.datePanel.add(gridPanel, BorderLayout.CENTER);

		this.add(datePanel, BorderLayout.CENTER);
		this.add(sidePanel, BorderLayout.EAST);

		this.setBackground(Color.white);
		this.headerPanel.setBackground(Color.white);
		this.gridPanel.setBackground(Color.white);
		this.datePanel.setBackground(Color.white);
		this.sidePanel.setBackground(Color.white);

		// Items are added before the combo listeners are attached, so the selections made while
		// filling the combos and in selectToday do not reach CalendarChangeListener.
		initItems();

		this.yearBox.addActionListener(new CalendarChangeListener(this));
		this.monthBox.addActionListener(new CalendarChangeListener(this));
	}

	/**
	 * Each showing resets the grid to the current month and refreshes the time, then gives Cancel
	 * the focus.
	 */
	protected void onShown() {
		this.selectToday();
		this.timePicker.refresh();
		this.cancelButton.requestFocus();
	}

	protected void onHidden() {
		this.timePicker.clear();
	}

	// 增加下拉列表里面的值
	private void initItems() {
		String[] weekdays = new String[] { "日", "一", "二", "三", "四", "五", "六" };

		for (int i = 0; i < 7; i++) {
			this.dayCells[i].setSubtitle(weekdays[i]);
			this.dayCells[i].setBackground(new Color(160, 160, 180));
		}

		// Columns 0 and 6 (Sunday and Saturday) get red text in every row, header included;
		// fillDays later sets only the other columns back to black.
		for (int i = 0; i < 49; i += 7) {
			this.dayCells[i].setForeground(new Color(200, 20, 10));
		}

		for (int i = 6; i < 49; i += 7) {
			this.dayCells[i].setForeground(new Color(200, 20, 10));
		}

		// Years 1901 to 2049, so a year's combo index is year minus 1901; selectToday relies on
		// this, and a current year outside the range would make setSelectedIndex throw
		// IllegalArgumentException.
		for (int i = 1901; i < 2050; i++) {
			this.yearBox.addItem(i + "");
		}

		// Months show as 1 to 12, so a combo index equals the zero-based Calendar month.
		for (int i = 1; i < 13; i++) {
			this.monthBox.addItem(i + "");
		}

		selectToday();
	}

	// 选择当前日
	private void selectToday() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		this.yearBox.setSelectedIndex(year - 1901);
		this.monthBox.setSelectedIndex(month);
		int firstWeekdayIndex = getFirstWeekday(year, month);
		this.fillDays(firstWeekdayIndex, year, month);
	}

	// 取得显示的时间当月的一号是星期几
	static int getFirstWeekday(int year, int month) {
		// Returns DAY_OF_WEEK, 1 for Sunday through 7 for Saturday; month is zero-based, as
		// Calendar expects.
		GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
		return calendar.get(GregorianCalendar.DAY_OF_WEEK);
	}

	//读取公历的节假日和农历的节假日,regular holiday (europe and americal) and shifted holiday(china)
	final void fillDays(int firstWeekday, int year, int month) {
		// Holds the lunar-day label of each day of the shown month, indexed by day minus 1; only
		// the first currentMonthDayCount entries are filled.
		String[] nextMonthLabels = new String[49];
		// clear
		for (int i = 7; i < 49; i++) {
			for (int j = 0; j < 49; j += 7) {
				if (i % 7 != 0 && i % 7 != 6) {
					this.dayCells[i].setForeground(Color.black);
				}
				this.dayCells[i].setBackground(Color.WHITE);
			}
		}
		// fill; java.sql.Date counts years from 1900
		Date monthFirstDate = new Date(year - 1900, month + 1, 1);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(monthFirstDate);
		// The Date above is the first of the following month, because its constructor takes a
		// zero-based month and month + 1 rolls past 11 into the next year. Stepping back one month
		// lands in the shown month, whose actual length is then read. For month 1 in a leap year,
		// it builds the first of March, steps back to February and yields 29.
		calendar.add(Calendar.MONTH, -1);

		int currentMonthDayCount = calendar.getActualMaximum(Calendar.DATE);
		Date now = new Date(System.currentTimeMillis());
		int today = now.getDate();
		for (int i = 7; i < 49; i++) {
			this.dayCells[i].setSubtitle("");
			this.dayCells[i].setTitle("");
		}

		// DAY_OF_WEEK is 1-based, so adding 6 moves past the 7 header cells. A month starting on
		// Sunday (1) begins at cell 7, and one starting on Saturday (7) at cell 13. lastday is the
		// exclusive end, at most 13 + 31 = 44, inside the 49 cells.
		firstWeekday += 6;
		int lastday = currentMonthDayCount + firstWeekday;

		LunarCalendar lc = new LunarCalendar();

		// Day number written into the current cell, counting up from 1.
		int c1 = 1;
		for (int j = 0; j < currentMonthDayCount; j++) {
			nextMonthLabels[j] = lc.getLunarDay(year, month + 1, j + 1);
		}

		for (int m = firstWeekday; m < lastday; m++) {
			if (today == c1) {
				this.dayCells[m].setHighlighted(true);
			}

			boolean holiday = false;

			// Fixed Gregorian holidays replace the lunar subtitle; month is zero-based, so 9 is
			// October and 0 is January.
			if (month == 9 && c1 == 1) {
				this.dayCells[m].setSubtitle("国庆");
				this.dayCells[m].setTitle(c1 + "");
				holiday = true;
			} else if (month == 0 && c1 == 1) {
				this.dayCells[m].setSubtitle("元旦");
				this.dayCells[m].setTitle(c1 + "");
				holiday = true;
			} else if (month == 11 && c1 == 24) {
				this.dayCells[m].setSubtitle("平安夜");
				this.dayCells[m].setTitle(c1 + "");
				holiday = true;
			} else if (month == 11 && c1 == 25) {
				this.dayCells[m].setSubtitle("圣诞");
				this.dayCells[m].setTitle(c1 + "");
				holiday = true;
			} else if (month == 1 && c1 == 14) {
				this.dayCells[m].setSubtitle("情人节");
				this.dayCells[m].setTitle(c1 + "");
				holiday = true;
			} else if (month == 4 && c1 == 1) {
				this.dayCells[m].setSubtitle("劳动节");
				this.dayCells[m].setTitle(c1 + "");
				holiday = true;
			} else if (month == 11 && c1 == 25) {
				this.dayCells[m].setSubtitle("圣诞");
				this.dayCells[m].setTitle(c1 + "");
				holiday = true;
			} else {
				this.dayCells[m].setTitle(c1 + "");

				// m - firstWeekday is the zero-based day index, matching how the label array was
				// filled.
				this.dayCells[m].setSubtitle(nextMonthLabels[m - firstWeekday]);

				// Lunar festivals are recognised only by the exact label LunarCalendar returns, so
				// a cell turns red only when getLunarDay yields one of these names.
				if (nextMonthLabels[m - firstWeekday].equals("春节")
						|| nextMonthLabels[m - firstWeekday].equals("元宵")
						|| nextMonthLabels[m - firstWeekday].equals("端午")
						|| nextMonthLabels[m - firstWeekday].equals("中秋")
						|| nextMonthLabels[m - firstWeekday].equals("七夕")
						|| nextMonthLabels[m - firstWeekday].equals("重阳节")) {

					holiday = true;
				}
			}

			if (holiday) {
				this.dayCells[m].setForeground(Color.red);
			}

			c1++;
		}
		gridPanel.repaint();
	}
	
	protected final int[] getSelectedValues() {
		// Returns {year, month 1 to 12, day, then the three TimePicker values}. This month is the
		// one-based combo text, unlike the zero-based month fillDays takes.
		int year = Integer.parseInt(this.yearBox.getSelectedItem().toString());
		int month = Integer.parseInt(this.monthBox.getSelectedItem().toString());

		String highlighted = null;
		// If several cells are highlighted, the last one in index order wins; with none, or a
		// blank title, the day falls back to 1.
		for (int k = 0; k < this.dayCells.length; k++) {
			if (this.dayCells[k].isHighlighted())
			{
				highlighted = this.dayCells[k].getTitle();
			}
		}

		int date = 1;
		if (highlighted != null && highlighted.length() > 0) {
			date = Integer.parseInt(highlighted);
		}

		final int[] p = this.timePicker.getValue();
		return new int[] { year, month, date, p[0], p[1], p[2] };
	}

	// 去掉选中日
	protected void clearDays() {
		// Clears the highlight on every cell, header included, so getSelectedValues reports day 1
		// until another cell is highlighted.
		int i = 0;
		while (i < dayCells.length) {
			dayCells[i].setHighlighted(false);
			i++;
		}
	}
}
