/*
 * Keeps two RxJava pipelines alive across activity recreation. One encodes frame image files into
 * a GIF inside a temporary subdirectory. The other copies a GIF into the shared Pictures folder
 * and waits for one media scan result for the copy. Each pipeline is built on first request,
 * cached in a field and shared through replay().autoConnect, so a view that subscribes again gets
 * the same outcome instead of restarting the work. Setting a pipeline's saved flag to true drops
 * the cached stream and disposes its connection, and after that its build method returns null.
 */
package com.elberio.gifcreator.gifdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.elberio.gifcreator.GifCreatorApplication;
import com.elberio.gifcreator.base.Constants;
import com.elberio.gifcreator.base.Preconditions;
import com.elberio.gifcreator.media.MediaScanner;
import com.elberio.gifcreator.media.MediaScannerRequest;
import com.elberio.gifcreator.media.MediaScannerResult;
import com.elberio.gifcreator.model.GifSettings;
import com.elberio.gifcreator.util.FileUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Instance retention, set in onCreate, is what keeps the cached streams and disposables across
 * recreation; only the two flags also go through the saved Bundle.
 */
public class GifDetailRetainedFragment extends Fragment {

  private static final Logger logger = XLog.tag(GifDetailRetainedFragment.class.getSimpleName())
      .build();

  /**
   * Made on the first getMediaScanner call and shut down in onDestroy; copyToGallery builds its
   * own scanner instead of using this one.
   */
  @Nullable
  private MediaScanner mediaScanner;

  /**
   * Only stored and returned; nothing here subscribes to it, and onDestroy leaves it set.
   */
  @Nullable
  private Single<Uri> uriSingle;

  /**
   * Null until createGif builds it, and null again after the create flag is set true or onDestroy
   * runs.
   */
  @Nullable
  private Observable<File> creatingGifObservable;
  /**
   * Connection of the shared encode run; disposing it stops the work for every subscriber.
   */
  @Nullable
  private Disposable creatingDisposable;

  @Nullable
  private Observable<File> savingGifObservable;
  @Nullable
  private Disposable savingDisposable;

  @State
  private boolean creatingGifTaskFinished = false;

  @State
  private boolean savingGifTaskFinished = false;

  /**
   * A MediaScanner to be used in copying the GIF in a temporary directory to the external
   * directory(picture folder). A MediaScanner **must** be shutdown so that the related resources
   * can be freed.
   *
   * @param context A context to be used to the creation a new media scanner
   */
  public MediaScanner getMediaScanner(Context context) {
    Preconditions.checkNotNull(context, "scanner context must not be null");

    // Only the first call's context matters, and later calls return the same scanner. The
    // application context is kept so the scanner does not hold an activity.
    if (mediaScanner == null) {
      mediaScanner = MediaScanner.newInstance(context.getApplicationContext());
    }

    return mediaScanner;
  }

