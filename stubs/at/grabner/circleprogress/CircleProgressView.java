// Stand-in for jakob-grabner's Circle-Progress-View (at.grabner.circleprogress): a ring with a bar
// from 0 to 100 that can be set at once or animated, and set by touch in seek mode.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleProgressView extends View {
    public interface OnProgressChangedListener {
        void onProgressChanged(float value);
    }

    private static final float MAX_VALUE = 100f;
    private float mCurrentValue;
    private int mBarWidth = 40;
    private int mRimWidth = 40;
    private boolean mSeekModeEnabled;
    private OnProgressChangedListener mListener;
    private ValueAnimator mAnimator;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        // XML attributes are ignored here; the library reads its styled attributes from attrs.
        super(context, attrs);
    }

    public void setBarWidth(int barWidth) {
        mBarWidth = barWidth;
        invalidate();
    }

    public void setRimWidth(int rimWidth) {
        mRimWidth = rimWidth;
        invalidate();
    }

    public void setSeekModeEnabled(boolean seekModeEnabled) {
        mSeekModeEnabled = seekModeEnabled;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public float getCurrentValue() {
        return mCurrentValue;
    }

    /** Shows the value at once (kept within 0 to 100). */
    public void setValue(float value) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        updateValue(value);
    }

    /** Moves the bar to the value over a short animation; the listener hears every step. */
    public void setValueAnimated(float value) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mCurrentValue, Math.max(0f, Math.min(MAX_VALUE, value)));
        mAnimator.setDuration(900);
        mAnimator.addUpdateListener(animation -> updateValue((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void updateValue(float value) {
        float clamped = Math.max(0f, Math.min(MAX_VALUE, value));
        if (clamped == mCurrentValue) {
            return;
        }
        mCurrentValue = clamped;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(mCurrentValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSeekModeEnabled) {
            return super.onTouchEvent(event);
        }
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        setValue((float) ((angle + 360) % 360 / 360 * MAX_VALUE));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(mBarWidth, mRimWidth) / 2f;
        float size = Math.min(getWidth(), getHeight());
        mBounds.set((getWidth() - size) / 2f + inset, (getHeight() - size) / 2f + inset,
                (getWidth() + size) / 2f - inset, (getHeight() + size) / 2f - inset);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRimWidth);
        mPaint.setColor(Color.argb(60, 0, 0, 0));
        canvas.drawArc(mBounds, 0, 360, false, mPaint);
        mPaint.setStrokeWidth(mBarWidth);
        mPaint.setColor(Color.rgb(33, 150, 243));
        canvas.drawArc(mBounds, -90, mCurrentValue / MAX_VALUE * 360, false, mPaint);
    }
}
