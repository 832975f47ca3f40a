/*
 * Binds a list of thumbnail file paths into a RecyclerView strip and loads each image with Picasso
 * into an ItemThumbnailBinding. The three size setters must be called with positive values before
 * any bind, or onBindBinding throws. Every load is tagged with TAG, so cancelRequests can drop all
 * pending loads at once. A recycled view has its own request cancelled and its image reset.
 */
package com.elberio.gifcreator.videotrim.widget

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elberio.equalizer.R
import com.elberio.gifcreator.databinding.ItemThumbnailBinding
import com.elberio.gifcreator.util.DrawableUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.File
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

class VideoTrimmerAdapter : BindingRecyclerViewAdapter<String>() {
    var thumbWidth = 0
        private set
    private var thumbHeight: Int = 0
    private var lastItemWidth: Int = 0

    private var placeholder: Drawable? = null

    /**
     * Built on the first call and reused afterwards, so every thumbnail gets the same tinted
     * drawable instance as its placeholder.
     */
    private fun getPlaceholder(context: Context): Drawable {
        if (placeholder == null) {
            placeholder = DrawableUtils.loadTintedDrawable(context, R.drawable.ic_movie_black_24dp, R.color.boxing_black_alpha15)
        }
        return placeholder!!
    }

    fun setThumbWidth(thumbWidth: Int) {
        this.thumbWidth = thumbWidth
    }

    fun setThumbHeight(thumbHeight: Int) {
        this.thumbHeight = thumbHeight
    }

    fun setLastItemWidth(lastItemWidth: Int) {
        this.lastItemWidth = lastItemWidth
    }

    override fun onCreateBinding(inflater: LayoutInflater, @LayoutRes layoutId: Int, viewGroup: ViewGroup): ViewDataBinding {
        return super.onCreateBinding(inflater, layoutId, viewGroup)
    }

    /**
     * Cancels every request tagged with TAG, including loads for views that are still on screen.
     */
    fun cancelRequests(context: Context) {
        Picasso.with(context).cancelTag(TAG)
    }

    override fun onBindBinding(binding: ViewDataBinding?, variableId: Int, @LayoutRes layoutRes: Int, position: Int, item: String?) {
        super.onBindBinding(binding, variableId, layoutRes, position, item)

        // Checked on every bind, after the superclass has already set the binding variable.
        if (thumbWidth <= 0 || thumbHeight <= 0 || lastItemWidth <= 0) {
            throw IllegalStateException("The video trimmer adapter requires the correct item size")
        }

        if (binding is ItemThumbnailBinding) {
            if (item == null) return
            val uri = Uri.fromFile(File(item)) ?: return
            val thumbImage = binding.thumbnailImage
            // FIT_CENTER keeps the placeholder icon's aspect ratio. It is switched to CENTER_CROP
            // once the real image has loaded.
            thumbImage.scaleType = ImageView.ScaleType.FIT_CENTER
            val lp = thumbImage.layoutParams
            // The last thumbnail may be narrower than the others
            lp.width = if (position == itemCount - 1) lastItemWidth else thumbWidth
            // resize uses thumbWidth even for the narrower last item. The cropped bitmap is then
            // scaled into that item's smaller layout width.
            Picasso
                    .with(thumbImage.context)
                    .load(item)
                    .tag(TAG)
                    .centerCrop()
                    .resize(thumbWidth, thumbHeight)
                    .placeholder(getPlaceholder(thumbImage.context))
                    .noFade()
                    .into(thumbImage, object : Callback {
                        override fun onSuccess() {
                            thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP
                            // Fades the loaded drawable from alpha 0 to 255 over 300 ms, in place
                            // of Picasso's own fade, which noFade turns off.
                            val alpha = ObjectAnimator.ofPropertyValuesHolder(thumbImage.drawable,
                                    PropertyValuesHolder.ofInt("alpha", 0, 255))
                            alpha.duration = 300
                            alpha.start()
                        }

                        override fun onError() {
                            logger.e("Failed to load a thumbnail with path $item")
                        }
                    })
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder?) {
        super.onViewRecycled(holder)
        val itemView = holder?.itemView
        itemView?.let {
            val binding = DataBindingUtil.getBinding<ItemThumbnailBinding>(itemView)
            val thumbImage = binding.thumbnailImage
            // Cancel any pending load and clear the recycled image
            val picasso = Picasso.with(thumbImage.context)
            picasso.cancelRequest(thumbImage)
            // A request with a null path loads nothing. With no placeholder set here, the view
            // stays empty until it is bound again.
            picasso.load(null as String?).noFade().into(thumbImage)
        }
    }

    companion object {
        /**
         * TAG is both the Picasso request tag used for cancelling and the log tag for logger.
         */
        private var TAG = "VideoTrimmerAdapter"
        val logger: Logger = XLog.tag(TAG).build()
    }
}
