/*
 * xUtils bitmap callback for the photo viewer. On success it shows the image and sends the photo
 * handler a scale that fits the image to the screen width. On failure it shows a fallback image
 * and a toast. The scale reaches the view through a photoListener message rather than being
 * applied here.
 */
package com.norvedor.g1app.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;

class PhotoLoadCallback extends BitmapLoadCallBack<View> {
	
	final FrgViewPhoto photo;
	final Bitmap bitmap;
	
	PhotoLoadCallback(FrgViewPhoto photo, Bitmap bitmap) {
		this.photo = photo;
		this.bitmap = bitmap;
	}
	
	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bmp,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		LogUtil.info2(photo.logTag, "onLoadCompleted" + uri);
		photo.photoView.setImageBitmap(bmp);
		int width = AppUtils.getScreenWidth(photo.getActivity());
		// The scale is screen width divided by bitmap width, for example 1080 / 540 = 2.0. When a
		// bitmap was passed to the constructor, its width replaces the loaded one's.
		float scale = width * 1.0f / bmp.getWidth();
		if (this.bitmap != null) {
			scale = width * 1.0f / this.bitmap.getWidth();
		}
		LogUtil.info2(photo.logTag, "scale " + scale);
		// The message carries what 1 with the boxed Float scale as obj, the form PhotoHandler's
		// case 1 reads.
		Message msg = photo.photoListener.obtainMessage(1, scale);
		photo.photoListener.sendMessage(msg);
	}
	
	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
		LogUtil.info2(photo.logTag, "onLoadFailed" + uri);
		photo.photoView.setImageResource(R.drawable.common_load_fail);
		Toast.makeText(photo.getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
		LogUtil.info2(photo.logTag, "onLoading" + uri);
	}
	
}
