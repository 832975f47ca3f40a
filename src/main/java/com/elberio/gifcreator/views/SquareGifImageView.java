package com.elberio.gifcreator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a GIF drawable. In a grid cell it can be made square: it then takes the width it is
 * offered and the same height.
 */
public class SquareGifImageView extends ImageView {

    private boolean widthEqualsHeight;

    public SquareGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidthEqualsHeight(boolean widthEqualsHeight) {
        if (this.widthEqualsHeight != widthEqualsHeight) {
            this.widthEqualsHeight = widthEqualsHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthEqualsHeight && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int size = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            super.onMeasure(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
