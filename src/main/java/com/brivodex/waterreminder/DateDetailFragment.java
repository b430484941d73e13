/*
 * Shows a swipeable day-by-day detail of water statistics, starting at a chosen date, with a
 * horizontal date strip kept in step with the pager. newInstance stores the chosen date text in
 * static fields. onCreateView parses that text and spans the range from 40 days before it up to
 * today, loading one DateDetail_Only per day from the database into the static details list for
 * DatePagerAdapter. Picking a date in the strip moves the pager by the day difference, and swiping
 * the pager selects the matching date in the strip. Public statics such as pager, calendarView and
 * details are shared with other classes.
 */
package com.brivodex.waterreminder;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.adapter.DatePagerAdapter;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.model.DateDetail_Only;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarListener;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 *  DateDetailFragment class which shows  the date on base of the user's selection
 */
public final class DateDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Static and overwritten by both newInstance and onCreateView, so all instances share the last
     * values.
     */
    static int screenWidth;
    static int screenHeight;
    static Activity activity;
    static Resources resources;
    public static ViewPager pager;
    public static LinearLayout dateLayout;
    public static Dialog adsLoadDialog;
    public static ArrayList<Fragment> fragments = new ArrayList<>();
    public static WaterSettings selectedDetail = new WaterSettings();
    /**
     * Rebuilt in onCreateView. The entry at index i is the day startCalendar + i days.
     */
    public static ArrayList<DateDetail_Only> details = new ArrayList<>();
    /**
     * Holds the last position reported by onPageScrolled.
     */
    public static int scrollPosition;
    /**
     * The parsed selected date. Pager page pageOffset shows this date.
     */
    public static Date startDate;
    private AppPreferences prefs;
    private int totalDays;
    private int currentIndex;
    /**
     * The number of days shown before the selected date, and also the selected date's page index.
     */
    private int pageOffset;
    public static HorizontalCalendar calendarView;
    private Calendar endCalendar;
    private Calendar startCalendar;
    private DbHelper dataRepository;
    private Typeface titleFont;
    private Typeface bodyFont;
    private Typeface boldFont;
    private Typeface lightFont;
    /**
     * Day/month/year text without padding, as passed to newInstance.
     */
    static String selectedDateText;

    /**
     * stores the screen size, activity, resources and selected date
     *
     * @param screenWidthScreen screen width
     * @param screenHeightScreen screen height
     * @param act application activity
     * @param res application resources
     * @param date date
     * @return DateDetailFragment
     */
    public static Fragment newInstance(int screenWidthScreen, int screenHeightScreen, Activity act, Resources res, String date) {

        screenWidth = screenWidthScreen;
        screenHeight = screenHeightScreen;
        activity = act;
        resources = res;
        selectedDateText = date;

        return new DateDetailFragment();
    }

    /**
     * gets the parsed date
     *
     * @param date date
     * @return date
     */
    public static Date parseDate(String date) {
        // Uses the default locale. A ParseException is printed, and null is then returned.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date_ = null;
        try {
            date_ = formatter.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date_;
    }

    /**
     *  method to get Days between the days
     * @param date1 first date
     * @param date2 second date
     * @return long value
     */
    public static long daysBetween(Date date1, Date date2) {

        // Integer division truncates toward zero. For example, 60 hours gives 2 and -36 hours
        // gives -1. The span is taken on the local clock, so a day shortened or lengthened by a
        // clock change still counts as one.
        long diff = (date1.getTime() - date2.getTime());
        diff += TimeZone.getDefault().getOffset(date1.getTime()) - TimeZone.getDefault().getOffset(date2.getTime());

        // A day is 86,400,000 ms, and this product still fits in an int.
        return diff / (1000 * 60 * 60 * 24);
    }

    /**
     * gets the DateDetailFragment view
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return DateDetailFragment view
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_datedetail, container, false);
        activity = getActivity();

        dataRepository = new DbHelper(getActivity());
        prefs = new AppPreferences(getContext());

        // These four typefaces are loaded again further down, and those later values are the ones
        // the adapter receives.
        titleFont = AppUtils.getRegularTypeface(activity);
        bodyFont = AppUtils.getBoldTypeface(activity);
        boldFont = AppUtils.getSemiboldTypeface(activity);
        lightFont = AppUtils.getLightTypeface(activity);

        // The pager opens on the selected date, which sits 40 pages from the start.
        pageOffset = 40;
        currentIndex = pageOffset;

        startDate = parseDate(selectedDateText);

        Calendar today = Calendar.getInstance();

        startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        // The strip and the pager both begin 40 days before the selected date.
        startCalendar.add(Calendar.DATE, -pageOffset);

        endCalendar = Calendar.getInstance();
        endCalendar.setTime(startDate);
        // Worked example: selected 5 March, and now is 8 March at 14:00. daysBetween gives 3 days
        // and 14 hours, cut to 3, so the end is 8 March.
        endCalendar.add(Calendar.DATE, (int) daysBetween(today.getTime(), startDate));

        // Continuing that example, totalDays is 40 + 3 = 43. The loop below runs i from 0 to 43,
        // which gives 44 pages, and the last one is today.
        totalDays = pageOffset + (int) (daysBetween(today.getTime(), startDate));

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        GlobalApplication.setWaterIntake(GlobalApplication.LEVEL_LOW);
        titleFont = AppUtils.getRegularTypeface(activity);
        bodyFont = AppUtils.getBoldTypeface(activity);
        boldFont = AppUtils.getSemiboldTypeface(activity);
        lightFont = AppUtils.getLightTypeface(activity);

        // The toolbar gets a back button in place of the menu button while the detail is shown.
        HomeActivity.menuButton.setVisibility(View.GONE);
        HomeActivity.backButton.setVisibility(View.VISIBLE);
        HomeActivity.shareButton.setVisibility(View.GONE);
        HomeActivity.graphButton.setVisibility(View.VISIBLE);

        dateLayout = (LinearLayout) view.findViewById(R.id.linearDate);
        DatePagerAdapter adapter = null;

        /**
         *  calendar listener
         */

        HorizontalCalendarListener horizontalListener = new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Date date, int calendarPosition) {

                // Date.toString output is parsed back and formatted as the title, for example
                // "March - 2024" in the default locale. On a parse failure the title is left
                // unchanged.
                String s_date = date.toString();
                SimpleDateFormat formatter = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);
                SimpleDateFormat formatter_title = new SimpleDateFormat("MMMM - yyyy");
                Date date_ = null;
                try {
                    date_ = formatter.parse(s_date);

                    HomeActivity.titleText.setText(formatter_title.format(date_));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                /**
                 *  get the diff of dates to show the date on clicking
                 */

                int dayDiff = (int) (com.brivodex.waterreminder.DateDetailFragment.daysBetween(date, startDate));
                int position = currentIndex + dayDiff;

                pager.setCurrentItem(position);
            }
        };

        HorizontalCalendar.Builder builder = new HorizontalCalendar.Builder(view, R.id.calendarView);
        builder.startDate(startCalendar.getTime());
        builder.endDate(endCalendar.getTime());
        // Seven dates are visible at once, with the short day name and the month number shown
        // above each day number.
        builder.datesNumberOnScreen(7);
        builder.dayNameFormat("EEE");
        builder.dayNumberFormat("d");
        builder.monthFormat("M");
        builder.showDayName(true);
        builder.showMonthName(true);
        builder.textColor(Color.LTGRAY, Color.WHITE);
        builder.defaultSelectedDate(startDate);
        HorizontalCalendar horizontalCalendar = builder.build();
        horizontalCalendar.getCalendarView().setHasFixedSize(true);
        horizontalCalendar.getCalendarView().setHorizontalScrollBarEnabled(false);

        // attach the snap helper to the calendar list
        SnapHelper snapHelper = new LinearSnapHelper();
        HorizontalCalendarView calendarList = horizontalCalendar.getCalendarView();
        // The snap helper settles each fling with one date item aligned instead of stopping part
        // way through an item.
        snapHelper.attachToRecyclerView(calendarList);
        // Hidden until the calendar has filled in its days.
        horizontalCalendar.getCalendarView().setVisibility(View.INVISIBLE);

        calendarView = horizontalCalendar;
        // This listener drives the pager, and pageListener selects strip dates in return.
        calendarView.setCalendarListener(horizontalListener);

        pager = (ViewPager) view.findViewById(R.id.pager_Listview);
        // The shared static lists are cleared so that entries from an earlier view are not kept.
        fragments.clear();
        details.clear();

        for (int i = 0; i <= totalDays; i++) {

            // Each day is worked out from startCalendar plus i, so Calendar handles the month and
            // year rollover.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startCalendar.getTime());
            calendar.add(Calendar.DATE, i);

            selectedDetail = null;
            // Calendar.MONTH counts from zero, so 1 is added for the database's month number.
            selectedDetail = dataRepository.getStatisticsForDay(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));

            String currentDate = calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
            details.add(new DateDetail_Only(selectedDetail, currentDate));

        }

        adapter = new DatePagerAdapter(getActivity(), details, screenWidth, screenHeight, titleFont, bodyFont, boldFont, lightFont);

        pager.setAdapter(adapter);
        // ViewPager raises a limit below 1 to 1, so one page on each side is still kept.
        pager.setOffscreenPageLimit(0);
        // Set before the page listener is attached, so this first move does not call
        // onPageSelected.
        pager.setCurrentItem(currentIndex);
        pager.setOnPageChangeListener(pageListener);

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * pager Listener
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            //----------------Current Date------------------//
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            // Page 40 is startDate. For example, page 43 is three days later.
            int offset = position - pageOffset;
            cal.add(Calendar.DATE, offset);

            String date = cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
            // The date is round-tripped through text to get that day at midnight for the strip.
            Date selectedDate = com.brivodex.waterreminder.DateDetailFragment.parseDate(date);

            calendarView.selectDate(selectedDate, true);

            // The first page change ends the detail tour. The adapter sets its tourGuide 500 ms
            // after the last page is built, so it can still be null here.
            if (prefs.isTakeTourDateDetail()){
                prefs.setTakeTourDateDetail(false);
                GlobalApplication.clearPendingRefresh();
                if (DatePagerAdapter.tourGuide != null) {
                    DatePagerAdapter.tourGuide.cleanUp();
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Updated on every scroll frame, so it tracks the left-most visible page during a
            // swipe.
            scrollPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };
}
