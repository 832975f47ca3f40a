/*
 * Keeps a seek bar no wider than the android:maxWidth read once from its layout attributes. A zero
 * or missing value leaves measuring as SeekBar does it.
 */
package com.elberio.gifcreator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that grows no wider than its android:maxWidth, so it stays usable on wide screens.
 */
public class MaxWidthSeekBar extends SeekBar {

    private final int maxWidth;

    public MaxWidthSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxWidth});
        // Index 0 is the only attribute requested. A missing value gives 0, which turns the cap
        // off.
        maxWidth = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With maxWidth 300, an offer of 500 or an unspecified width becomes at most 300. An offer
        // of 200 keeps its own spec and mode.
        if (maxWidth > 0 && (width > maxWidth || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
