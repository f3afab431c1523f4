package unnamed;

import java.util.GregorianCalendar;

import com.ibm.icu.util.ChineseCalendar;

/**
 * The Chinese lunar label of a day for the calendar grid: a lunar festival (春节, 元宵, 端午, 七夕,
 * 中秋, 重阳节), the lunar month name on its first day, or the lunar day (初二 .. 三十).
 */
final class LunarCalendar {

    private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月" };
    private static final String[] TENS = { "初", "十", "廿", "三" };
    private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

    /**
     * @param year the Gregorian year
     * @param month the Gregorian month, 1-based
     * @param day the day of the month
     */
    final String getLunarDay(int year, int month, int day) {
        ChineseCalendar cc = new ChineseCalendar();
        cc.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        int lunarMonth = cc.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = cc.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        if (!leap) {
            if (lunarMonth == 1 && lunarDay == 1) return "春节";
            if (lunarMonth == 1 && lunarDay == 15) return "元宵";
            if (lunarMonth == 5 && lunarDay == 5) return "端午";
            if (lunarMonth == 7 && lunarDay == 7) return "七夕";
            if (lunarMonth == 8 && lunarDay == 15) return "中秋";
            if (lunarMonth == 9 && lunarDay == 9) return "重阳节";
        }
        if (lunarDay == 1) {
            return (leap ? "闰" : "") + MONTHS[lunarMonth - 1];
        }
        if (lunarDay == 10) return "初十";
        if (lunarDay == 20) return "二十";
        if (lunarDay == 30) return "三十";
        return TENS[lunarDay / 10] + DIGITS[lunarDay % 10];
    }
}
