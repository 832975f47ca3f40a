/*
 * Builds fixed-size pools of background-priority threads.
 */
package com.elberio.gifcreator.util;

import android.os.Process;

import com.elberio.gifcreator.threading.PriorityThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorsUtils {

    public static final ExecutorService createPriorityExecutor(int threadCount) {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait instead
        // of adding threads. A threadCount below one throws IllegalArgumentException.
        return new ThreadPoolExecutor(threadCount, threadCount,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }
}
