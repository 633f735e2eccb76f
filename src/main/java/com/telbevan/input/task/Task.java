/*
 * Abstract unit of work whose subclasses supply run and handleError; the myQueue reference is
 * transient, so Java serialization skips it.
 */
package com.telbevan.input.task;

import android.content.Context;

public abstract class Task {

    protected transient BaseTaskQueue myQueue;

    protected abstract void run(Context context) throws Throwable;

    protected abstract boolean handleError(Context context, Throwable t);

    public void setMyQueue(BaseTaskQueue myQueue) {
        this.myQueue = myQueue;
    }

    protected void onComplete(Context context) {

    }
}
