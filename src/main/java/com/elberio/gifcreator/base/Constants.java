package com.elberio.gifcreator.base;

/**
 * Thread counts shared by the app's executors.
 */
public final class Constants {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /** Threads of the pools that decode the GIFs shown in a grid. */
    public static final int THREAD_POOL_SIZE = Math.max(2, CPU_COUNT);

    /** Threads that extract frames from a video or from images. */
    public static final int THREAD_COUNT = Math.max(2, CPU_COUNT);

    /** Threads that the GIF encoder may use. */
    public static final int GIF_ENCODER_THREAD_COUNT = Math.max(2, CPU_COUNT);

    /** Fresco's decode and background threads. */
    public static final int DEFAULT_OPERATION_THREADS_COUNT = Math.max(2, CPU_COUNT);

    /** Fresco's disk and network threads. */
    public static final int DEFAULT_IO_THREADS_COUNT = 2;

    private Constants() {
    }
}
