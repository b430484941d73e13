/*
 * Runs the plus button's press-and-hold repeat on one pager page. A long press either opens the
 * adapter's watch-video sheet or sets pressed[0] and starts RepeatAddTask, which raises the ring
 * by one every 20 ms until the adapter's touch listener clears the flag on release. The
 * one-element arrays pressed and ratio are the same objects the page's own listeners use, so the
 * hold and the page share that state.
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

final class AddLongClickListener implements View.OnLongClickListener {

    /**
     * Page state handed in by DatePagerAdapter.instantiateItem; position is the page index passed
     * on to the dialog.
     */
    DatePagerAdapter adapter;
    int position;
    boolean[] pressed ;
    Handler handler;
    CircleProgressView progressView;
    float[] ratio;
    TextView completeText;

    AddLongClickListener(DatePagerAdapter adapter,boolean [] pressed,Handler handler,CircleProgressView progressView,float[] ratio,TextView completeText,int position){
        this.adapter = adapter;
        this.pressed = pressed;
        this.handler = handler;
        this.progressView = progressView;
        this.ratio = ratio;
        this.completeText = completeText;
        this.position = position;

    }
    @Override
    public boolean onLongClick(View view) {

        if( HomeActivity.isResetDue(AppUtils.styleThree) && !adapter.tourStarted ) {
            DatePagerAdapter.showWatchVideoDialog(adapter, position);
        } else {

            pressed[0] = true;
            handler.post(new AddLongClickListener.RepeatAddTask());
        }

        // Returning false leaves the long press unconsumed, so on release the button's click
        // listener still runs and adds one more step.
        return false;
    }

    // Repeats the increment every 20 ms while the button is held
    final class RepeatAddTask implements Runnable {
        @Override
        public void run() {
            if (pressed[0]) {
                incrementValue();
                // Each run schedules a fresh task, so stopping needs only pressed[0] to turn
                // false.
                handler.postDelayed(new RepeatAddTask(),
                        20);
            }
        }
    }

    private void incrementValue(){
        // Steps by one toward 100: at 57 the ring is set to 58 and ratio becomes 0.57; at 100 it
        // stays 100.
        int val = Math.round(progressView.getCurrentValue());
        int valueToSet=100;
        if (val != 100) {
            float progress_change1 = (Math.round(progressView.getCurrentValue()) * 0.5f) / 50;
            ratio[0]=progress_change1;
            valueToSet = Math.round(progressView.getCurrentValue()) + 1;
        }

        if (!adapter. settings.getAppSettingsJson().equals("")) {
            // As for a tap: the sign of the logged step, and a change to store.
            adapter.decreasing = false;
            DatePagerAdapter.valueChanged = true;
            progressView.setValue(valueToSet);
            AppLog.logError("settingToLinearCircle", " 333333==== ");
            completeText.setText( adapter.context.getResources().getString(R.string.txtComplete));
        }

    }
}
