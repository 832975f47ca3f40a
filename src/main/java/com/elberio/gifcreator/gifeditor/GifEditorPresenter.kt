/*
 * Drives a GIF editor screen: it restores saved state, fills the width, height and delay rows,
 * controls the settings bottom sheet, pulls frames from a video and then from images through the
 * retained fragment, and turns update clicks into either frame removal or GIF creation. Extraction
 * observables fill index-ordered result arrays, and on completion the paths are appended to
 * `frames` while `framesForRemoving` gains a 0 flag per new frame; the adapter reads both lists.
 * The two lists must stay the same length, and the @State fields are written to and read from the
 * Bundle by StateSaver. The view's permission event calls refresh, which shows the settings before
 * validating them and rebinds the adapter before extraction appends frames. Update clicks are
 * throttled so applyChanges runs at most once per 750 ms window.
 */
package com.elberio.gifcreator.gifeditor

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.util.DiffUtil
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.evernote.android.state.bundlers.BundlerListInteger
import com.evernote.android.state.bundlers.BundlerListString
import com.jakewharton.rxrelay2.PublishRelay
import com.elberio.equalizer.R
import com.elberio.gifcreator.base.Preconditions
import com.elberio.gifcreator.model.GifSettings
import com.elberio.gifcreator.util.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * Every subscription is made in init, so building the presenter wires it to the view's lifecycle
 * events; compositeDisposable is disposed in onDestroy, so an instance is not reusable after that.
 */
