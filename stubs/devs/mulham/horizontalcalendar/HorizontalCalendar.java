// Stand-in for Mulham-Raee's Horizontal-Calendar (devs.mulham.horizontalcalendar): fills a
// HorizontalCalendarView with the days from a start to an end date, a set number on screen, and
// keeps one selected.
package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fills in the days from start to end once the view has posted its first layout pass, then centres
 * and marks the default date; unlike the library, where the day scrolled to the centre becomes
 * selected, scrolling never changes the selection here, only a tap on a day or selectDate does,
 * and the selected day always gets the same translucent dark background.
 */
public final class HorizontalCalendar {
    private final Builder mBuilder;
    private final HorizontalCalendarView mCalendarView;
    private final List<Date> mDates = new ArrayList<>();
    private int mSelectedPosition = -1;
    private HorizontalCalendarListener mListener;

    private HorizontalCalendar(Builder builder) {
        mBuilder = builder;
        mCalendarView = builder.rootView.findViewById(builder.viewId);
        mCalendarView.setLayoutManager(new LinearLayoutManager(mCalendarView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCalendarView.setAdapter(new DaysAdapter());
        // The days are filled in once the view has its width, then the calendar shows.
        mCalendarView.post(() -> {
            Calendar day = Calendar.getInstance();
            day.setTime(startOfDay(mBuilder.startDate));
            Date end = startOfDay(mBuilder.endDate);
            mDates.clear();
            while (!day.getTime().after(end)) {
                mDates.add(day.getTime());
                day.add(Calendar.DATE, 1);
            }
            mSelectedPosition = positionOf(mBuilder.defaultSelectedDate);
            mCalendarView.getAdapter().notifyDataSetChanged();
            centerOn(mSelectedPosition, true);
            mCalendarView.setVisibility(View.VISIBLE);
        });
    }

    public HorizontalCalendarView getCalendarView() {
        return mCalendarView;
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        mListener = listener;
    }

    /** Selects the date and centres it, scrolling smoothly unless immediate. */
    public void selectDate(Date date, boolean immediate) {
        int position = positionOf(date);
        if (position < 0) {
            return;
        }
        boolean changed = position != mSelectedPosition;
        mSelectedPosition = position;
        mCalendarView.getAdapter().notifyDataSetChanged();
        centerOn(position, immediate);
        if (changed && mListener != null) {
            mListener.onDateSelected(mDates.get(position), position);
        }
    }

    /** Redraws the days. */
    public void refresh() {
        mCalendarView.post(() -> mCalendarView.getAdapter().notifyDataSetChanged());
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private int positionOf(Date date) {
        if (date == null) {
            return -1;
        }
        long day = startOfDay(date).getTime();
        for (int i = 0; i < mDates.size(); i++) {
            if (mDates.get(i).getTime() == day) {
                return i;
            }
        }
        return -1;
    }

    private void centerOn(int position, boolean immediate) {
        if (position < 0) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) mCalendarView.getLayoutManager();
        int itemWidth = itemWidth();
        if (immediate || itemWidth == 0) {
            manager.scrollToPositionWithOffset(position, (mCalendarView.getWidth() - itemWidth) / 2);
        } else {
            int first = manager.findFirstVisibleItemPosition();
            View firstView = manager.findViewByPosition(first);
            int currentLeft = firstView != null ? firstView.getLeft() - first * itemWidth : 0;
            int targetLeft = (mCalendarView.getWidth() - itemWidth) / 2 - position * itemWidth;
            mCalendarView.smoothScrollBy(currentLeft - targetLeft, 0);
        }
    }

    private int itemWidth() {
        return mCalendarView.getWidth() / Math.max(1, mBuilder.datesNumberOnScreen);
    }

    private final class DaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                cell.addView(text);
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout cell = (LinearLayout) holder.itemView;
            cell.setLayoutParams(new RecyclerView.LayoutParams(itemWidth() > 0 ? itemWidth()
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Date date = mDates.get(position);
            boolean selected = position == mSelectedPosition;
            String[] formats = {mBuilder.showMonthName ? mBuilder.monthFormat : null,
                    mBuilder.dayNumberFormat, mBuilder.showDayName ? mBuilder.dayNameFormat : null};
            for (int i = 0; i < 3; i++) {
                TextView text = (TextView) cell.getChildAt(i);
                text.setVisibility(formats[i] == null ? View.GONE : View.VISIBLE);
                if (formats[i] != null) {
                    text.setText(new SimpleDateFormat(formats[i], Locale.getDefault()).format(date));
                }
                text.setTextColor(selected ? mBuilder.textColorSelected : mBuilder.textColorNormal);
                text.setTypeface(null, selected && i == 1 ? Typeface.BOLD : Typeface.NORMAL);
            }
            cell.setBackgroundColor(selected ? Color.argb(40, 0, 0, 0) : Color.TRANSPARENT);
            cell.setOnClickListener(v -> selectDate(date, false));
        }

        @Override
        public int getItemCount() {
            return mDates.size();
        }
    }

    public static class Builder {
        private final View rootView;
        private final int viewId;
        private Date startDate;
        private Date endDate;
        private int datesNumberOnScreen = 5;
        private String dayNameFormat = "EEE";
        private String dayNumberFormat = "dd";
        private String monthFormat = "MMM";
        private boolean showDayName = true;
        private boolean showMonthName = true;
        private int textColorNormal = Color.LTGRAY;
        private int textColorSelected = Color.BLACK;
        private Date defaultSelectedDate;

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder startDate(Date date) {
            startDate = date;
            return this;
        }

        public Builder endDate(Date date) {
            endDate = date;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesNumberOnScreen = count;
            return this;
        }

        public Builder dayNameFormat(String format) {
            dayNameFormat = format;
            return this;
        }

        public Builder dayNumberFormat(String format) {
            dayNumberFormat = format;
            return this;
        }

        public Builder monthFormat(String format) {
            monthFormat = format;
            return this;
        }

        public Builder showDayName(boolean value) {
            showDayName = value;
            return this;
        }

        public Builder showMonthName(boolean value) {
            showMonthName = value;
            return this;
        }

        public Builder textColor(int normalColor, int selectedColor) {
            textColorNormal = normalColor;
            textColorSelected = selectedColor;
            return this;
        }

        public Builder defaultSelectedDate(Date date) {
            defaultSelectedDate = date;
            return this;
        }

        /** Missing dates default to a month before and after today, and today selected. */
        public HorizontalCalendar build() {
            Calendar calendar = Calendar.getInstance();
            if (startDate == null) {
                calendar.add(Calendar.MONTH, -1);
                startDate = calendar.getTime();
            }
            if (endDate == null) {
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 1);
                endDate = calendar.getTime();
            }
            if (defaultSelectedDate == null) {
                defaultSelectedDate = new Date();
            }
            return new HorizontalCalendar(this);
        }
    }
}
