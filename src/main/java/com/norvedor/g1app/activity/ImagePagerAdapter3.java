/*
 * Pages through the service screen's imageUrls. It creates one full-size ImageView per page and
 * releases the view when the pager drops that page.
 */
package com.norvedor.g1app.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvedor.g1app.basefunc.AppUtils;

/**
 * 图片分页适配器
 */
class ImagePagerAdapter3 extends PagerAdapter {

    final ActService service;    //引用服务界面
    ImagePagerAdapter3(ActService input){
        service = input;
    }

    /**
     * 创建分页视图
     */
    public View createPage(ViewGroup parent,int position){
        ImageView typeIcon = new ImageView(parent.getContext());
        AppUtils.setBackgroundResource(parent.getContext(), typeIcon, service.imageUrls[position]);
        // A width and height of -1 is MATCH_PARENT, so each image fills the pager.
        parent.addView(typeIcon,-1,-1);
        return typeIcon;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,Object obj) {
        View view = (View)obj;
        // releaseView is applied before the view is removed from the container.
        AppUtils.releaseView(view);
        container.removeView(view);
    }


    @Override
    public int getCount() {
        // The page count follows the current length of the array, so imageUrls must not be null
        // when the pager asks for it.
        return service.imageUrls.length;
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key that instantiateItem returns is the view itself, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position){
        return createPage(container, position);
    }


}
