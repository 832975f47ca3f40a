/*
 * Drives the GIF detail screen in two modes. In edit mode it builds a GIF from the intent's
 * settings and frame list through the retained fragment, then copies it to the gallery on request.
 * Outside edit mode it shows the stored GIFs and lets the user share one through the media scanner
 * or delete it. The init block ties the view's create, permission, save-state and destroy events
 * to restoreState, onUiReady, StateSaver and onDestroy. Whether creating and saving are done is
 * kept in the retained fragment, and the @State fields survive recreation, so resumeWork can pick
 * up unfinished work.
 */
package com.elberio.gifcreator.gifdetail

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar

import com.elvishew.xlog.XLog
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.jakewharton.rxrelay2.PublishRelay
import com.elberio.equalizer.R
import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter
import com.elberio.gifcreator.media.MediaScanner
import com.elberio.gifcreator.media.MediaScannerRequest
import com.elberio.gifcreator.media.MediaScannerResult
import com.elberio.gifcreator.model.Gif
import com.elberio.gifcreator.model.GifMetadataSource
import com.elberio.gifcreator.model.GifSettings
import com.elberio.gifcreator.util.deleteGif

import dagger.Lazy

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import org.parceler.Parcels

class GifDetailPresenter(val view: GifDetailViewContract,
                         val adapter: GifRecyclerViewAdapter,
                         private val dataSource: GifMetadataSource,
                         private val contentResolverLazy: Lazy<ContentResolver>,
                         private val disposables: CompositeDisposable) : GestureDetector.SimpleOnGestureListener(),
        View.OnSystemUiVisibilityChangeListener,
        View.OnTouchListener {

    companion object {
        private val LOGGER = XLog.tag("GifDetailPresenter").build()
    }

    var seeking = false

    /**
     * Assigning a scanner subscribes to its results at once, and those results reach onScanResult
     * on the main thread.
     */
    var mediaScanner: MediaScanner? = null
        set(value) {
            field = value
            subscribeToScanner()
        }

    @State
    var didStartSavingGif = false

    /**
     * A non-null value starts the delete through deleteGif, which sets this back to null once a
     * URI arrives; assigning null starts nothing.
     */
    var deleteSingle: Single<Uri>? = null
        set(value) {
            field = value
            if (value != null) {
                deleteGif()
            }
        }

    private var deleteDisposable: Disposable? = null
    private var createDisposable: Disposable? = null
    private var saveDisposable: Disposable? = null
    /**
     * Gate against repeated share scans: scanGif turns it off, and only an empty result for
     * request "10" turns it back on.
     */
    var canScan = true

    @State
    var deletedUriScanned = true

    @State
    var savedGifPath: String = ""

    private val toggleUiRelay = PublishRelay.create<Unit>()
    /**
     * Seek positions from the user. throttleFirst passes the first value of each 200 ms window, so
     * changes at 0, 50, 150 and 250 ms seek only to the values from 0 and 250 ms.
     */
    private val progressRelay = PublishRelay.create<Int>()

    init {
        view.apply {
            disposables.addAll(createEvents().subscribe {
                restoreState(it)
            },
                    permissionsObservable().subscribe { onUiReady() },
                    saveStateEvents().subscribe {
                        StateSaver.saveInstanceState(this@GifDetailPresenter, it)
                    },
                    destroyEvents().subscribe { onDestroy() },
                    progressRelay.throttleFirst(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { view.seekToFrame(it) })
        }
    }

    /**
     * An empty bundle means nothing was saved, so restoring is skipped; taps and the list are
     * wired up in either case.
     */
    fun restoreState(inState: Bundle) {
        if (!inState.isEmpty) {
            StateSaver.restoreInstanceState(this, inState)
        }

        subscribeToTaps()
        loadGifList()
    }

    /**
     * The delay goes to the view unchanged: saving passes 0 and creating passes 500.
     */
    private fun showCompletion(dismissDelay: Int) {
        view.progressDialog?.setContent(R.string.action_done)
        view.dismissProgressDialogDelayed(dismissDelay)
        view.setSaveEnabled(true)
    }

    /**
     * Saves the first adapter item, which in edit mode is the GIF just created. With no items or
     * no copy task it returns before any dialog is shown.
     */
    private fun saveGif() {
        val uri = adapter.items.firstOrNull()?.uri ?: return

        val file = File(uri)
        val single = view.retainedFragment.copyToGallery(file) ?: return

        view.apply {
            showProgressDialog(R.string.progress_saving_title)
            progressDialog?.setContent(R.string.progress_please_wait)
            progressDialog?.setOnCancelListener { cancelProgress() }
            setSaveEnabled(false)
        }


        // The earlier save subscription is disposed so that only the newest copy reports to the
        // dialog.
        saveDisposable?.dispose()
        saveDisposable = single.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    savedGifPath = it.path
                    LOGGER.i("The saved GIF file: ${it.path}")
                }, {
                    LOGGER.e("Failed to save a GIF", it)

                    view.apply {
                        // Marking the save finished even on failure keeps resumeWork from starting
                        // it again.
                        retainedFragment.setSavingGifTaskFinished(true)
                        progressDialog?.setContent(R.string.error_failed_save_gif)
                        setSaveEnabled(false)
                    }
                }, {
                    LOGGER.d("The GIF was successfully saved")

                    view.apply {
                        retainedFragment.setSavingGifTaskFinished(true)
                        showCompletion(0)
                        finishWithSavedGif(savedGifPath)
                    }
                })
    }

    /**
     * didStartSavingGif survives recreation, so a repeated tap starts no second save, and
     * resumeWork reads it to tell that a save was requested.
     */
    fun onSaveMenuClick(item: MenuItem) {
        if (!didStartSavingGif) {
            didStartSavingGif = true
            saveGif()
        }
    }


    fun scanGif(buttonView: View) {
        if (!canScan) return

        val position = view.currentPosition
        // An out-of-range position, such as -1 or the list size, scans nothing and leaves canScan
        // on.
        if (position < 0 || position >= adapter.items.size) return

        canScan = false
        // Id "10" marks a share scan, which onScanResult matches on.
        mediaScanner?.scan(MediaScannerRequest(adapter.items[position].uri, "image/gif", "10"))
    }

    fun onSeekStart(seekBar: SeekBar) {
        seeking = true
        view.stopPlayback()
    }

    fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) progressRelay.accept(progress)
    }

    fun onScanResult(result: MediaScannerResult) {
        // Uri.EMPTY from the scanner marks a failed scan.
        when (result.id) {
            "10" -> {
                if (result.uri == Uri.EMPTY) {
                    view.showScanError()
                    canScan = true
                } else {
                    view.shareGif(result.uri)
                }
            }

            "11" -> {
                if (result.uri == Uri.EMPTY) {
                    LOGGER.e("Failed to scan the uri")
                }
                // Set even when the scan failed.
                deletedUriScanned = true
            }
        }
    }

    fun onSeekStop(seekBar: SeekBar) {
        seeking = false

        view.enableEditing()
    }

    fun onPlayPauseClick(buttonView: View) {
        view.togglePlayback()
    }

    fun onDeleteClick(buttonView: View) {
        if (!view.isEditMode) {
            view.showConfirmDeleteDialog()
        }
    }

    fun isGifComplete() = isGifCreated() && isGifSaved()

    fun isGifCreated(): Boolean {
        // Outside edit mode, this marks the GIF created first, so the check always returns
        // true in that mode.
        if (!view.isEditMode) {
            view.retainedFragment.setCreatingGifTaskFinished(true)
        }

        return view.retainedFragment.isCreatingGifTaskFinished()
    }

    fun isGifSaved(): Boolean {
        // Same as isGifCreated: outside edit mode, this always returns true.
        if (!view.isEditMode) {
            view.retainedFragment.setSavingGifTaskFinished(true)
        }

        return view.retainedFragment.isSavingGifTaskFinished()
    }

    /**
     * Runs when permissionsObservable emits; only edit mode has work to resume.
     */
    fun onUiReady() {
        if (view.isEditMode) {
            resumeWork()
        }
    }

    fun resumeWork() {
        // Creation comes first. A save resumes only if the user asked for one and it has not
        // finished. Outside edit mode both checks report true, so nothing runs.
        if (!isGifComplete()) {
            if (!isGifCreated()) {
                createGif()
            } else if (didStartSavingGif && !isGifSaved()) {
                saveGif()
            }
        }
    }

    /**
     * Any missing piece (output directory, either intent extra, an unwrapped value or the creation
     * task) makes this return before the dialog opens.
     */
    private fun createGif() {
        val saveDirectory = view.getOutputDirectory() ?: return
        val settingsExtra = view.intent?.getParcelableExtra<Parcelable>("EXTRA_GIF_SETTINGS") ?: return
        val framesExtra = view.intent?.getParcelableExtra<Parcelable>("EXTRA_GIF_FRAMES_LIST") ?: return
        val settings = Parcels.unwrap<GifSettings>(settingsExtra) ?: return
        val frames = Parcels.unwrap<List<String>>(framesExtra) ?: return
        val single = view.retainedFragment.createGif(settings, frames, saveDirectory) ?: return


        view.apply {
            showProgressDialog(R.string.progress_creating_title)
            progressDialog?.setContent(R.string.progress_please_wait)
            progressDialog?.setOnCancelListener { cancelProgress() }
            setSaveEnabled(false)
        }

        // Disposing the previous subscription leaves only the newest creation to update the
        // adapter and dialog.
        createDisposable?.dispose()
        createDisposable = single.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val path = it.path
                    // The list is replaced by the single new GIF, with its path filling both Gif
                    // arguments.
                    adapter.updateItems(listOf(Gif(path, path)))
                }, {
                    LOGGER.e("Failed to create a GIF", it)

                    view.apply {
                        // Flagged finished on failure as well, so resumeWork does not retry; the
                        // dialog is not dismissed and shows the error.
                        retainedFragment.setCreatingGifTaskFinished(true)
                        progressDialog?.setContent(R.string.error_failed_create_gif)
                        setSaveEnabled(false)
                    }
                }, {
                    LOGGER.d("The GIF was successfully created")

                    view.apply {
                        retainedFragment.setCreatingGifTaskFinished(true)
                        showCompletion(500)
                    }
                })
    }

    fun loadGifList() {
        if (!view.isEditMode) {
            // firstElement takes only the first emitted list, so later data-source changes do not
            // refresh this screen. Saving is enabled only when that list has items.
            disposables.add(dataSource.observeGifs()
                    .firstElement()
                    .subscribe {
                        view.setSaveEnabled(it.isNotEmpty())
                        adapter.updateItems(it)
                    })
        }
    }

    fun subscribeToScanner() {
        // Results are handled on the main thread; an error from the results stream shows the scan
        // error.
        disposables.add(mediaScanner!!.results
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onScanResult(it) }, {
                    LOGGER.e("Failed to scan GIF", it)
                    view.showScanError()
                }))
    }

    fun deleteGif() {
        // Calling this with no delete pending throws.
        val single = deleteSingle ?: throw IllegalStateException("gif delete single must not be null!")

        // Disposing first drops any delete still running, so only the latest subscription reports
        // back.
        deleteDisposable?.dispose()
        deleteDisposable = single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ uri ->
                    deleteSingle = null
                    // Uri.EMPTY signals that the file could not be removed.
                    if (uri == Uri.EMPTY) {
                        LOGGER.e("There was an error during GIF file removing")

                        view.showDeleteErrorDialog()
                    } else {
                        LOGGER.d("Successfully deleted GIF at uri $uri")

                        // Id "11" makes onScanResult set deletedUriScanned when this follow-up
                        // scan returns.
                        mediaScanner?.scan(MediaScannerRequest(uri.toString(), "image/gif", "11"))
                    }
                }, {
                    LOGGER.e("Failed to remove GIF", it)

                    view.showDeleteErrorDialog()
                })
    }

    fun subscribeToTaps() {
        // toggleImmersiveMode runs once taps have stopped for 500 ms.
        disposables.add(toggleUiRelay.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { view.toggleImmersiveMode() })
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        super.onSingleTapUp(e)

        toggleUiRelay.accept(Unit)

        return true
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // A clear fullscreen bit means the system bars are visible; for example, visibility 0
        // counts as shown.
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            view.onSystemUiShown()
        } else {
            view.onSystemUiHidden()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return view.gestureDetector.onTouchEvent(event)
    }

    fun cancelProgress() {
        // Marking creation finished after cancelling keeps resumeWork from starting it again; the
        // save flag is left as it is.
        createDisposable?.dispose()
        saveDisposable?.dispose()

        view.retainedFragment.setCreatingGifTaskFinished(true)
    }

    fun onDestroy() {
        createDisposable?.dispose()
        saveDisposable?.dispose()
        deleteDisposable?.dispose()

        // clear disposes every member, including the view-event subscriptions from init, but
        // leaves the composite usable.
        disposables.clear()
    }

    fun startDelete() {
        val position = view.currentPosition

        if (position < 0 || position >= adapter.items.size) return

        val gif = adapter.items[position]

        // Stays false until the follow-up scan with id "11" reports back.
        deletedUriScanned = false
        deleteSingle = gif.deleteGif(contentResolverLazy.get())
        deleteGif()
    }
}