  /**
   * Returns null rather than a stream once the create flag is set, so callers must check.
   * Otherwise a cached stream is returned as is, keeping its original settings, frames and
   * directory even if this call passes others.
   */
  public Observable<File> createGif(GifSettings settings,
                                    List<String> frames,
                                    File outputDirectory) {

    if (creatingGifTaskFinished) {
      return null;
    }

    Preconditions.checkNotNull(settings, "The GIF settings must not be null");
    // An empty frame list fails here; a null list or directory throws NullPointerException from
    // these calls instead.
    Preconditions.checkArgument(!frames.isEmpty(), "The GIF frames array must not be empty");
    Preconditions.checkArgument(outputDirectory.isDirectory(), "The output directory is invalid");

    if (creatingGifObservable == null) {

      final Picasso picasso = Picasso.with(GifCreatorApplication.Companion.getApplication());
      final String tempDirectory = "TempGifs";

      // Chosen once, when the stream is built, so every replay reports the same output file.
      final String fileName = FileUtils.generateFileName("GIF_", ".gif");

      // Deletes old files in the TempGifs subdirectory first, then turns that completion into one
      // item so flatMap can start the encode. No subscribeOn is applied in this chain, so deletion
      // and encoding run on the subscriber's thread.
      creatingGifObservable = FileUtils
          .deleteFilesInDirectory(new File(outputDirectory, tempDirectory))
          .toSingleDefault(true)
          .toObservable()
          .flatMap(new Function<Boolean, ObservableSource<File>>() {

            @Override
            public ObservableSource<File> apply(Boolean aBoolean) throws Exception {

              return Observable.fromCallable(new Callable<File>() {

                @Override
                public File call() throws IOException {

                  final File file = FileUtils.createFile(fileName, outputDirectory, tempDirectory);

                  // A null from createFile becomes an error for every subscriber, and no encoder
                  // is created.
                  if (file == null) {
                    throw Exceptions.propagate(
                        new IOException(
                            String.format(
                                Locale.getDefault(),
                                "Failed to create new file %s in a directory %s",
                                fileName,
                                tempDirectory)));
                  }

                  final com.waynejo.androidndkgif.GifEncoder encoder =
                      new com.waynejo.androidndkgif.GifEncoder();

                  // The encoder size equals the resize size below, so every frame bitmap matches
                  // the GIF; for example, settings of 480 by 270 give 480x270 frames.
                  encoder.init(settings.getWidth(), settings.getHeight(),
                      file.getPath(), com.waynejo.androidndkgif.GifEncoder.EncodingType.ENCODING_TYPE_FAST);
                  encoder.setThreadCount(Constants.GIF_ENCODER_THREAD_COUNT);

                  try {
                    for (String frame : frames) {
                      Uri uri = Uri.fromFile(new File(frame));

                      // Each frame is read from its local file with network and memory caches
                      // bypassed, and is center-cropped to the GIF size as ARGB_8888. get() loads
                      // synchronously and throws on failure, which ends the loop and runs the
                      // finally block.
                      Bitmap bitmap = picasso
                          .load(uri)
                          .networkPolicy(NetworkPolicy.OFFLINE,
                              NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                          .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                          .centerCrop()
                          .resize(settings.getWidth(), settings.getHeight())
                      .noFade()
                          .noPlaceholder()
                          .config(Bitmap.Config.ARGB_8888)
                          .get();

                      encoder.encodeFrame(bitmap, settings.getDelay());
                      // Recycling each bitmap once its frame is encoded means this loop holds only
                      // one decoded frame at a time.
                      bitmap.recycle();
                    }
                  } finally {
                    // The GIF is complete only after close, which also frees the encoder when a
                    // frame fails. The file is emitted after this call.
                    encoder.close();
                  }

                  return file;
                }
              });
            }
          })
          .replay()
          .autoConnect(1, new Consumer<Disposable>() {

            // autoConnect(1) connects the replaying stream when the first subscriber arrives and
            // hands the connection here; any connection stored earlier is disposed before this one
            // replaces it. replay() gives later subscribers the file and terminal event already
            // seen.
            @Override
            public void accept(Disposable disposable) throws Exception {

              if (GifDetailRetainedFragment.this.creatingDisposable != null) {
                GifDetailRetainedFragment.this.creatingDisposable.dispose();
              }

              GifDetailRetainedFragment.this.creatingDisposable = disposable;
            }
          });
    }

    return creatingGifObservable;
  }

  /**
   * Returns an {@link Observable} for copying the given GIF file to the picture folder of the
   * external storage.
   *
   * @param gifFile The new GIF file in the app-specific folder to copy the external storage
   * @return An Observable for copying the new GIF file to the external storage
   */
  public Observable<File> copyToGallery(final File gifFile) {

    if (savingGifTaskFinished) {
      return null;
    }

    // gifFile must be an existing regular file when the stream is built. A cached stream is
    // returned as is, since its copy may already have deleted the file.
    Preconditions.checkArgument(savingGifObservable != null || gifFile.isFile(), "The given GIF file is invalid");

    if (savingGifObservable == null) {

      // The copy goes into a fixed subfolder of the shared Pictures directory, under a new name
      // chosen once when the stream is built.
      final File picFolder = Environment.getExternalStoragePublicDirectory(Environment
          .DIRECTORY_PICTURES);
      final File gifFolder = new File(picFolder, "VidPhoto GIF");
      final String fileName = FileUtils.generateFileName("GIF_", ".gif");

      // This scanner belongs to this stream only; the using() cleanup below shuts it down, and
      // onDestroy does not.
      final MediaScanner scanner =
          MediaScanner.newInstance(GifCreatorApplication.Companion.getApplication().getApplicationContext());

      final Observable<File> copyObservable =
          Observable.fromCallable(new Callable<File>() {

            @Override
            public File call() throws IOException {

              final File copiedFile =
                  FileUtils.copyFile(
                      gifFile,
                      gifFolder,
                      fileName);

              // copyFile signals failure with null; the stream then errors and the temporary file
              // is kept.
              if (copiedFile == null) {
                throw Exceptions.propagate(new IOException(
                    String.format(
                        Locale.getDefault(),
                        "Failed to copy the GIF file %s to the directory %s",
                        fileName,
                        "VidPhoto GIF")));
              }

              // The temporary GIF is removed only after a successful copy; a failed delete is
              // logged and does not fail the stream.
              if (!gifFile.delete()) {
                logger.e("Failed to delete the temporary GIF file " + gifFile);
              }

              return copiedFile;
            }
          })
              .subscribeOn(Schedulers.newThread())
              .flatMap(new Function<File, ObservableSource<MediaScannerResult>>() {

                @Override
                public ObservableSource<MediaScannerResult> apply(File file) throws Exception {

                  // The id string in this request must equal the one checked in the next step, or
                  // every save fails.
                  MediaScannerRequest request = new MediaScannerRequest(file.getPath(),
                      "image/gif", "12");

                  // The scan is requested before the results stream is returned; take(1) after
                  // this keeps only the first result and completes, which ends the stream.
                  scanner.scan(request);
                  return scanner.getResults();
                }
              })
              .take(1L)
              .flatMap(new Function<MediaScannerResult, ObservableSource<File>>() {

                @Override
                public ObservableSource<File> apply(MediaScannerResult result) throws Exception {

                  // The one result taken must carry the request's id; a mismatch fails the stream
                  // with IllegalStateException rather than waiting for another result.
                  if (!result.getId().equals("12")) {
                    throw new IllegalStateException("Unexpected media scanner result id "
                        + result.getId());
                  }

                  return Observable.just(new File(result.getPath()));
                }
              })
              .replay()
              .autoConnect(1, new Consumer<Disposable>() {

                @Override
                public void accept(Disposable disposable) throws Exception {

                  if (savingDisposable != null) {
                    savingDisposable.dispose();
                  }

                  savingDisposable = disposable;
                }
              });

      // using() hands the already built scanner to each subscription and calls shutdown on it when
      // that subscription ends or is disposed; since the supplier always returns the same scanner,
      // every subscription's cleanup shuts down that one instance.
      savingGifObservable = Observable.using(new Callable<MediaScanner>() {

        @Override
        public MediaScanner call() throws Exception {
          return scanner;
        }
      }, new Function<MediaScanner, ObservableSource<? extends File>>() {

        @Override
        public ObservableSource<? extends File> apply(MediaScanner scanner) throws Exception {
          return copyObservable;
        }
      }, new Consumer<MediaScanner>() {

        @Override
        public void accept(MediaScanner scanner) throws Exception {
          scanner.shutdown();
        }
      });
    }

    return savingGifObservable;
  }

  public Single<Uri> getUriSingle() {
    return uriSingle;
  }

  public void setUriSingle(@Nullable Single<Uri> uriSingle) {
    this.uriSingle = uriSingle;
  }

  /**
   * Setting true drops the cached stream, disposes its connection so the encode ends for all
   * subscribers, and makes createGif return null. Setting false only clears the flag, so the next
   * createGif builds a new stream.
   */
  public void setCreatingGifTaskFinished(boolean creatingGifTaskFinished) {
    this.creatingGifTaskFinished = creatingGifTaskFinished;

    if (creatingGifTaskFinished) {
      creatingGifObservable = null;

      if (creatingDisposable != null) {
        creatingDisposable.dispose();
      }
    }
  }

  public void setSavingGifTaskFinished(boolean gifSaved) {
    this.savingGifTaskFinished = gifSaved;

    if (gifSaved) {
      savingGifObservable = null;

      if (savingDisposable != null) {
        savingDisposable.dispose();
      }
    }
  }

  public boolean isCreatingGifTaskFinished() {
    return creatingGifTaskFinished;
  }

  public boolean isSavingGifTaskFinished() {
    return savingGifTaskFinished;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // With retention on, onCreate runs once per instance, so saved flags are applied, through the
    // setters, only when a new instance is made from saved state.
    if (savedInstanceState != null) {
      StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    setRetainInstance(true);
  }

  @Override
  public void onDestroy() {

    // Disposing both connections stops any encode or copy still running; the fields are then
    // cleared so no stale stream is handed out.
    if (mediaScanner != null) {
      mediaScanner.shutdown();
    }

    if (creatingDisposable != null) {
      creatingDisposable.dispose();
    }

    if (savingDisposable != null) {
      savingDisposable.dispose();
    }

    mediaScanner = null;

    creatingGifObservable = null;
    savingGifObservable = null;

    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the two flags are written; streams, disposables and the scanner survive only through
    // instance retention.
    StateSaver.saveInstanceState(this, outState);
  }
}
