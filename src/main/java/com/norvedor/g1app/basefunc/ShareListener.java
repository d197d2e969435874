/*
 * Receives a ShareDialog's share progress from the social SDK and dismisses the dialog as soon as
 * a share starts. On completion, only code -101 gives visible feedback: a toast reporting failure
 * with that code and no authorization. Code 200 and all other codes show nothing.
 */
package com.norvedor.g1app.basefunc;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class ShareListener implements SnsPostListener {
    final ShareDialog owner;
    ShareListener(ShareDialog shareDialog) {
        this.owner = shareDialog;
    }

    @Override
    public void onStart() {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        if (code == 200) {

        } else if (code == -101) {
            String toastMsg = "分享失败[" + code + "] " + "没有授权";
            Toast.makeText(owner.host.getActivity(), toastMsg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
