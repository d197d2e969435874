/*
 * Click handler for the change password screen. The finish button only shows a toast, and the
 * cancel button closes the screen.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.Toast;

import com.norvedor.g1app.R;

class UpdatePwdClickListener implements View.OnClickListener{

    final ActUpdatePwd pwdActivity;     //引用修改密码界面
    UpdatePwdClickListener(ActUpdatePwd input){
        pwdActivity = input;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_person_Over:  //完成按钮
                // This button does not close the screen; only cancel does.
                Toast.makeText(pwdActivity, "修改密码已经完成", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_person_Canle: //取消按钮
                pwdActivity.finish();
                break;
            default:
                break;
        }
    }

}
