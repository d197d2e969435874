/*
 * Wraps an ImageView in a PhotoViewAttacher for zooming and taps, and on a long press shows a
 * popup at the bottom of the screen offering save, share and cancel. The popup is built on the
 * first showPopup and reused after that; its buttons share one click listener, and every dismissal
 * goes through PopupDismissListener. Both saving and sharing need a host set through setHost whose
 * activity is still available; without one, showPopup and savePicture return early. The host also
 * supplies the image URL that names the saved file.
 */
package com.norvedor.g1app.basefunc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norvedor.g1app.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPopupHelper {
    private PopupWindow popupWindow;
    private PhotoViewAttacher attacher;
    private ImageView imageView;
    private ShareHost host;
    private ShareDialog saveTask;

    /**
     * Requires a non-null image view: bindImageView skips a null view and leaves attacher null, so
     * the two listener calls below would then throw NullPointerException.
     */
    public PhotoPopupHelper(ImageView imageView, PhotoViewAttacher.OnPhotoTapListener photoTapListener, PhotoViewAttacher.OnViewTapListener viewTapListener) {
        bindImageView(imageView);
        attacher.setOnPhotoTapListener(photoTapListener);
        attacher.setOnViewTapListener(viewTapListener);
    }

    private void bindImageView(ImageView imageView) {
        if (imageView != null) {
            this.imageView = imageView;
            attacher = new PhotoViewAttacher(this.imageView);
            // Stores the attacher on the view under tag_photo, where code that holds only the view
            // can fetch it.
            imageView.setTag(R.id.tag_photo, attacher);
            // A long press goes to PopupLongClickListener, which is given this helper to act on.
            attacher.setOnLongClickListener(new PopupLongClickListener(this));
        }
    }

    /**
     * True when no host has been set or its activity is gone; showPopup and savePicture check this
     * first because both need the activity.
     */
    private boolean isHostUnavailable() {
        return host == null || host.getActivity() == null;
    }

    /**
     * One listener instance serves the save, share and cancel buttons; it is created in the field
     * initialiser, so it already exists when the constructor body runs.
     */
    private View.OnClickListener clickListener = new PopupClickListener(this);

    /**
     * Closes the popup, then creates one ShareDialog for the current host and reuses it on later
     * calls, so a host set after the first share does not replace it; with no host, nothing is
     * shown.
     */
    final void share() {
        dismissPopup();
        if (saveTask == null && host != null)
            saveTask = new ShareDialog(host);
        if (saveTask != null)
            saveTask.show2();
    }

    /**
     * A null popup, meaning it was never shown, is skipped, and any exception from dismiss is
     * swallowed.
     */
    final void dismissPopup() {
        try {
            if (popupWindow != null)
                popupWindow.dismiss();
        } catch(Exception e) {
            // do nothing
        }
    }

    /**
     * 清理PhotoViewAttacher
     */
    public void cleanup() {
        if (attacher != null) {
            attacher.cleanup();
        }
    }

    /**
     * Dims the host activity's whole window; showPopup passes 0.8. There is no null check here, so
     * host must already be set.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = host.getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        host.getActivity().getWindow().setAttributes(lp);
    }

    public void setHost(ShareHost host) {
        this.host = host;
    }
    public void showPopup() {
        if (isHostUnavailable())
            return;
        // The popup view and window are built only on the first call; later calls reuse them and
        // only dim the window and show the popup again.
        if(popupWindow == null) {
            View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.pop_pic_opera, null);
            // 取得三个按钮并设置监听器
            Button btn_save_pic = (Button)view.findViewById(R.id.btn_pop_pic_save);
            Button btn_share_pic = (Button)view.findViewById(R.id.btn_pop_pic_share);
            Button btn_cancel_pic = (Button)view.findViewById(R.id.btn_pop_pic_cancel);
            btn_save_pic.setOnClickListener(clickListener);
            btn_share_pic.setOnClickListener(clickListener);
            btn_cancel_pic.setOnClickListener(clickListener);
            // 创建PopupWindow对象，其中：
            // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
            // 第三个参数是PopupWindow的高度
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, so the popup takes key and touch input while it is open.
            popupWindow.setFocusable(true);

            // 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
            ColorDrawable dw = new ColorDrawable(0xb02c2c2c);
            popupWindow.setBackgroundDrawable(dw);

            // 设置PopupWindow的弹出和消失效果
            popupWindow.setAnimationStyle(R.style.popup_anim);
            // Every dismissal, whether from a button, an outside touch or the back key, reaches
            // PopupDismissListener.
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
        // 设置窗口背景半透明
        setWindowAlpha(0.8f);
        // 设置PopupWindow在窗口底部显示
        popupWindow.showAtLocation(imageView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the popup and saves the image view's current bitmap to the album through FileUtil;
     * returns early when no host activity is available.
     */
    public void savePicture() {
        if (isHostUnavailable())
            return;
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            final Drawable d = imageView.getDrawable();
            // The cast expects a BitmapDrawable; any other drawable type, or no drawable, throws
            // here, and the outer catch swallows it, so nothing is saved and no toast appears.
            BitmapDrawable drawable = (BitmapDrawable) d;
            final Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                try {
                    // The host's image URL names the file: a value starting with http is cut to
                    // its last path segment, so a URL ending in /photos/pic.jpg gives pic.jpg, and
                    // any other value is used unchanged.
                    String fileName = host.getImageUrl();
                    // 网络图片取url最后一段作为文件名
                    if (!TextUtils.isEmpty(fileName) && fileName.startsWith("http"))
                        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    // A failure inside this inner block shows a short failure toast, while
                    // failures before it are hidden by the outer catch.
                    FileUtil.saveBitmapToAlbum(host.getActivity(), fileName, bitmap, false);
                } catch (Exception e) {
                    Toast.makeText(host.getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // do nothing
        }
    }

}
