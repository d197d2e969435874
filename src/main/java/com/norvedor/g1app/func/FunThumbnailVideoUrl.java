/*
 * Creates a video thumbnail off the main thread and sets it on the ImageView given at
 * construction.
 */
package com.norvedor.g1app.func;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.widget.ImageView;

public class FunThumbnailVideoUrl  extends AsyncTask<String, Object, Bitmap>{
	private ImageView mPhotoIV;
	
	public FunThumbnailVideoUrl(ImageView lPhotoIV){
		mPhotoIV = lPhotoIV;
	}
	
	
	@Override
	protected Bitmap doInBackground(String... objectURL) {
		Bitmap thumb;
		 // Only the first argument is used as the video path; the frame is scaled and
		 // center-cropped to 100 by 100 pixels.
		 thumb = android.media.ThumbnailUtils.extractThumbnail(android.media.ThumbnailUtils.createVideoThumbnail(objectURL[0],1), 100,100);
		 return thumb;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		
		mPhotoIV.setImageBitmap(result);
	}

}
