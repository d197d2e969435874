/*
 * Bottom sheet that offers save, share and cancel for a picture supplied by a ShareHost. The
 * constructor builds the popup once and wires all buttons to one PicOperaClickListener. showPopup
 * dims the host window and shows the sheet at the bottom, and the dismiss listener restores
 * opacity on every close. Saving reads the bitmap and image address from the host, and sharing
 * opens a ShareDialog created on first use.
 */
package com.norvedor.g1app.basefunc;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norvedor.g1app.R;

/**
 * 图片处理弹出窗 保存 分享
 */
public class PicOperaPopup {
    private PopupWindow popupWindow;
    private View.OnClickListener clickListener = new PicOperaClickListener(this);
    private ShareHost host;// 宿主引用
    private ShareDialog shareHandler;//分享对话框
    public PicOperaPopup(ShareHost host) {
        this.host = host;
        // The field is always null on entry to a fresh object, so the popup is built exactly once
        // per instance.
        if (popupWindow == null) {
            View popView = LayoutInflater.from(host.getActivity()).inflate(R.layout.pop_pic_opera, null);
            Button btnSave = (Button) popView.findViewById(R.id.btn_pop_pic_save);
            Button btnShare = (Button) popView.findViewById(R.id.btn_pop_pic_share);
            Button btnCancel = (Button) popView.findViewById(R.id.btn_pop_pic_cancel);
            btnSave.setOnClickListener(clickListener);
            btnShare.setOnClickListener(clickListener);
            btnCancel.setOnClickListener(clickListener);

            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup receives key events, including back, while shown.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xB02C2C2C));
            popupWindow.setAnimationStyle(R.style.popup_anim); // 屏幕显示动画
            popupWindow.setOnDismissListener(new PicOperaDismissListener(this));
        }
    }
    /**关闭 菜单*/
    final void dismissPopup() {
    	try {
    		if (popupWindow != null) {
                popupWindow.dismiss();
            }
		} catch (Exception e) {
		}
    }
    /**
     * 分享图片*/
    final void sharePic() {
        dismissPopup();
        // Created on the first share and reused afterwards.
        if (shareHandler == null){
        	 shareHandler = new ShareDialog(host);
        }
        shareHandler.show2();
    }
    /**
     *	显示pop 主线程使用 */
    public void showPopup() {
    	try {
    		if (popupWindow != null) {
                // The window is dimmed before showing. PicOperaDismissListener resets the alpha to
                // 1.0 on every close, including save, share and cancel.
                setWindowAlpha(0.8f);
                popupWindow.showAtLocation(host.getRootView(), Gravity.BOTTOM, 0, 0);
            }
		} catch (Exception e) {
		}
    }
    /**
     * 透明窗设定
     * @param v 0.0f-1.0f 透明到不透明
     */
    public void setWindowAlpha(float v) {
        Window window = host.getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = v;
        host.getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 保存图片
     */
    public void savePic() {
    	try {
    		if (popupWindow != null) {
                popupWindow.dismiss();
            }
    		Bitmap bitmap = host.getBitmap2();
    		// With no bitmap, nothing is saved and no message is shown.
    		if( bitmap != null) {
                try {
					String imageurl = host.getImageUrl();
					// For an http address, only the part after the last slash becomes the file
					// name; for example, an address ending in /img/photo.jpg gives photo.jpg. Any
					// other value, including empty or null, is passed on unchanged.
					if(!TextUtils.isEmpty(imageurl)&& imageurl.startsWith("http")) {
						imageurl = imageurl.substring(imageurl.lastIndexOf("/")+1);
					}
					FileUtil.saveBitmapToAlbum(host.getActivity(), imageurl, bitmap, false);
				} catch (Exception e) {
					Toast.makeText(host.getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
        	}
       
		} catch (Exception e) {
		}
    }
}
