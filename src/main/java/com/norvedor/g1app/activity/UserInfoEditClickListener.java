/*
 * Handles the buttons inside the profile edit dialogs of ActUserInfos: the gender choices,
 * signature save, nickname save and clear, and password save. The gender and signature cases save,
 * refresh the shown info and dismiss the dialog.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class UserInfoEditClickListener implements View.OnClickListener {
    final ActUserInfos userInfos;

    UserInfoEditClickListener(ActUserInfos actUserInfos) {
        this.userInfos = actUserInfos;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each gender case passes its label text itself to saveGender.
            case R.id.rlyt_gender_man:
                this.userInfos.saveGender("男");
                this.userInfos.refreshUserInfo();
                this.userInfos.dialog.dismiss();
                return;
            case R.id.rlyt_gender_woman:
                this.userInfos.saveGender("女");
                this.userInfos.refreshUserInfo();
                this.userInfos.dialog.dismiss();
                return;
            case R.id.rlyt_gender_serect:
                this.userInfos.saveGender("保密");
                this.userInfos.refreshUserInfo();
                this.userInfos.dialog.dismiss();
                return;
            case R.id.tv_mystyle_save:
                this.userInfos.saveSignature();
                this.userInfos.refreshUserInfo();
                this.userInfos.dialog.dismiss();
                return;
            // Nickname save refreshes but leaves the dialog open, unlike the gender and signature
            // cases.
            case R.id.tv_nickname_save:
                this.userInfos.saveNickname();
                this.userInfos.refreshUserInfo();
                return;
            // Password save neither refreshes nor dismisses here; PasswordChangeCallback is a
            // callback that dismisses this dialog on success.
            case R.id.tv_changePW_save:
                this.userInfos.changePassword();
                return;
            // Clearing only calls clearNickname, with no refresh or dismiss.
            case R.id.ibtn_name_clear:
                this.userInfos.clearNickname();
                return;
            default:
                return;
        }
    }
}
