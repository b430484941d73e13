/*
 * Runs the minus button's press-and-hold repeat on one pager page, mirroring the plus side. A long
 * press opens the adapter's watch-video sheet while the reset is due and no tour runs; otherwise
 * it sets pressed[0] and starts RepeatMinusTask, which lowers the ring by one every 20 ms until
 * the adapter's touch listener clears the flag on release. Either way a running tour is marked
 * finished.
 */
package com.brivodex.waterreminder.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;

final class MinusLongClickListener implements View.OnLongClickListener {

    DatePagerAdapter adapter;
    int position;
    boolean[] pressed ;
    Handler handler;
    CircleProgressView progressView;
    float[] ratio;
    TextView completeText,percentText;

    /**
     * pressedMinus is the page's own flag array, separate from the plus button's, so the two holds
     * never stop each other.
     */
    MinusLongClickListener(DatePagerAdapter adapter,boolean [] pressedMinus,Handler handler,CircleProgressView progressView,float[] ratio,TextView completeText,TextView percentText,int position){
        this.adapter = adapter;
        this.pressed = pressedMinus;
        this.handler = handler;
        this.progressView = progressView;
        this.ratio = ratio;
        this.completeText = completeText;
        this.position = position;
        this.percentText = percentText;
    }

    @Override
    public boolean onLongClick(View view) {

        if( HomeActivity.isResetDue(AppUtils.styleThree) && !adapter.tourStarted ) {
            DatePagerAdapter.showWatchVideoDialog(adapter,position);
        } else {
            pressed[0] = true;
            handler.post(new RepeatMinusTask());
        }


        // Clearing tourStarted after a minus long press brings back the reset-due gating on both
        // buttons.
        if(adapter.tourStarted) {
            adapter.tourStarted = false;
        }


        // Returning false leaves the press unconsumed, so the click listener also fires on release
        // and takes one more step.
        return false;
    }

    // Repeats the decrement every 20 ms while the button is held
    final class RepeatMinusTask implements Runnable {
        @Override
        public void run() {
            if (pressed[0]) {
                decrementValue();
                // Each run schedules a fresh task, so stopping needs only pressed[0] to turn
                // false.
                handler.postDelayed(new RepeatMinusTask(),
                        20);
            }
        }
    }

    private void decrementValue(){
        // Steps by one toward 0: at 1 the ring is set to 0 and both labels are forced to "0%",
        // since the change listener rewrites text only for non-zero values; at 0 it stays 0.
        int val = Math.round(progressView.getCurrentValue());
        int valueToSet = 0;
        if (val != 0) {
            float progress_change1 = (Math.round(progressView.getCurrentValue()) * 0.5f) / 50;
            ratio[0]=progress_change1;
            valueToSet= Math.round(progressView.getCurrentValue()) - 1;
            completeText.setText(adapter.context.getResources().getString(R.string.txtComplete));
            if (valueToSet == 0) {
                completeText.setText("0%");
                percentText.setText(valueToSet + "%");
            }
        }

        if (!adapter. settings.getAppSettingsJson().equals("")) {
            // As for a tap: the sign of the logged step, and a change to store.
            adapter.decreasing = true;
            DatePagerAdapter.valueChanged = true;
            AppLog.logError("settingToLinearCircle", " 11111==== ");
            progressView.setValue(valueToSet);
        }
    }
}
