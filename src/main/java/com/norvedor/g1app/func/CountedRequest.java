/*
 * A NetworkRequest subclass that only adds an int counter, starting at 0, which callers read and
 * set freely. Both constructors pass their arguments straight to the superclass.
 */
package com.norvedor.g1app.func;

import android.content.Context;

/**
 * 增加引用计数的连接请求类
 */

public class CountedRequest extends NetworkRequest {
    private int requestCount = 0;

    public CountedRequest(Context appCont, ResultCallback responseCB) {
        super(appCont, responseCB);
    }

    public CountedRequest(Context appCont, ResultCallback responseCB, boolean showProgress) {
        super(appCont, responseCB, showProgress);
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }
}
