// Stand-in for John's WaveView (com.john.waveview): water with two moving waves, filled to a
// progress from 0 to 100 percent of the view's height.
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private int mProgress = 80;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 16);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        // The stub reads nothing from attrs, so colours, progress, wave height, wave length and
        // speed set in XML have no effect; the library's WaveView reads them.
        super(context, attrs);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float waveHeight = Math.min(height / 20f, 12 * getResources().getDisplayMetrics().density);
        float level = height * (1f - mProgress / 100f) + waveHeight;
        float phase = (SystemClock.uptimeMillis() % 2000) / 2000f * (float) (2 * Math.PI);
        drawWave(canvas, width, height, level, waveHeight, phase + (float) Math.PI / 2, Color.argb(120, 66, 165, 245));
        drawWave(canvas, width, height, level, waveHeight, phase, Color.argb(200, 30, 136, 229));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(mTick, 16);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    private void drawWave(Canvas canvas, int width, int height, float level, float amplitude, float phase, int color) {
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            mPath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width + phase));
        }
        mPath.lineTo(width, height);
        mPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
