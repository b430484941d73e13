/*
 * ListView that, when its layout height is wrap_content, measures itself with a very large AT_MOST
 * height so it grows to fit every row.
 */
package com.brivodex.waterreminder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class WrappingListView extends ListView {

    public WrappingListView(Context context) {
        super(context);
    }

    public WrappingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits, since
        // its top two bits hold the mode. Any other layout height keeps the parent's spec
        // unchanged.
        int sizeSpec = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, sizeSpec);
    }
}
