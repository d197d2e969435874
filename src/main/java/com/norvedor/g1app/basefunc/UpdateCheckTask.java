/*
 * Background body of AppUpdater.checkUpdate. When the isUpdate preference is non-empty it does
 * nothing, not even the callback. Otherwise code 6 posts message 3 so the dialog appears on the
 * handler's thread, and code 5 posts nothing; both report true. Any other code clears the cached
 * update prefs, posts 4 and reports false.
 */
package com.norvedor.g1app.basefunc;

import android.text.TextUtils;

class UpdateCheckTask implements Runnable {
    final AppUpdater updater;
    final UpdateCheckCallback callback;
    
    UpdateCheckTask(AppUpdater updater, UpdateCheckCallback callback) {
        this.updater = updater;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        LogUtil.info2(updater.tag, "getThreadid checkUpdate  tdmUpdate  :" + Thread.currentThread().getId());
        String isFlag = SharePreferUtil.getString2(updater.context.getApplicationContext(), "shareprefer_info", "isUpdate");
        boolean isUpdate = !TextUtils.isEmpty(isFlag);
        
        if (!isUpdate) {
            int result = updater.checkVersion();
            if (result == 6 || result == 5) {
                LogUtil.info2(updater.tag, "需要更新");
                if (result == 6) {// 有新版本提示更新
                    // Code 5 needs no dialog because parseVersionResponse has already launched the
                    // installer.
                    updater.handler.obtainMessage(3).sendToTarget();
                }
                if (callback != null) {
                    callback.onCheckFinished(true);
                }
            } else {
                LogUtil.info2(updater.tag, "不需要更新");
                updater.clearUpdatePrefs();
                updater.handler.obtainMessage(4).sendToTarget();
                if (callback != null) {
                    callback.onCheckFinished(false);
                }
            }
        }
    }
}
