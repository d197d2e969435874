/*
 * Click handler for the signature screen. Both the save button and the back button save the
 * signature before finishing the screen.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class SignatureClickListener implements View.OnClickListener{

    final ActSignature signatureActivity;   //引用签名界面
    SignatureClickListener(ActSignature input){
        signatureActivity = input;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mystyle_save:  //点击保存
                // saveSignature runs before finish, while the screen's fields are still in place.
                signatureActivity.saveSignature();
                signatureActivity.finish();
                break;
            case R.id.r_ib_title_left:  //返回
                // Leaving by the title button also saves, so the typed text is kept either way.
                signatureActivity.saveSignature();
                signatureActivity.finish();
                break;
            default:
                break;
        }
    }

}
