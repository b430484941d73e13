package com.brivodex.waterreminder.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ValueListener;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import java.util.Calendar;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Home screen fragment where the user drags a bottle up or down to choose an amount to log. It
 * receives raw touches, gestures and ad callbacks.
 */
public final class HomeFragment extends androidx.fragment.app.d_2 implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
        AdCallback, RewardAdCallback, ValueListener
{
    public static TextView actionButton;
    static Typeface headerFont;

    public static Context appContext;
    public static AppPreferences settings;
    static int screenHeight;
    public static ImageView checkIcon;

    LinearLayout drinkButton;
    private LinearLayout bottleLayout;
    private RelativeLayout bottleLayout2;
    LinearLayout containerLayout;
    int baseOffset;
    int maxTop;
    private int maxDownOffset;
    private int dragScale;
    private int dragDivisor;
    private int bottleTop;
    private int consumedMl;
    int currentAmount2;
    /**
     * Amount used when the bottle is pushed past its upper limit.
     */
    private int dailyGoal = 1000;
    private int offsetA;
    private LinearLayout bottomLayout;
    private int offsetB;
    private boolean ounceMode;
    private int extraLeftMargin;
    private int baseAmount;
    /**
     * Goal compared against consumedMl to decide whether the action button becomes "undo".
     */
    int dailyGoal2 = 1000;
    private androidx.core.h.c_2 gestureDetector;

    private TextView amountText2;
    TextView drunkWaterAmountText;
    LinearLayout amountRowK;
    LinearLayout amountRowJ;
    LinearLayout amountRowH;

    Handler fillHandler = new Handler();
    // Repeats one step every tickDelay ms while animating is set.
    final class AnimationRunnable implements Runnable {
        @Override
        public final void run() {
            // The flag is checked before every step, so clearing it ends the chain at the next
            // tick. Each run posts its own successor, so starting a second chain while one is
            // running doubles the step rate.
            if (animating) {
                jClass();
                fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
            }
        }
    }

    Handler tickHandler = new Handler();
    // Repeats one step every tickDelay ms while countdownLoopActive is set.
    final class AnimationTicker implements Runnable {
        @Override
        public final void run() {
            // Same stop rule as AnimationRunnable: clearing countdownLoopActive ends the chain at
            // the next tick.
            if(countdownLoopActive){
                hClass();
                tickHandler.postDelayed(new AnimationTicker(), tickDelay);
            }
        }
    }

    /**
     * With a 1 ms delay, the loops run about as fast as the main looper can dispatch them.
     */
    int tickDelay = 1;
    boolean animating = false;
    private boolean countdownLoopActive = false;
    public static TourGuide tourGuide;
    private boolean showBottleHint = false;

    @Override
    public final boolean onDoubleTap(MotionEvent arg0) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent arg0) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent arg0) {
        int[] location = new int[2];
        bottleLayout.getLocationOnScreen(location);

        bottleLayout2.getLocationOnScreen(location);

        bottomLayout.getLocationOnScreen(new int[]{0, 0});

        // Remember where the touch started relative to both layouts so they can follow the finger.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottleLayout.getLayoutParams();
        this.offsetA = (int) arg0.getRawY() - layoutParams.topMargin;
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        // bottomLayout gets its own offset, so both layouts move by the same distance while
        // keeping their own margins.
        this.offsetB = (int) arg0.getRawY() - layoutParams2.topMargin;

        // GestureDetector only delivers the following scroll events if onDown returns true.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        bottleLayout.getLocationOnScreen(new int[]{0, 0});
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent arg0) {
    }

    // Dragging the bottle picks the amount to drink; the drag distance from bottleTop
    // is scaled by dragScale / dragDivisor and added to or taken from the base amount.
    @SuppressLint("SetTextI18n")
    @Override
    public final boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        bottleLayout.getLocationOnScreen(new int[]{0, 0});
        bottomLayout.getLocationOnScreen(new int[]{0, 0});

        // arg0 is the down event and arg1 the current one, so this branch runs when the finger has
        // moved up since the press. If both Y values are equal, neither branch runs and consumedMl
        // keeps its last value.
        if (arg0.getY()>arg1.getY())
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottleLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            int consumedMlTemp;

            // The bottle only follows the finger strictly inside the range (-maxTop,
            // maxDownOffset). Otherwise it is pinned to the limit for this direction.
            if ((int) arg1.getRawY() - offsetA > this.maxTop * -1 && (int) arg1.getRawY() - offsetA < this.maxDownOffset)
            {
                layoutParams.topMargin = (int) arg1.getRawY() - this.offsetA;
                layoutParams.leftMargin = this.extraLeftMargin;
                this.bottleLayout.setLayoutParams(layoutParams);
                layoutParams2.topMargin = (int)arg1.getRawY() - this.offsetB;
                this.bottomLayout.setLayoutParams(layoutParams2);

                int drinkAmount = 0;
                if (!ounceMode) drinkAmount = baseAmount;
                else{
                    // In ounce mode the base is half the bottle's capacity. Integer division
                    // happens first, so a capacity of 1001 gives 500.
                    drinkAmount = Math.round(AppUtils.toInt(settings.getFinalBottleWaterMl()) /2);
                }

                // A position below -bottleTop lowers the amount and a position above it raises it.
                // The change is dragScale * distance / dragDivisor. For example, with a scale of
                // 3, a divisor of 2 and a distance of 40, the change is 60, so a base of 250 gives
                // 190 or 310.
                if ((int) arg1.getRawY() - offsetA > this.bottleTop * -1)
                {
                    int constant = (int) arg1.getRawY() - this.offsetA - this.bottleTop * -1;
                    if(constant < 0) constant *= -1;
                    int v1 = drinkAmount - Math.round((float) ((double) (this.dragScale * constant) / this.dragDivisor));

                    // A negative result is made positive, so -30 shows as 30. The result is then
                    // capped at the bottle's capacity.
                    if(v1<0) v1*=-1;
                    if(v1>AppUtils.toInt(settings.getFinalBottleWaterMl()))
                        v1 = AppUtils.toInt(settings.getFinalBottleWaterMl());
                    consumedMlTemp = v1;

                    if (!ounceMode){
                        amountText2.setText(v1 + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }else{
                        // Only the displayed text is converted to ounces. The stored value stays
                        // in the unit of v1.
                        amountText2.setText(AppUtils.convertVolume(v1, false) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }
                }
                else
                {
                    int constant = this.bottleTop * -1 - ((int)arg1.getRawY()-this.offsetA);
                    if(constant<0) constant*=-1;
                    int v2 = drinkAmount + Math.round((float) ((double) (this.dragScale * constant) / this.dragDivisor));

                    if(v2<0) v2*=-1;
                    if(v2>AppUtils.toInt(settings.getFinalBottleWaterMl())) v2 = AppUtils.toInt(settings.getFinalBottleWaterMl());
                    consumedMlTemp = v2;

                    if (!ounceMode){
                        amountText2.setText(v2 + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }else{
                        amountText2.setText(AppUtils.convertVolume(v2, false) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }
                }
            }
            else
            {
                // At the upper limit the bottle snaps to -maxTop, bottomLayout returns to 0, and
                // the amount becomes dailyGoal rather than a value scaled from the drag.
                layoutParams.topMargin = this.maxTop * -1;
                layoutParams.leftMargin = this.extraLeftMargin;

                this.bottleLayout.setLayoutParams(layoutParams);
                layoutParams2.topMargin = 0;
                this.bottomLayout.setLayoutParams(layoutParams2);

                consumedMlTemp = dailyGoal;
                if (!ounceMode){
                    amountText2.setText(dailyGoal + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                }else{
                    amountText2.setText(dailyGoal + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    consumedMlTemp = AppUtils.convertVolume(consumedMlTemp, true);
                }
            }

            consumedMl = consumedMlTemp;
        }

        if(arg0.getY()<arg1.getY())
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottleLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            int consumedMlTemp;

            if ((int) arg1.getRawY() - offsetA > this.maxTop * -1 && (int) arg1.getRawY() - offsetA < this.maxDownOffset)
            {
                layoutParams.topMargin = (int) arg1.getRawY() - this.offsetA;
                layoutParams.leftMargin = this.extraLeftMargin;
                this.bottleLayout.setLayoutParams(layoutParams);
                layoutParams2.topMargin = (int)arg1.getRawY() - this.offsetB;
                this.bottomLayout.setLayoutParams(layoutParams2);

                int drinkAmount = baseAmount;
                if (ounceMode) drinkAmount = Math.round(AppUtils.toInt(settings.getFinalBottleWaterMl()) /2);

                if ((int) arg1.getRawY() - offsetA > this.bottleTop * -1)
                {
                    int constant = (int) arg1.getRawY() - this.offsetA - this.bottleTop * -1;
                    if(constant<0) constant*=-1;
                    int v1 = drinkAmount - Math.round((float) ((double) (this.dragScale * constant) / this.dragDivisor));

                    if(v1<0) v1*=-1;
                    if(v1>AppUtils.toInt(settings.getFinalBottleWaterMl()))
                        v1 = AppUtils.toInt(settings.getFinalBottleWaterMl());
                    consumedMlTemp = v1;

                    if (!ounceMode){
                        amountText2.setText(v1 + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }else{
                        amountText2.setText(AppUtils.convertVolume(v1, false) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }
                }
                else
                {
                    int constant = this.bottleTop * -1 - ((int)arg1.getRawY()-this.offsetA);
                    if(constant<0) constant*=-1;
                    int v2 = drinkAmount + Math.round((float) ((double) (this.dragScale * constant) / this.dragDivisor));

                    if(v2<0) v2*=-1;
                    if(v2>AppUtils.toInt(settings.getFinalBottleWaterMl())) v2 = AppUtils.toInt(settings.getFinalBottleWaterMl());
                    consumedMlTemp = v2;

                    if (!ounceMode){
                        amountText2.setText(v2 + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }else{
                        amountText2.setText(AppUtils.convertVolume(v2, false) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }
                }
                consumedMl = consumedMlTemp;
            }
            else
            {
                // At the lower limit the bottle snaps to maxDownOffset, bottomLayout to
                // baseOffset, and nothing is selected.
                layoutParams.topMargin = this.maxDownOffset;
                layoutParams.leftMargin = this.extraLeftMargin;

                this.bottleLayout.setLayoutParams(layoutParams);
                layoutParams2.topMargin = baseOffset;
                this.bottomLayout.setLayoutParams(layoutParams2);

                consumedMl = 0;
                if (!ounceMode){
                    amountText2.setText("0ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                }else{
                    amountText2.setText("0oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                }
            }
        }

        // In all-oz mode the goal is converted before comparing, so both sides use the same unit.
        int goal = dailyGoal2;
        if(settings.isAllOz()) goal = AppUtils.convertVolume(dailyGoal2, true);

        // Choosing more than the goal turns the action button into an undo button. The check icon
        // is shown unless today's undo video was already watched or a subscription is active.
        if(consumedMl>goal)
        {
            actionButton.setText(l().getString(R.string.txt_undo)+"");
            actionButton.setTextColor(l().getColor(R.color.color_blue));

            // Today's date is reformatted to yyyy-MM-dd so that it matches the stored undo-video
            // date.
            String todaysDate = AppUtils.formatDate(Calendar.getInstance().getTime().toString(),
                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
            if(settings.getUndoWaterVideoWatchDate().equals(todaysDate) || settings.isSubscriptionActive())
                checkIcon.setVisibility(View.GONE);
            else
                checkIcon.setVisibility(View.VISIBLE);

            drinkButton.setBackground(l().getDrawable(R.drawable.undo_tv));
        }
        else
        {
            // The label reads "fill" when progress is 10 or less, or when currentAmount2 is at
            // most 10% of the bottle's capacity. Integer arithmetic is used, so a capacity of 1050
            // gives a threshold of 105.
            if(AppUtils.toInt(settings.getProgress())<= 10)
                actionButton.setText(l().getString(R.string.txt_fill)+"");
            else if(currentAmount2 > AppUtils.toInt(settings.getFinalBottleWaterMl())*10/100)
                actionButton.setText(l().getString(R.string.txt_drink)+"");
            else actionButton.setText(l().getString(R.string.txt_fill)+"");

            actionButton.setTextColor(l().getColor(R.color.white));
            checkIcon.setVisibility(View.GONE);
            drinkButton.setBackground(l().getDrawable(R.drawable.rounded_tv));
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent arg0) {

    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent arg0) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every event is passed to the gesture detector first. Returning true at the end means
        // this view always consumes the touch.
        gestureDetector.a.a(event);

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // The tour flags are switched before the pointer is shown, so this step runs only once
            // even if showing the tooltip throws.
            if(settings.isTakeTourHome())
            {
                settings.setTakeTourHome(false);
                settings.setTakeTourHomeNext(true);

                if (HomeFragment.tourGuide != null)
                {
                    try
                    {
                        HomeFragment.tourGuide.cleanUp();
                        HomeFragment.tourGuide.motionType(TourGuide.MotionType.CLICK_ONLY);
                        HomeFragment.tourGuide.setPointer(
                                new Pointer()).setToolTip(new ToolTip()
                                .setTitle("Tap")
                                .setDescription( AppUtils.toInt(settings.getProgress()) == 0 ?"to fill bottel":"to log water")
                                .setGravity(Gravity.TOP).setBackgroundColor(k().getResources().getColor(R.color.color_blue))
                                .setTextColor(k().getResources().getColor(R.color.color_White)))
                                .playOn(HomeFragment.this.drinkButton);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }

    @Override
    public final void p() {
        super.p();
        // After a low-memory event the flag is cleared and ads are reloaded, with this fragment as
        // both the normal and the reward callback.
        if (GlobalApplication.isMemoryLow())
        {
            GlobalApplication.clearMemoryLow();
            AdManager.getInstance().setAdCallback(this).setRewardAdCallback(this).load();
        }
    }

    @Override
    public final void r() {
        // System.gc only requests a collection, and the runtime may ignore it.
        System.gc();
        super.r();
    }

}
