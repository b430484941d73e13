/*
 * ViewPager that ignores all touch input, so pages change only when code asks. It also uses
 * reflection to replace its private mScroller with a scroller that always animates over 350 ms
 * with deceleration.
 */
package com.brivodex.waterreminder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
        initScroller();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        try {
            // If the field cannot be found or set, the exception is printed and the pager keeps
            // its own scroller and timing.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false here and in onTouchEvent means child views still receive touches, but the
     * pager itself never scrolls.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never allow swiping to switch between pages
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }


    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing pager.
     */
    public final class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        /**
         * Whatever duration ViewPager computes from distance or velocity, every scroll started
         * here takes 350 ms.
         */
        @Override
        public final void startScroll(
                final int startX,
                final int startY,
                final int dx,
                final int dy,
                final int duration) {

            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY,
                    dx,dy,
                    350);
        }

    }


}
