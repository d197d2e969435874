/*
 * Drives a single LoadingDialog, created at construction, from message codes: 101 shows it, 103
 * hides it, and 104 shows a poor-network toast and then hides it. Other codes are ignored. The
 * no-argument Handler constructor binds it to the constructing thread's looper, which is where the
 * dialog is shown.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 加载框消息处理类
 */
public class LoadingHandler extends Handler {
    
    private final String tag = getClass().getSimpleName();
    
    private Context context;
    
    private LoadingDialog loader;
    
    public LoadingHandler(Context context) {
        this.context = context;
        loader = new LoadingDialog(this.context);
    }
    
    private void hideLoading() {
        if (loader != null) {
            loader.dismiss();
        }
    }
    
    private void showLoading(Context context) {
        if (loader != null) {
            loader.show();
        }
    }
    
    public void setLoadingText(String text) {
        if (loader != null) {
            loader.setMessage(text);
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                // 显示
                showLoading(context);
                break;
            case 103:
                // 隐藏
                hideLoading();
                break;
            case 104: {
                // 弱网
                Toast.makeText(context, "网络信号差，请稍后尝试", Toast.LENGTH_SHORT).show();
                // The toast is shown first, so the warning appears even as the loader closes.
                hideLoading();
            }
                break;
            default:
                break;
        }
    }
}
