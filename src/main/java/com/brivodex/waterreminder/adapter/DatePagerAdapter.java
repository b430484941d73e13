/*
 * Builds one ViewPager page per DateDetail_Only: a date header, a wave animation inside a
 * CircleProgressView ring, and plus and minus buttons that move the ring one percent at a time.
 * Every ring change runs through one listener that turns the percentage into an amount of the
 * daily goal, shows it, and, when the static valueChanged flag was set by a button step, logs an
 * entry and inserts or updates that date's statistics in DbHelper. While
 * HomeActivity.isResetDue(AppUtils.styleThree) holds and no tour runs, the buttons open a
 * watch-video or subscribe sheet instead.
 */
package com.brivodex.waterreminder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.PagerAdapter;

import at.grabner.circleprogress.CircleProgressView;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.DateDetailFragment;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ValueListener;
import com.brivodex.waterreminder.WaterWaveAnimator;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.model.DateDetail_Only;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.gelitenight.waveview.library.WaveView;
import com.google.android.material.bottomsheet.BottomSheetDialog;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class DatePagerAdapter extends PagerAdapter implements ValueListener {


    /**
     * Set when a rewarded video was asked for; onReset shows its failure toast only while this is
     * set, and both onReset and onSelect clear it.
     */
    public static boolean videoRequested=false;

    private boolean loading;
    /**
     * Set on every plus or minus step, before the ring value changes. Only such changes are
     * stored; the listener clears it again.
     */
    public static boolean valueChanged = false;
    public boolean pendingFlag = false;
    public FrameLayout progressFrame;
    int screenWidth,unitSize;
    private Typeface fontBold, fontLight, fontRegular,fontMedium;

    private int screenHeight, tinyPadding, smallPadding, mediumPadding, bottomPadding, middlePadding, topPadding;
    private LayoutInflater inflater;
    public AppPreferences settings;

    private DbHelper records;
    private ArrayList<DateDetail_Only> dateDetails;
    private ArrayList<String> dayDates = new ArrayList<>();
    private ArrayList<String> dateStrings = new ArrayList<>();
    private ArrayList<String> monthDates = new ArrayList<>();

    /**
     * Used only to size the sheet's logo and buttons in showWatchVideoDialog.
     */
    int buttonSize;
    int circleSize;
    Context context;
    /**
     * While true, the reset-due check is bypassed so the tour's guided taps reach the ring; the
     * tour runnable sets it, and a minus tap or minus long press clears it.
     */
    boolean tourStarted;
    /**
     * Sign of the next logged step: the minus paths set it, the plus paths clear it, and the
     * listener negates the logged amount while it is set.
     */
    boolean decreasing=false;
    /**
     * eventCount goes up on every ring change event; initialEventCount marks a page restore.
     * Both are shared by all pages and no longer decide what is stored (valueChanged does).
     */
    public int eventCount = 0,initialEventCount = 0;
    /**
     * Static, so the touch listeners of any page can move or end the same tour.
     */
    public static TourGuide tourGuide ;
    /**
     * Page index whose button last opened the sheet.
     */
    int clickedPosition;
    /**
     * The list is held, not copied, and getCount reads its size. Sizes are percentages of the
     * screen: a 1080-pixel width gives unitSize 33 (1080 × 3.125 / 100 = 33.75, cut by the int
     * cast) and tinyPadding 3.
     */
    public DatePagerAdapter(Context context, ArrayList<DateDetail_Only> dateDetail, int screenWidth, int screenHeight,
                            Typeface fontRegular, Typeface fontBold, Typeface fontLight, Typeface fontMedium) {
        this.context = context;
        dateDetails = dateDetail;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.fontRegular = fontRegular;
        this.fontBold = fontBold;
        this.fontLight = fontLight;
        this.fontMedium = fontMedium;

        inflater = LayoutInflater.from(context);
        settings=new AppPreferences(context);
        records = new DbHelper(context);

        tinyPadding = (int) (this.screenWidth * 0.3125 / 100);
        smallPadding = (int) (this.screenWidth * 0.9375 / 100);
        mediumPadding = (int) (this.screenWidth * 1.5625 / 100);
        unitSize=(int)(this.screenWidth * 3.125 / 100);
        topPadding = (int) (this.screenHeight * 2.0830 / 100);
        middlePadding = (int) (this.screenHeight * 4.1670 / 100);
        bottomPadding = (int) (this.screenHeight * 6.875 / 100);
        // Based on height, not width: a 1920-pixel height gives 159.
        buttonSize=(int)(this.screenHeight * 8.333 / 100);
        circleSize=(int)(this.screenWidth * 14.0625 / 100);
        loading = false;
    }

    /**
     * Parses a dd/MM/yyyy string; on a ParseException the trace is printed and the current time is
     * returned, so callers never get null.
     */
    private static Date parseDate(String date) {
        final String inputFormat = "dd/MM/yyyy";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        Date res = null;
        try {
            res = inputParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (res == null) ? Calendar.getInstance().getTime() : res;
    }

    // Shows the watch-video / purchase bottom sheet while the reset is due.
    static void showWatchVideoDialog(DatePagerAdapter adapter, int position) {
        // The reset is checked again here, so a call made after it has ended shows nothing.
        if (HomeActivity.isResetDue(AppUtils.styleThree)) {
            // The adapter becomes HomeActivity.valueListener, typed as the ValueListener whose
            // onReset and onSelect this class implements.
            HomeActivity.valueListener = adapter;
            adapter.clickedPosition = position;
            final BottomSheetDialog dialog = new BottomSheetDialog(adapter.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.watch_video_popup_layout);
            ImageView imgLogo = dialog.findViewById(R.id.imgLogo);
            // Logo and buttons take the screen-based units, so the sheet scales with the display:
            // with unitSize 33 the logo is 165 pixels square.
            imgLogo.getLayoutParams().height = adapter.unitSize * 5;
            imgLogo.getLayoutParams().width = adapter.unitSize * 5;
            Button btnWatchVideo = dialog.findViewById(R.id.btn_watchVideo);
            btnWatchVideo.getLayoutParams().width = adapter.circleSize * 4;
            btnWatchVideo.getLayoutParams().height = adapter.buttonSize;
            Button btnPurchase = dialog.findViewById(R.id.btn_Purchase);
            btnPurchase.getLayoutParams().width = adapter.circleSize * 4;
            btnPurchase.getLayoutParams().height = adapter.buttonSize;
            btnPurchase.setOnClickListener(new SubscribeClickListener(adapter, dialog));
            btnWatchVideo.setOnClickListener(new WatchVideoClickListener(adapter, dialog));
            dialog.show();
        }
    }

    @Override
    public int getCount() {
        return dateDetails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so the key is compared
        // with the view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The listeners are attached before the header text and ring value are set near the end,
        // since setting the ring raises a change event that reads the header.
        final View view = inflater.inflate(R.layout.fragment_datedetail_only, container, false);

        assert view != null;
        view.findViewById(R.id.linearTxtDate);
        view.findViewById(R.id.Linear_wave);
        final Handler handler = new Handler();
        // One-element arrays let the anonymous listeners and the long-click helpers change the
        // same flag; each page gets its own, so holds on one page never touch another.
        final boolean pressed[] = {false};

        final boolean pressedMinus[] = {false};
        // Wave level the next animation starts from, as a fraction of the circle: 0.4 for 40 %.
        final float ratio[] = {0};
        final TextView dateText = view.findViewById(R.id.txtDate);
        dateText.setPadding(0, bottomPadding, 0, middlePadding + topPadding);
        dateText.setTypeface(fontLight);

        final WaveView waveView = view.findViewById(R.id.wave);
        // With unitSize 33 the wave is 528 pixels square and the ring, at unitSize × 20, is 660.
        waveView.getLayoutParams().width=unitSize*16;
        waveView.getLayoutParams().height=unitSize*16;
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);

        int frontWaveColor = context.getResources().getColor(R.color.waveDarkBlue);
        int behindWaveColor = context.getResources().getColor(R.color.waveLightBlue);
        waveView.setWaveColor(frontWaveColor, behindWaveColor);
        waveView.setAmplitudeRatio(1);

        final int borderColor = context.getResources().getColor(R.color.waveDarkBlue);
        final int borderWidth = 0;
        waveView.setBorder(borderWidth, borderColor);

        view.findViewById(R.id.frameLayoutDot);
        final CircleProgressView linearCircle =  view.findViewById(R.id.linearCircle);
        linearCircle.getLayoutParams().width=unitSize*20;
        linearCircle.getLayoutParams().height=unitSize*20;
        linearCircle.setBarWidth(unitSize+unitSize);
        linearCircle.setRimWidth(unitSize+unitSize);
        final LinearLayout linearDot = view.findViewById(R.id.linearDot);
        linearDot.setPadding(smallPadding, (smallPadding + tinyPadding), 0, (smallPadding + tinyPadding));
        final View todayDot = view.findViewById(R.id.today);
        todayDot.getLayoutParams().width=(unitSize+tinyPadding+tinyPadding);
        todayDot.getLayoutParams().height=(unitSize+tinyPadding+tinyPadding);

        // Kept in an array so the change listener can cancel the running animator and replace it.
        final WaterWaveAnimator animator[] = {new WaterWaveAnimator(waveView, 0.75f, ratio[0])};
        view.findViewById(R.id.linearText);
        final TextView txtPercentage =  view.findViewById(R.id.txtPercentage);
        txtPercentage.setTypeface(fontLight);
        final TextView txtComplete =  view.findViewById(R.id.txtComplete);
        txtComplete.setTypeface(fontLight);


        final LinearLayout linearML =  view.findViewById(R.id.linearML);
        linearML.setPadding(0, middlePadding, 0, bottomPadding);
        final TextView txtMessureML =  view.findViewById(R.id.txtMessureML);
        txtMessureML.setTypeface(fontLight);
        final TextView txtML =  view.findViewById(R.id.txtML);
        txtML.setTypeface(fontLight);

        LinearLayout linearMinus=view.findViewById(R.id.Linear_imgMinus);
        linearMinus.setPadding((unitSize+mediumPadding),0,0,0);

        LinearLayout linearAdd=view.findViewById(R.id.Linear_imgAdd);
        linearAdd.setPadding(0,0,(unitSize+mediumPadding),0);
        // The model this page restores from and writes back to on every ring change.
        final DateDetail_Only dateDetail = dateDetails.get(position);

        linearCircle.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float value) {
                // Nothing happens until the app settings JSON is non-empty; the button paths check
                // the same string before moving the ring.
                if (!settings.getAppSettingsJson().equals("")) {

                    eventCount++;

                    // The goal vs1 is the suggested water amount, passed through
                    // convertVolume(..., true) when isMl is false.
                    int vs1 = settings.isMl() ?
                            AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) :
                            AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), true);

                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH);
                    // The header, reformatted to yyyy/MM/dd, is the key for the stored statistics,
                    // so it must keep the EEEE, MMMM dd, yyyy pattern or no row is found.
                    if (!records.hasStatisticsForDate(AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "yyyy/MM/dd"))) {
                        int daily_goal = vs1;
                        int round = Math.round(value);
                        // Amount from the percentage with the current goal: 25 % of 2000 gives (25
                        // × 2000) / 100 = 500; integer division drops any fraction.
                        int cups_logged = (round * daily_goal) / 100;

                        int cups_logged5 = settings.isAllOz() ? AppUtils.convertVolume(cups_logged, false) : cups_logged;
                        int daily_goal5 = settings.isAllOz() ? AppUtils.convertVolume(daily_goal, false) : daily_goal;
                        // Amount above the goal, never negative: 2100 against 2000 gives 100, 1500
                        // gives 0.
                        int goal_progress = (cups_logged5 - daily_goal5) > 0 ? (cups_logged5 - daily_goal5) : 0;

                        txtMessureML.setText(cups_logged5 + "/" + daily_goal5);

                        // label holds the amount, source the goal and cupsLogged the percent; day,
                        // month, year and date are those of the shown date.
                        dateDetail.getDateDetail_model().label = String.valueOf(cups_logged);
                        dateDetail.getDateDetail_model().source = String.valueOf(daily_goal);
                        dateDetail.getDateDetail_model().cupsLogged = Math.round(value);
                        dateDetail.getDateDetail_model().day = AppUtils.parseIntSafe(AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "dd"));
                        dateDetail.getDateDetail_model().month = AppUtils.parseIntSafe(AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "MM"));
                        dateDetail.getDateDetail_model().year = AppUtils.parseIntSafe(AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "yyyy"));
                        // Stored as yyyy/MM/dd, the same key hasStatisticsForDate and
                        // getStatisticsForDate take.
                        dateDetail.getDateDetail_model().date = AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "yyyy/MM/dd");

                        String date_selected = AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "yyyy/MM/dd");
                        SimpleDateFormat hour_format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        Calendar cal = Calendar.getInstance();
                        // Only plus and minus steps are recorded, so restoring a page does not add
                        // a drink entry.
                        if (valueChanged) {
                            // With no row yet, the whole amount is logged, negated after a minus
                            // step.
                            String dayRecord_byDate = AppUtils.buildDayLogJson(settings, date_selected, daily_goal, "water", decreasing ? -cups_logged : cups_logged,
                                    decreasing ? -cups_logged : cups_logged, hour_format.format(cal.getTime()), records);
                            int consume = cups_logged5;
                            int overtaken = goal_progress;
                            // When today's drink JSON is present its consume and overtaken replace
                            // the values just computed; if it fails to parse, the computed ones
                            // stay.
                            if (!settings.getTodayDrinkJson().isEmpty()) {
                                try {
                                    JSONObject jObj = new JSONObject(settings.getTodayDrinkJson());
                                    consume = jObj.getInt("consume");
                                    overtaken = jObj.getInt("overtaken");
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            WaterSettings statistics_model = new WaterSettings(
                                    AppUtils.parseIntSafe(AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "dd")),
                                    AppUtils.parseIntSafe(AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "MM")),
                                    AppUtils.parseIntSafe(AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "yyyy")),
                                    String.valueOf(consume), String.valueOf(overtaken), String.valueOf(daily_goal), date_selected, dayRecord_byDate);
                            // A row is created only on a button step, so a restored page with no
                            // row creates none.
                            records.insertStatistics(statistics_model);


                            // Sync runs only when a HomeActivity is registered with
                            // GlobalApplication.
                            if (GlobalApplication.getHomeActivity() != null)
                                GlobalApplication.getHomeActivity().syncPendingLogs(date_selected);
                        }
                    } else {
                        // A row exists: the page model is replaced by the stored row, and amounts
                        // use its goal (source) rather than the current setting.
                        WaterSettings ws_byDate = records.getStatisticsForDate(AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "yyyy/MM/dd"));
                        dateDetail.setDateDetail_model(ws_byDate);

                        int daily_goal = vs1;
                        int cups_logged = 0;
                        int cups_logged_old = 0;
                        int daily_goal4 = 0;
                        int cups_logged4 = 0;
                        if (dateDetail.getDateDetail_model().source == null) {
                            cups_logged = (Math.round(value) * daily_goal) / 100;
                        } else {
                            cups_logged_old = AppUtils.parseIntSafe(dateDetail.getDateDetail_model().label);
                            // If the ring shows the stored percent, the stored amount is kept;
                            // otherwise it is rescaled by the stored goal: 500 of 2000 at 25 %,
                            // ring at 26, gives 520.
                            cups_logged = Math.round(value) == dateDetail.getDateDetail_model().cupsLogged ? AppUtils.parseIntSafe(dateDetail.getDateDetail_model().label) : (Math.round(value) * AppUtils.parseIntSafe(dateDetail.getDateDetail_model().source)) / 100;
                        }

                        daily_goal4 = settings.isAllOz() ? AppUtils.convertVolume(AppUtils.parseIntSafe(dateDetail.getDateDetail_model().source), false) : AppUtils.parseIntSafe(dateDetail.getDateDetail_model().source);
                        cups_logged4 = settings.isAllOz() ? AppUtils.convertVolume(cups_logged, false) : cups_logged;

                        // Percent recomputed from the amount: 520 × 100 / 2000 = 26.
                        int goal_percentage = Math.round((float) ((cups_logged) * 100)
                                / AppUtils.parseIntSafe(dateDetail.getDateDetail_model().source));
                        txtMessureML.setText(cups_logged4 + "/" + daily_goal4);

                        dateDetail.getDateDetail_model().label = String.valueOf(cups_logged);
                        dateDetail.getDateDetail_model().cupsLogged = goal_percentage;

                        String date_selected = AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "yyyy/MM/dd");

                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat hour_format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        if (valueChanged) {
                            // Only the change in amount is logged, 20 in the example above,
                            // negated after a minus step.
                            int diff = Math.abs(cups_logged_old - cups_logged);

                            String dayRecord_byDate = AppUtils.buildDayLogJson(settings, date_selected,
                                    AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), "water",
                                    decreasing ? -diff : diff, decreasing ? -diff : diff,
                                    hour_format.format(cal.getTime()), records);
                            if (GlobalApplication.getHomeActivity() != null)
                                GlobalApplication.getHomeActivity().syncPendingLogs(date_selected);
                            records.updateStatistics(cups_logged, goal_percentage, date_selected, daily_goal, false, dayRecord_byDate);

                            if (GlobalApplication.getHomeActivity() != null)
                                GlobalApplication.getHomeActivity().syncPendingLogs(date_selected);
                        }
                    }

                    // Cleared after every event, so the next event writes only if another button
                    // step sets it again.
                    valueChanged = false;

                    // A zero value leaves labels and wave as they are; the minus paths write "0%"
                    // themselves for that reason.
                    if (Math.round(value) != 0) {
                        final Calendar cal = Calendar.getInstance();
                        final String date_selected = AppUtils.reformatDateOrEmpty(dateText.getText().toString().trim(), "EEEE, MMMM dd, yyyy", "yyyy/MM/dd");
                        // Today is taken from Calendar's toString text, reformatted through the
                        // currentDateFormat resource to yyyy/MM/dd for comparison.
                        final String current_date = AppUtils.reformatDateOrEmpty(cal.getTime().toString(), context.getResources().getString(R.string.currentDateFormat), "yyyy/MM/dd");
                        // Only today's page changes the completion flag: false below 100, true at
                        // exactly 100.
                        if (date_selected.equals(current_date)) {
                            if (Math.round(value) < 100) {
                                settings.setComplete(false);
                            } else if (Math.round(value) == 100) {
                                settings.setComplete(true);
                            }

                        }

                        txtPercentage.setText(Math.round(value) + "%");
                        txtComplete.setText(context.getResources().getString(R.string.txtComplete));
                        String percentage = txtPercentage.getText().toString();
                        String[] percentage_split = percentage.split("%");
                        // The wave level comes from the model's percent: 26 gives 26 × 0.5 / 50 =
                        // 0.26, animated from the previous ratio, which then takes the new level.
                        float progress_change = dateDetail.getDateDetail_model().cupsLogged * 0.5f / 50;
                        animator[0].animatorSet.cancel();
                        animator[0] = new WaterWaveAnimator(waveView, progress_change, ratio[0]);
                        animator[0].start();
                        ratio[0] = progress_change;

                    }

                    // The shared calendar is refreshed after every change, written or not.
                    DateDetailFragment.calendarView.refresh();

                }

            }

        });

        progressFrame   =   view.findViewById(R.id.frameProgressBar);

        progressFrame.getLayoutParams().width=unitSize*20;
        progressFrame.getLayoutParams().height=unitSize*20;

        // The overlay covers the ring while the reset is due and no tour runs; onSelect hides it
        // on every held page.
        progressFrame.setVisibility((HomeActivity.isResetDue(AppUtils.styleThree) && !tourStarted) ? View.VISIBLE : View.GONE);

        AppLog.logError("sdjasdhajsdhasjdas", " afetr notifieddd "+progressFrame.getVisibility());

        // Setting a listener makes the frame clickable, so it takes taps instead of letting them
        // pass to views beneath it.
        progressFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });



        final AppCompatImageButton imgMinus =  view.findViewById(R.id.img_minus);
        imgMinus.getLayoutParams().width=(int)(unitSize*3.5);
        imgMinus.getLayoutParams().height=(int)(unitSize*3.5);

        // The long press starts the repeat decrement, which stops when the touch listener below
        // clears pressedMinus.
        imgMinus.setOnLongClickListener(new MinusLongClickListener(this,pressedMinus,handler,linearCircle,ratio,txtComplete,txtPercentage,position));

        imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if( HomeActivity.isResetDue(AppUtils.styleThree) && !tourStarted ) {
                    showWatchVideoDialog(DatePagerAdapter.this,position);
                } else {

                    // One step down, floored at 0; a step to 0 writes "0%" to both labels because
                    // the change listener skips text for a zero value.
                    int val = Math.round(linearCircle.getCurrentValue());
                    int valueToSet=0;
                    if (val != 0) {
                        float progress_change1 = (Math.round(linearCircle.getCurrentValue()) * 0.5f) / 50;
                        ratio[0] = progress_change1;
                        valueToSet = Math.round(linearCircle.getCurrentValue()) - 1;
                        txtComplete.setText(context.getResources().getString(R.string.txtComplete));
                        if (valueToSet == 0) {
                            txtComplete.setText("0%");
                            txtPercentage.setText(valueToSet + "%");
                        }
                    }
                    // decreasing and valueChanged are set before setValue so the change event it
                    // raises is logged as a subtraction.
                    if (!settings.getAppSettingsJson().equals("")) {
                        decreasing = true;
                        valueChanged = true;
                        linearCircle.setValue(valueToSet);

                    }
                }

                // Any minus tap ends the tour flag, bringing back the reset-due gating.
                if(tourStarted){
                    tourStarted = false;
                }

            }
        });


        final AppCompatImageButton imgAdd =  view.findViewById(R.id.img_Add);
        imgAdd.getLayoutParams().width=(int)(unitSize*3.5);
        imgAdd.getLayoutParams().height=(int)(unitSize*3.5);

        imgAdd.setOnLongClickListener(new AddLongClickListener(this,pressed,handler,linearCircle,ratio,txtComplete,position));

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The minus tap's gate, inverted: it steps when no reset is due or a tour is
                // running.
                if (!HomeActivity.isResetDue(AppUtils.styleThree) || tourStarted) {

                    int val = Math.round(linearCircle.getCurrentValue());
                    int valueToSet = 100;
                    // One step up, capped at 100: 57 becomes 58 and ratio 0.57.
                    if (val != 100) {
                        float progress_change1 = (Math.round(linearCircle.getCurrentValue()) * 0.5f) / 50;
                        ratio[0] = progress_change1;
                        valueToSet = Math.round(linearCircle.getCurrentValue()) + 1;

                    }

                    if (!settings.getAppSettingsJson().equals("")) {

                        decreasing = false;
                        valueChanged = true;
                        linearCircle.setValue(valueToSet);
                        txtComplete.setText(context.getResources().getString(R.string.txtComplete));
                    }
                } else {
                    showWatchVideoDialog(DatePagerAdapter.this, position);
                }


            }
        });

        imgMinus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event){

                int id = view.getId();
                // Checks if the pressed view is the desired view

                if (id == R.id.img_minus) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            AppLog.logError("img_minus", "ACTION_DOWN");
                            imgMinus.setImageResource(R.drawable.icon_minus_fill);
                            tintButtons(imgAdd, imgMinus);
                            // Keeps the ViewPager from treating finger drift as a page swipe while
                            // the button is held.
                            DateDetailFragment.pager.requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            AppLog.logError("img_minus", "ACTION_UP");
                            DateDetailFragment.pager.requestDisallowInterceptTouchEvent(false);
                            imgMinus.setImageResource(R.drawable.icon_minus_outline);
                            tintButtons(imgAdd, imgMinus);

                            if (event.getAction() == MotionEvent.ACTION_UP
                                    ||
                                    event.getAction() == MotionEvent.ACTION_CANCEL) {

                                // Clearing the flag stops the minus repeat task at its next run.
                                if (pressedMinus[0]) {
                                    pressedMinus[0] = false;
                                }
                            }


                            // Releasing the minus button during the date-detail tour ends it: the
                            // preference is cleared, GlobalApplication.clearPendingRefresh runs
                            // and the tooltip is removed.
                            if ( settings.isTakeTourDateDetail()) {

                                settings.setTakeTourDateDetail(false);
                                GlobalApplication.clearPendingRefresh();
                                if (tourGuide != null) {
                                    tourGuide.cleanUp();
                                }

                            }

                            break;

                    }
                }
                // Returning false lets the event continue to the button itself
                return false;
            }
        });




        imgAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int id = view.getId();
                // Checks if the pressed view is the desired view

                if (id == R.id.img_Add) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            AppLog.logError("img_Add", "Down pos ===> " + position);
                            imgAdd.setImageResource(R.drawable.icon_plus_fill);
                            tintButtons(imgAdd, imgMinus);
                            DateDetailFragment.pager.requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            AppLog.logError("img_Add", "Up");
                            DateDetailFragment.pager.requestDisallowInterceptTouchEvent(false);
                            imgAdd.setImageResource(R.drawable.icon_plus_outline);
                            tintButtons(imgAdd, imgMinus);

                            if (event.getAction() == MotionEvent.ACTION_UP
                                    ||
                                    event.getAction() == MotionEvent.ACTION_CANCEL) {

                                // Clearing the flag stops the plus repeat task at its next run.
                                if (pressed[0]) {
                                    pressed[0] = false;
                                }
                            }

                            // During the tour the tooltip moves from the plus button to the minus
                            // button, whose release then ends the tour.
                            if (settings.isTakeTourDateDetail() && tourGuide != null) {

                                tourGuide.cleanUp();

                                tourGuide.setPointer(new Pointer());

                                tourGuide.setToolTip(new ToolTip()
                                        .setTitle("Tap")
                                        .setDescription("to change intake water")
                                        .setGravity(Gravity.CENTER)
                                        .setBackgroundColor(context.getResources().getColor(R.color.color_blue))
                                        .setTextColor(context.getResources().getColor(R.color.color_White)))

                                        .playOn(imgMinus);


                            }

                            break;

                    }
                }
                // Returning false lets the event continue to the button itself
                return false;
            }
        });


        // Initial tint, matching what the touch listeners apply after each icon swap.
        tintButtons(imgAdd, imgMinus);

        // The dd/MM/yyyy string becomes a Date, its toString text, a Date again and then the
        // header pattern; a failed parse leaves the current time, a failed format an empty header.
        String sDate = parseDate(dateDetail.getHorizontalDate()).toString();

        SimpleDateFormat dat1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);

        Date dt2 = new Date();
        try {
            dt2 = dat1.parse(sDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat dat2 = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH);


        String headerDate = "";
        try {
            headerDate = dat2.format(dt2);
        } catch (Exception ignored) {
        }
        dateText.setVisibility(View.VISIBLE);
        // Set before the ring value below, because the change event that follows reads the date
        // from this text.
        dateText.setText(headerDate);


        // The page has stored data. The change events from setValueAnimated are not written back,
        // as valueChanged is not set for them.
        if (dateDetail.getDateDetail_model().source != null) {
            eventCount = 0;
            initialEventCount = 1;
            AppLog.logError("settingToLinearCircle"," 5555555==== ");
            // Animates to the stored percent; since valueChanged is not set, the events only
            // refresh text and wave.
            linearCircle.setValueAnimated(dateDetail.getDateDetail_model().cupsLogged);
            txtPercentage.setText(dateDetail.getDateDetail_model().cupsLogged + "%");
            txtComplete.setVisibility(View.VISIBLE);
            txtMessureML.setVisibility(View.VISIBLE);
            // Shows the stored amount over the stored goal, both converted when isAllOz is set.
            if (dateDetail.getDateDetail_model().label != null && dateDetail.getDateDetail_model().source != null) {
                int mProgressStatus = Math.round(dateDetail.getDateDetail_model().cupsLogged);
                txtComplete.setText( context.getResources().getString(R.string.txtComplete));

                int finalConsumption;
                int daily_goal_formatted;
                if (settings.isAllOz()) {
                    daily_goal_formatted = AppUtils.convertVolume(AppUtils.parseIntSafe(dateDetail.getDateDetail_model().source), false);
                    finalConsumption = AppUtils.convertVolume(AppUtils.parseIntSafe(dateDetail.getDateDetail_model().label), false);
                } else {
                    daily_goal_formatted = AppUtils.parseIntSafe(dateDetail.getDateDetail_model().source);
                    finalConsumption = AppUtils.parseIntSafe(dateDetail.getDateDetail_model().label);
                }

                txtMessureML.setText(finalConsumption + "/" + daily_goal_formatted);
            } else {
                // A row with no amount shows 0 against the current goal; errors while reading the
                // goal leave 0.
                int vs1 = 0;
                if (!settings.getAppSettingsJson().equals("")) {
                    try {
                        vs1 = settings.isMl() ?
                                AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) :
                                AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), true);
                    } catch (Throwable ignored) {
                    }
                }

                txtMessureML.setText( "0/" + (settings.isAllOz() ? AppUtils.convertVolume(vs1, false) : vs1));
            }
        } else {
            // No stored data: the goal comes from the settings, and any error while reading it
            // leaves 0.
            int vs1 = 0;
            if (!settings.getAppSettingsJson().equals("")) {
                try {
                    vs1 = settings.isMl() ?
                            AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) :
                            AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), true);
                } catch (Exception ignored) {
                }
            }

            AppLog.logError("settingToLinearCircle"," 6666666==== ");
            // A zero event changes no labels, so the texts are set right after.
            linearCircle.setValue(0);
            txtPercentage.setText("0%");
            txtComplete.setText("0%");

            txtMessureML.setText( "0/" + (settings.isAllOz() ? AppUtils.convertVolume(vs1, false) : vs1));

        }


        // The unit label follows isAllOz, not isMl.
        txtML.setText( settings.isAllOz() ? "Oz" :  "Ml");

        //Fresh User Take Tour

        if (position == (dateDetails.size() - 1) && settings.isTakeTourDateDetail()) {
            // Runs only on the last page while the tour preference is set, 500 ms after the page
            // is built; context must be an Activity for the cast, and any exception from the tour
            // library is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Activity activity = (Activity) context;
                    tourStarted = true;

                    try {


                        Animation enterAnimation = new AlphaAnimation(0f, 1f);
                        enterAnimation.setDuration(600);
                        enterAnimation.setFillAfter(true);

                        Animation exitAnimation = new AlphaAnimation(1f, 0f);
                        exitAnimation.setDuration(600);
                        exitAnimation.setFillAfter(true);

                        (tourGuide  = TourGuide.init(activity).with(TourGuide.Technique.CLICK)
                                .setPointer(new Pointer())
                                .setToolTip(new ToolTip()
                                        .setTitle("Tap")
                                        .setDescription("to change intake water")
                                        .setGravity(Gravity.CENTER)
                                        .setBackgroundColor(activity.getResources().getColor(R.color.color_blue))
                                        .setTextColor(activity.getResources().getColor(R.color.color_White)))
                                .setOverlay(new Overlay()
                                        .setEnterAnimation(enterAnimation)
                                        .setExitAnimation(exitAnimation)))
                                .playOn(imgAdd);


                    } catch (Exception ignored) {
                    }

                }
            }, 500);
        }


        // Added at index 0 of the container.
        container.addView(view, 0);


        return view;
    }

    /**
     * Clears each button's color filter and applies the blue one with SRC_ATOP; resource errors
     * are swallowed.
     */
    private void tintButtons(AppCompatImageButton imgAdd, AppCompatImageButton imgMinus) {
        try {
            int drawable_tint = R.color.color_blue;
            imgAdd.setColorFilter(null);
            imgAdd.setColorFilter(context.getResources().getColor(drawable_tint), android.graphics.PorterDuff.Mode.SRC_ATOP);
            imgMinus.setColorFilter(null);
            imgMinus.setColorFilter(context.getResources().getColor(drawable_tint), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReset() {
        // Closes the ad loading dialog; the toast appears only if a video had been requested, and
        // the flag is then cleared.
        AppLog.logError("onVideoFailedToLoadEvent", " ------ ");
        AppUtils.hideDialog(DateDetailFragment.adsLoadDialog);
        if(videoRequested)
            Toast.makeText(context,"Unable to Load Video! Try again later.",Toast.LENGTH_SHORT).show();

        videoRequested =false;
    }

    /**
     * Hides the loading dialog and the overlay of every page the pager holds.
     */
    @Override
    public void onSelect(int type) {
        AppLog.logError("sdjasdhajsdhasjdas"," videoAdCompleteEvent");
        AppUtils.hideDialog(DateDetailFragment.adsLoadDialog);
        videoRequested =false;
        // Only pages the pager currently holds are reached; pages built later check isResetDue
        // again when instantiated.
        for (int i = 0; i < DateDetailFragment.pager.getChildCount(); i++) {
            DateDetailFragment.pager.getChildAt(i).findViewById(R.id.frameProgressBar).setVisibility(View.GONE);
        }
    }








    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so each reloads
        // its stored values.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Exceptions from the removal are swallowed.
            container.removeView((View) object);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }



}
