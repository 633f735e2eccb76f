/*
 * Stand-in for the okhttputils library's StringCallback, which no registry serves: the reply's
 * body as text, or the error, on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Lacks the library's inProgress and parseNetworkResponse hooks.
 */
public abstract class StringCallback {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
