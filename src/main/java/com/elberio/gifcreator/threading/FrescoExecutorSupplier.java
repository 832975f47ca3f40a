/*
 * Supplies Fresco's image pipeline with four fixed-size thread pools. Decode work runs on threads
 * one step above background priority. General background work and local-storage writes share a
 * background-priority thread factory. Lightweight tasks and local-storage reads share one
 * two-thread pool.
 */
package com.elberio.gifcreator.threading;

import android.os.Process;

import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Fresco {@link ExecutorSupplier} with configurable thread counts and prioritized threads.
 */
public class FrescoExecutorSupplier implements ExecutorSupplier {

    private final Executor backgroundExecutor;
    private final Executor decodeExecutor;
    private final Executor lightweightExecutor;
    private final Executor localStorageExecutor;

    public FrescoExecutorSupplier(int numCpuThreads, int numNetworkThreads) {
        // This is Fresco's PriorityThreadFactory, not the app's class of the same name in this
        // package.
        com.facebook.imagepipeline.core.PriorityThreadFactory threadFactory =
                new com.facebook.imagepipeline.core.PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Android priorities rise as the number falls, so subtracting one gives decode threads
        // slightly more scheduling weight than the background pools.
        com.facebook.imagepipeline.core.PriorityThreadFactory decodeThreadFactory =
                new com.facebook.imagepipeline.core.PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND - 1);

        // Uses the default thread factory, so these two threads keep normal priority. For the
        // pools below, a count under one makes newFixedThreadPool throw IllegalArgumentException.
        this.lightweightExecutor = Executors.newFixedThreadPool(2);
        this.decodeExecutor = Executors.newFixedThreadPool(numNetworkThreads, decodeThreadFactory);
        this.backgroundExecutor = Executors.newFixedThreadPool(numCpuThreads, threadFactory);
        this.localStorageExecutor = Executors.newFixedThreadPool(1, threadFactory);
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightExecutor;
    }

    @Override
    public Executor forLocalStorageRead() {
        return lightweightExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return localStorageExecutor;
    }
}
