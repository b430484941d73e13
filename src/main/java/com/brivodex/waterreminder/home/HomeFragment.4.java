package com.brivodex.waterreminder.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ValueListener;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.john.waveview.WaveView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Home screen that animates the bottle's water wave and the amount label. Views and settings sit
 * in static fields, so they are shared by every instance of this fragment.
 */
public final class HomeFragment extends androidx.fragment.app.d_2 implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AdCallback, RewardAdCallback, ValueListener {

    /**
     * Posts a new copy of itself every tickDelay ms for as long as animating stays true.
     * animateFill clears that flag when the fill reaches its target, which ends the loop.
     */
    final class AnimationRunnable implements Runnable
    {
        @Override
        public final void run() {
            if (animating) {
                HomeFragment.animateFill(HomeFragment.this);
                fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
            }
        }
    }

    /**
     * Repeats stepCountdown every tickDelay ms, and stops once countdownLoopActive is false.
     */
    final class AnimationTicker implements Runnable
    {
        @Override
        public final void run() {
            if (countdownLoopActive) {
                HomeFragment.stepCountdown(HomeFragment.this);
                tickHandler.postDelayed(new AnimationTicker(), tickDelay);
            }
        }
    }
    static Typeface headerFont;
    static Typeface bodyFont;
    static Typeface dialogMessageFont;
    public static TextView actionButton;
    public static ImageView checkIcon;
    static int screenHeight;
    static int dialogScale;
    public static DbHelper drinkHistory;
    public static AppPreferences settings;
    public static Context appContext;

    WaveView waveView;
    TextView drunkWaterAmountText;
    private LinearLayout amountLayout;
    private LinearLayout bottleLayout;
    private TextView amountText;
    private TextView unitText;
    int currentAmount = 1000;
    int dailyGoal2 = 1000;
    int maxTop;
    int baseOffset;
    Handler fillHandler = new Handler();
    Handler tickHandler = new Handler();
    int animStep = 0;
    boolean animating = false;
    int fillDelta;
    int levelStepA;
    int bottomOffset;
    int currentAmount2;
    private boolean showBottleHint = false;
    private int bottleTop;
    int bottleTopStart;

    LinearLayout beveragesContainer;
    LinearLayout amountRowC;
    LinearLayout amountRowD;
    LinearLayout amountRowH;
    LinearLayout amountRowK;
    LinearLayout amountRowL;
    LinearLayout amountRowJ;
    LinearLayout drinkButton;

    int tickDelay = 1;

    /**
     * A view can have only one parent, and addView throws IllegalStateException if it still has
     * one. That is why the container is first detached from its current parent.
     */
    private void attachBottle(LinearLayout container) {
        if (beveragesContainer.getParent() != null)
            ((ViewGroup) beveragesContainer.getParent()).removeView(beveragesContainer);

        container.addView(beveragesContainer);
    }


