/*
 * Full-screen image browser: a ViewPager fed by ImagePagerAdapter over the URLs passed in the
 * intent, with a position label. When a blog id is given, it also shows a text panel and a button
 * that opens the blog detail screen. onCreate reads the extras and builds the panel; initPager
 * then creates the adapter sized to imageUrls and registers a receiver for the "finish" broadcast,
 * which onDestroy unregisters. The PhotoViewListeners getters return tap and long-press listener
 * objects created with this activity.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.PhotoViewListeners;
import com.norvedor.g1app.basefunc.PicOperaPopup;
import com.norvedor.g1app.basefunc.ShareHost;
import com.norvedor.g1app.fragment.ImageDetailFragment;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.view.AnimTextView;
import com.norvedor.g1app.view.ViewPagerIllegal;
import com.norvedor.g1app.widget.EmoticonParser;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览功能页面
 */
public class ActAllDetails extends FragmentActivity implements PhotoViewListeners {

    final String logTag = getClass().getSimpleName();
    /**
     * 显示动态
     */
    View detailView;
    /**
     * 定义显示图片控件的数据对象
     */
    List<String> imageUrls = new ArrayList<>();
    /**
     * 定义全局Context
     */
    private Context context;
    /**
     * 定义Fragment的viewPaer布局
     */
    ViewPagerIllegal viewPager;

    private ViewPager.OnPageChangeListener onPageChangeListener = new DetailPageChangeListener(this);
    private int currentPosition;
    List<String> thumbnailUrls = new ArrayList<String>();
    private ImagePagerAdapter adapter;
    PicOperaPopup touchHelper;
    private View mainLayout;
    ImageDetailFragment currentFragment;

    String blogId = "";
    private String content = "";
    private RelativeLayout textContainer;
    long startTime = 0;
    TextView indexText;
    private TextView enterButton;
    private String selectedBlogId;

    /**
     * Opens ActBlogDetails with the given id as the blogid extra; a null or empty id only writes a
     * log line.
     */
    final void openBlogDetail(String url) {
        selectedBlogId = url;
        if (!TextUtils.isEmpty(selectedBlogId)) {
            Intent it = new Intent(this, ActBlogDetails.class);
            it.putExtra("blogid", selectedBlogId);
            startActivity(it);
        } else {
            LogUtil.information(logTag, "pBlogId = null");
        }
    }


    private void initViews() {
        mainLayout = findViewById(R.id.rl_main_layout);
        indexText = (TextView) findViewById(R.id.tv_photodetail_index);
        viewPager = (ViewPagerIllegal) findViewById(R.id.viewPager);
    }


    /**
     * 初始化页面
     */
    private void initPager() {
        // The page count is fixed at imageUrls.size() when the adapter is built, so imageUrls must
        // already hold the intent's list.
        adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls.size());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewPager.setAdapter(adapter);
        // 设置当前item
        viewPager.setCurrentItem(currentPosition);
        // 设置Changer监听
        viewPager.setOnPageChangeListener(onPageChangeListener);
        touchHelper = new PicOperaPopup(touchCallback);
        // Registered here and unregistered in onDestroy; the pairing holds because initPager is
        // called only from onCreate.
        registerReceiver(finishReceiver, new IntentFilter("finish"));
    }

    private BroadcastReceiver finishReceiver = new DetailFinishReceiver(this);

    private void exitWithAnimation() {
        LogUtil.information(logTag, "backTo:" + System.currentTimeMillis()
                + "   " + (System.currentTimeMillis() - startTime));
        finish();
        // overridePendingTransition is called right after finish so that the fade animations
        // replace the default exit transition.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }


    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed() {
        // Back always closes through exitWithAnimation, so it gets the fade instead of the default
        // transition.
        exitWithAnimation();
    }

    private ShareHost touchCallback = new DetailShareInfo(this);

    @Override
    public PhotoViewAttacher.OnPhotoTapListener getPhotoTapListener() {
        return photoTapListener;
    }

    @Override
    public PhotoViewAttacher.OnViewTapListener getViewTapListener() {
        return viewTapListener;
    }

    /**
     * These listeners are field initializers, so they exist before onCreate runs and before any
     * getter can return them.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new DetailPhotoTapListener(this);

    @Override
    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    private PhotoViewAttacher.OnViewTapListener viewTapListener = new DetailViewTapListener(this);
    private View.OnLongClickListener longClickListener = new DetailLongClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_all_details);
        context = this;
        initViews();
        // Without extras the defaults stay: position 0, an empty URL list and an empty blogId,
        // which hides the detail panel.
        Bundle bundle = this.getIntent().getExtras();
        /*** 获取bundle的数据 */
        if (bundle != null) {
            currentPosition = bundle.getInt("position");
            imageUrls = bundle.getStringArrayList("imageUrls");
            thumbnailUrls = bundle.getStringArrayList("thumbnaiUrls");
            blogId = bundle.getString("blogid");
            content = bundle.getString("content");
        }

        // Positions are zero-based, so position 2 of 5 images shows "3 / 5".
        indexText.setText((currentPosition + 1) + " / " + imageUrls.size());
        detailView = findViewById(R.id.rl_detail);
        // Bundle.getString returns null when blogid is missing, and null does not equal "", so the
        // panel is shown in that case; only an explicitly empty id hides it.
        if ("".equals(blogId)) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            textContainer = (RelativeLayout) findViewById(R.id.rl_content_text);
            // Text that contains emoticons goes into a plain TextView; other text uses
            // AnimTextView.
            if (EmoticonParser.getInstance(context).hasEmoticon(content)) {
                TextView textView = new TextView(context);
                textView.setText(content);
                textContainer.addView(textView);
            } else {
                AnimTextView atv = new AnimTextView(context);
                atv.setShowText(content);
                textContainer.addView(atv);
            }
            enterButton = (TextView) findViewById(R.id.tv_enter);
            enterButton.setOnClickListener(new DetailClickListener(this));
        }

        initPager();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UserUtils.loadSession(this.getApplicationContext(), true);
    }
}
