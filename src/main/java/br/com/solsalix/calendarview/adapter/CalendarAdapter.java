/*
 * Shows a vertical list of months as day grids. The list is the same object as
 * CalendarView.months, and loadMore grows it at the front. getItemViewType works out how many week
 * rows a month needs, and that count is also the weekCount used to build holders. As a result,
 * holders are only recycled between months that have the same number of rows. onBindViewHolder
 * fills each cell with its day number, today's circle and the ring value from dayValues. It can
 * also start the tour on today's cell.
 */
package br.com.solsalix.calendarview.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solsalix.calendarview.R;
import br.com.solsalix.calendarview.holder.MonthViewHolder;
import br.com.solsalix.calendarview.model.MonthItem;
import br.com.solsalix.calendarview.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * The months of the calendar, oldest first. Each day cell shows its ring value from dayValues
 * (key "d/m/yyyy"), and today's cell is circled. A pull loads the month before the first one.
 */
public class CalendarAdapter extends RecyclerView.Adapter<MonthViewHolder> {

    /**
     * The select-date tour, shown on today's cell while the adapter was built with the tour flag.
     */
    public static TourGuide tourGuide;

    /**
     * This points to the same list as CalendarView.months, not a copy, so inserts made here show
     * up there too.
     */
    public ArrayList<MonthItem> items;
    /**
     * A day with no entry gets a ring value of 0. Keys are not zero-padded: day 5 of month 3 is
     * "5/3/" followed by the year.
     */
    public HashMap<String, Integer> dayValues = new HashMap<>();
    /**
     * This is read only in onCreateViewHolder, so it must be set before holders are created.
     * Changing it later does not reach holders that already exist.
     */
    public CalendarView.OnDayClickListener onDayClickListener;

    /**
     * When showTour is true this must be an Activity, because onBindViewHolder casts it to one to
     * start the tour.
     */
    private Context context;
    private boolean showTour;

    public CalendarAdapter(Context context, boolean showTour) {
        this.context = context;
        this.showTour = showTour;
        items = CalendarView.months;
    }

    /**
     * Adds the month before the first one at the top and ends the pull.
     */
    public void loadMore() {
        // The new month is always built from whatever month is first at that moment, so repeated
        // pulls step back one month at a time.
        MonthItem first = items.get(0);
        int month = first.month - 1;
        int year = first.year;
        // Going back from January gives 0, which wraps to December of the previous year.
        if (month == 0) {
            month = 12;
            year--;
        }
        items.add(0, new MonthItem(month, year));
        // This tells the RecyclerView that every existing position has shifted down by one.
        notifyItemInserted(0);
        CalendarView.swipeRefresh.setRefreshing(false);
    }

    /**
     * Calendar set to the first day of the item's month.
     */
    private static Calendar firstDay(MonthItem item) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day and other leftover fields, so the instance stands
        // for exactly midnight on the 1st.
        calendar.clear();
        // Calendar months are zero-based, while MonthItem months are 1-12.
        calendar.set(item.year, item.month - 1, 1);
        return calendar;
    }

    /**
     * Rows needed for the month, with weeks starting on Sunday.
     */
    @Override
    public int getItemViewType(int position) {
        // The row count is the number of leading blanks plus the number of days, divided by 7 and
        // rounded up.
        Calendar calendar = firstDay(items.get(position));
        // For example, a 31-day month starting on Saturday has 6 blanks + 31 days = 37 cells, and
        // (37 + 6) / 7 = 6 rows. A 28-day month starting on Sunday has 0 + 28 cells, and 34 / 7 =
        // 4 rows.
        int cells = calendar.get(Calendar.DAY_OF_WEEK) - 1 + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return (cells + 6) / 7;
    }

    /**
     * weekCount is the value returned by getItemViewType, so each holder is inflated with exactly
     * that many week rows.
     */
    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int weekCount) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_view, parent, false);
        return new MonthViewHolder(itemView, weekCount, onDayClickListener);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        MonthItem item = items.get(position);
        holder.month = item.month;
        holder.year = item.year;
        Calendar calendar = firstDay(item);
        // The label uses the device's default locale, so the month name appears in the user's
        // language.
        holder.monthLabel.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime()));

        // DAY_OF_WEEK is 1 for Sunday whatever the locale, so the offset is the number of blank
        // cells before the 1st, from 0 to 6.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 to compare it with item.month.
        boolean thisMonth = now.get(Calendar.YEAR) == item.year && now.get(Calendar.MONTH) + 1 == item.month;

        for (int week = 0; week < holder.dayRows.size(); week++) {
            MonthViewHolder.DayViewHolder[] days = holder.dayRows.get(week);
            for (int i = 0; i < days.length; i++) {
                MonthViewHolder.DayViewHolder cell = days[i];
                // For example, with an offset of 3, row 0 cell 3 is day 1 and row 1 cell 0 is day
                // 5. Negative values and values past the month's end fall into the blank branch.
                int day = week * 7 + i - offset + 1;
                if (day < 1 || day > daysInMonth) {
                    // A blank cell: tag 0 makes its click do nothing.
                    cell.root.setTag(0);
                    // INVISIBLE rather than GONE keeps the cell's space, so the days stay aligned
                    // under their weekday columns.
                    cell.root.setVisibility(View.INVISIBLE);
                    continue;
                }
                // The day number is kept as the tag so the holder's click handler can tell which
                // day was tapped.
                cell.root.setTag(day);
                cell.root.setVisibility(View.VISIBLE);
                cell.dayText.setText(String.valueOf(day));

                boolean today = thisMonth && now.get(Calendar.DAY_OF_MONTH) == day;
                cell.todayCircle.setVisibility(today ? View.VISIBLE : View.INVISIBLE);
                // Every cell is bound again each time, so the today marks must be cleared
                // explicitly on recycled cells.
                cell.dotContainer.setVisibility(today ? View.VISIBLE : View.INVISIBLE);

                Integer value = dayValues.get(String.format("%d/%d/%d", day, item.month, item.year));
                cell.progressCircle.setValue(value == null ? 0 : value);

                // This runs on every bind of the current month, so scrolling today back into view
                // starts the tour again.
                if (today && showTour) {
                    if (tourGuide != null) {
                        // The earlier tour is cleaned up before the static field is replaced, so
                        // only one overlay is shown at a time.
                        tourGuide.cleanUp();
                    }
                    Activity activity = (Activity) context;
                    tourGuide = TourGuide.init(activity).with(TourGuide.Technique.CLICK)
                            .setPointer(new Pointer())
                            .setToolTip(new ToolTip()
                                    .setTitle("Tap")
                                    .setDescription("to select date")
                                    .setGravity(Gravity.CENTER)
                                    .setBackgroundColor(activity.getResources().getColor(R.color.color_blue))
                                    .setTextColor(activity.getResources().getColor(R.color.color_White)))
                            .setOverlay(new Overlay())
                            .playOn(cell.root);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
