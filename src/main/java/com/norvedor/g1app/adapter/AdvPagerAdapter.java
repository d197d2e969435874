/*
 * Supplies ad banner pages to a ViewPager. Each page is inflated from a layout, and its image
 * layout is filled through a cached loader with the ad at index position modulo list size. The
 * count reported is Integer.MAX_VALUE, so positions keep cycling through the ads. Image load
 * completions come back through AdvImageCallback, which calls notifyDataSetChanged on this
 * adapter.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;
import com.norvedor.g1app.data.Adv;
import com.norvedor.g1app.func.CachedImageLoader;

import java.util.List;

public class AdvPagerAdapter extends PagerAdapter {
    /**
     * Self-reference read by AdvImageCallback; assigned in the constructor.
     */
    PagerAdapter adapter;
    private final String tag = this.getClass().getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    private List<Adv> advs;
    /**
     * Created during field initialization, which runs before the constructor assigns adapter.
     */
    private ImageLoadCallback imageCallback = new AdvImageCallback(this);

    public AdvPagerAdapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        adapter = this;
    }

    /**
     * Must be called before any page is instantiated, since instantiateItem reads advs.size()
     * directly.
     */
    public void setAdvs(List<Adv> advs) {
        this.advs = advs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = inflater.inflate(R.layout.item_customview, null);
        if (view != null) {
            LogUtil.info2("FrgCommunity","position="+position);
            LogUtil.info2("FrgCommunity","instantiateItem="+advs.size());
            RelativeLayout imageLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_advert_image);
            if (advs.size() > 0) {
                CachedImageLoader loader = new CachedImageLoader(context);
                // Wraps the page position onto the list: with 3 ads, position 7 shows the ad at
                // index 1.
                int count = position % advs.size();
                loader.loadImage(imageLayout, "advt", advs.get(count).getImg_url(), R.drawable.load_err, imageCallback);
            }

            container.addView(view, 0);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

}
