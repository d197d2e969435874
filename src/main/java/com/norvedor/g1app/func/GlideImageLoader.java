/*
 * Wraps Glide requests for ImageViews with shared fallback and error drawables, keeping only the
 * source image in the disk cache. load2 and loadThumbnail load a bitmap and report to an
 * ImageLoadCallback through a request listener, while load3 has no callback. loadThumbnail shows
 * an image from a second URL as a thumbnail while the full one loads.
 */
package com.norvedor.g1app.func;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;

public class GlideImageLoader {
    private int placeholderRes;
    private int fallbackRes;
    private int errorRes;
    private Context context;

    /**
     * The placeholder field is used only by load3; load2 and loadThumbnail take the placeholder as
     * an argument.
     */
    public GlideImageLoader(Context context) {
        this.context = context;
        this.placeholderRes = R.drawable.imagefail;
        this.errorRes = R.drawable.imagefail;
        this.fallbackRes = R.drawable.imageload;
    }

    public void load2(ImageView view, int placeholderRes, String url, ImageLoadCallback callback) {
        // Fallback is the drawable Glide shows for a null url, and the error drawable is shown
        // when the load fails.
        Glide.with(context).load(url).asBitmap()
                .placeholder(placeholderRes).error(errorRes).fallback(fallbackRes)
                .listener(new GlideRequestListener(this, callback))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//参数ALL：它既缓存原始图片，也缓存转换过后的图片。
                // 参数NONE：不作任何图片缓存.参数SOURCE：只缓存原始图片（原来的全分辨率的图像，即不缓存转换后的）。
                // 参数RESULT：只缓存转换过后的图片（即最终的图像：降低分辨率后的或者转换后的,默认）。
                .into(view);
    }
    public void loadThumbnail (ImageView view, int placeholderRes,String thumbnailUrl,String url,  ImageLoadCallback callback) {
        // No error drawable is set on this request; the thumbnail request also keeps only its
        // source on disk.
        Glide.with(context).load(url).asBitmap()
                .thumbnail(Glide.with(context).load(thumbnailUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)).placeholder(placeholderRes)
                .fallback(fallbackRes)
                .listener(new GlideThumbRequestListener(this, callback))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }
    public void load3(ImageView view,  String url) {
        // Omits asBitmap and any listener, so nothing is reported back to the caller.
        Glide.with(context).load(url)
                .placeholder(placeholderRes).error(errorRes).fallback(fallbackRes)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

}
