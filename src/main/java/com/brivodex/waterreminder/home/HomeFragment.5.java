package com.brivodex.waterreminder.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ValueListener;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.AdManager;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.john.waveview.WaveView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeFragment extends androidx.fragment.app.d_2
        implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        View.OnClickListener,
        View.OnTouchListener,
        AdCallback,
        RewardAdCallback,
        ValueListener {

    /**
     * These static fields are shared by every instance. They must be set before updateBottleLevel
     * or showChangeBottleDialog runs.
     */
    public static AppPreferences settings;
    public static DbHelper dbHelper;
    public static Context appContext;
    static int dialogScale;
    static Typeface headerFont;
    static Typeface bodyFont;
    static int screenHeight;
    LinearLayout amountRowK;
    LinearLayout amountRowL;
    public TextView messageText;
    int baseUnit;
    int bottleTopStart;
    TextView drinkLabel;
    LinearLayout beveragesLayout;
    int dailyGoal2 = 1000;
    WaveView waveView;
    int tickDelay = 1;
    int bottomPadding;
    /**
     * A Handler built without a Looper binds to the creating thread's Looper, so the fragment must
     * be constructed on a Looper thread.
     */
    Handler fillHandler = new Handler();
    Handler tickHandler = new Handler();
    int levelStepA;
    int fillDelta;
    int animStep = 0;
    int maxTop;
    private boolean ounceMode;
    private WaterSettings todayEntry = new WaterSettings();
    private LinearLayout amountLayout;
    private TextView amountText;
    private TextView unitText;
    int bottomOffset;
    private LinearLayout bottomLayout;
    private int bottleTop;
    private int consumedMl;
    private LinearLayout bottleLayout;
    private boolean adNotShown = true;
    private FrameLayout adContainer;
    LinearLayout amountRowH;
    private boolean showBottleHint = false;
    int dialogBottomPadding;
    int dialogPaddingY;
    boolean inOunces;
    int drinkButtonHeight;
    boolean animating = false;
    int drinkButtonPadding;
    int currentAmount2;

    @Override
    public final void onAdFinished() {
        adContainer.setVisibility(View.GONE);
        // The banner is built only once, and later calls just hide the container. The shared
        // AdManager is created on first use.
        if (adNotShown) {
            adNotShown = false;
            AdView adView = new AdView(appContext);
            adView.setAdSize(AdSize.g);
            adView.setAdUnitId(settings.getBannerAdUnitId());
            adContainer.addView(adView);
            if (HomeActivity.adManager == null) {
                HomeActivity.adManager = new AdManager(appContext);
            }
            HomeActivity.adManager.loadBanner(adView);
            // Banner callbacks from the shared manager are routed to this fragment.
            HomeActivity.adManager.bannerHandler = this;
        }
    }

    @Override
    public final void onRewardEarned() {
        // A rewarded ad shows the ad container again.
        adContainer.setVisibility(View.VISIBLE);
    }

    final class AnimationTicker implements Runnable {
        @Override
        public final void run() {
            // Re-posts itself every tickDelay ms while countdownLoopActive holds. Clearing the
            // flag ends the loop after the current step.
            if (HomeFragment.this.countdownLoopActive) {
                HomeFragment.advanceBottleAnimation(HomeFragment.this);
                HomeFragment.this.tickHandler.postDelayed(new AnimationTicker(), HomeFragment.this.tickDelay);
            }
        }
    }

    final class AnimationRunnable implements Runnable {
        @Override
        public final void run() {
            // Same loop for the fill animation, driven by animating.
            if (HomeFragment.this.animating) {
                HomeFragment.advanceFillAnimation(HomeFragment.this);
                HomeFragment.this.fillHandler.postDelayed(new AnimationRunnable(), HomeFragment.this.tickDelay);
            }
        }
    }

    // Applies the bottle amount chosen by the user: updates the fill level, the remaining amount
    // for today and stores the difference to the previous amount as a drink entry.
    static void updateBottleLevel(HomeFragment fragment) {
        int amount = fragment.consumedMl;
        int fillPercent;
        // A negative amount empties the bottle: fill 0, a "0ml"/"0oz" label and currentAmount2 0.
        if (amount < 0) {
            fillPercent = 0;
        } else if (fragment.bottleLayout.getTop() < fragment.bottleTop * -1) {
            // Maps the bottle layout's top to a fill of 0..100, with 50 at a top of -bottleTop.
            // For example, with bottleTop 200 and maxTop 400, a top of -300 gives (-100*50)/(-200)
            // = 25, so 75. A top of -100 gives -25, so 50 - 25 = 25.
            fillPercent = Math.round((float) ((double) ((fragment.bottleLayout.getTop() - fragment.bottleTop * -1) * 50)
                    / (fragment.maxTop * -1 - fragment.bottleTop * -1)));
            if (fillPercent < 0) {
                fillPercent *= -1;
            }
            fillPercent += 50;
        } else {
            int offset = Math.round((float) ((double) ((fragment.bottleLayout.getTop() - fragment.bottleTop * -1) * 50)
                    / (fragment.maxTop * -1 - fragment.bottleTop * -1)));
            fillPercent = 50 - (offset < 0 ? offset * -1 : offset);
        }
        if (fragment.ounceMode) {
            if (amount >= 0) {
                fragment.currentAmount2 = amount;
            } else {
                fragment.unitText.setText("0oz" + (fragment.showBottleHint ? "  Water In Your Bottle" : ""));
                fragment.currentAmount2 = 0;
            }
        } else if (amount >= 0) {
            fragment.currentAmount2 = amount;
        } else {
            fragment.unitText.setText("0ml" + (fragment.showBottleHint ? "  Water In Your Bottle" : ""));
            fragment.currentAmount2 = 0;
        }
        int waveGap = fragment.waveView.getTop() - fragment.bottleLayout.getTop();
        int waveDistance = waveGap < 0 ? waveGap * -1 : waveGap;
        fragment.bottleTopStart = fragment.bottleLayout.getTop();
        fragment.bottomOffset = fragment.bottomLayout.getTop();
        fragment.animStep = 1;
        fragment.fillDelta = waveDistance;
        fragment.fillHandler.removeCallbacks(fragment.new AnimationRunnable());
        fragment.tickHandler.removeCallbacks(fragment.new AnimationTicker());
        // animating must be true before the runnable is posted at 181, or AnimationRunnable stops
        // after its first check.
        fragment.animating = true;
        int layoutGap = fragment.amountLayout.getTop() - fragment.bottomLayout.getTop();
        fragment.levelStepA = layoutGap < 0 ? layoutGap * -1 : layoutGap;
        fragment.tickHandler.removeCallbacks(fragment.new AnimationTicker());
        // The fill level and layout tops are saved before the animation moves the views.
        settings.setBottleFillPercent(fillPercent);
        settings.setBottleFillPercentText(String.valueOf(fillPercent));
        settings.setBottleLayoutTop("" + fragment.bottleLayout.getTop());
        settings.setBottomLayoutTop("" + fragment.bottomLayout.getTop());
        fragment.fillHandler.postDelayed(fragment.new AnimationRunnable(), fragment.tickDelay);
        int remaining;
        try {
            // amountText holds the amount still to drink, or the excess once overtaken.
            // Unparseable text counts as 0.
            remaining = AppUtils.parseNumber(fragment.amountText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            remaining = 0;
        }
        if (settings.isOunceUnit()) {
            // From here, amount is in the same unit as dailyGoal2, which is set from it at 288.
            amount = AppUtils.convertUnit(amount, false);
        }
        WaterSettings todayRecord = null;
        Calendar now = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        if (dbHelper.hasDay("" + dateFormat.format(now.getTime()))) {
            todayRecord = dbHelper.getDay("" + dateFormat.format(now.getTime()));
        }
        int left;
        if (todayRecord != null) {
            if (AppUtils.parseNumber(todayRecord.overtaken) > 0) {
                // Once today is overtaken, amountText holds the excess, so the change is
                // subtracted instead of added.
                left = remaining - (amount - fragment.dailyGoal2);
            } else {
                // With a record for today that is not overtaken, this branch never leaves left
                // positive. So the overtaken branch at 216 runs only when there is no record or
                // today is already overtaken.
                left = remaining + (amount - fragment.dailyGoal2);
                if (left > 0) {
                    left = -left;
                }
            }
        } else {
            left = remaining + (amount - fragment.dailyGoal2);
        }
        if (left <= 0) {
            settings.setGoalOvertaken(false);
            fragment.messageText.setText(fragment.a(R.string.txt_Today_msg));
            fragment.amountText.setText("" + Math.abs(left));
        } else {
            fragment.messageText.setText(fragment.a(R.string.overtake));
            if (settings.isOunceUnit()) {
                // In ounce mode the comparison with the stored goal uses convertUnit(left, true).
                // The cap is converted back with false, so amountText shows the capped value in
                // the displayed unit.
                if (AppUtils.convertUnit(left, true) >= AppUtils.parseNumber(settings.getDailyGoal())) {
                    left = AppUtils.convertUnit(AppUtils.parseNumber(settings.getDailyGoal()), false);
                }
            } else if (left >= AppUtils.parseNumber(settings.getDailyGoal())) {
                // The excess shown is capped at the daily goal, e.g. goal 2000 and left 2500 shows
                // 2000.
                left = AppUtils.parseNumber(settings.getDailyGoal());
            }
            fragment.amountText.setText(String.valueOf(left));
            if (settings.isOunceUnit()) {
                settings.setOvertakenAmount("" + AppUtils.convertUnit(left, true));
            } else {
                settings.setOvertakenAmount(String.valueOf(left));
            }
            settings.setGoalOvertaken(true);
        }
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        fragment.todayEntry = dbHelper.getDay(String.valueOf(dateFormat.format(now.getTime())));
        // change is the new bottle amount minus the previous one, so shrinking the bottle counts
        // as drinking. Going from 1000 to 750 gives change -250: consumed grows by 250 and 250 is
        // logged as "water".
        int change = amount - fragment.dailyGoal2;
        boolean ounces = settings.isOunceUnit();
        int consumed;
        try {
            // If reading or parsing today's record fails, consumed falls back to 0 instead of
            // aborting the update.
            consumed = (ounces ? AppUtils.convertUnit(AppUtils.parseNumber(fragment.todayEntry.consumed), false)
                    : AppUtils.parseNumber(fragment.todayEntry.consumed)) - change;
        } catch (Exception e) {
            e.printStackTrace();
            consumed = 0;
        }
        int consumedShown;
        if (settings.isOunceUnit()) {
            consumedShown = AppUtils.convertUnit(consumed, true);
            change = AppUtils.convertUnit(change, true);
        } else {
            consumedShown = consumed;
        }
        int percent;
        // amountText was rewritten just above, so "0" means nothing is left or the excess is zero,
        // and the day is shown as complete.
        if (fragment.amountText.getText().toString().equals("0")) {
            percent = 100;
        } else {
            float ratio = 0.0F;
            // Percent of the daily goal, e.g. 1500 consumed of a 2000 goal gives 75. If the goal
            // fails to parse, ratio stays 0.
            float scaled = (float) (consumedShown * 100);
            try {
                ratio = scaled / AppUtils.parseNumber(settings.getDailyGoal());
            } catch (Exception e) {
                e.printStackTrace();
            }
            percent = Math.round(ratio);
        }
        if (consumedShown < 0) {
            consumedShown = 0;
        }
        int clampedPercent = percent < 0 ? 0 : percent;
        if (consumed - AppUtils.parseNumber(settings.getDailyGoal()) > 0) {
            AppUtils.parseNumber(settings.getDailyGoal());
        }
        String today = dateFormat.format(now.getTime());
        int goal = AppUtils.parseNumber(settings.getDailyGoal());
        int logged = -change;
        String log = AppUtils.addDrinkEntry(settings, today, goal, "water", logged, logged,
                timeFormat.format(now.getTime()), dbHelper);
        // A stored progress JSON, when present and parseable, replaces the computed consumed value
        // written to the day. clampedPercent was already taken from the computed value. A parse
        // failure keeps the computed value.
        if (!settings.getTodayProgress().isEmpty()) {
            try {
                JSONObject progress = new JSONObject(settings.getTodayProgress());
                consumedShown = progress.getInt("consume");
                progress.getInt("overtaken");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dbHelper.updateDay(consumedShown, clampedPercent, dateFormat.format(now.getTime()).toString(),
                AppUtils.parseNumber(settings.getDailyGoal()), false, log);
        ((HomeActivity) fragment.k()).updateForDate(dateFormat.format(now.getTime()));
        // dailyGoal2 keeps the bottle amount just applied, in the same unit as amount. The next
        // call measures its change against it. It starts at 1000.
        fragment.dailyGoal2 = amount;
        // A bottle amount of zero or less is stored as "0".
        if (fragment.dailyGoal2 <= 0) {
            settings.setBottleAmount("0");
        } else if (settings.isOunceUnit()) {
            settings.setBottleAmount("" + AppUtils.convertUnit(fragment.dailyGoal2, true));
        } else {
            settings.setBottleAmount("" + fragment.dailyGoal2);
        }
    }

    // Shows the dialog for changing the bottle size.
    static void showChangeBottleDialog(HomeFragment fragment) {
        Dialog dialog = new Dialog(appContext, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_change_bottel_layout);
        // getWindow() can return null, so setLayout is guarded.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.llMain);
        mainLayout.setPadding(fragment.baseUnit + fragment.baseUnit, fragment.dialogPaddingY + fragment.dialogPaddingY,
                fragment.baseUnit + fragment.baseUnit, fragment.dialogBottomPadding);
        // The dialog width and paddings scale with baseUnit, so the layout follows the
        // screen-based unit.
        mainLayout.getLayoutParams().width = fragment.baseUnit * 29;
        ((TextView) dialog.findViewById(R.id.tv_bottel)).setTypeface(headerFont);
        ((FrameLayout) dialog.findViewById(R.id.Linear_edt_bottel))
                .setPadding(0, fragment.dialogPaddingY, 0, fragment.dialogPaddingY);
        TextView unitLabel = (TextView) dialog.findViewById(R.id.tv_water_typeBottel);
        unitLabel.setTypeface(headerFont);
        unitLabel.setPadding(0, 0, 0, fragment.bottomPadding);
        ((FrameLayout) dialog.findViewById(R.id.Linear_edt_bottel))
                .setPadding(0, fragment.dialogPaddingY, 0, fragment.dialogPaddingY);
        TextView otherUnitLabel = (TextView) dialog.findViewById(R.id.tv_ozBottel);
        otherUnitLabel.setTypeface(headerFont);
        otherUnitLabel.getLayoutParams().width = fragment.baseUnit * 5;
        DiscreteSeekBar seekBar = (DiscreteSeekBar) dialog.findViewById(R.id.seekBar_bottel);
        BackAwareEditText sizeInput = (BackAwareEditText) dialog.findViewById(R.id.edt_bottel);
        sizeInput.setTypeface(bodyFont);
        fragment.inOunces = settings.isOunceUnit();
        // These country codes default to ounces
        if (settings.getCountryCode().equals("MM") || settings.getCountryCode().equals("US")
                || settings.getCountryCode().equals("LY")) {
            // Switches to ounces only while the labels still show millilitres as the main unit.
            // The saved unit then picks the branch at 358.
            if (otherUnitLabel.getText().toString().equals("oz")) {
                otherUnitLabel.setText(fragment.k().getResources().getString(R.string.txt_ml));
                unitLabel.setText("oz");
                fragment.inOunces = true;
                settings.setOunceUnit(true);
                if (!sizeInput.getText().toString().trim().equals("")) {
                    // Bottle size is treated as millilitres: 500 ml gives 16.9, shown as "17".
                    // Anything under 8 oz, e.g. 200 ml giving 6.76, is shown as "8".
                    float ounces = AppUtils.parseNumber(settings.getBottleSize()) * 0.033814F;
                    sizeInput.setText(ounces < 8.0F ? "8" : "" + Math.round(ounces));
                    sizeInput.setSelection(sizeInput.getText().toString().length());
                }
            }
        } else if (otherUnitLabel.getText().toString()
                .equals(fragment.k().getResources().getString(R.string.txt_ml))) {
            otherUnitLabel.setText("oz");
            unitLabel.setText(fragment.k().getResources().getString(R.string.txt_ml));
            settings.setOunceUnit(false);
            fragment.inOunces = false;
            if (!sizeInput.getText().toString().trim().equals("")) {
                AppUtils.parseNumber(sizeInput.getText().toString());
                sizeInput.setText("" + settings.getBottleSize());
                sizeInput.setSelection(sizeInput.getText().toString().length());
                seekBar.setMax(2000);
            }
        }
        sizeInput.setSelection(sizeInput.getText().toString().length());
        sizeInput.setOnClickListener(new BottleInputClickListener(fragment, sizeInput));
        sizeInput.setOnTouchListener(new BottleInputTouchListener(fragment));
        sizeInput.setOnEditorActionListener(new BottleEditorActionListener(fragment, sizeInput));
        sizeInput.setBackPressedListener(new BottleBackPressedListener(fragment, sizeInput));
        // The watcher is attached before the text is filled in at 360/367, so it also sees that
        // initial setText.
        sizeInput.addTextChangedListener(new BottleTextWatcher(fragment, sizeInput, seekBar));
        int minimum;
        // This branch sets the input text, labels and seek range from the saved unit, overriding
        // what the country block wrote.
        if (settings.isOunceUnit()) {
            fragment.inOunces = true;
            sizeInput.setText(String.valueOf(AppUtils.convertUnit(AppUtils.parseNumber(settings.getBottleSize()), false)));
            unitLabel.setText(fragment.l().getString(R.string.txt_oz));
            otherUnitLabel.setText(fragment.l().getString(R.string.txt_ml));
            // The seek range is 8..67 in ounces and 50..2000 in millilitres. setMin runs before
            // setProgress with the parsed input.
            seekBar.setMax(67);
            minimum = 8;
        } else {
            fragment.inOunces = false;
            sizeInput.setText("" + settings.getBottleSize());
            unitLabel.setText(fragment.l().getString(R.string.txt_ml));
            otherUnitLabel.setText(fragment.l().getString(R.string.txt_oz));
            seekBar.setMax(2000);
            minimum = 50;
        }
        seekBar.setMin(minimum);
        seekBar.setProgress(AppUtils.parseNumber(sizeInput.getText().toString().trim()));
        seekBar.setOnProgressChangeListener(new BottleSeekBarListener(fragment, sizeInput));
        LinearLayout unitToggle = (LinearLayout) dialog.findViewById(R.id.Linear_ozBottel);
        unitToggle.setPadding(0, 0, 0, fragment.bottomPadding);
        unitToggle.setOnClickListener(new BottleUnitToggleListener(fragment, otherUnitLabel, unitLabel, sizeInput));
        ((TextView) dialog.findViewById(R.id.tv_next)).setTypeface(headerFont);
        LinearLayout nextButton = (LinearLayout) dialog.findViewById(R.id.Linear_next);
        nextButton.setOnClickListener(fragment);
        nextButton.getLayoutParams().height = fragment.drinkButtonHeight;
        nextButton.setPadding(fragment.drinkButtonPadding, 0, fragment.drinkButtonPadding, 0);
        dialog.setOnDismissListener(new BottleDialogDismissListener(fragment, sizeInput, unitLabel));
        nextButton.setOnClickListener(new BottleNextClickListener(fragment, dialog, sizeInput, unitLabel));
        dialog.show();
    }
}
