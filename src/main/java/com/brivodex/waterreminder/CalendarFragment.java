/*
 * Shows a month calendar marked with each day's logged cups, and opens the day detail screen when
 * today or an earlier day is tapped. onCreateView sets up the date format, database helper and
 * preferences, and sizes the layout from the display before it calls showCalendar. showCalendar
 * switches HomeActivity's shared static toolbar and menu views into calendar mode, animates the
 * menu indicator, and writes each stored statistic into the calendar adapter's dayValues.
 * onDayClick ends the select-date tour if it is running, then swaps DateDetailFragment into
 * home_container. State is shared through HomeActivity and GlobalApplication statics and this
 * class's own static fields.
 */
package com.brivodex.waterreminder;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.solsalix.calendarview.adapter.CalendarAdapter;
import br.com.solsalix.calendarview.view.CalendarView;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.preferences.AppPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *  fragment class Shows Calendar
 */
public final class CalendarFragment extends Fragment implements CalendarView.OnDayClickListener
{

    /**
     * These statics are shared by every instance, and both newInstance and onCreateView overwrite
     * them.
     */
    static int screenWidth, screenHeight;
    static Activity activity;
    static Resources resources;
    private DbHelper dataRepository;
    private ArrayList<WaterSettings> dates;
    /**
     * Replaced on every onCreateView, and read again later by onDayClick.
     */
    static AppPreferences prefs;
    /**
     * Only set in onCreateView, so parseDate works only after the view has been created.
     */
    private DateFormat dateFormat;
    /**
     * The three sizes below are computed from the display in onCreateView and used by the delayed
     * history-tab highlight in showCalendar.
     */
    private int iconSize;
    private int paddingTop, paddingBottom;
    /**
     * The indicator's target x offset, scaled from 145 px on a 720 px wide screen: a 720 px width
     * gives -145, and a 1080 px width gives -217.5.
     */
    private float slideOffset;

    /**
     *  stores the screen size, activity and resources
     * @param screenWidthScreen screen width
     * @param screenHeightScreen screen height
     * @param act application activity
     * @param res application resources
     * @return CalendarFragment
     */
    public static Fragment newInstance(int screenWidthScreen, int screenHeightScreen, Activity act, Resources res) {
        // These values go into static fields shared by every instance, and a later call overwrites
        // them. The fragment is built with no arguments, so the statics are the only way these
        // values reach it. The screen size, activity and resources are replaced again when the
        // view is created.
        screenWidth = screenWidthScreen;
        screenHeight = screenHeightScreen;
        activity = act;
        resources = res;
        return new CalendarFragment();
    }

    /**
     *  method of parsing date
     * @param dateToParse date value
     * @return Date
     */
    private Date parseDate(String dateToParse) {
        // Stays null when the text does not match the pattern, and that null is returned to the
        // caller.
        Date date = null;

        try {
            // A numeric "dd" or "MM" field also accepts a single digit, so "5/3/2024" parses as 5
            // March 2024.
            date = dateFormat.parse(dateToParse);
            AppLog.logError("date", "date --> " + date);

        } catch (ParseException exception) {
            AppLog.logError("getDateFormat", "exception --> " + exception);
        }
        return date;
    }

