/*
 * Replacement for com.lidroid.xutils.http.HttpHandler (xUtils 2, not served by any registry):
 * the handle of a running request, which can be cancelled.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** Stops the request (a download at its next block); the callback gets onCancelled and nothing after it. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Runs the callback step on the main thread unless the request was cancelled meanwhile. */
    public void deliver(final Runnable step) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    step.run();
                }
            }
        });
    }
}
