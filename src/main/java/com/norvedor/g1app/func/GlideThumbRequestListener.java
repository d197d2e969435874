/*
 * Forwards results in the same way as the plain request listener, but is attached to thumbnail
 * loads and uses its own log label so their failures can be told apart.
 */
package com.norvedor.g1app.func;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;

class GlideThumbRequestListener  implements RequestListener{
    final GlideImageLoader loader;
    final ImageLoadCallback callback;
    GlideThumbRequestListener(GlideImageLoader loader, ImageLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    /**
     * Returns false so Glide keeps its own failure handling for the target.
     */
    public boolean onLoadFailed(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        LogUtil.errorLog("glide-exception-2:",e);
        if(callback!=null){
            callback.onError(e,model);
        }
        return false;
    }
    /**
     * Returning false lets Glide draw the bitmap; the callback receives the bitmap with the url.
     */
    public boolean onBitmapReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if(callback!=null){
            callback.onLoaded( resource, model);
        }
        return false;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // The model is the full url string that loadThumbnail passed, so the cast holds.
        return  onLoadFailed( e,(String)model,target,isFirstResource);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Both requests in loadThumbnail use asBitmap, so the resource is a Bitmap.
        return  onBitmapReady( (Bitmap)resource,(String)model,target,isFromMemoryCache,isFirstResource);
    }
}
