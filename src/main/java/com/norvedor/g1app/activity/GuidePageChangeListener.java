/*
 * Drives the guide pager's cross-fade and page dots. While the user drags, each scroll callback
 * rebuilds two alpha animators on the guide's shared images. It seeks them to a point proportional
 * to the drag, so the fade follows the finger instead of playing on its own. When a page is
 * selected, it highlights the matching dot.
 */
package com.norvedor.g1app.activity;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;

import com.norvedor.g1app.R;

/**
 * 页面切换监听
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final ActGuide guide;

    GuidePageChangeListener(ActGuide context) {
        this.guide = context;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The drag fraction is mapped onto a 3000 ms animation; an offset of 0.25 seeks both
        // animators to 750 ms, a quarter of the way through.
        int offsetTime = (int) (3000 * positionOffset);

        if (position == 0) {
            guide.page1Image.setBackgroundResource(R.drawable.guide_page2);

            guide.animatorPrimary = ObjectAnimator.ofFloat(guide.page1Image, "alpha", 1f, 0f);
            guide.animatorSecondary = ObjectAnimator.ofFloat(guide.page2Image, "alpha", 0f, 1f);

            guide.animatorPrimary.setDuration(3000);
            guide.animatorSecondary.setDuration(3000);

            guide.animatorPrimary.setCurrentPlayTime(offsetTime);
            guide.animatorSecondary.setCurrentPlayTime(offsetTime);


        } else if (position == 1) {
            // On the second page the roles swap: the second image fades out and the first image,
            // given a different drawable, fades back in.
            guide.page1Image.setBackgroundResource(R.drawable.guide_page6);

            guide.animatorPrimary = ObjectAnimator.ofFloat(guide.page2Image, "alpha", 1f, 0f);
            guide.animatorSecondary = ObjectAnimator.ofFloat(guide.page1Image, "alpha", 0f, 1f);

            guide.animatorPrimary.setDuration(3000);
            guide.animatorSecondary.setDuration(3000);

            guide.animatorPrimary.setCurrentPlayTime(offsetTime);
            guide.animatorSecondary.setCurrentPlayTime(offsetTime);

        }

    }

    @Override
    public void onPageSelected(int select) {
        // Every dot except the selected index is reset to the normal background, so only the
        // selected dot ends up highlighted.
        for (int i = 0; i < guide.pointViews.length; i++) {
            guide.pointViews[select].setBackgroundResource(R.drawable.selector_guide_point_select);

            if (select != i) {
                guide.pointViews[i].setBackgroundResource(R.drawable.selector_guide_point_normal);
            }
        }
    }
}
