/*
 * Sets up process-wide state when the Android process starts. The companion object runs once per
 * class load: it initializes logging, installs a global RxJava error handler and exposes the
 * running instance. onCreate stores that instance. Outside the LeakCanary analyzer process it then
 * builds the Dagger component, injects the fields, and configures Calligraphy, Boxing, Fresco and
 * Picasso in that order. Anything that reads applicationComponent or the injected fields depends
 * on onCreate having taken that branch.
 */
package com.elberio.gifcreator

import android.app.Activity
import android.app.Application
import com.bilibili.boxing.BoxingMediaLoader
import com.elvishew.xlog.XLog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.elberio.equalizer.R
import com.elberio.gifcreator.base.Constants
import com.elberio.gifcreator.depinj.ApplicationComponent
import com.elberio.gifcreator.depinj.DaggerApplicationComponent
import com.elberio.gifcreator.depinj.SubcomponentBuilder
import com.elberio.gifcreator.media.MediaPickerLoader
import com.elberio.gifcreator.media.PicassoVideoFrameRequestHandler
import com.elberio.gifcreator.threading.FrescoExecutorSupplier
import com.elberio.gifcreator.util.XLogUtils
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.squareup.picasso.Picasso
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasDispatchingActivityInjector
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

/**
 * This is the main application class of Gif Creator.
 * In this class, we initialize the dependency injection module ApplicationComponent
 */
class GifCreatorApplication : Application(), HasDispatchingActivityInjector {

  companion object {

    /**
     * Kept in the companion so the Picasso singleton is installed at most once for the life of the
     * loaded class, even if onCreate runs again in the same process.
     */
    private var picassoInitialized = false

    val application: GifCreatorApplication
      /**
       * Synchronized, and throws when read before onCreate has assigned instance.
       */
      @Synchronized get() {
        return instance ?: throw IllegalStateException("The application hasn't been set yet")
      }

    private var instance: GifCreatorApplication? = null

    private val log by lazy {
      XLog.tag("GifCreatorApplication").build()
    }

    init {
      // Initialize logging
      XLogUtils.ensureLoggerInitialized()

      // Undeliverable RxJava exceptions are only logged,
      // unless the underlying cause is a runtime exception or an error
      RxJavaPlugins.setErrorHandler { throwable ->
        val error =
            (throwable as? UndeliverableException)?.let {
              // Unwraps up to two levels of cause. UndeliverableException(X(Y)) yields Y,
              // UndeliverableException(X) yields X, and no cause at all falls back to the original
              // throwable.
              it.cause?.cause ?: it.cause
            } ?: throwable

        // Runtime exceptions and errors are rethrown, wrapped, out of the handler instead of being
        // swallowed. Other exceptions, such as an IOException, are only logged as warnings.
        if (error is RuntimeException || error is Error) {
          throw IllegalStateException("Unrecoverable error has occurred", error)
        } else {
          log.w("The RxJava undeliverable exception received", error)
        }
      }
    }
  }

  private lateinit var applicationComponent: ApplicationComponent

  /**
   * Looks up the Provider registered under the builder class in the component's map and calls
   * get() on it. An unknown class throws, and so does calling this before applicationComponent has
   * been built.
   */
  fun getSubcomponentBuilder(cls: Class<out SubcomponentBuilder<*>>): SubcomponentBuilder<*> {
    return applicationComponent.subcomponentBuilders()[cls]?.get() ?: throw IllegalStateException(
        "The given dagger sub-component builder class is incorrect!")
  }

  @Inject lateinit var dispatchingActivityInjector: DispatchingAndroidInjector<Activity>

  @Inject lateinit var refWatcher: RefWatcher

  @Inject lateinit var mediaPickerLoader: MediaPickerLoader

  override fun activityInjector(): DispatchingAndroidInjector<Activity> = dispatchingActivityInjector

  override fun onCreate() {
    super.onCreate()

    // Assigned before the LeakCanary check, so application resolves even in the analyzer process.
    instance = this

    // In the LeakCanary analyzer process all setup below is skipped, so applicationComponent and
    // every injected field stay uninitialized there.
    if (!LeakCanary.isInAnalyzerProcess(this)) {

      applicationComponent = DaggerApplicationComponent.builder().context(this).build()

      // Fills the @Inject fields, which has to happen before the Boxing init reads
      // mediaPickerLoader.
      applicationComponent.inject(this)

      //==============================================================================
      // Initialize Calligraphy
      //==============================================================================

      CalligraphyConfig.initDefault(
          CalligraphyConfig.Builder()
          .setDefaultFontPath(getString(R.string.brand_font_path))
          .setFontAttrId(R.attr.fontPath)
          .build()
      )

      //==============================================================================
      // Initializing Boxing
      //==============================================================================

      BoxingMediaLoader.getInstance().init(mediaPickerLoader)

      //==============================================================================
      // Initializing Fresco
      //==============================================================================

      val config = ImagePipelineConfig.newBuilder(this)
          .setDownsampleEnabled(true)
          .setExecutorSupplier(
              FrescoExecutorSupplier(
                  Constants.DEFAULT_OPERATION_THREADS_COUNT,
                  Constants.DEFAULT_IO_THREADS_COUNT
              )
          )
          .build()
      Fresco.initialize(this, config)
      // Empties Fresco's image caches on every start, so no cached image survives from an earlier
      // run.
      Fresco.getImagePipeline().clearCaches()

      if (!picassoInitialized) {
        Picasso.setSingletonInstance(
            Picasso.Builder(this)
            .addRequestHandler(PicassoVideoFrameRequestHandler())
            .build()
        )
        picassoInitialized = true
      }
    }
  }
}
