/*
 * Binds a list of Gif items into a RecyclerView, decoding each GIF on a background pool while a
 * progress bar shows. Each load is a Single stored in disposables under the gif id. Recycling,
 * rebinding or release disposes and removes that entry, and the result handler applies a drawable
 * only while the entry exists and the binding still shows that id. Scroll and touch listeners keep
 * isScrolling, which pauses every visible drawable while dragging and resumes them when idle. With
 * enableRelay set, the GIF at the first completely visible position is pushed to a relay that
 * callers read through gifDrawables(). Data should change through updateItems, and release should
 * be the last call.
 */
package com.elberio.gifcreator.adapters

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.drawable.Drawable
import android.os.Process
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView

import com.elvishew.xlog.XLog
import com.jakewharton.rxrelay2.PublishRelay
import com.elberio.equalizer.R
import com.elberio.gifcreator.base.Constants
import com.elberio.gifcreator.base.Preconditions
import com.elberio.gifcreator.databinding.ItemGifBinding
import com.elberio.gifcreator.gifdrawable.RxGifDrawable
import com.elberio.gifcreator.gifdrawable.RxGifDrawableWrapper
import com.elberio.gifcreator.model.Gif
import com.elberio.gifcreator.threading.PriorityThreadFactory
import com.elberio.gifcreator.util.calculateInSampleSize
import com.elberio.gifcreator.util.DrawableUtils
import com.elberio.gifcreator.util.ViewUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

import pl.droidsonroids.gif.GifAnimationMetaData
import pl.droidsonroids.gif.GifDrawable

/**
 * The recyclerView gets listeners in init, so one adapter should be attached to one RecyclerView.
 * The enableRelay flag gates every relay emission.
 */
