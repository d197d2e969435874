/*
 * Routes clicks from the picture popup's three buttons to their PicOperaPopup actions: save, share
 * or close. The popup uses one instance for all buttons, so dispatch is by view id, and any other
 * id is ignored.
 */
package com.norvedor.g1app.basefunc;

import android.view.View;

import com.norvedor.g1app.R;

class PicOperaClickListener implements View.OnClickListener {
    final PicOperaPopup owner;

    PicOperaClickListener(PicOperaPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pop_pic_save://保存图片
                owner.savePic();
                break;
            case R.id.btn_pop_pic_share://分享图片
                owner.sharePic();
                break;
            case R.id.btn_pop_pic_cancel://取消
                owner.dismissPopup();
                break;

            default:
                break;
        }
    }
}
