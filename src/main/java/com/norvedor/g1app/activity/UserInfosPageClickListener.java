/*
 * Dispatches clicks on the ActUserInfos profile page to dialogs, other activities, the photo menu
 * and the upload. hideMenu runs before the switch on every click, so any tap closes the menu
 * first; rl_user_avatar then reopens it with showMenu.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.view.View;

import com.norvedor.g1app.R;

class UserInfosPageClickListener implements View.OnClickListener {
    final ActUserInfos userInfos;

    UserInfosPageClickListener(ActUserInfos actUserInfos) {
        this.userInfos = actUserInfos;
    }

    @Override
    public void onClick(View view) {
        this.userInfos.hideMenu();
        switch (view.getId()) {
            case R.id.rl_user_change_password:
                this.userInfos.showPasswordDialog();
                return;
            case R.id.rl_user_sex:
                this.userInfos.showGenderDialog();
                return;
            case R.id.rl_user_car_type:
                // Car type, devices and address each open their own activity with the page's
                // context.
                this.userInfos.openActivity(this.userInfos.context, ActCarModel.class);
                return;
            case R.id.rl_user_devices:
                this.userInfos.openActivity(this.userInfos.context, ActMyDevice.class);
                return;
            case R.id.rl_user_signature:
                this.userInfos.showSignatureDialog();
                return;
            case R.id.rl_user_address:
                this.userInfos.openActivity(this.userInfos.context, ActAddress.class);
                return;
            case R.id.rl_user_nickname:
                this.userInfos.showNicknameDialog();
                return;
            case R.id.rl_user_mobile:
                // getUserName must be non-null. An empty name opens the third-party login
                // registration screen; otherwise ActRegister opens with extra "3".
                if (this.userInfos.user.getUserName().equals("")) {
                    this.userInfos.startActivity(new Intent(this.userInfos.context, ActThirdLoginRegister.class));
                    return;
                }
                Intent intent = new Intent(this.userInfos.context, ActRegister.class);
                intent.putExtra("extra", "3");
                this.userInfos.startActivity(intent);
                return;
            case R.id.r_ib_title_left:
                // Prints menuShown to standard output. The title button closes the menu when it is
                // shown and otherwise finishes the activity.
                System.out.println("mIsPhotoShow   =" + this.userInfos.menuShown);
                if (this.userInfos.menuShown) {
                    this.userInfos.hideMenu();
                    return;
                } else {
                    this.userInfos.finish();
                    return;
                }
            // The album, camera and cancel buttons each hide the menu again after their own
            // action.
            case R.id.btn_person_album:
                this.userInfos.openAlbum();
                this.userInfos.hideMenu();
                return;
            case R.id.btn_person_cancel:
                this.userInfos.hideMenu();
                return;
            case R.id.btn_person_image:
                this.userInfos.openCamera();
                this.userInfos.hideMenu();
                return;
            case R.id.rl_user_avatar:
                this.userInfos.showMenu();
                return;
            case R.id.iv_person_dialog_outside:
                this.userInfos.hideMenu();
                return;
            case R.id.buttonsave:
                // The save button uploads the user info with the flag false.
                this.userInfos.uploadUserInfo(false);
                return;
            default:
                return;
        }
    }
}
