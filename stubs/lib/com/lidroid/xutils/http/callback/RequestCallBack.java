/*
 * Replacement for com.lidroid.xutils.http.callback.RequestCallBack (xUtils 2, not served by any
 * registry). HttpUtils calls every method on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    /** Bytes done of total (-1 when the size is unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onCancelled() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
