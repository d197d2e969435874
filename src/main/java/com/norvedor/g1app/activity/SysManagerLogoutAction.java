/*
 * Confirm handler for logging out. The right button stops the Netty service, clears the stored
 * login through SharePreferUtil and opens the phone login screen; the other buttons do nothing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.netty.NettyManager;

class SysManagerLogoutAction implements DialogCallback {

    final ActSysManger manager;     //引用设置管理界面
    SysManagerLogoutAction(ActSysManger input){ manager = input; }
    @Override
    public void onSure() {}
    @Override
    public void onLeft() {}
    @Override
    public void onRight() {
        //确定退出
        NettyManager.stopNettyService(manager.context);
        SharePreferUtil.logout(manager.getApplicationContext());
        IntentUtil.goToLoginWithPhone(manager, "");
    }

}
