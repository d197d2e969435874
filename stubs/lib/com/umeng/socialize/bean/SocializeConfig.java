/*
 * Stand-in for com.umeng.socialize.bean.SocializeConfig (Umeng social SDK, not served by any
 * registry): the process-wide list of SSO handlers, found again by their request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();

    private final Map<SHARE_MEDIA, UMSsoHandler> ssoHandlers = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();

    private SocializeConfig() {
    }

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getPlatform(), handler);
    }

    /** The handler that started an activity with this request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers.values()) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
