/*
 * Searches users by nickname and lists the matches. searchFriend checks the network, URL-encodes
 * the name and posts a "getUserAllInfo" request through NetworkRequest, whose results go to
 * AddFriendCallback. handleFriendResult parses a JSON response into DataFriend and hands its list
 * to the adapter. onCreate runs initViews before initRequest, and searchFriend depends on the
 * apiRequest and networkStatus objects that initRequest creates.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.AllUserAdapter;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.ToastDialogView;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.data.DataFriend;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ActAddFriend extends BaseActivity {
	
	/**
	 * Left package-private, like friendData, so the helper listener classes in this package can
	 * read them.
	 */
	EditText searchEdit;
	private XListView friendList;
	private TextView searchButton;
	private AllUserAdapter friendAdapter;
	/**
	 * Holds the most recently parsed search response.
	 */
	DataFriend friendData;
	private ImageView backButton;
	
	private NetworkRequest apiRequest;
	final String tag = getClass().getName();
	private ToastUtil networkStatus;
	private ToastDialogView loadingDialog;
	
	/**
	 * All four handlers are built at field initialisation with a reference to this activity,
	 * before onCreate runs.
	 */
	private View.OnTouchListener onTouchListener = new AddFriendTouch(this);
	private AdapterView.OnItemClickListener onItemClickListener = new AddFriendItemClick(this);
	private ResultCallback apiCallback = new AddFriendCallback(this);
	private View.OnClickListener onClickListener = new AddFriendClickListener(this);
	
	private void initViews(){
		friendList = (XListView) findViewById(R.id.xlistview_addfriend);
		searchEdit = (EditText) findViewById(R.id.edit_addfriend);
		searchButton = (TextView) findViewById(R.id.tv_addfriend_search);
		searchButton.setOnClickListener(onClickListener);
		
		friendAdapter = new AllUserAdapter(getApplicationContext());
		friendList.setAdapter(friendAdapter);
		friendList.setOnItemClickListener(onItemClickListener);
		// Pull-to-refresh and pull-to-load are both off, so the list only changes when a search
		// result arrives.
		friendList.setPullLoadEnable(false);
		friendList.setPullRefreshEnable(false);
		
		//返回按钮
		backButton = (ImageView) findViewById(R.id.ibtn_addfriend_back);
		backButton.setOnClickListener(onClickListener);

		findViewById(R.id.llyt_addfriend).setOnTouchListener(onTouchListener);
	}
	
	/**
	 * The dialog is created on first use and then reused. msg is a string resource id, not text.
	 */
	private void showLoading(int msg){
		if(loadingDialog == null)
			loadingDialog = new ToastDialogView(this);
		loadingDialog.showMessageRes(msg);
	}
	
	/**
	 * Null or empty JSON is ignored, and so is a parse that yields null. An empty or missing data
	 * list shows the friend_notexist message but is still passed to the adapter, null included.
	 */
	void handleFriendResult(String json){
		if(!TextUtils.isEmpty(json)){
			friendData = new Gson().fromJson(json, DataFriend.class);
			if(friendData == null)
				return;
			if(friendData.getData() == null || (friendData.getData().size() <= 0)){
				showLoading(R.string.friend_notexist);
			}
			friendAdapter.setUsers(friendData.getData());		
		}
	}
	
	private void initRequest(){
		//API请求
		apiRequest = new NetworkRequest(this, apiCallback, false);
		networkStatus = new ToastUtil(getApplicationContext());
	}
	
	/**
	 * When the network check fails, no request is sent, but the keyboard is still hidden. The name
	 * is percent-encoded as UTF-8, so for example "a b" is sent as "a+b".
	 */
	final void searchFriend(String searchName){
		if(AppUtils.checkNetwork(getApplicationContext(), networkStatus)){
			Map<String, Object> params = new HashMap<String, Object>();
			String nickName;
			try {
				nickName = URLEncoder.encode(searchName, "UTF-8");
				params.put("nickName", nickName);
				apiRequest.postBuffer("getUserAllInfo", params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		hideKeyboard();
	}
	
	final void hideKeyboard(){
		//关闭软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
        // Uses the search field's window token. Flag 0 asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.act_addfriend);

		// initViews comes first because the views must exist before the request objects are used.
		initViews();
		initRequest();
	}

}
