/*
 * Builds image views, puts each one as the only child of a given RelativeLayout, and keeps them in
 * soft-reference maps keyed by tag plus "@" plus url, so a later call with the same pair reuses
 * the view instead of loading again. The public loadImage overloads fill in defaults and all end
 * in the eight-argument loadImage. loadPhoto does the same for zoomable PhotoView instances, whose
 * tap and long-click listeners come from the context. Fetching is handed to the BitmapCache
 * singleton. While skipLoad is set through setSkipLoad, a freshly built view gets no image and is
 * not cached.
 */
package com.norvedor.g1app.func;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAllDetails;
import com.norvedor.g1app.activity.ActPhotosDetails;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.PhotoViewListeners;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.senab.photoview.PhotoView;

public class CachedImageLoader {
    /**
     * Package-visible so ActivityBackListener can cast it to an Activity; loadPhoto also casts it
     * to PhotoViewListeners.
     */
    Context context;
    private final String logTag = getClass().getSimpleName();
    /**
     * When true, newly built views are neither loaded nor cached, so the next call with the same
     * key builds a new view again.
     */
    private boolean skipLoad=false;
    /**
     * Soft references let the system clear idle views under memory pressure; a cleared entry
     * counts as a miss and the view is rebuilt.
     */
    private Map<String, SoftReference<CustomView>> viewCache = new HashMap<>();
    private Map<String, SoftReference<PhotoView>> photoCache = new HashMap<>();
    public CachedImageLoader(Context context) {
        this.context=context;
    }
    /**
     * 加载图片到父容器，视图按tag@url缓存
     * */
    public void loadImage(RelativeLayout parentLayout, String tag,int loadResId, String url, int failResId, ImageView.ScaleType scaleType,ImageLoadCallback callback) {
        // Passes a null format_url, so BitmapCache.loadImage is used rather than
        // loadImageWithPath.
        loadImage(parentLayout, tag, loadResId,null,url,failResId,scaleType,callback);
    }
    public void loadImage(RelativeLayout parentLayout, String tag,int loadResId, String format_url,String url, int failResId, ImageView.ScaleType scaleType,ImageLoadCallback callback) {
        SoftReference<CustomView> reference=viewCache.get(tag+"@"+url);
        CustomView view;
        if (reference == null || reference.get() == null) {
            view = new CustomView(context);
            // This loading background is cleared below once a load has started or the fail image
            // is set; in skip mode it stays.
            view.setBackgroundResource(R.color.bb_load_bg);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            view.setScaleType(scaleType);
            // ActivityBackListener casts the context to Activity, so the listener is attached only
            // for these two screen types.
            if(context instanceof ActAllDetails||context instanceof ActPhotosDetails){//详情页点击后退
                view.setOnClickListener(new ActivityBackListener(this));
            }
            if(skipLoad==false){
                // Release on the shared cache runs before every fresh load, ahead of any check on
                // the url.
                BitmapCache.getInstance().release();
                // Null, empty, or the literal text "null" all count as no address and show
                // failResId.
                if(url!=null&&!url.equals("")&&!url.equals("null")){
                    Pattern pattern=Pattern.compile("^http.*");
                    Matcher matcher=pattern.matcher(url);
                    if(matcher.matches()){
                        // A non-empty format_url routes through loadImageWithPath, which receives
                        // both strings.
                        if(format_url==null||"".equals(format_url)){
                            BitmapCache.getInstance().loadImage(loadResId, url, view,callback);
                        }else{
                            BitmapCache.getInstance().loadImageWithPath(loadResId,format_url, url, view,callback);
                        }
                    }else{
                        view.setImageResource(failResId);
                    }
                }else{
                    view.setImageResource(failResId);
                }
                view.setBackgroundResource(0);
                SoftReference<CustomView> newReference=new SoftReference<>(view);
                // Only views that went through a load attempt or got the fail image are stored;
                // the skipLoad branch never reaches this put.
                viewCache.put(tag+"@"+url, newReference);
            }else{
                // Skip mode calls init on the cache instead, and the view keeps its loading
                // background with no image.
                BitmapCache.getInstance().init();
            }
        }else{
            if (reference != null && reference.get() != null) {
                view = reference.get();
                // A cached view may still sit in an earlier container, and Android allows a view
                // only one parent, so it is detached before addView.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    // removeAllViews clears every child of that old parent, not only this view.
                    parent.removeAllViews();//将原先视图从父布局中剔除，以免再次添加有问题
                }
            } else {
                view = new CustomView(context);
            }
        }
        // The target container is emptied so the image view becomes its only child.
        parentLayout.removeAllViews();
        parentLayout.addView(view);
    }


    /**
     * Defaults to CENTER_CROP and no callback.
     */
    public void loadImage(RelativeLayout parentLayout, String tag, String format_url, int failResId) {
        loadImage(parentLayout,tag,format_url,failResId, ImageView.ScaleType.CENTER_CROP,null);
    }
    public void loadImage(RelativeLayout parentLayout, String tag, String format_url, int failResId, ImageView.ScaleType scaleType,ImageLoadCallback callback) {
        // The string named format_url is passed in the url position here, with null as the format
        // path; the overload below then supplies R.drawable.imageload as the loading resource.
        loadImage(parentLayout,tag,null,format_url,failResId,scaleType,callback);
    }
    public void loadImage(RelativeLayout parentLayout, String tag, String format_url, int failResId,ImageLoadCallback callback) {
        loadImage(parentLayout,tag,format_url,failResId,ImageView.ScaleType.CENTER_CROP,callback);
    }

    public void loadImage(RelativeLayout parentLayout, String tag, String format_url, String url, int failResId, ImageView.ScaleType scaleType,ImageLoadCallback callback) {
        // Supplies R.drawable.imageload as the loading resource for the full loadImage.
        loadImage(parentLayout,tag,R.drawable.imageload,  format_url, url,  failResId, scaleType,callback);
    }
    /**
     * Affects only views built after the call; views already in the caches are still reused.
     */
    public void setSkipLoad(boolean skipLoad){
        this.skipLoad=skipLoad;
    }
    /**
     * 加载可缩放的图片视图，视图按tag@url缓存并重复利用。
     *
     * @param parentLayout
     *            父容器，图片将会加载到其中
     * @param tag
     *            本次加载对应的tag，与url拼接作为缓存键
     * @param failResId
     *            当url无效时，加载的默认图片
     */
    public void loadPhoto(RelativeLayout parentLayout, String tag, int loadanimal, String format_url, String url, int failResId, ImageView.ScaleType scaleType, ImageLoadCallback callback) {
        // url is matched here, before the cache lookup, so it must be non-null even when the view
        // is already cached.
        Pattern pattern=Pattern.compile("^http.*");
        Matcher matcher=pattern.matcher(url);
        PhotoView photoView;
        // Uses the same tag@url key scheme as loadImage but a separate map, so one pair can hold
        // both a plain view and a PhotoView.
        if (photoCache.get(tag+"@"+url) == null || photoCache.get(tag+"@"+url).get() == null) {
            photoView = new PhotoView(context);
            // The context must implement PhotoViewListeners; all three listeners come from it.
            photoView.setOnPhotoTapListener(((PhotoViewListeners)context).getPhotoTapListener());
            photoView.setOnViewTapListener(((PhotoViewListeners)context).getViewTapListener());
            photoView.setOnLongClickListener(((PhotoViewListeners) context).getLongClickListener());
            photoView.setBackgroundResource(R.color.bb_load_bg);
            photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            photoView.setScaleType(scaleType);
            if(skipLoad==false){
                BitmapCache.getInstance().release();
                // Empty text, the literal "null", or a string that does not start with http shows
                // failResId instead of loading.
                if(url.equals("")||url.equals("null")||!matcher.matches()){
                    photoView.setImageResource(failResId);
                }else{
                    if(format_url==null||"".equals(format_url)){
                        BitmapCache.getInstance().loadImage(loadanimal, url, photoView, callback);
                    }else{
                        BitmapCache.getInstance().loadImageWithPath(loadanimal, format_url,url, photoView, callback);
                    }
                }
                photoView.setBackgroundResource(0);
                SoftReference<PhotoView> softReference = new SoftReference<>(photoView);
                photoCache.put(tag+"@"+url, softReference);
            }else{
                BitmapCache.getInstance().init();
            }
        } else {
            // Hit path: the cached PhotoView is detached from any earlier parent before it is
            // added below.
            photoView = photoCache.get(tag+"@"+url).get();
            ViewGroup parent = (ViewGroup) photoView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        parentLayout.removeAllViews();
        parentLayout.addView(photoView);
    }
}