public class GifRecyclerViewAdapter(public val recyclerView: RecyclerView,
    private val enableRelay: Boolean) : BindingRecyclerViewAdapter<Gif>() {

    /**
     * Cached by placeholder() after the first load failure, so the tinted icon is built at most
     * once per adapter.
     */
    private var brokenImageDrawable: Drawable? = null
    /**
     * True from a drag start until idle or a touch up or cancel. While true, finished loads are
     * left stopped and nothing is emitted to the relay.
     */
    private var isScrolling: Boolean = false
    /**
     * A private copy of the list passed to updateItems. onBindBinding indexes it by adapter
     * position, so it must stay in step with the base adapter's items.
     */
    public var items: List<Gif> = arrayListOf()
        private set
    public var fadeDuration: Long = 500L
        private set
    /**
     * Given to each RxGifDrawable as its thread pool. DiscardPolicy silently drops tasks rejected
     * after shutdownNow in release, instead of throwing.
     */
    private val scheduledExecutor = ScheduledThreadPoolExecutor(Constants.THREAD_POOL_SIZE, ThreadPoolExecutor.DiscardPolicy())
    /**
     * Runs the metadata read and drawable construction. Threads run one step more favorable than
     * the standard background priority.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(Constants.THREAD_POOL_SIZE,
            PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE))
    /**
     * Gif id to its pending or finished load. The presence of an entry is what lets a finished
     * load reach its view.
     */
    private val disposables= mutableMapOf<String, Disposable>()
    private val currentGifDrawableRelay: PublishRelay<RxGifDrawableWrapper>
    /**
     * The bound, in pixels, for both width and height, used to pick the decode sample size.
     */
    private val maxImageSize = 512
    /**
     * Kept so release can remove exactly this listener.
     */
    private lateinit var itemTouchListener: RecyclerView.OnItemTouchListener

    companion object {
        val logger = XLog.tag("GifRecyclerViewAdapter").build()
    }

    init {
        currentGifDrawableRelay = PublishRelay.create()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Settling is ignored: a fling keeps the drag's scrolling state until idle. Idle
                // also re-emits the current GIF, since emissions are skipped while scrolling.
                when(newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        updateScrolling(false)
                        emitCurrentGif()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        updateScrolling(true)
                    }
                }
            }
        })

        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    updateScrolling(false)
                }
                // Returning false only observes the touch and never steals it from the children.
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

            override fun onTouchEvent(rv: RecyclerView?, e: MotionEvent?) {
            }

        }.also { itemTouchListener = it })
    }

    private fun placeholder(context: Context): Drawable {
        if (brokenImageDrawable == null) {
            brokenImageDrawable = DrawableUtils.loadTintedDrawable(context, R.drawable.ic_broken_image_black_24dp,
                    R.color.boxing_black_alpha15)
        }
        // Safe to unwrap because the field was set just above when null.
        return brokenImageDrawable!!
    }

    private fun gifDrawableOf(holder: RecyclerView.ViewHolder): GifDrawable? {
        return (DataBindingUtil.getBinding(holder.itemView) as ItemGifBinding)
                .gifImageView.drawable as? GifDrawable
    }

    /**
     * Returns the item to its loading look: the image is hidden instantly, the progress bar shown,
     * any pending load cancelled, and the tag cleared. An empty tag is what emitCurrentGif reads
     * as "not loaded".
     */
    private fun resetBinding(binding: ItemGifBinding) {
        ViewUtils.fadeOut(binding.gifImageView, 0L)
        ViewUtils.fadeIn(binding.progressBar, 0L)
        cancelLoad(binding.gif.id)
        binding.gifImageView.setTag(R.id.loaded_image_path, "")
    }

    private fun emitWrapper(wrapper: RxGifDrawableWrapper, position: Int) {
        // Only the item at the first completely visible position is reported, so off-screen binds
        // and loads do not change the relay's current GIF.
        if (enableRelay && !isScrolling && firstCompletelyVisiblePosition() == position) {
            currentGifDrawableRelay.accept(wrapper)
        }
    }

    private fun cancelLoad(id: String) {
        disposables[id]?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        // Removing the entry even when already disposed makes a late result from this load fail
        // the check in the success handler.
        disposables.remove(id)
    }

    private fun updateScrolling(scrolling: Boolean) {
        // Acts only on a change, so repeated touch-up events do not restart drawables that are
        // already playing.
        if (isScrolling != scrolling) {
            isScrolling = scrolling

            playGifs(!scrolling)
        }
    }

    private fun playGifs(play: Boolean) {
        childGifDrawables().forEach {
            if (play) {
                it?.start()
            } else {
                it?.stop()
            }
        }
    }

    private fun linearLayoutManager(): LinearLayoutManager? {
        return recyclerView.layoutManager as? LinearLayoutManager
    }

    private fun firstCompletelyVisiblePosition(): Int {
        return linearLayoutManager()?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
    }

    private fun firstVisibleBinding(): ItemGifBinding? {
        val position = firstCompletelyVisiblePosition()

        // NO_POSITION (-1) and positions past the end give null, so no wrapper is emitted.
        return if (position < 0 || position >= items.size) {
            null
        } else {
            linearLayoutManager()?.findViewByPosition(position)?.run {
                DataBindingUtil.getBinding(this) as ItemGifBinding?
            }
        }
    }

    private fun emitCurrentGif() {
        if (enableRelay) {
            firstVisibleBinding()?.apply {
                // A view whose load has not finished still emits a wrapper, with a null drawable,
                // so observers learn which Gif is current.
                val gifDrawable = if (gifImageView.getTag(R.id.loaded_image_path) != "") {
                    gifImageView.drawable as? RxGifDrawable
                } else {
                    null
                }

                currentGifDrawableRelay.accept(RxGifDrawableWrapper(gifDrawable, gifImageView, getGif()))
            }
        }
    }

    private fun childGifDrawables(): List<GifDrawable?> {
        // Covers only attached children. Every child is assumed to carry an ItemGifBinding, and a
        // non-GIF drawable, such as the placeholder, maps to null.
        return ((0 until recyclerView.childCount)
                .map { recyclerView.getChildAt(it) }
                .map { DataBindingUtil.getBinding(it) as ItemGifBinding }
                .map { it.gifImageView.drawable as? GifDrawable })
    }

    override fun onCreateBinding(inflater: LayoutInflater, layoutId: Int, viewGroup: ViewGroup): ViewDataBinding {
        return super.onCreateBinding(inflater, layoutId, viewGroup)
    }

    override fun onBindBinding(binding: ViewDataBinding, variableId: Int, layoutRes: Int, position: Int, item: Gif) {
        super.onBindBinding(binding, variableId, layoutRes, position, item)
        // Throws when the bound position is outside the adapter's own items copy, for example if
        // the base list changed without updateItems.
        Preconditions.checkElementIndex(position, items.size, "The recycler view binding position is out of bounds")

        binding as ItemGifBinding

        val gifView = binding.gifImageView
        val gif = binding.gif
        val uri = items[position].uri
        val id = gif.id

        // Reload only when the view shows nothing yet or holds a different GIF
        if (gifView.drawable == null || gifView.getTag(R.id.loaded_image_path) != uri) {
            // Inside the reload branch, so position and transition name are only refreshed when
            // the GIF is reloaded.
            binding.setPosition(position)
            ViewCompat.setTransitionName(binding.gifImageView, item.id)

            // Tells observers right away that the current item's drawable is not ready yet.
            emitWrapper(RxGifDrawableWrapper(null, gifView, binding.gif), position)

            val gifDrawable = gifView.drawable as? GifDrawable
            // Stopped before reuse so the old animation does not keep running while the builder
            // reuses it.
            gifDrawable?.stop()

            resetBinding(binding)
            val disposable = Single.fromCallable(object : Callable<RxGifDrawable> {
                @Throws(Exception::class)
                override fun call(): RxGifDrawable {
                    val sampleSize: Int

                    try {
                        val metaData = GifAnimationMetaData(uri)
                        sampleSize = calculateInSampleSize(metaData.width, metaData.height,
                                maxImageSize, maxImageSize, ImageView.ScaleType.CENTER_CROP)
                    } catch (e: IOException) {
                        logger.e("Failed to load the metadata for the GIF $uri", e)
                        // Rethrows the checked IOException as a runtime exception so it ends up in
                        // the error consumer below.
                        throw Exceptions.propagate(e)
                    }

                    // Reuses the previous drawable of this view when possible
                    return RxGifDrawable.RxGifDrawableBuilder()
                            .threadPool(scheduledExecutor)
                            .with(gifDrawable)
                            .sampleSize(sampleSize)
                            .threadsCount(3)
                            .from(uri)
                            .build()
                }

            })
                    .subscribeOn(Schedulers.from(executor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<RxGifDrawable> {
                        override fun accept(it: RxGifDrawable?) {
                            // A result is applied only while this id still has an entry and
                            // the view still holds this GIF; cancelLoad and release remove the
                            // entry, so a load cancelled by recycling never overwrites the view,
                            // nor does the load of a GIF the view was rebound away from.
                            if (disposables[id] != null && binding.gif.id == id) {
                                gifView.setImageDrawable(it)
                                ViewUtils.fadeIn(gifView, fadeDuration)
                                ViewUtils.fadeOut(binding.progressBar, 0L)

                                gifView.setTag(R.id.loaded_image_path, uri)
                                emitWrapper(RxGifDrawableWrapper(it, gifView, binding.gif), position)

                                if (isScrolling) {
                                    it?.stop()
                                } else {
                                    it?.start()
                                }
                            }
                        }
                    },  object : Consumer<Throwable> {
                        override fun accept(t: Throwable?) {
                            logger.e("Failed to load GIF $gif", t)
                            // A binding rebound to another Gif keeps its own loading state, and
                            // the placeholder is not drawn over it.
                            if (binding.gif.id != id) return
                            ViewUtils.fadeOut(binding.progressBar, 0L)
                            ViewUtils.fadeIn(gifView, 0L)
                            gifView.setImageDrawable(placeholder(gifView.context))
                        }
                    })

            // Stored after subscribe, which is safe for the success check because results arrive
            // through the main-thread queue, after this line runs.
            disposables.put(id, disposable)
        }
    }

    public fun updateItems(newData: List<Gif>) {
        setItems(newData)
        // Copied so later changes to the caller's list do not shift positions used in
        // onBindBinding.
        items = ArrayList(newData)
        refresh()
    }

    public fun refresh() {
        recyclerView.requestLayout()
        ViewUtils.runOnLayout(recyclerView, object : Runnable {
            override fun run() {
                (0 until recyclerView.childCount)
                        .map { recyclerView.getChildAt(it) }
                        .forEach {
                            val binding = DataBindingUtil.getBinding(it) as ItemGifBinding?
                            if (binding != null) {
                                // Runs after the next layout. A Gif no longer in items gets -1
                                // from indexOf.
                                binding.setPosition(items.indexOf(binding.gif))
                            }
                        }
            }
        })
    }

    public fun release() {
        // Removing the scroll and touch listeners first stops further play and emit calls while
        // loads are being torn down.
        recyclerView.clearOnScrollListeners()
        recyclerView.removeOnItemTouchListener(itemTouchListener)

        // Recycles only drawables of attached children. Detached views keep their drawables.
        childGifDrawables().forEach {
            it?.recycle()
        }

        disposables.forEach { (_, v) ->
            if(!v.isDisposed) {
                v.dispose()
            }
        }

        disposables.clear()

        // shutdownNow interrupts running decodes. The adapter cannot load again after this.
        executor.shutdownNow()
        scheduledExecutor.shutdownNow()
    }

    public fun gifDrawables(): Observable<RxGifDrawableWrapper> {
        return currentGifDrawableRelay.hide()
                .distinctUntilChanged(BiPredicate { previous, current ->
                    previous == current
                })
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range or empty lists fall back to the position itself as the id.
        if (items.isEmpty() || position < 0 || position >= items.size) {
            return position.toLong()
        }

        val id: Long? = try {
            items[position].id.toLong()
        } catch (e: NumberFormatException) {
            null
        }

        // A numeric id such as "42" becomes 42. A non-numeric one such as "a7" uses its string
        // hash, so two ids can collide.
        return id ?: items[position].id.hashCode().toLong()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        val binding = DataBindingUtil.getBinding(holder.itemView) as ItemGifBinding
        // Stopped before reset so a recycled view does not keep animating while the load is
        // cancelled.
        gifDrawableOf(holder)?.stop()

        resetBinding(binding)
    }
}
