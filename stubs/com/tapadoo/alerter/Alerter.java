// Stand-in for Tapadoo's Alerter (com.tapadoo.alerter): a banner with icon, title and text shown at
// the top of the activity for a few seconds.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Builds the banner from plain views on the window's decor view, and, as in the library, a tap
 * dismisses it and creating a new one clears the one showing; unlike the library, it appears and
 * disappears at once, with no slide-in or slide-out animation.
 */
public final class Alerter {
    private static final long DURATION = 3000;
    private static WeakReference<View> current = new WeakReference<>(null);
    private final Activity activity;
    private final LinearLayout banner;
    private final ImageView icon;
    private final TextView title;
    private final TextView text;

    private Alerter(Activity activity) {
        this.activity = activity;
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner = new LinearLayout(activity);
        banner.setPadding(padding, padding * 2, padding, padding);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(0xFFFF9800);
        icon = new ImageView(activity);
        banner.addView(icon, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        title = new TextView(activity);
        title.setTextColor(0xFFFFFFFF);
        title.setTypeface(null, Typeface.BOLD);
        text = new TextView(activity);
        text.setTextColor(0xFFFFFFFF);
        texts.addView(title);
        texts.addView(text);
        banner.addView(texts);
        banner.setOnClickListener(v -> remove(banner));
    }

    /** Starts a new banner; a banner still showing is removed. */
    public static Alerter create(Activity activity) {
        if (current.get() != null) {
            remove(current.get());
        }
        return new Alerter(activity);
    }

    public Alerter setTitle(String titleText) {
        title.setText(titleText);
        return this;
    }

    public Alerter setTitleTypeface(Typeface typeface) {
        title.setTypeface(typeface);
        return this;
    }

    public Alerter setText(String messageText) {
        text.setText(messageText);
        return this;
    }

    public Alerter setTextTypeface(Typeface typeface) {
        text.setTypeface(typeface);
        return this;
    }

    public Alerter setIcon(int iconId) {
        icon.setImageResource(iconId);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorResId) {
        banner.setBackgroundColor(activity.getResources().getColor(colorResId));
        return this;
    }

    /** Adds the banner over the activity's content and removes it after three seconds. */
    public void show() {
        activity.runOnUiThread(() -> {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            current = new WeakReference<>(banner);
            banner.postDelayed(() -> remove(banner), DURATION);
        });
    }

    private static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current.get() == view) {
            current.clear();
        }
    }
}
