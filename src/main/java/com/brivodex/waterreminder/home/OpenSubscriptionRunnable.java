/*
 * Opens SubscriptionActivity from the home fragment and records when that happened. The current
 * time is formatted with the supplied DateFormat before the activity starts, and it is stored
 * afterwards as the subscription screen's show date.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.content.Intent;

import com.brivodex.waterreminder.SubscriptionActivity;

import java.text.DateFormat;
import java.util.Calendar;

final class OpenSubscriptionRunnable implements Runnable {
    final DateFormat dateFormat;
    final HomeFragment fragment;

    OpenSubscriptionRunnable(HomeFragment homeFragment, DateFormat dateFormat2) {
        this.fragment = homeFragment;
        this.dateFormat = dateFormat2;
    }

    public final void run() {
        Calendar instance = Calendar.getInstance();
        String str = this.dateFormat.format(instance.getTime());
        Intent intent = new Intent(HomeFragment.appContext, SubscriptionActivity.class);
        fragment.startActivity(intent);
        // The date is saved only after startActivity returns, so if starting the activity throws,
        // no date is recorded.
        settings.setSubscriptionScreenShowDate(str);
    }
}
