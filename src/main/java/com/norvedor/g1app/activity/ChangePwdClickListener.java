/*
 * Dispatches ActChangePwd button clicks by view id. The cancel button closes the page, the done
 * button calls submitPassword, and any other id does nothing.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * 修改密码页按钮点击监听器。
 */
class ChangePwdClickListener implements View.OnClickListener {

    final ActChangePwd pwd;

    ChangePwdClickListener(ActChangePwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_person_Canle:
                // 取消：关闭当前页。
                pwd.finish();
                break;

            case R.id.btn_person_Over:
                // 完成：提交修改。
                pwd.submitPassword();
                break;

            default:
                break;
        }
    }
}
