// Stand-in for gelitenight's WaveView (com.gelitenight.waveview.library): water in a circle or
// square whose level, wave shift and amplitude are ratios (animatable with ObjectAnimator).
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    public enum ShapeType {
        CIRCLE, SQUARE
    }

    private ShapeType mShapeType = ShapeType.CIRCLE;
    private int mBehindWaveColor = Color.parseColor("#28FFFFFF");
    private int mFrontWaveColor = Color.parseColor("#3CFFFFFF");
    private float mAmplitudeRatio = 0.05f;
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio = 0f;
    private int mBorderWidth;
    private int mBorderColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        invalidate();
    }

    /** Wave height as a part of the view's height. */
    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    /** Water height as a part of the view's height, 0 (empty) to 1 (full). */
    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    /** Horizontal shift of the waves as a part of one wave length. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setBorder(int width, int color) {
        mBorderWidth = width;
        mBorderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float radius = Math.min(width, height) / 2f - mBorderWidth / 2f;
        int saveId = canvas.save();
        Path clip = new Path();
        if (mShapeType == ShapeType.CIRCLE) {
            clip.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        } else {
            clip.addRect(mBorderWidth / 2f, mBorderWidth / 2f, width - mBorderWidth / 2f, height - mBorderWidth / 2f, Path.Direction.CW);
        }
        canvas.clipPath(clip);
        float level = height * (1f - mWaterLevelRatio);
        float amplitude = height * mAmplitudeRatio;
        // Waves are always drawn here; the library draws them only after setShowWave(true), so the
        // same layout shows no water there until that call.
        drawWave(canvas, width, height, level, amplitude, mWaveShiftRatio + 0.25f, mBehindWaveColor);
        drawWave(canvas, width, height, level, amplitude, mWaveShiftRatio, mFrontWaveColor);
        canvas.restoreToCount(saveId);
        if (mBorderWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setColor(mBorderColor);
            canvas.drawPath(clip, mPaint);
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float level, float amplitude, float shift, int color) {
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((float) x / width + shift);
            mPath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        mPath.lineTo(width, height);
        mPath.close();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
