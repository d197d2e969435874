/*
 * Feeds a ViewPager with page views built elsewhere and handed in through setData, while the page
 * count comes from the string list given to the constructor. setData must therefore run before
 * paging, and both lists need matching sizes. Each page on display gets a PhotoViewAttacher for
 * zooming: a tap finishes the host activity, and a long press opens a one-item dialog whose click
 * calls save. save writes mBitmap under mImageName through FunStaticUtils only when a bitmap is
 * present.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.func.FunStaticUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.List;

import org.apache.log4j.Logger;

public class AdpImagePager extends PagerAdapter {

    private static Logger mLog4j = Log4jUtil.getLogger("AdpImagePager");
    /**
     * Page views indexed by pager position; the same instances are added and removed rather than
     * recreated.
     */
    private List<View> mViews ;
    /**
     * Only its size is read, as the page count.
     */
    private List<String> mStrings ;
    private LayoutInflater inflater;
    private Context mContext;

    public AdpImagePager(Context context,List<String> pStrings){
        this.mStrings = pStrings;
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(List<View> views){
        this.mViews = views;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the view stored for this position, which is the same object instantiateItem
        // returned.
        container.removeView(mViews.get(position));
    }

    @Override
    public int getCount() {
        return mStrings.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is its view, so identity with the returned view decides the
        // match.
        return arg0.equals(arg1);
    }

    @Override
    public Parcelable saveState() {
        // No pager state is kept; restoreState is empty to match.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mLog4j.info("instantiateItem");
        View imageLayout = mViews.get(position);
        // A null entry yields a null page and nothing is added to the container.
        if(imageLayout == null){
            return null;
        }
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        // A new attacher for every instantiated page; the field keeps only the most recent one.
        mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The cast requires the context to be an Activity.
                if(mContext != null){
                    ((Activity)mContext).finish();
                }
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {

                showSaveDialog();

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

        // Added before returning so the pager finds the view it is given as the page object.
        container.addView(imageLayout);
        return imageLayout;

    }


    private Dialog mDialog;		//	对话框
    /**
     *	图片名称
     */
    private String mImageName ="";
    /**
     *	需要加载保存的图片
     */
    private Bitmap mBitmap;
    private void showSaveDialog(){
        // Built lazily on first long press and reused afterwards.
        if(mDialog == null){
            mDialog = new Dialog(mContext, R.style.dialog_no_title);
            TextView textView = new TextView(mContext);
            textView.setBackgroundResource(R.drawable.selector_dialog_bg);
            // getDimension returns pixels, so the size is applied in pixel units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_big));
            textView.setText("保存到手机");
            textView.setOnClickListener(mOnClickListener);
            mDialog.setContentView(textView);
        }
        mDialog.show();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            save();
        }
    };
    /**
     * 图片保存的方法
     */
    public void save() {
        // Nothing is written while mBitmap is null.
        if(mBitmap != null){
            FunStaticUtils.cacheImageFileWithName(mBitmap, mImageName);
        }

    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }
    private PhotoViewAttacher mAttacher;
}
