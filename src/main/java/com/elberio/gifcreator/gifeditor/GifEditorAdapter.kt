package com.elberio.gifcreator.gifeditor

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberio.equalizer.R
import com.elberio.gifcreator.databinding.ItemGifFrameBinding
import com.elberio.gifcreator.util.moveItem
import com.elberio.gifcreator.views.DrawingOrderRecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import java.io.File

/**
 * The adapter of the frame grid. It shows the frames of the presenter's list (the same list
 * instance, so the presenter's notifications match), the removal marks as check boxes, and moves
 * a dragged frame within the list.
 */
class GifEditorAdapter(private val recyclerView: DrawingOrderRecyclerView) :
        BindingRecyclerViewAdapter<String>(), ItemTouchHelperAdapter {

    private var frames: MutableList<String> = ArrayList()
    private var framesForRemoving: MutableList<Int> = ArrayList()

    fun setFrames(frames: MutableList<String>) {
        this.frames = frames
        setItems(frames)
    }

    /** One entry per frame: 1 marks the frame for removal, 0 keeps it */
    fun setFramesForRemoving(framesForRemoving: MutableList<Int>) {
        this.framesForRemoving = framesForRemoving
    }

    /** The remaining frames have new positions and cleared marks: bind them again */
    fun onFramesRemoved() {
        notifyItemRangeChanged(0, itemCount)
    }

    fun release() {
        for (i in 0 until recyclerView.childCount) {
            DataBindingUtil.getBinding<ItemGifFrameBinding>(recyclerView.getChildAt(i))?.let {
                Picasso.with(recyclerView.context).cancelRequest(it.frameImage)
            }
        }
        recyclerView.setLastDrawnChild(null)
    }

    override fun onBindBinding(binding: ViewDataBinding, variableId: Int, layoutRes: Int,
                               position: Int, item: String) {
        super.onBindBinding(binding, variableId, layoutRes, position, item)
        if (binding is ItemGifFrameBinding) {
            binding.setPosition(position)
            binding.numberLabel.text = (position + 1).toString()
            binding.checkBox.isChecked = framesForRemoving.getOrNull(position) == 1
            binding.progressBar.visibility = View.VISIBLE
            Picasso.with(binding.frameImage.context)
                    .load(File(item))
                    .fit()
                    .centerCrop()
                    .into(binding.frameImage, object : Callback {
                        override fun onSuccess() {
                            binding.progressBar.visibility = View.GONE
                        }

                        override fun onError() {
                            binding.progressBar.visibility = View.GONE
                            binding.frameImage.setImageResource(R.drawable.ic_broken_image_black_24dp)
                        }
                    })
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (!frames.moveItem(fromPosition, toPosition)) return false
        framesForRemoving.moveItem(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
        // Swiping is off in SimpleItemTouchHelperCallback, so frames are never dismissed
    }

    override fun onItemSelected(viewHolder: RecyclerView.ViewHolder, superOnSelectedChanged: Function0<Unit>) {
        // Drawn last, so the dragged frame passes over its neighbours
        recyclerView.setLastDrawnChild(viewHolder.itemView)
        superOnSelectedChanged()
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // setLastDrawnChild already keeps the dragged frame on top
    }

    override fun onItemClear(viewHolder: RecyclerView.ViewHolder, superClearView: Function0<Unit>) {
        recyclerView.setLastDrawnChild(null)
        superClearView()
        // Moved frames keep the positions they were bound with: bind them again once the drag is
        // over
        recyclerView.post { notifyItemRangeChanged(0, itemCount) }
    }
}
