/*
 * Background work started by ClearCacheAction. It deletes the temporary video path, clears the
 * stored advert and common data, and then clears Glide's disk cache.
 */
package com.norvedor.g1app.activity;

import com.bumptech.glide.Glide;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataCommon;

class ClearCacheTask implements Runnable{

    final ClearCacheAction action;  //引用清除缓存动作
    ClearCacheTask(ClearCacheAction input){
        action = input;
    }

    @Override
    public void run() {

        FileUtil.deleteFileOrDirectory(DataCommon.Temp_Video_Path);
        SharePreferUtil.clearAdvertAndCommData(action.manager.context);
        // Glide requires clearDiskCache to run off the main thread, which is why it is in this
        // Runnable.
        Glide.get(action.manager.context).clearDiskCache();

    }

}
