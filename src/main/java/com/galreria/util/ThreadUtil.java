/*
 * One single-threaded executor runs all background work in submission order, while a main-looper
 * Handler runs every delay and every main-thread task. post chains a task and a callback, and
 * postDelayed keeps every delay on the main thread.
 */
package com.galreria.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread 1 is a background worker, thread 2 the main thread.
 */
public class ThreadUtil {
    public static final int MAIN_THREAD = 2;
    /**
     * A single thread, so background tasks run one at a time, in order.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Runs task on the given thread, then callback on the main thread.
     */
    public static void post(int thread, final Runnable task, final Runnable callback) {
        Runnable both = new Runnable() {
            @Override
            public void run() {
                task.run();
                // Queued only after task returns, so callback sees its results; if task throws,
                // callback is not run.
                postDelayed(MAIN_THREAD, callback, 0);
            }
        };
        // Any id other than 2 means the worker.
        if (thread == MAIN_THREAD) {
            postDelayed(MAIN_THREAD, both, 0);
        } else {
            execute(both);
        }
    }

    /**
     * The delay is kept on the main thread's clock; a task for the worker is handed to it then.
     */
    public static void postDelayed(int thread, final Runnable task, long delayMillis) {
        Runnable run = task;
        // A worker task first waits in the main queue and is then submitted, so a busy main thread
        // delays it too.
        if (thread != MAIN_THREAD) {
            run = new Runnable() {
                @Override
                public void run() {
                    execute(task);
                }
            };
        }
        // A new Handler each call, all sharing the main looper's queue.
        new Handler(Looper.getMainLooper()).postDelayed(run, delayMillis);
    }

    public static void execute(Runnable task) {
        worker.execute(task);
    }
}
