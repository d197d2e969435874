/*
 * Adapts Glide's untyped RequestListener callbacks to typed bitmap methods and forwards each
 * outcome to an optional ImageLoadCallback, logging every failure.
 */
package com.norvedor.g1app.func;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;

class GlideRequestListener implements RequestListener{
    final GlideImageLoader loader;
    final ImageLoadCallback callback;

    GlideRequestListener(GlideImageLoader loader, ImageLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    /**
     * Returns false so Glide still applies its error drawable to the target.
     */
    public boolean onLoadFailed(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        LogUtil.errorLog("glide-exception:",e);
        if(callback!=null){
            callback.onError(e,model);
        }
        return false;
    }
    /**
     * Returning false lets Glide set the bitmap on the target itself; the callback only sees the
     * bitmap and the url.
     */
    public boolean onBitmapReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if(callback!=null){
            callback.onLoaded( resource, model);
        }
        return false;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // The cast holds because load2 passes a String url as the model.
        return  onLoadFailed( e,(String)model,target,isFirstResource);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Requests built with asBitmap deliver a Bitmap, so this cast holds for load2.
        return  onBitmapReady( (Bitmap)resource,(String)model,target,isFromMemoryCache,isFirstResource);
    }
}
