/*
 * Receives the computed cache size and forwards it to the settings screen's handler as message
 * 117, which SysManagerHandler passes to showCacheSize.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.FileSizeCallback;
import com.norvedor.g1app.basefunc.LogUtil;

class FileSearchCallback implements FileSizeCallback{

    final ActSysManger manager;     //引用设置管理界面
    FileSearchCallback(ActSysManger input){
        manager = input;
    }

    @Override
    public void onResult(long fileSize) {
        if (fileSize == 0) {
            LogUtil.information(manager.tag, "fileSearchSuccess fileSize ==0");
        }else if(fileSize < 0.1 * 1024 *1024){
            // Sizes above zero but below 0.1 MB (104857.6 bytes) are only logged, so for example
            // 50000 bytes never reaches the label.
            LogUtil.information(manager.tag, "fileSearchSuccess < 0.1M");
        }else{
            if(manager.handler != null){
                // The size is sent as a boxed Long, which matches the cast in SysManagerHandler.
                manager.handler.sendMessage(manager.handler.obtainMessage(117, fileSize));
            }

        }
    }

}
