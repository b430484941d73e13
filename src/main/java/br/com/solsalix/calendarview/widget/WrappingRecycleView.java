/*
 * Lets a RecyclerView inside a scrolling parent grow to the full height of its content, so the
 * parent does all the scrolling.
 */
package br.com.solsalix.calendarview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView as tall as its whole content, for use inside a ScrollView.
 */
public class WrappingRecycleView extends RecyclerView {

    public WrappingRecycleView(Context context) {
        super(context);
    }

    public WrappingRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits carry the mode. AT_MOST with that size lets the list measure every row. Any height
        // other than WRAP_CONTENT keeps the parent's spec.
        int sizeSpec = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, sizeSpec);
    }
}