    /**
     * Runs once per frame. Each call moves the wave and the amount line up by 10 px and adds 10 to
     * animStep, so animStep counts the pixels moved so far. Once animStep reaches levelStepA, this
     * method does nothing.
     */
    static void animateFill(HomeFragment fragment) {
        if (fragment.k() == null || !fragment.m() || fragment.animStep >= fragment.levelStepA) return;

        fragment.waveView.setVisibility(View.VISIBLE);
        fragment.amountLayout.setVisibility(View.VISIBLE);
        fragment.drinkButton.setClickable(false);
        fragment.animStep = fragment.animStep + 10;
        // The last step is clamped to levelStepA. The layout is then pinned to its final margins
        // and animating is cleared, which stops AnimationRunnable.
        if (fragment.animStep >= fragment.levelStepA) {
            fragment.animStep = fragment.levelStepA;
            fragment.drinkButton.setClickable(true);
            // While the button shows the undo label, the margins saved in settings are restored.
            // Otherwise the wave goes to bottleTopStart and the line goes to bottomOffset.
            if (!actionButton.getText().toString().equals(fragment.l().getString(R.string.txt_undo))) {
                fragment.waveView.setProgress(100);
                RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                waveParams.topMargin = fragment.bottleTopStart;
                fragment.waveView.setLayoutParams(waveParams);

                if (settings.isAllOz()) {
                    fragment.unitText.setText(AppUtils.convertVolume(fragment.currentAmount2, false) + "oz" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
                } else {
                    fragment.unitText.setText(fragment.currentAmount2 + "ml" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
                }
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();
                lineParams.topMargin = fragment.bottomOffset;
                fragment.amountLayout.setLayoutParams(lineParams);
            } else {
                fragment.waveView.setProgress(100);
                RelativeLayout.LayoutParams waveParams2 = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                waveParams2.topMargin = AppUtils.parseIntSafe(settings.getWaveViewMargin());
                fragment.waveView.setLayoutParams(waveParams2);
                if (settings.isAllOz()) {
                    fragment.unitText.setText(AppUtils.convertVolume(fragment.currentAmount2, false) + "oz" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
                } else {
                    fragment.unitText.setText(fragment.currentAmount2 + "ml" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
                }
                RelativeLayout.LayoutParams lineParams2 = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();
                lineParams2.topMargin = AppUtils.parseIntSafe(settings.getFillLineMargin());
                fragment.amountLayout.setLayoutParams(lineParams2);

                // The button is reset only once the bottle's top is at or below the saved wave
                // margin. A saved progress of 10 or less shows the fill label; anything higher
                // shows the drink label.
                if (fragment.bottleLayout.getTop() >= AppUtils.parseIntSafe(settings.getWaveViewMargin())) {
                    if (AppUtils.parseIntSafe(settings.getProgress()) <= 10) {
                        actionButton.setText("" + fragment.l().getString(R.string.txt_fill));
                    } else {
                        actionButton.setText("" + fragment.l().getString(R.string.txt_drink));
                    }
                    actionButton.setTextColor(fragment.l().getColor(R.color.white));
                    checkIcon.setVisibility(View.GONE);
                    fragment.drinkButton.setBackground(fragment.l().getDrawable(R.drawable.rounded_tv));
                }
            }
            fragment.animating = false;
            return;
        }
        fragment.waveView.setProgress(100);
        RelativeLayout.LayoutParams waveParams3 = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
        waveParams3.topMargin = fragment.waveView.getTop() - 10;
        fragment.waveView.setLayoutParams(waveParams3);
        // The halving is integer division, so 1001 ml gives 500.
        int halfVolume = Math.round(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) / 2);
        int finalVolume = halfVolume;

        // Scale the wave's distance from the bottle midpoint into a volume offset from half the bottle.
        if (fragment.waveView.getTop() < fragment.bottleTop * -1) {
            double sugreq = (double) ((fragment.waveView.getTop() - (fragment.bottleTop * -1)) * halfVolume);
            double notreq = fragment.maxTop * -1 - (fragment.bottleTop * -1);
            int finalValue = Math.round((float) (sugreq / notreq));
            if (finalValue < 0) {
                finalValue = finalValue * -1;
            }
            finalVolume = halfVolume + finalValue;
        } else {
            double sugreq = (double) ((fragment.waveView.getTop() - (fragment.bottleTop * -1)) * halfVolume);
            double notreq = fragment.maxTop * -1 - (fragment.bottleTop * -1);
            int finalValue = Math.round((float) (sugreq / notreq));

            if (finalValue < 0) {
                finalValue = finalValue * -1;
            }
            finalVolume = halfVolume - finalValue;

        }
        RelativeLayout.LayoutParams lineParams3 = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();
        lineParams3.topMargin = fragment.amountLayout.getTop() - 10;
        fragment.amountLayout.setLayoutParams(lineParams3);
        if (settings.isAllOz()) {
            fragment.unitText.setText(AppUtils.convertVolume(finalVolume, false) + "oz" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
        } else {
            fragment.unitText.setText(finalVolume + "ml" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
        }
    }

    private void showAchievementPopup(int type) {

        final Dialog dialog = new Dialog(appContext, R.style.MyFullWidth);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_new_achivement);
        ImageView imgCircle = (ImageView) dialog.findViewById(R.id.imgCircle);
        ImageView imgTrophy = (ImageView) dialog.findViewById(R.id.imgTrophy);
        Button btnView = (Button) dialog.findViewById(R.id.btn_view);
        // A type of 0 keeps the layout's default trophy image. Any other value is used as a
        // drawable resource id.
        if (type != 0) {
            imgTrophy.setImageResource(type);
        }
        Animation anim = AnimationUtils.loadAnimation(k(), R.anim.rotate);
        // Keeps the rotation at its end state instead of snapping back.
        anim.setFillAfter(true);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AchievementFragment homeFragment = (AchievementFragment) k().h().a("ARCHIEVEMENT_FRAGMENT");
                AchievementDetailFragment detailHome = (AchievementDetailFragment) k().h().a("ARCHIEVEMENT_DETAIL_FRAGMENT");
                // An achievement screen already registered under either tag is preferred. Only
                // when neither exists does the activity navigate.
                if (homeFragment != null) {
                    homeFragment.n();
                } else if (detailHome != null) {
                    detailHome.n();
                } else {
                    ((HomeActivity) k()).navigateTo(3);
                }
                dialog.dismiss();
            }
        });
        imgCircle.startAnimation(anim);
        dialog.show();
    }


    static void confirmReset(HomeFragment fragment) {

        // One listener instance serves both the Yes and No buttons.
        final ResetDialogListener dialogClickListener = new ResetDialogListener(fragment);
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setMessage(appContext.getResources().getString(R.string.txt_reset_bottel_size)).setPositiveButton("Yes", dialogClickListener)
            .setNegativeButton("No", dialogClickListener).show();

    }

    static void saveAndResetDrink(HomeFragment fragment) {

        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();

        int m = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        // This writes today's statistics row with an empty log. A second write at the end stores
        // the rebuilt entry.
        drinkHistory.updateStatistics(0, 0, sdf.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, "");

        fragment.currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
        // The wave's fully-filled position. animateFill pins the wave here when the fill finishes.
        fragment.bottleTopStart = fragment.maxTop * -1;
        fragment.bottomOffset = 0;

        fragment.animStep = 1;
        // This is the distance in pixels from the wave's current margin to the full position.
        // Example: margin -200 with maxTop 600 gives 400, which is about 40 frames at 10 px each.
        fragment.levelStepA = ((RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams()).topMargin - fragment.maxTop * -1;

        fragment.fillHandler.removeCallbacks(fragment.new AnimationRunnable());
        fragment.tickHandler.removeCallbacks(fragment.new AnimationTicker());
        // Must be true before the post below, or the first run does nothing.
        fragment.animating = true;
        fragment.fillDelta = fragment.baseOffset;

        settings.setWaveProgress(100);
        settings.setProgress("" + 100);
        settings.setWaveViewMargin("");
        settings.setFillLineMargin("" + 0);

        // The day's goal goes back to currentAmount after the reset.
        fragment.dailyGoal2 = fragment.currentAmount;
        settings.setLastWaterMl("");
        actionButton.setText(fragment.l().getString(R.string.txt_drink));

        actionButton.setTextColor(fragment.l().getColor(R.color.white));

        checkIcon.setVisibility(View.GONE);
        fragment.drinkButton.setBackground(fragment.l().getDrawable(R.drawable.rounded_tv));

        fragment.fillHandler.postDelayed(fragment.new AnimationRunnable(), fragment.tickDelay);
        if (settings.isAllOz()) {
            fragment.amountText.setText("" + AppUtils.convertVolume(Integer.parseInt(settings.getFinalSuggestedWaterMl()), false));
        } else {
            fragment.amountText.setText("" + settings.getFinalSuggestedWaterMl());
        }

        // Today's log is cleared before the single water entry is built from it.
        settings.setTodayDrinkJson("");
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String selectedType = "water";
        String todayDate = sdf.format(calendar.getTime());
        int finalSuggestedWaterMl = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
        String time = df.format(calendar.getTime());
        // The reset entry records zero consumed.
        int finalValue = 0;

        String mJsonValue = AppUtils.buildDayLogEntry(settings, todayDate, finalSuggestedWaterMl, selectedType, finalValue, 0, time, drinkHistory);
        drinkHistory.updateStatistics(0, 0, sdf.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, mJsonValue);
        ((HomeActivity) fragment.k()).syncPendingLogs(sdf.format(calendar.getTime()));
    }

}
