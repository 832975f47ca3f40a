@file:JvmName("ContextUtils")

package com.elberio.gifcreator.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import android.support.v4.app.ActivityOptionsCompat
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.elberio.equalizer.R
import com.elberio.gifcreator.base.Preconditions
import com.elberio.gifcreator.gifcreator.MainActivity
import com.elberio.gifcreator.gifdetail.GifDetailActivity
import com.elberio.gifcreator.gifeditor.GifEditorActivity
import com.elberio.gifcreator.model.Gif
import com.elberio.gifcreator.model.GifSettings
import com.elberio.gifcreator.model.VideoSelectionInfo
import com.elberio.gifcreator.videotrim.VideoTrimmerActivity
import org.parceler.Parcels

/**
 * Returns a list of the transition names for the given system toolbar.
 *
 * @param systemToolbar
 * The transition is applied on the view.
 * @return List of the transition names
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun getTransitionNames(systemToolbar: View): List<String> {
    // Same names in the same order as the keys built by getSharedElementMap.
    return listOf(Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME,
            Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME,
            systemToolbar.transitionName)
}

/**
 * Returns a map of the shared element views for the given system toolbar.
 *
 * @receiver The activity from where the app bar is hidden.
 * @param systemToolbar
 * The transition is applied on the view.
 * @return Map of the transition names to their views
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun Activity.getSharedElementMap(systemToolbar: View): Map<String, View?> {
    // findViewById returns null when the window has no such background view, hence the nullable
    // map values.
    val statusBarBackground = findViewById<View>(android.R.id.statusBarBackground)
    val navBarBackground = findViewById<View>(android.R.id.navigationBarBackground)

    return mapOf(Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME to statusBarBackground,
            Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME to navBarBackground,
            systemToolbar.transitionName to systemToolbar)
}

/**
 * Open the Play Store with the app detail page for the current application.
 *
 * @receiver Activity for starting the [android.content.Intent]
 */
fun Activity.openPlayStore() {
    val packageName = this.packageName
    val viewIntent = Intent(Intent.ACTION_VIEW)

    try {
        // The market scheme resolves only when a store app is installed; otherwise
        // ActivityNotFoundException switches to the web page.
        viewIntent.data = Uri.parse("market://details?id=$packageName")
        startActivity(viewIntent)
    } catch (e: ActivityNotFoundException) {
        viewIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        startActivity(viewIntent)
    }
}

/**
 * Show Android share chooser for sharing the content
 *
 * @receiver Activity for starting the [android.content.Intent]
 * @param uri GIF uri
 */
fun Activity.shareGif(uri: Uri) {
    Preconditions.checkArgument(uri != Uri.EMPTY, "The uri must not be empty")

    val shareIntent = Intent()
    shareIntent.setAction(Intent.ACTION_SEND)
    // Lets the receiving app read the uri without holding its own storage permission.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        // setTypeAndNormalize needs API 16 and lowercases the MIME type.
        shareIntent.setTypeAndNormalize("image/gif")
    } else {
        shareIntent.type = "image/gif"
    }

    // Request code 2 is what onActivityResult sees for this chooser.
    startActivityForResult(Intent.createChooser(shareIntent,
            resources.getText(R.string.share_title)), 2)
}

/**
 * Open GIF detail page in [com.elberio.gifcreator.gifdetail.GifDetailActivity].
 *
 * @receiver [android.app.Activity] to start the [android.content.Intent]
 * @param sharedElement Transition view
 * @param gifList List of all available GIF
 * @param gifPosition Position of the clicked GIF in the list
 */
fun Activity.openGifDetail(sharedElement: View, gifList: List<Gif>, gifPosition: Int,
                           toolbar: View?) {
    Preconditions.checkElementIndex(gifPosition, gifList.size,
            "The given GIF position is out of bounds")

    val intent = Intent(this, GifDetailActivity::class.java)
    // Wrapped with Parceler, so the receiver has to unwrap it; keys must match those
    // GifDetailActivity reads.
    intent.putExtra("EXTRA_GIF_LIST", Parcels.wrap(gifList))
    intent.putExtra("EXTRA_GIF_POSITION", gifPosition)
    // Request code 1; the preview below uses 5, so results from the two can be told apart.
    startActivityForResult(intent, 1, ActivityOptionsCompat.makeSceneTransitionAnimation(this,
            sharedElement, gifList[gifPosition].id).toBundle())
}

