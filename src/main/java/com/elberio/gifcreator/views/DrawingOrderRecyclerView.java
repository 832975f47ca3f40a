package com.elberio.gifcreator.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that can draw one chosen child after all the others, e.g. the frame being
 * dragged, so that it passes over its neighbours instead of under them.
 */
public class DrawingOrderRecyclerView extends RecyclerView {

    private View lastDrawnChild;

    public DrawingOrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the given child last; null restores the normal order.
     */
    public void setLastDrawnChild(View child) {
        lastDrawnChild = child;
        if (child != null) {
            setChildrenDrawingOrderEnabled(true);
        }
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int lastIndex = lastDrawnChild == null ? -1 : indexOfChild(lastDrawnChild);
        if (lastIndex < 0) {
            return super.getChildDrawingOrder(childCount, i);
        }
        if (i == childCount - 1) {
            return lastIndex;
        }
        return i < lastIndex ? i : i + 1;
    }
}
