/*
 * Thread factory whose threads set their own Android priority before running their task.
 */
package com.elberio.gifcreator.threading;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Factory for priority threads
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // setThreadPriority changes the calling thread, so it runs inside the new
                    // thread. Any failure is swallowed, and the task still runs at its inherited
                    // priority.
                    Process.setThreadPriority(priority);
                } catch (Throwable ignored) {
                }
                runnable.run();
            }
        };
        return new Thread(wrapperRunnable);
    }
}
