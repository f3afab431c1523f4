package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The lunar labels of the calendar grid of the date and time dialog.
 */
public class LunarCalendarTest {

    @Test
    public void festivalsMonthsAndDays() {
        LunarCalendar lc = new LunarCalendar();
        assertEquals("春节", lc.getLunarDay(2024, 2, 10));
        assertEquals("中秋", lc.getLunarDay(2024, 9, 17));
        assertEquals("初二", lc.getLunarDay(2024, 2, 11));
        assertEquals("二月", lc.getLunarDay(2024, 3, 10));
        assertEquals("廿一", lc.getLunarDay(2024, 3, 30));
        // 2023 has a leap second month starting on 20 March
        assertEquals("闰二月", lc.getLunarDay(2023, 3, 22));
    }
}