/**
 * Open GIF detail page in [com.elberio.gifcreator.gifdetail.GifDetailActivity] for previewing
 * the GIF before saving
 *
 * @receiver [android.app.Activity] to start the [android.content.Intent]
 * @param settings GIF settings by which GIF should be created
 * @param frames List of GIF frame paths
 */
fun Activity.openGifDetailWithFrames(settings: GifSettings, frames: List<String>) {
    val intent = Intent(this, GifDetailActivity::class.java)
    intent.putExtra("EXTRA_GIF_FRAMES_LIST", Parcels.wrap(frames))
    intent.putExtra("EXTRA_GIF_SETTINGS", Parcels.wrap(settings))
    startActivityForResult(intent, 5)
}

/**
 * Open the [com.elberio.gifcreator.gifcreator.MainActivity] with the saved GIF path.
 *
 * @receiver [android.app.Activity] to start the [android.content.Intent]
 * @param savedGifFilePath The path of the saved GIF
 */
fun Activity.openMainWithSavedGif(savedGifFilePath: String) {
    val intent = Intent(this, MainActivity::class.java)
    // NEW_TASK with CLEAR_TASK discards the current task, so Back from MainActivity doesn't return
    // to the screens that saved the GIF.
    val flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
    // generateFileName is used only for its time-based value here; no file is created.
    val savedGifId = generateFileName()
    intent.addFlags(flags)
    intent.putExtra("EXTRA_SAVED_GIF_PATH", savedGifFilePath)
    intent.putExtra("EXTRA_SAVED_GIF_ID", savedGifId)
    startActivity(intent)
}

/**
 * Open the corresponding app settings page for the current application using [android.content.Intent]
 *
 * @receiver Context
 */
fun Context.openAppSettings() {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // NEW_TASK is needed because the receiver may be a non-activity Context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    // The package scheme picks which app's details page opens.
    intent.data = Uri.parse("package:" + packageName)
    startActivity(intent)
}

/**
 * Open [com.elberio.gifcreator.videotrim.VideoTrimmerActivity]
 *
 * @receiver Context
 * @param videoAsset The selected video details for crop
 */
fun Context.openVideoTrimmer(videoAsset: VideoMedia) {
    val startIntent = Intent(this, VideoTrimmerActivity::class.java)
    startIntent.putExtra("EXTRA_VIDEO_ASSET", videoAsset)
    // NO_HISTORY drops the trimmer from the back stack once the user leaves it.
    startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    startActivity(startIntent)
}

/**
 * Open [com.elberio.gifcreator.gifeditor.GifEditorActivity]
 *
 * @receiver Context
 * @param videoSelectionInfo Video selection information in [VideoSelectionInfo]
 * @param images Image list in [Parcelable]
 */
fun Context.openGifEditor(videoSelectionInfo: VideoSelectionInfo?,
                          images: ArrayList<Parcelable>) {
    // At least one source must be given; both may be.
    Preconditions.checkArgument(videoSelectionInfo != null || images.isNotEmpty(),
            "Either video selection info must not be null or the image array must not be empty")

    val intent = Intent(this, GifEditorActivity::class.java)
    videoSelectionInfo?.let { intent.putExtra("EXTRA_VIDEO_SELECTION_INFO", Parcels.wrap(it)) }
    // With no images the extra is left out entirely, so the editor sees it as absent rather than
    // as an empty list.
    if(images.isNotEmpty()) {
        intent.putParcelableArrayListExtra("EXTRA_IMAGE_MEDIAS", images)
    }
    startActivity(intent)
}

/**
 * Switches the activity to fullscreen and hides the system bars.
 */
fun Activity.enterFullscreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    // IMMERSIVE keeps the bars hidden until the user swipes from an edge; without it any touch
    // brings the navigation bar back.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE)
}

/**
 * Leaves fullscreen and shows the system bars again.
 */
fun Activity.exitFullscreen() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    // Replaces every flag set by enterFullscreen in one assignment.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE)
}
