/*
 * Confirm handler for clearing the cache. The right button starts ClearCacheTask on a background
 * executor for files and the disk cache, while the memory cache, the toast and the size label are
 * handled at once on the calling thread.
 */
package com.norvedor.g1app.activity;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.DialogCallback;

class ClearCacheAction implements DialogCallback {

    final ActSysManger manager;     //引用设置管理界面
    ClearCacheAction(ActSysManger input){ manager = input; }
    @Override
    public void onSure() {}
    @Override
    public void onLeft() {}
    @Override
    public void onRight() {
        //确定清除
        AppBmap.getExecutor().execute(new ClearCacheTask(this));
        // Glide's clearMemory must run on the main thread, so it stays here while clearDiskCache
        // runs in the task.
        Glide.get(manager.context).clearMemory();
        Toast.makeText(this.manager.context.getApplicationContext(), "缓存已清空！", Toast.LENGTH_SHORT).show();
        // The label is emptied right away, before the background deletion has finished.
        manager.tempFileSizeView.setText("");
    }

}
