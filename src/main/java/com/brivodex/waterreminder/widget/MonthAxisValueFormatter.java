/*
 * Turns an x value, read as a day count where day 1 is 1 Jan 2016, into an axis label. When more
 * than 180 days are visible, the label is month and year; otherwise it is day, month and year. The
 * month is found by walking month lengths forward from day 0, each length taken from
 * getDaysInMonth using the year reached by the running total. getDayOfMonth repeats the same walk
 * to subtract the days before the chosen month.
 */
package com.brivodex.waterreminder.widget;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Calendar;

public final class MonthAxisValueFormatter implements IAxisValueFormatter {
    protected String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private BarLineChartBase<?> chart;

    public MonthAxisValueFormatter(BarLineChartBase<?> chart) {
        super();
        this.chart = chart;
    }

    // Day 1 is 2016/01/01: the year of 2015/12/31 plus the day count.
    private static int getYear(final int ordinalDay) {
        // getInstance starts at the current time of day; only the date fields are replaced and
        // shifted, so the time does not affect the year.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(2015, Calendar.DECEMBER, 31);
        calendar.add(Calendar.DATE, ordinalDay);
        return calendar.get(Calendar.YEAR);
    }

    private static int getDaysInMonth(final int month, final int year) {
        // Months are zero-based: 1 is February, and 3, 5, 8 and 10 are April, June, September and
        // November. Before 1582 every fourth year is leap; after it, Gregorian rules apply.
        if (month == 1) {
            final boolean leapYear = (year < 1582) ?
                    (year > 0 ? year % 4 == 0 : (year + 1) % 4 == 0) :
                    (year > 1582 && year % 4 == 0 && (year % 100 != 0 || year % 400 == 0));
            return leapYear ? 29 : 28;
        } else if (month == 3 || month == 5 || month == 8 || month == 10) {
            return 30;
        } else {
            return 31;
        }
    }

    private static int getDayOfMonth(final int ordinalDay, final int monthOrd) {
        int totalDays = 0;
        // month % 12 cycles through the calendar across years, and each month's year comes from
        // the days counted so far.
        for (int month = 0; month < monthOrd; month++)
            totalDays += getDaysInMonth(month % 12, getYear(totalDays));

        // For day 45 and monthOrd 1, only January's 31 days are subtracted, giving 14.
        return ordinalDay - totalDays;
    }

    @Override
    public final String getFormattedValue(final float value, final AxisBase axis) {
        final int ordinalDay = (int) value;
        int year = getYear(ordinalDay);
        int month = -1;
        // Tracing day 45: month becomes 0 and the total becomes 31, then month becomes 1 and the
        // total becomes 60 (2016 is leap). The loop stops with month 1, February.
        for (int totalDays = 0; totalDays < ordinalDay; totalDays += getDaysInMonth(month, getYear(totalDays))) {
            month++;
            if (month >= 12)
                month = 0;
        }
        // For day 0 or below the loop never runs, and month -1 is clamped to January.
        month = Math.max(month, 0);
        final String monthName = monthNames[month % monthNames.length];
        final String yearName = String.valueOf(year);
        // 30 * 6 is a threshold of 180 days of visible range.
        if (chart.getVisibleXRange() > 30 * 6) {
            return monthName + " " + yearName;
        } else {
            // i counts years since 2016, so month + i * 12 is the number of months since January
            // 2016. For day 45 this is 1, giving "14 Feb 2016".
            int i = year - 2016;
            final int dayOfMonth = getDayOfMonth(ordinalDay, month + i * 12);
            // Day 0 falls in 2015, so i is -1 and no months are summed; the result 0 yields an
            // empty label.
            if (dayOfMonth == 0) return "";
            return dayOfMonth + " " + monthName + " " + yearName;
        }
    }
}
