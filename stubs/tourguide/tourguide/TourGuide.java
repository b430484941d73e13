// Stand-in for worker8's TourGuide (tourguide.tourguide): shows one tour step over an activity: a
// dim overlay with a hole around the target view, a pointer on it and a tooltip next to it. Touches
// on the target go through; cleanUp removes the step.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {
    /**
     * Only CLICK is offered here; the library's Technique also has swipe gestures.
     */
    public enum Technique {
        CLICK
    }

    /**
     * The library also has a value that allows every kind of motion, which this stub lacks.
     */
    public enum MotionType {
        CLICK_ONLY, SWIPE_ONLY
    }

    private final Activity mActivity;
    private Pointer mPointer;
    private ToolTip mToolTip;
    private Overlay mOverlay;
    private StepFrame mFrame;

    private TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /** The technique picks the pointer's animation in the library; this pointer is one still dot. */
    public TourGuide with(Technique technique) {
        return this;
    }

    /** Every kind of touch on the target goes through here, so the motion type changes nothing. */
    public TourGuide motionType(MotionType motionType) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        mPointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        mToolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        mOverlay = overlay;
        return this;
    }

    /** Shows the step around the target, replacing a step still shown. */
    public TourGuide playOn(View target) {
        cleanUp();
        mFrame = new StepFrame(mActivity, target, mPointer, mToolTip, mOverlay);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mFrame,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mOverlay != null && mOverlay.enterAnimation != null) {
            mFrame.startAnimation(mOverlay.enterAnimation);
        }
        return this;
    }

    /** Removes the step shown, after the overlay's exit animation when it has one. */
    public void cleanUp() {
        final StepFrame frame = mFrame;
        mFrame = null;
        if (frame == null || !(frame.getParent() instanceof ViewGroup)) {
            return;
        }
        frame.detachFromTarget();
        final ViewGroup parent = (ViewGroup) frame.getParent();
        if (mOverlay != null && mOverlay.exitAnimation != null) {
            frame.startAnimation(mOverlay.exitAnimation);
            parent.postDelayed(() -> parent.removeView(frame), mOverlay.exitAnimation.getDuration());
        } else {
            parent.removeView(frame);
        }
    }

    private final class StepFrame extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View target;
        private final Overlay overlay;
        private final ToolTip toolTip;
        private final View pointerView;
        private final LinearLayout toolTipView;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final int[] location = new int[2];

        StepFrame(Context context, View target, Pointer pointer, ToolTip toolTip, Overlay overlay) {
            super(context);
            this.target = target;
            this.overlay = overlay;
            this.toolTip = toolTip;
            setWillNotDraw(false);
            float density = context.getResources().getDisplayMetrics().density;
            if (pointer != null) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(pointer.color);
                dot.setAlpha(200);
                pointerView = new View(context);
                pointerView.setBackground(dot);
                addView(pointerView, new LayoutParams((int) (24 * density), (int) (24 * density)));
            } else {
                pointerView = null;
            }
            if (toolTip != null) {
                toolTipView = new LinearLayout(context);
                toolTipView.setOrientation(LinearLayout.VERTICAL);
                int padding = (int) (12 * density);
                toolTipView.setPadding(padding, padding, padding, padding);
                toolTipView.setBackgroundColor(toolTip.backgroundColor);
                TextView title = new TextView(context);
                title.setText(toolTip.title);
                title.setTextColor(toolTip.textColor);
                title.setTypeface(null, Typeface.BOLD);
                TextView description = new TextView(context);
                description.setText(toolTip.description);
                description.setTextColor(toolTip.textColor);
                toolTipView.addView(title);
                toolTipView.addView(description);
                addView(toolTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                toolTipView = null;
            }
            target.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        void detachFromTarget() {
            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        /** Follows the target when it moves. */
        @Override
        public void onGlobalLayout() {
            float left = hole.left;
            float top = hole.top;
            findHole();
            if (left != hole.left || top != hole.top) {
                requestLayout();
                invalidate();
            }
        }

        private void findHole() {
            target.getLocationInWindow(location);
            float left = location[0];
            float top = location[1];
            getLocationInWindow(location);
            left -= location[0];
            top -= location[1];
            hole.set(left, top, left + target.getWidth(), top + target.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            findHole();
            if (pointerView != null) {
                int x = (int) hole.centerX() - pointerView.getMeasuredWidth() / 2;
                int y = (int) hole.centerY() - pointerView.getMeasuredHeight() / 2;
                pointerView.layout(x, y, x + pointerView.getMeasuredWidth(), y + pointerView.getMeasuredHeight());
            }
            if (toolTipView != null) {
                int w = toolTipView.getMeasuredWidth();
                int h = toolTipView.getMeasuredHeight();
                int horizontal = toolTip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                int x = horizontal == Gravity.LEFT ? (int) hole.centerX() - w
                        : horizontal == Gravity.RIGHT ? (int) hole.centerX() : (int) hole.centerX() - w / 2;
                int y = (toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? (int) hole.top - h : (int) hole.bottom;
                x = Math.max(0, Math.min(x, getWidth() - w));
                y = Math.max(0, Math.min(y, getHeight() - h));
                toolTipView.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (overlay != null) {
                findHole();
                Path dim = new Path();
                dim.setFillType(Path.FillType.EVEN_ODD);
                dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                if (overlay.style == Overlay.Style.RECTANGLE) {
                    dim.addRect(hole, Path.Direction.CW);
                } else {
                    dim.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2f, Path.Direction.CW);
                }
                paint.setColor(overlay.backgroundColor);
                canvas.drawPath(dim, paint);
            }
            super.dispatchDraw(canvas);
        }

        /**
         * Touches on the target go through to it. Without an overlay every touch goes through;
         * with one, touches elsewhere are held back.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            findHole();
            return overlay != null && !hole.contains(event.getX(), event.getY());
        }
    }
}
