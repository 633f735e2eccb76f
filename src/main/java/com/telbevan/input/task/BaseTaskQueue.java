/*
 * Tasks run one at a time, in the order they were added, all on the same worker thread, and both
 * run and onComplete receive the queue's Context. A throw from either call reaches handleError,
 * not only a throw from run. A retried task goes behind any tasks added in the meantime.
 */
package com.telbevan.input.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its Tasks one after another off the main thread. A task that throws goes to its
 * handleError, and is queued again when that returns true.
 */
public class BaseTaskQueue {

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BaseTaskQueue(Context context) {
        this.context = context;
    }

    public void add(final Task task) {
        task.setMyQueue(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(context);
                    task.onComplete(context);
                } catch (Throwable t) {
                    // A task whose handleError keeps returning true is queued again every time it
                    // fails.
                    if (task.handleError(context, t)) add(task);
                }
            }
        });
    }
}
