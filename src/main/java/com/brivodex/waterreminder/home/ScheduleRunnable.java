/*
 * Delayed task that shows the rate dialog and calls shareAndUnlockAchievement. It then stores the
 * next date for the rate popup: now plus rateCompulsoryTimeSec seconds from preferences (86400
 * when unset), formatted with the given SimpleDateFormat.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class ScheduleRunnable implements Runnable {
    final SimpleDateFormat sdf;
    final HomeFragment fragment;

    ScheduleRunnable(HomeFragment homeFragment, SimpleDateFormat simpleDateFormat) {
        this.fragment = homeFragment;
        this.sdf = simpleDateFormat;
    }

    public final void run() {
        // Home was left within the delay: the popup waits for a later visit.
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.showRateDialog();
        HomeFragment.shareAndUnlockAchievement();
        Calendar instance = Calendar.getInstance();
        // Calendar.add carries seconds over into days and months. For example, adding 86400
        // seconds at 22:00 gives 22:00 the next day.
        instance.add(Calendar.SECOND, settings.prefs.getInt(settings.rateCompulsoryTimeSec, 86400));
        settings.setLastRatePopupShowDate(this.sdf.format(instance.getTime()));
    }
}