    /**
     *  method to open calendar
     * @param view
     */
    private void showCalendar(View view) {

        // Puts the shared HomeActivity chrome into calendar mode: the toolbar, bottom bar, menu
        // and graph buttons are shown and the other controls are hidden.
        HomeActivity.bottomBar.setVisibility(View.VISIBLE);
        HomeActivity.toolbarLayout.setVisibility(View.VISIBLE);
        HomeActivity.menuButton.setVisibility(View.VISIBLE);
        HomeActivity.settingButton.setVisibility(View.GONE);
        HomeActivity.resetButton.setVisibility(View.GONE);
        HomeActivity.refillButton.setVisibility(View.GONE);
        HomeActivity.backButton.setVisibility(View.GONE);
        HomeActivity.shareButton.setVisibility(View.GONE);
        HomeActivity.statusLayout.setVisibility(View.GONE);
        HomeActivity.goalLayout.setVisibility(View.GONE);
        HomeActivity.addButton.setVisibility(View.GONE);
        HomeActivity.graphButton.setVisibility(View.VISIBLE);
        // All menu colours are reset first so that the blue highlight set next is the one left on
        // the calendar item.
        HomeActivity.resetMenuColors();
        HomeActivity.calendarMenuIcon.setColorFilter(null);
        HomeActivity.calendarMenuIcon.setColorFilter(resources.getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
        HomeActivity.calendarMenuText.setTextColor(resources.getColor(R.color.color_blue));
        HomeActivity.calendarMenuItem.setBackgroundColor(getResources().getColor(R.color.color_menuSelection));
        
        // Posted so that the scroll runs after the pending layout pass and is not undone by it.
        HomeActivity.menuScrollView.post(new Runnable() {
            public void run() {
                HomeActivity.menuScrollView.scrollTo(0, 0);
            }
        });

        HomeActivity.titleText.setText(resources.getString(R.string.txtCalender));
        // The slide and highlight run only when the app has not just come back from the
        // background, and both branches clear that flag.
        if (!GlobalApplication.isBackgrounded()) {
            GlobalApplication.clearBackgrounded();
            HomeActivity.resetBottomBarIcons();
            // The animation runs from the last stored indicator position to slideOffset, and
            // fillAfter leaves the indicator there. Storing slideOffset lets the next screen start
            // its slide from this point.
            TranslateAnimation animation = new TranslateAnimation(GlobalApplication.getProgressRatio(), slideOffset, 0, 0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            HomeActivity.menuIndicator.startAnimation(animation);
            GlobalApplication.setProgressRatio(slideOffset);
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    HomeActivity.resetMenuPadding();
                }
            }, 150);

            try {
                // Runs 200 ms after the 150 ms menu padding reset, so this padding and icon size
                // are applied last.
                new Handler().postDelayed (new Runnable() {

                    public void run() {
                        // The fragment may have been detached during the delay, and then its
                        // resources and fields must not be touched.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        HomeActivity.historyTab.setPadding(0, paddingTop, 0, paddingBottom);
                        // With a 720 px width, iconSize is 11, so the icon becomes 55 px square.
                        HomeActivity.historyIcon.getLayoutParams().width = iconSize * 5;
                        HomeActivity.historyIcon.getLayoutParams().height = iconSize * 5;
                        HomeActivity.historyIcon.setColorFilter(null);
                        HomeActivity.historyIcon.setColorFilter(resources.getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                        HomeActivity.historyLabel.setTextColor(resources.getColor(R.color.color_blue));
                    }

                }, 350);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } else {
            GlobalApplication.clearBackgrounded();
        }

        HomeActivity.overlayView.setVisibility(View.INVISIBLE);

        // The fragment itself is registered as the calendar's day-click listener at the end of
        // this method.
        final com.brivodex.waterreminder.CalendarFragment calendarFragment;
        calendarFragment = this;

        CalendarView calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        // Rebuilt from the database on each call, so the marks match the current data.
        dates = new ArrayList<>();
        dates.addAll(dataRepository.getAllStatistics());

        calendarView.setShowTour(prefs.isTakeTourSelectDate());
        AppLog.logError("CalendarActivity", "appPref is_Select Date => "+prefs.isTakeTourSelectDate());


        /**
         *  add all selected dates into CalendarView
         */
        for (int i = 0; i < dates.size(); i++) {
            WaterSettings statistics = dates.get(i);
            CalendarAdapter calendarAdapter = calendarView.adapter;
            // The key is the day, month and year separated by slashes. For example, day 5, month 3,
            // year 2024 gives "5/3/2024".
            String dateKey = String.format("%d/%d/%d", statistics.day, statistics.month, statistics.year);
            // When two statistics have the same day key, the later one overwrites the earlier
            // count.
            calendarAdapter.dayValues.put(dateKey, statistics.cupsLogged);
            calendarAdapter.notifyDataSetChanged();
        }

        calendarView.setOnDayClickListener(calendarFragment);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        // Replaces the values that newInstance placed in the static fields with the values of the
        // attached activity.
        activity = getActivity();
        resources = getResources();

        dataRepository = new DbHelper(getActivity());
        prefs = new AppPreferences(getContext());
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Worked example for a 720 x 1280 display: iconSize = 11.25, cut to 11; paddingTop = 13.3,
        // cut to 13; paddingBottom = 21.3, cut to 21.
        iconSize = (int) (screenWidth * 1.5625 / 100.0);
        paddingTop = (int) (screenHeight * 1.042 / 100.0);
        paddingBottom = (int) (screenHeight * 1.6667 / 100.0);
        slideOffset = screenWidth * -145.0F / 720.0F;

        if (getActivity() != null && isAdded()) {
            showCalendar(view);
            AppLog.logError("Select_Date", "Select Date Tour => "+prefs.isTakeTourSelectDate());
            // The units flag stays set while the select-date tour is active, and onDayClick clears
            // it when the tour ends.
            if (prefs.isTakeTourSelectDate()){
                GlobalApplication.setUnitsMetric(true);
            }
        }
        // Return the fragment view/layout
        return view;
    }

    @Override
    public void onDayClick(int selectedMonthDay, int selectedMonth, int selectedYear, int pendingEvents) {

        // The text has no zero padding, for example "5/3/2024". DateDetailFragment later parses
        // this same text with a "dd/MM/yyyy" pattern.
        String dateText = selectedMonthDay + "/" + selectedMonth + "/" + selectedYear;

        // The first tap ends the tour: it removes the guide overlay, clears the preference and
        // resets the units flag.
        if (prefs.isTakeTourSelectDate()){
            if (CalendarAdapter.tourGuide != null){
                CalendarAdapter.tourGuide.cleanUp();
            }
            prefs.setTakeTourSelectDate(false);
            GlobalApplication.setUnitsMetric(false);
        }

        Date selectedDate = parseDate(dateText);
        AppLog.logError("selectedDate", "selectedDate --> " + selectedDate);

        /**
         *  current date
         */
        Date currentDate = Calendar.getInstance().getTime();

        // The selected date is midnight of that day, so today is never after the current time and
        // still opens. Only future days are ignored.
        if (!selectedDate.after(currentDate)) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment dateDetailFragment = DateDetailFragment.newInstance(screenWidth, screenHeight, getActivity(), resources, dateText);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.home_container, dateDetailFragment, "DateDetailActivity");
            // commitAllowingStateLoss lets the replace go ahead even after the activity's state
            // has been saved, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
