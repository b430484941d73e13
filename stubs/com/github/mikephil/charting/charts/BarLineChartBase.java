// Stand-in for MPAndroidChart (PhilJay, com.github.mikephil.charting): a chart with x and y axes
// that draws its line data, scrolls and zooms along x, and shows a marker on the tapped point.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends LineData> extends View {
    private T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private MarkerView mMarker;
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleEnabled = true, mPinchZoom;
    /**
     * The grid background is on by default here, while MPAndroidChart starts with it off.
     */
    private boolean mDrawGridBackground = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mVisibleRange = Float.MAX_VALUE;
    private float mLowestVisibleX = -Float.MAX_VALUE;
    private float mPhaseX = 1f;
    private Highlight mHighlight;
    private Entry mHighlightEntry;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaleGestures;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only drag and tap are handled; the library's fling deceleration and double-tap zoom,
        // both on by default there, are absent.
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mDragEnabled && mContent.width() > 0) {
                    mLowestVisibleX += dx * getVisibleXRange() / mContent.width();
                    clampView();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightNearest(e.getX());
                return true;
            }
        });
        mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms only along x: a mostly vertical pinch is ignored unless pinch zoom is on,
                // and even then the y range never changes, while MPAndroidChart zooms y as well.
                if (mScaleEnabled && (mPinchZoom || detector.getCurrentSpanX() > detector.getCurrentSpanY())) {
                    float center = mLowestVisibleX + getVisibleXRange() / 2f;
                    mVisibleRange = Math.max(1f, getVisibleXRange() / detector.getScaleFactor());
                    mLowestVisibleX = center - getVisibleXRange() / 2f;
                    clampView();
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Re-reads the data bounds after the data changed and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        clampView();
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** At most this many x units show at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        clampView();
        invalidate();
    }

    /** Scrolls so that the left edge of the view is at xValue (kept inside the data). */
    public void moveViewToX(float xValue) {
        mLowestVisibleX = xValue;
        clampView();
        invalidate();
    }

    /** Draws the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseX = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Selects the given points; null clears the selection and hides the marker. */
    public void highlightValues(Highlight[] highs) {
        mHighlight = null;
        mHighlightEntry = null;
        if (highs != null && highs.length > 0 && mData != null) {
            ILineDataSet set = mData.getDataSetByIndex(highs[0].getDataSetIndex());
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i).getX() == highs[0].getX()) {
                    mHighlight = highs[0];
                    mHighlightEntry = set.getEntryForIndex(i);
                    if (mMarker != null) {
                        mMarker.refreshContent(mHighlightEntry, mHighlight);
                    }
                }
            }
        }
        invalidate();
    }

    public float getXChartMin() {
        return mData == null || mData.getDataSetCount() == 0 ? 0f : mData.getXMin();
    }

    public float getXChartMax() {
        return mData == null || mData.getDataSetCount() == 0 ? 0f : mData.getXMax();
    }

    public float getYChartMin() {
        // The y range is pulled down to include zero and padded by 10% only at the top, whereas
        // MPAndroidChart fits the axis to the data with space added above and below; for y values
        // 20 to 50 this gives 0 to 55.
        return mData == null || mData.getDataSetCount() == 0 ? 0f : Math.min(0f, mData.getYMin());
    }

    public float getYChartMax() {
        float max = mData == null || mData.getDataSetCount() == 0 ? 0f : mData.getYMax();
        return max <= getYChartMin() ? getYChartMin() + 1f : max * 1.1f;
    }

    public float getVisibleXRange() {
        float dataRange = Math.max(1f, getXChartMax() - getXChartMin());
        return Math.min(dataRange, Math.min(mVisibleXRangeMaximum, mVisibleRange));
    }

    public float getLowestVisibleX() {
        return mLowestVisibleX;
    }

    public float getHighestVisibleX() {
        return mLowestVisibleX + getVisibleXRange();
    }

    private void clampView() {
        mLowestVisibleX = Math.max(getXChartMin(), Math.min(mLowestVisibleX, getXChartMax() - getVisibleXRange()));
    }

    private float toPixelX(float x) {
        return mContent.left + (x - mLowestVisibleX) / getVisibleXRange() * mContent.width();
    }

    private float toPixelY(float y) {
        return mContent.bottom - (y - getYChartMin()) / (getYChartMax() - getYChartMin()) * mContent.height();
    }

    private void highlightNearest(float touchX) {
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Only horizontal pixel distance decides the nearest point and there is no
                // distance limit, so a tap anywhere selects something; MPAndroidChart also weighs
                // vertical distance and ignores taps too far from any point.
                float distance = Math.abs(toPixelX(e.getX()) - touchX);
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        boolean same = nearest != null && mHighlight != null && mHighlight.getX() == nearest.getX();
        highlightValues(same ? null : new Highlight[]{nearest});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        mScaleGestures.onTouchEvent(event);
        mGestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = Utils.convertDpToPixel(10f);
        mPaint.setTextSize(textSize);
        mContent.set(getPaddingLeft() + (mAxisLeft.isEnabled() ? textSize * 4 : textSize),
                getPaddingTop() + textSize * 2,
                getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? textSize * 4 : textSize),
                getHeight() - getPaddingBottom() - textSize * 4);
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawAxes(canvas, textSize);
        // With no data only the empty axes are drawn, whereas MPAndroidChart shows its no-data
        // text instead.
        if (mData != null) {
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                drawDataSet(canvas, mData.getDataSetByIndex(s));
            }
            drawLegend(canvas, textSize);
        }
        if (mHighlightEntry != null) {
            float px = toPixelX(mHighlightEntry.getX());
            float py = toPixelY(mHighlightEntry.getY());
            ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            mPaint.setColor(Color.rgb(255, 187, 115));
            mPaint.setPathEffect(set != null ? set.getDashPathEffectHighlight() : null);
            canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
            canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            mPaint.setPathEffect(null);
            if (mMarker != null && px >= mContent.left && px <= mContent.right) {
                mMarker.draw(canvas, px, py);
            }
        }
    }

    private void drawAxes(Canvas canvas, float textSize) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        float yMin = getYChartMin();
        float yMax = getYChartMax();
        int yCount = mAxisLeft.getLabelCount();
        for (int i = 0; i < yCount; i++) {
            // Labels are evenly spaced from the minimum to the maximum instead of being rounded to
            // the library's readable intervals.
            float value = yMin + (yMax - yMin) * i / (yCount - 1);
            float py = toPixelY(value);
            if (mAxisLeft.isEnabled()) {
                mPaint.setTypeface(mAxisLeft.getTypeface());
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(mAxisLeft, value), mContent.left - textSize / 2, py + textSize / 3, mPaint);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    drawGridLine(canvas, mContent.left, py, mContent.right, py, mAxisLeft.getGridDashPathEffect());
                }
            }
            // The right axis repeats the left axis's values and label count, and its own grid and
            // zero-line settings are not used.
            if (mAxisRight.isEnabled()) {
                mPaint.setTypeface(mAxisRight.getTypeface());
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label(mAxisRight, value), mContent.right + textSize / 2, py + textSize / 3, mPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled()) {
            canvas.drawLine(mContent.left, toPixelY(0f), mContent.right, toPixelY(0f), mPaint);
        }
        if (!mXAxis.isEnabled()) {
            return;
        }
        float step = Math.max(mXAxis.getGranularity(), getVisibleXRange() / (mXAxis.getLabelCount() - 1));
        if (mXAxis.getGranularity() > 0) {
            step = Math.max(mXAxis.getGranularity(), Math.round(step / mXAxis.getGranularity()) * mXAxis.getGranularity());
        }
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        // TOP_INSIDE is drawn like TOP, outside the content area, and every other position like
        // BOTTOM; the library draws the inside positions within the content.
        float labelY = top ? mContent.top - textSize / 2 : mContent.bottom + textSize * 1.3f;
        mPaint.setTypeface(mXAxis.getTypeface());
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(mLowestVisibleX / step) * step; x <= getHighestVisibleX(); x += step) {
            float px = toPixelX(x);
            canvas.drawText(label(mXAxis, x), px, labelY, mPaint);
            if (mXAxis.isDrawGridLinesEnabled()) {
                drawGridLine(canvas, px, mContent.top, px, mContent.bottom, mXAxis.getGridDashPathEffect());
            }
        }
        canvas.drawLine(mContent.left, top ? mContent.top : mContent.bottom, mContent.right, top ? mContent.top : mContent.bottom, mPaint);
    }

    private String label(AxisBase axis, float value) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, axis) : Utils.formatNumber(value, 0, true);
    }

    private void drawGridLine(Canvas canvas, float x1, float y1, float x2, float y2, android.graphics.DashPathEffect effect) {
        Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
        grid.setStyle(Paint.Style.STROKE);
        grid.setColor(Color.GRAY);
        grid.setStrokeWidth(1f);
        grid.setPathEffect(effect);
        canvas.drawLine(x1, y1, x2, y2, grid);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
        if (count == 0) {
            return;
        }
        Path line = new Path();
        float firstX = 0, lastX = 0, prevX = 0, prevY = 0;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            if (i == 0) {
                line.moveTo(px, py);
                firstX = px;
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float dx = (px - prevX) / 2f;
                line.cubicTo(prevX + dx, prevY, px - dx, py, px, py);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                line.lineTo(px, prevY);
                line.lineTo(px, py);
            } else {
                line.lineTo(px, py);
            }
            prevX = px;
            prevY = py;
            lastX = px;
        }
        int saveId = canvas.save();
        canvas.clipRect(mContent);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(lastX, mContent.bottom);
            fill.lineTo(firstX, mContent.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int fillSave = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(fillSave);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set.getLineWidth());
        mPaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(line, mPaint);
        mPaint.setPathEffect(null);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor(i));
            canvas.drawCircle(px, py, set.getCircleRadius(), mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, set.getCircleRadius() / 2f, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(Color.BLACK);
                mPaint.setTextSize(set.getValueTextSize());
                mPaint.setTypeface(set.getValueTypeface());
                canvas.drawText(Utils.formatNumber(e.getY(), 1, true), px, py - set.getCircleRadius() * 1.75f, mPaint);
            }
        }
        canvas.restoreToCount(saveId);
    }

    private void drawLegend(Canvas canvas, float textSize) {
        float x = mContent.left;
        float y = getHeight() - getPaddingBottom() - textSize;
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTypeface(null);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            float size = Utils.convertDpToPixel(Float.isNaN(set.getFormSize()) ? 8f : set.getFormSize());
            mPaint.setColor(set.getColor());
            if (set.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(Utils.convertDpToPixel(Float.isNaN(set.getFormLineWidth()) ? 3f : set.getFormLineWidth()));
                mPaint.setPathEffect(set.getFormLineDashEffect());
                canvas.drawLine(x, y - size / 2, x + size, y - size / 2, mPaint);
                mPaint.setPathEffect(null);
            } else if (set.getForm() == Legend.LegendForm.CIRCLE) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x + size / 2, y - size / 2, size / 2, mPaint);
            } else if (set.getForm() != Legend.LegendForm.NONE && set.getForm() != Legend.LegendForm.EMPTY) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y - size, x + size, y, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x + size + textSize / 2, y, mPaint);
            x += size + textSize + mPaint.measureText(label) + textSize;
        }
        if (mDescription.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), mContent.right, y, mPaint);
        }
    }
}
