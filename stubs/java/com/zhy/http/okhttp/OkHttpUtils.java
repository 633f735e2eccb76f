/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: only the
 * members this app calls. The requests go through okhttp3 one at a time, so that replies come in
 * the order asked; the callback runs on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = client();

    private static OkHttpClient client() {
        Dispatcher dispatcher = new Dispatcher();
        // One request at a time; okhttp's default Dispatcher allows 64, which okhttputils keeps.
        dispatcher.setMaxRequests(1);
        return new OkHttpClient.Builder().dispatcher(dispatcher).build();
    }

    /** A GET request. */
    public static RequestCall get() {
        return new RequestCall(null);
    }

    /** A POST of a JSON text given with content(). */
    public static RequestCall postString() {
        // The body always goes as JSON here, where okhttputils' postString defaults to plain text
        // unless a media type is set.
        return new RequestCall("");
    }

    /** Builds the request, and build() gives it back ready to execute. */
    public static class RequestCall {
        private final Request.Builder request = new Request.Builder();
        private String content;

        RequestCall(String content) {
            this.content = content;
        }

        public RequestCall url(String url) {
            request.url(url);
            return this;
        }

        public RequestCall addHeader(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public RequestCall content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            if (content != null) {
                request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content));
            }
            return this;
        }

        public void execute(final StringCallback callback) {
            final Request built = request.build();
            final Handler main = new Handler(Looper.getMainLooper());
            // The id is always 0 here, where okhttputils passes the id set on the builder.
            callback.onBefore(built, 0);
            CLIENT.newCall(built).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                            callback.onAfter(0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final String body = response.body().string();
                    final int code = response.code();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code / 100 == 2) callback.onResponse(body, 0);
                            else callback.onError(call, new IOException("HTTP " + code), 0);
                            callback.onAfter(0);
                        }
                    });
                }
            });
        }
    }
}
