// Stand-in for cachapa's ExpandableLayout (net.cachapa.expandablelayout): a frame whose height
// animates between collapsed (gone) and its content's full height.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private int mDuration = 300;
    private float mExpansion = 0f;
    private boolean mExpanded;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as el_expanded and el_duration are ignored here, so the layout always
     * starts collapsed with a 300 ms duration; the library reads them.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void toggle() {
        setExpanded(!mExpanded);
    }

    /** Opens or closes the layout with its animation. */
    public void setExpanded(boolean expand) {
        mExpanded = expand;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setVisibility(View.VISIBLE);
        mAnimator = ValueAnimator.ofFloat(mExpansion, expand ? 1f : 0f);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(animation -> {
            mExpansion = (Float) animation.getAnimatedValue();
            setVisibility(mExpansion == 0f ? View.GONE : View.VISIBLE);
            requestLayout();
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mExpansion));
    }
}
