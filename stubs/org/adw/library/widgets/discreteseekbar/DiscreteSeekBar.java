// Stand-in for AnderWeb's discreteSeekBar (org.adw.library.widgets.discreteseekbar): a seek bar of
// whole values between min and max that shows its value (or a set text) above the thumb.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Always draws the value text above the thumb and jumps to the touched position on every touch
 * event; unlike the library, whose indicator bubble shows only while the thumb is pressed, the
 * min, max and value XML attributes are ignored.
 */
public class DiscreteSeekBar extends View {
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);
    }

    private int mMin = 0;
    private int mMax = 100;
    private int mValue = 0;
    private String mIndicatorText;
    private OnProgressChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (32 * getResources().getDisplayMetrics().density));
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public void setMin(int min) {
        mMin = min;
        if (mMax < mMin) {
            mMax = mMin;
        }
        setValue(mValue, false);
    }

    public void setMax(int max) {
        mMax = max;
        if (mMin > mMax) {
            mMin = mMax;
        }
        setValue(mValue, false);
    }

    /** Moves the thumb; the listener hears of it (fromUser false) only when the value changes. */
    public void setProgress(int progress) {
        setValue(progress, false);
    }

    /** Text shown in the bubble over the thumb instead of the plain value. */
    public void setIndicatorFormatter(String formatter) {
        mIndicatorText = formatter;
        invalidate();
    }

    private void setValue(int value, boolean fromUser) {
        int clamped = Math.max(mMin, Math.min(mMax, value));
        if (clamped == mValue) {
            return;
        }
        mValue = clamped;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, mValue, fromUser);
        }
    }

    private float thumbX() {
        float left = getPaddingLeft() + getHeight() / 2f;
        float right = getWidth() - getPaddingRight() - getHeight() / 2f;
        return mMax == mMin ? left : left + (right - left) * (mValue - mMin) / (mMax - mMin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float left = getPaddingLeft() + getHeight() / 2f;
        float right = getWidth() - getPaddingRight() - getHeight() / 2f;
        if (right > left) {
            float fraction = Math.max(0f, Math.min(1f, (event.getX() - left) / (right - left)));
            setValue(mMin + Math.round(fraction * (mMax - mMin)), true);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float radius = getHeight() / 4f;
        mPaint.setStrokeWidth(radius / 2f);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft() + getHeight() / 2f, centerY, getWidth() - getPaddingRight() - getHeight() / 2f, centerY, mPaint);
        mPaint.setColor(Color.rgb(0, 150, 136));
        canvas.drawLine(getPaddingLeft() + getHeight() / 2f, centerY, thumbX(), centerY, mPaint);
        canvas.drawCircle(thumbX(), centerY, radius, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(radius * 1.5f);
        canvas.drawText(mIndicatorText != null ? mIndicatorText : String.valueOf(mValue), thumbX(), centerY - radius * 1.5f, mPaint);
    }
}
