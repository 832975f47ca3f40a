package com.elberio.gifcreator.gifeditor;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Contract between the touch callback and the frame list. The caller hands over
 * superOnSelectedChanged on selection and superClearView on clear, for the implementation to invoke.
 */
public interface ItemTouchHelperAdapter {

  boolean onItemMove(int fromPosition, int toPosition);

  void onItemDismiss(int position);

  void onItemSelected(RecyclerView.ViewHolder viewHolder, Function0<Unit> superOnSelectedChanged);

  void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

  void onItemClear(RecyclerView.ViewHolder viewHolder, Function0<Unit> superClearView);

}
