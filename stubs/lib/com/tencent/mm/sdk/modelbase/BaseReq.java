/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK, not served by any registry):
 * the base of requests sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