internal class GifEditorPresenter(val view: GifEditorViewContract,
                                  private val adapter: GifEditorAdapter,
                                  private val itemBinding: ItemBinding<String>,
                                  val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>,
                                  private val compositeDisposable: CompositeDisposable) {

    /**
     * Kept out of compositeDisposable so a new extraction of the same kind can dispose only its
     * predecessor, and cancelExtraction can stop both without dropping the lifecycle
     * subscriptions.
     */
    private var videoDisposable: Disposable? = null
    private var imageDisposable: Disposable? = null

    /**
     * Written in saveState from the sheet's state and read by expandBottomSheetIfNeeded to reopen
     * the sheet after a restore.
     */
    @State
    var bottomSheetExpanded: Boolean = false
    /**
     * Frame file paths in display order, saved as a string list so edits to the list survive a
     * restore.
     */
    @State(BundlerListString::class)
    var frames: MutableList<String> = ArrayList()
    /**
     * Parallel to frames: index i holds 1 when frame i is checked for removal, otherwise 0;
     * addFrames and removeSelectedFrames keep its size equal to frames.size.
     */
    @State(BundlerListInteger::class)
    var framesForRemoving: MutableList<Int> = ArrayList()

    /**
     * Lazy, so it is computed on first use, after extractionFps below has been set; it is an empty
     * list unless startTime is non-negative and duration is positive.
     */
    val times: List<Long> by lazy {
        if (view.extractionInfo.startTime >= 0 && view.extractionInfo.duration > 0) {
            GifFramesExtractor.calculateFrameTimes(view.extractionInfo.startTime,
                    view.extractionInfo.startTime + view.extractionInfo.duration,
                    extractionFps)
        } else emptyList()
    }

    /**
     * Seek bars start at 0, so progress p means the value p + seekBarMinValue and a value v is
     * shown as progress v - seekBarMinValue.
     */
    private val seekBarMinValue = view.binding.bottomSheet.context.resources.getInteger(R.integer.settings_seek_bar_min_value)
    /**
     * Upper bounds used by maxValueFor when validating each row.
     */
    private val maxWidth = view.binding.bottomSheet.context.resources.getInteger(R.integer.output_gif_max_width)
    private val maxHeight = view.binding.bottomSheet.context.resources.getInteger(R.integer.output_gif_max_height)
    private val maxDelay = view.binding.bottomSheet.context.resources.getInteger(R.integer.output_gif_max_delay)

    /**
     * Starts from the resource default; overwritten by a restore, and by saveState whenever the
     * width field parses.
     */
    @State
    var outputGifWidth = view.binding.bottomSheet.context.resources.getInteger(R.integer.default_gif_width)
    @State
    var outputGifHeight = view.binding.bottomSheet.context.resources.getInteger(R.integer.default_gif_height)
    @State
    var outputGifDelay = view.binding.bottomSheet.context.resources.getInteger(R.integer.default_gif_delay)


    /**
     * Tag of the row that had focus at save time, or -1 when none did; restoreFocus looks it up in
     * settingRows, so -1 focuses nothing.
     */
    @State
    var focusedTextViewTag = -1

    private val extractionFps = 10
    /**
     * Captured once here so resetPeekHeight can return to it after fitPeekHeight has changed it.
     */
    private val peekHeight = bottomSheetBehavior.peekHeight
    /**
     * Update clicks go through this relay so the throttle set up in init can merge rapid taps into
     * one applyChanges call.
     */
    private val updateRelay = PublishRelay.create<Unit>()
    /**
     * Tags map to row bindings; the same Int tags are read back from view tags in syncSeekBar and
     * onSeekBarProgressChanged.
     */
    private val settingRows = mapOf(
            widthTag to view.binding.widthSettings,
            heightTag to view.binding.heightSettings,
            delayTag to view.binding.delaySettings
    )

    init {
        // Expose the presenter to the item layouts
        itemBinding.bindExtra(15, this)
        // An empty create bundle means a fresh start, so restoring is skipped; throttleLast
        // delivers only the last click of each 750 ms window, switched to the main thread because
        // applyChanges touches views.
        compositeDisposable.addAll(view.createEvents().subscribe { bundle ->
            if (!bundle.isEmpty) StateSaver.restoreInstanceState<GifEditorPresenter>(this, bundle)
        }, view.permissionsObservable().subscribe { _ -> refresh() },
                view.saveStateEvents().subscribe { outState: Bundle -> saveState(outState) },
                view.destroyEvents().subscribe { _ -> onDestroy() },
                updateRelay.throttleLast(750, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { applyChanges() }
        )
    }

    /**
     * Every field is cleared first so that, at most, the saved row ends up focused.
     */
    private fun restoreFocus() {
        clearFocusOnAllInputs()
        settingRows[focusedTextViewTag]?.inputField?.requestFocus()
    }

    private fun clearFocusOnAllInputs() {
        settingRows.forEach { (_, rowBinding) -> rowBinding.inputField.clearFocus() }
    }

    /**
     * Runs only when the sheet was saved expanded and no field has focus; the state change is made
     * inside the ViewUtils.runOnLayout callback after a layout request.
     */
    private fun expandBottomSheetIfNeeded() {
        if (bottomSheetExpanded && !isAnyInputFocused()) {
            // Expand the bottom sheet if necessary
            view.binding.bottomSheet.requestLayout()
            ViewUtils.runOnLayout(view.binding.bottomSheet, Runnable {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            })
        }
    }

    /**
     * Shows the subtitle only on the row whose field currently has focus and hides it on the
     * others.
     */
    private fun updateSubtitleVisibility() {
        settingRows.forEach { (_, rowBinding) ->
            rowBinding.subtitleLabel.visibility = if (rowBinding.inputField.hasFocus())
                View.VISIBLE else View.GONE
        }
    }

    private fun resetPeekHeight() {
        bottomSheetBehavior.peekHeight = peekHeight
    }

    /**
     * Makes the peek height equal the sheet's current height, so the collapsed state shows the
     * whole sheet while a field is focused.
     */
    private fun fitPeekHeight() {
        bottomSheetBehavior.peekHeight = view.binding.bottomSheet.height
    }

    private fun isAnyInputFocused() = findFocusedRowTag() != -1

    /**
     * Starts at most one extraction per call: video first, and image extraction only on a later
     * call once the video flag is set; with no output directory it shows an error instead.
     */
    private fun ensureFramesExtracted() {
        if (!isExtracted()) {
            // Begin the frames extraction process if necessary
            if (view.getOutputDirectory() == null) {
                // No available storage to store video frames
                view.showStorageUnavailableError()
            } else {
                if (!isVideoExtracted()) {
                    extractVideoFrames()
                } else if (!isImagesExtracted()) {
                    extractImageFrames(resetCache = false)
                }
            }
        }
    }

    /**
     * Nothing happens if the retained fragment returns null. Results are stored by frame.index, so
     * frames emitted out of order still end up in time order, and mapNotNull drops empty slots.
     */
    private fun extractVideoFrames() {
        view.getOutputDirectory()?.let { outputDirectory ->
            view.retainedFragment.extractVideoFrames(view.extractionInfo.videoPath, outputDirectory, times)?.let { observable ->
                showProgress(R.string.progress_extracting_title, times.size)
                view.setLoading(true)
                val results: Array<GifFrame?> = arrayOfNulls(times.size)
                // After a configuration change the dialog already shows some progress; that many
                // emissions only count this down. For example, with the dialog at 4, the first 4
                // frames decrement it to 0 and the 5th moves the dialog to 5.
                var currentProgress = currentDialogProgress()

                // Disposing the earlier subscription keeps two streams from filling the dialog at
                // once.
                videoDisposable?.dispose()
                videoDisposable = observable
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ frame ->
                            results[frame.index] = frame

                            if (currentProgress != 0) {
                                // Wait until we reach the current progress
                                --currentProgress
                            } else {
                                // Increment the progress by one if we already reach the current
                                // progress on configuration change
                                view.progressDialog?.incrementProgress(1)
                            }
                        }, { throwable: Throwable ->
                            logger.e("Failed to extract video frames", throwable)
                            // Failure also sets the finished flag, so ensureFramesExtracted moves
                            // on to images instead of retrying the video.
                            view.retainedFragment.didFinishVideoFramesExtraction = true
                            view.progressDialog?.setContent(R.string.error_failed_extract_frames)
                            view.setLoading(false)
                        }, {
                            // Only on completion are frames appended, in index order, with missing
                            // slots skipped.
                            addFrames(results.mapNotNull { it?.path })
                            view.retainedFragment.didFinishVideoFramesExtraction = true
                            view.progressDialog?.setContent(R.string.action_done)
                            view.dismissProgressDialogDelayed(500)
                            view.setLoading(false)
                        })
            }
        }
    }

    /**
     * Reports the dialog's progress, treating a missing dialog or a negative value as 0.
     */
    private fun currentDialogProgress() =
            view.progressDialog?.getCurrentProgress()?.let { if (it > -1) it else 0 } ?: 0

    private fun showProgress(title: Int, max: Int) {
        // A max of 0 or less fails this check before any dialog is shown; cancelling the dialog
        // stops both extractions through cancelExtraction.
        Preconditions.checkArgument(max > 0, "The given max progress value must be greater than 0")
        view.showProgressDialog(title, max)
        view.progressDialog?.setProgress(currentDialogProgress())
        view.progressDialog?.setOnCancelListener { cancelExtraction() }
    }

    /**
     * Accepts only integers from 1 to max inclusive; with max 500, "500" passes while "0", "501"
     * and "abc" fail.
     */
    private fun isValidInput(input: String, max: Int): Boolean {
        val intValue = try {
            input.toInt()
        } catch (e: NumberFormatException) {
            null
        }

        return !(intValue == null || intValue < 1 || intValue > max)
    }

    private fun syncSeekBar(textView: TextView) {
        if (isValidTextView(textView)) {
            // Synchronize the seek bar with its affiliated text view, but only if the seek bar's
            // current value is not equal to the text view value (to avoid the collision between
            // the seek bar and the text view). This method is usually called when the text has
            // changed or the text field has just now lost its focus.
            val tag = textView.tag as Int
            // Example: with seekBarMinValue 10 and text "25", the progress becomes 15; it is left
            // alone when it already matches.
            settingRows[tag]?.let { binding ->
                parseSettingValue(tag)?.let { newValue ->
                    if (binding.seekBar.progress != newValue - seekBarMinValue) {
                        binding.seekBar.progress = newValue - seekBarMinValue
                    }
                }
            }
        }
    }

    private fun isValidTextView(textView: TextView): Boolean {
        val value = textView.text.toString()
        // The tag must be an Int, or this cast throws.
        val tag = textView.tag as Int
        return isValidInput(value, maxValueFor(tag))
    }

    /**
     * Null when the tag has no row or its text is not an integer; the failure is only logged.
     */
    private fun parseSettingValue(tag: Int) = settingRows[tag]?.inputField?.let { editText ->
        editText.text?.let { editable ->
            try {
                Integer.parseInt(editable.toString())
            } catch (e: NumberFormatException) {
                logger.d("Failed to parse the text view input $editable, tag $tag")
                null
            }
        }
    }

    /**
     * Tags other than the three known ones are bounded only by Int.MAX_VALUE.
     */
    private fun maxValueFor(tag: Int) = when (tag) {
        widthTag -> maxWidth
        heightTag -> maxHeight
        delayTag -> maxDelay
        else -> Int.MAX_VALUE
    }

    private fun applyChanges() {
        val isEditingFrames = view.isEditingFrames()
        // In editing mode an update removes the checked frames; otherwise it builds a GIF, and
        // only when there is at least one frame.
        if (isEditingFrames) {
            val removedFramesCount = removeSelectedFrames()
            if (removedFramesCount > 0) view.showDeletedFramesToast(removedFramesCount)
            // Leaves editing mode once every frame has been removed.
            if (frames.isEmpty()) view.setEditingFrames(false)
        } else if (!isEditingFrames && frames.isNotEmpty()) {
            val width = parseSettingValue(widthTag)
            val height = parseSettingValue(heightTag)
            val delay = parseSettingValue(delayTag)

            // validateAllInputs runs first so every row's error label is updated even though the
            // parsed values are also checked.
            if (validateAllInputs() && width != null && height != null && delay != null) {
                view.createGif(GifSettings(width, height, delay), frames)
            } else {
                view.showInvalidSettingsError()
                // Expanding the sheet brings the error labels into view.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Returns the tag of the first focused row, or -1 when none is focused.
     */
    private fun findFocusedRowTag() = settingRows.entries
            .firstOrNull { (_, binding) -> binding.inputField.hasFocus() }?.key ?: -1

    private fun showSettings() {
        view.binding.widthSettings.inputField.setText(outputGifWidth.toString())
        view.binding.heightSettings.inputField.setText(outputGifHeight.toString())
        view.binding.delaySettings.inputField.setText(outputGifDelay.toString())
    }

    private fun validateAllInputs(): Boolean {
        var isValid = true

        // Every row is checked without stopping at the first failure, so each error label matches
        // its own field.
        settingRows.values.forEach { rowBinding ->
            when (isValidTextView(rowBinding.inputField)) {
                true -> rowBinding.errorLabel.visibility = View.GONE
                false -> {
                    isValid = false
                    rowBinding.errorLabel.visibility = View.VISIBLE
                }
            }
        }

        return isValid
    }

    fun saveState(outState: Bundle) {
        focusedTextViewTag = findFocusedRowTag()
        bottomSheetExpanded = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
        parseSettingValue(widthTag)?.let { outputGifWidth = it }
        parseSettingValue(heightTag)?.let { outputGifHeight = it }
        parseSettingValue(delayTag)?.let { outputGifDelay = it }
        StateSaver.saveInstanceState(this, outState)
    }

    fun onBottomSheetToggleClicked(button: View) {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            // Collapse the bottom sheet
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // Expand the bottom sheet
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Flips the box and then reports it as a box click, so framesForRemoving follows the visual
     * state.
     */
    fun onFrameRowClicked(container: View, position: Int) {
        (container.findViewById<View>(R.id.checkBox) as? CheckBox)?.let { checkBox ->
            checkBox.isChecked = !checkBox.isChecked
            onCheckboxClicked(checkBox, position)
        }
    }

    /**
     * The seek bar is synced only when focus leaves every field, matching onAfterTextChanged,
     * which syncs only while nothing is focused.
     */
    fun onFocusChanged(editText: View, hasFocus: Boolean) {
        updateSubtitleVisibility()

        // Adjust the bottom sheet peek height while an input field is focused
        if (isAnyInputFocused()) {
            fitPeekHeight()
        } else {
            resetPeekHeight()
            if (editText is TextView) syncSeekBar(editText)
        }
    }

    fun onSeekBarProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Starting from the minimum value
        val newValue = progress + seekBarMinValue

        settingRows[seekBar.tag]?.let { rowBinding ->
            rowBinding.errorLabel?.visibility = View.GONE
            rowBinding.inputField?.setText(newValue.toString())
        }
    }

    fun onBackPressed(textView: TextView) {
        validateAllInputs()
        clearFocusOnAllInputs()
    }

    fun onAfterTextChanged(textView: TextView, text: Editable) {
        if (!isAnyInputFocused()) syncSeekBar(textView)
    }

    /**
     * Returning true consumes the Done action while the current field is invalid, leaving the
     * keyboard up; otherwise it hides the keyboard, clears focus and returns false.
     */
    fun onEditorAction(editText: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateAllInputs()
            if (!isValidTextView(editText)) return true // Error occurred, do nothing
            view.hideKeyboard(editText)
            clearFocusOnAllInputs()
        }

        return false
    }

    fun onUpdateClicked(button: View) {
        updateRelay.accept(Unit)
    }

    fun onCheckboxClicked(checkBox: View, position: Int) {
        // Clicks outside editing mode are ignored, and an out-of-range position is logged instead
        // of being written.
        if (view.isEditingFrames()) {
            if (checkBox !is CheckBox) {
                logger.d("The given view is not a check box!")
            } else if (position >= 0 && position < framesForRemoving.size) {
                framesForRemoving[position] = if (checkBox.isChecked) 1 else 0
            } else {
                logger.d("The incorrect position $position has been passed to onCheckboxClicked callback")
            }
        }
    }

    /**
     * Same progress pattern as extractVideoFrames, but each media result holds several frames;
     * they are flattened in media order, frames without a path are dropped, and the list scrolls
     * to the last frame.
     */
    fun extractImageFrames(resetCache: Boolean) {
        view.getOutputDirectory()?.let { outputDirectory ->
            view.retainedFragment.extractImageFrames(view.extractionInfo.imageMedias, outputDirectory, resetCache)?.let { observable ->
                showProgress(R.string.progress_processing_title, view.extractionInfo.imageMedias.size)
                view.setLoading(true)
                val results: Array<GifFrames?> = arrayOfNulls(view.extractionInfo.imageMedias.size)
                var currentProgress = currentDialogProgress()

                imageDisposable?.dispose()
                imageDisposable = observable
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ gifFrames ->
                            results[gifFrames.index] = gifFrames

                            if (currentProgress != 0) {
                                // Wait until we reach the current progress
                                --currentProgress
                            } else {
                                // Increment the progress by one if we already reach the current
                                // progress on configuration change
                                view.progressDialog?.incrementProgress(1)
                            }
                        }, { throwable: Throwable ->
                            logger.e("Failed to extract image frames", throwable)
                            view.retainedFragment.didFinishImageFramesExtraction = true
                            view.progressDialog?.setContent(R.string.error_failed_extract_frames)
                            view.setLoading(false)
                        }, {
                            addFrames(results.mapNotNull { it?.frames }.flatten().mapNotNull { it.path })
                            view.retainedFragment.didFinishImageFramesExtraction = true
                            view.progressDialog?.setContent(R.string.action_done)
                            view.dismissProgressDialogDelayed(500)
                            view.setLoading(false)
                            if (frames.isNotEmpty()) view.scrollToFrame(frames.size - 1)
                        })
            }
        }
    }

    fun addFrames(newFrames: List<String>) {
        // The inserted range starts at the old size; for example, 3 frames plus 2 new notifies 2
        // insertions starting at position 3, and two 0 flags are appended.
        view.binding.executePendingBindings()
        val currentSize = frames.size
        frames.addAll(newFrames)
        adapter.notifyItemRangeInserted(currentSize, newFrames.size)
        framesForRemoving.addAll(Array(newFrames.size) { 0 })
    }

    /**
     * Also marks an empty video path as already finished, so callers treat "no video" as done.
     */
    fun isVideoExtracted(): Boolean {
        // Mark the video frames as extracted when there is no video to extract from
        if (view.extractionInfo.videoPath.isEmpty()) view.retainedFragment.didFinishVideoFramesExtraction = true
        return view.retainedFragment.didFinishVideoFramesExtraction
    }

    fun isImagesExtracted(): Boolean {
        // Mark the image frames as extracted when there are no images to extract from
        if (view.extractionInfo.imageMedias.isEmpty()) view.retainedFragment.didFinishImageFramesExtraction = true
        return view.retainedFragment.didFinishImageFramesExtraction
    }

    fun isExtracted(): Boolean = isVideoExtracted() && isImagesExtracted()

    /**
     * Settings are written before validation and focus restore, and the adapter is rebound before
     * extraction can append frames.
     */
    fun refresh() {
        showSettings()
        expandBottomSheetIfNeeded()
        restoreFocus()
        validateAllInputs()
        updateAdapter()
        ensureFramesExtracted()
    }

    /**
     * Hands both lists to the adapter and rebinds everything.
     */
    fun updateAdapter() {
        adapter.setFrames(frames)
        adapter.setFramesForRemoving(framesForRemoving)
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the number of distinct paths removed. For example, frames [a, b, c] with flags [0,
     * 1, 0] removes b, returns 1 and leaves flags [0, 0]. Because filtering is by path, every copy
     * of a selected path is removed.
     */
    fun removeSelectedFrames(): Int {
        if (frames.isNotEmpty()) {
            // Use a LinkedHashSet to avoid duplication
            val selected = LinkedHashSet<String>()
            // Add all frames that are marked for deletion
            for ((index, remove) in framesForRemoving.withIndex())
                if (remove != 0) selected.add(frames[index])
            if (!selected.isEmpty()) {
                val oldList = frames.toList()
                val newFrames = frames.filter { !selected.contains(it) }
                frames.clear()
                frames.addAll(newFrames)
                // Make sure framesForRemoving.size equals to frames.size
                framesForRemoving.clear()
                framesForRemoving.addAll(Array(frames.size, { 0 }))
                // Update the adapter
                DiffUtil.calculateDiff(GifEditorDiffCallback(oldList, frames)).dispatchUpdatesTo(adapter)
                adapter.onFramesRemoved()
                // Delete the removed frames
                view.retainedFragment.deleteFrames(selected.toMutableList())

                return selected.size
            }
        }
        return 0 // Nothing has been removed
    }

    /**
     * Ends the lifecycle subscriptions and both extractions, then releases the adapter.
     */
    fun onDestroy() {
        compositeDisposable.dispose()
        videoDisposable?.dispose()
        imageDisposable?.dispose()
        adapter.release()
    }

    /**
     * Marks both kinds as finished, so ensureFramesExtracted will not restart them.
     */
    fun cancelExtraction() {
        videoDisposable?.dispose()
        imageDisposable?.dispose()
        view.retainedFragment.didFinishVideoFramesExtraction = true
        view.retainedFragment.didFinishImageFramesExtraction = true
        view.setLoading(false)
    }

    companion object {
        private val logger: Logger = XLog.tag("GifEditorPresenter").build()

        /**
         * These tags key settingRows and are compared against the Int tags on the input fields and
         * seek bars.
         */
        private var widthTag = 1
        private var heightTag = 2
        private var delayTag = 3
    }

}
