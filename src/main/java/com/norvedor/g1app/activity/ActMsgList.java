/*
 * Shows the user's circle messages in a pull-to-refresh list and opens the related circle post
 * when a message is chosen. onCreate sets the layout and calls initTitleBar, which wires the title
 * buttons and then calls initViews. initViews attaches the scroll, refresh, touch and item
 * listeners, adds a hidden footer and sets an adapter over the messages list. onCreate then posts
 * one getMessageCircle request, and its reply goes to MsgListCallback; every listener and the
 * callback is built with this activity.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.MsgListAdapter;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.listview.RefreshListView;
import com.norvedor.g1app.data.DataMsg;
import com.norvedor.g1app.func.Callback;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class ActMsgList extends BaseActivity
{
	final String tag = getClass().getSimpleName();

	// --------------------------------------------变量属性区--------------------------------------------------
	RefreshListView listView;
	/** 下拉加载控制 脚岛布局 */
	View footerView;
	/** 适配器 */
	MsgListAdapter adapter;
	/** 数据请求 */
	Callback dataRequest;
	/** 是否加载中 */
	boolean isLoading = false;
	/** 是否还有数据 */
	boolean hasMore = false;
	/** 当前页数 */
	int pageIndex = 1;
	/** 第一条数据的偏移量 */
	int listOffset = 0;
	/** 数据 */
	List<DataMsg> messages = new ArrayList<DataMsg>();

	private TextView titleText;// 标题
	private View backButton;// 返回键
	private View deleteButton;// 批量删除键
	private Context context;

	// --------------------------------------------初始化函数--------------------------------------------------
	/** 视图 */
	private void initViews()
	{
		listView = (RefreshListView) findViewById(R.id.ptf_lv_list);

		listView.setOnMyScrollListener(new MsgListScrollListener(this));

		// 下拉刷新
		listView.setOnRefreshListener(new MsgListLoadListener(this));
		// 底部布局绑定
		footerView = LayoutInflater.from(context).inflate(
				R.layout.layout_footer, null);
		// Passing false makes the footer unselectable. It is added before setAdapter, which older
		// ListView versions require.
		listView.addFooterView(footerView, null, false);
		// 默认不显示
		footerView.setVisibility(View.GONE);
		// 设置适配器
		adapter = new MsgListAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new MsgListTouchListener(this));
		listView.setOnItemClickListener(new MsgListItemClickListener(this));
	}

	// 打开圈子详情
	final void openBlogDetail(DataMsg dataMsg)
	{
		// The circle info id goes to ActBlogDetails under the extra name "blogid".
		Intent blogIntent = new Intent(ActMsgList.this, ActBlogDetails.class);
		LogUtil.info2(tag, "blogid="+dataMsg.getCircleInfoId());
		//博客id
		blogIntent.putExtra("blogid", dataMsg.getCircleInfoId());
		startActivity(blogIntent);
	}

	/** 标题栏 */
	private void initTitleBar()
	{
		// 设置标题栏文字
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.message);
		// 设置左键
		backButton = findViewById(R.id.r_ib_title_left);
		// 设置右键
		deleteButton = findViewById(R.id.tv_delete);
		deleteButton.setOnClickListener(clickListener);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		// initViews runs from here, so the single initTitleBar call in onCreate sets up both the
		// title bar and the list.
		initViews();
	}
	// --------------------------------------------数据请求区--------------------------------------------------
	/**
	 * 请求圈子消息列表
	 */
	final void requestMessageCircle()
	{
		LogUtil.info2(tag, "getMessageCircle---:");
		// @param userId
		Map<String, Object> params = new HashMap<String, Object>();
		// The parameter key here is "userId".
		params.put("userId", UserUtils.getUid(getApplicationContext()));
		NetworkRequest request = null;
		// A new NetworkRequest is created on each call, and its reply goes to requestCallback.
		request = new NetworkRequest(this, requestCallback);
		request.postBuffer("getMessageCircle", params);
	}

	/**
	 * 返回结果回调
	 */
	private ResultCallback requestCallback = new MsgListCallback(this);

	final void closeActivity()
	{
		this.finish();
	}

	private View.OnClickListener clickListener = new MsgListClickListener(this);

	// --------------------------------------------生命周期区--------------------------------------------------
	float lastTouchX = 0;
	float lastTouchY = 0;

	@Override
	public void onBackPressed()
	{
		// closeActivity finishes the activity before the default back handling runs.
		closeActivity();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// context is assigned before initTitleBar because initViews inflates the footer with it.
		context = this;
		LogUtil.info2(tag, "onCreate:" + getClass().getName());

		setContentView(R.layout.act_msg_list);

		initTitleBar();
		requestMessageCircle();

	}

}
