/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat SDK, not served by any
 * registry): receives requests from and answers of WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
