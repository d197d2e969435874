/*
 * Shows the user's order history. On create it wires the list and adapter, registers a receiver
 * for the "pay" action and posts queryOrder with the stored uid. parsePayList splits the
 * Gson-parsed orders into a pending group under a type-0 header, a paid group under its own
 * header, and expired pending orders last with no header, each sorted by the time comparator. It
 * then sends message 103 to the handler. Tapping a non-header row opens the order detail screen.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.PayListAdapter;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataPay;
import com.norvedor.g1app.data.DataPayItem;
import com.norvedor.g1app.data.DataTime;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActPayList	extends BaseActivity {

	final String logTag = getClass().getSimpleName();
	private NetworkRequest httpRequest;
	private TextView titleText;
	private View backButton;
	private View emptyView;
	private PayListAdapter payAdapter;
	private ListView listView;
	DataPay payData = new DataPay();
	private View.OnClickListener backClickListener = new TitleLeftClickListener(ActPayList.this);
	private Gson gson = new Gson();
	private BroadcastReceiver payReceiver=new PayResultReceiver2(ActPayList.this);
	
	private AdapterView.OnItemClickListener itemClickListener=new PayItemClickListener(ActPayList.this);
	
	/**
	 * 查看订单详情,分组标题项不处理
	 *
	 * @param position
	 */
	void showOrderDetail(int position) {
		if (position >= 0 && position < payData.size()) {
			LogUtil.error2(logTag, "showOrderDetail " + payData.get(position));
			final DataPayItem order = payData.get(position);
			// Type 0 rows are the section headers built in parsePayList, so tapping one opens
			// nothing.
			if (order.getType() != 0) {
				// Source "0" is labelled Alipay and anything else WeChat; Integer.valueOf throws
				// on non-numeric source text.
				IntentUtil.openOrderDetail(ActPayList.this,
						payAdapter.getMealDesc(order.getMeals_id()), order.getTotal_amount(),
						"" + order.getOrder_time().getTime(), order.getImei(),
						order.getSource().equals("0") ? "支付宝" : "微信", order.getNonce_str(), order.getPrepay_id(),
						Integer.valueOf(order.getSource()),
						order.getPay_status(), order.getOrder_id(),order.getUrl());
			}
		}
	}
	private Handler handler =new PayListHandler(ActPayList.this);
	
	private ResultCallback queryCallback=new PayListCallback(ActPayList.this);

	void parsePayList(String str) {
		LogUtil.error2(logTag, "支付列表返回："+str);
		try {
			// Clears the old list before replacing it with the freshly parsed object.
			payData.clear();
			payData = gson.fromJson(str, DataPay.class);
			if (payData != null) {
				LogUtil.information(logTag, "real_data:" + payData);
				List<DataPayItem> payItems=new ArrayList<DataPayItem>();
				List<DataPayItem> waitPayItems=new ArrayList<DataPayItem>();
				List<DataPayItem> closedPayItems=new ArrayList<DataPayItem>();
				// An empty response shows the empty view and sends no message, so the adapter
				// keeps whatever it had.
				if (payData.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					for (int i = 0; i < payData.size(); i++) {
						LogUtil.information(logTag, "real_data.get(i):" + payData.get(i));
						// Only pay_status "1" counts as paid; every other status, including a
						// missing one, goes to pending.
						if ("1".equals(payData.get(i).getPay_status())) {
							payItems.add(payData.get(i));
						} else {
							waitPayItems.add(payData.get(i));
						}
					}
					payData.clear();

					if (waitPayItems.size()>0) {
						DataPayItem yf = new DataPayItem();
						yf.setType(0);
						yf.setPay_status("0");
						Iterator<DataPayItem> itor=waitPayItems.iterator();
						DataPayItem item=null;
						DataTime time=null;
						while (itor.hasNext()) {
							item=itor.next();
							time=item.getExpire_time();
							// An expired pending order is marked closed and removed through the
							// iterator, the removal that is allowed during iteration.
							if (time != null) {
								if (time.getTime() < System.currentTimeMillis()) {
									item.setIsClosed(true);
									closedPayItems.add(item);
									itor.remove();
								}
							}
						}
						// The header is added whenever pending items existed before the expiry
						// check, so it can stand with no rows below it.
						payData.add(yf);
						sortPayItems(waitPayItems);
						payData.addAll(waitPayItems);
					}

					if (payItems.size()>0) {
						DataPayItem dl = new DataPayItem();
						dl.setType(0);
						dl.setPay_status("1");
						payData.add(dl);
						sortPayItems(payItems);
						payData.addAll(payItems);
					}
					// Closed orders go last and get no header row of their own.
					if (closedPayItems.size()>0) {
						sortPayItems(closedPayItems);
						payData.addAll(closedPayItems);
					}

					// Clearing the local lists leaves payData intact, since addAll copied the item
					// references.
					payItems.clear();
					waitPayItems.clear();
					closedPayItems.clear();
					handler.sendEmptyMessage(103);
				}

			}
		} catch (Exception e) {
			LogUtil.error2(logTag, e.toString());
		}
	}
	
	private void sortPayItems(List<DataPayItem> items) {
		Collections.sort(items, new PayItemTimeComparator(ActPayList.this));
	}

	private void initRequest() {
		httpRequest = new NetworkRequest(ActPayList.this,queryCallback);
		// Registered for the "pay" action and unregistered in onDestroy, so each create must
		// register it exactly once.
		registerReceiver(payReceiver, new IntentFilter("pay"));
	}
	
	private void initViews() {
		titleText=(TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.pay);
		emptyView=findViewById(R.id.tv_paylist_noorder);
		
		backButton=findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(backClickListener);
		listView=(ListView) findViewById(R.id.lv_paylist);
		listView.setOnItemClickListener(itemClickListener);
		payAdapter = new PayListAdapter(getApplicationContext());
		listView.setAdapter(payAdapter);
	}	
	
	final void bindAdapter(){
		// Hands the adapter the grouped list built by parsePayList.
		payAdapter.setPayItems(payData.getData());
	}
	
	public void queryOrders() {
		String uid=SharePreferUtil.getString2(ActPayList.this,"shareprefer_main", "uid");
		String URL = "queryOrder";
		Map<String, Object> lParams = new HashMap<String, Object>();
		lParams.put("user_id", uid);
		// The result reaches parsePayList through queryCallback.
		httpRequest.postBuffer(URL, lParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_list);
		initViews();
		initRequest();
		queryOrders();
	}
	
	@Override
	protected void onDestroy() {
		payData.clear();
		payData=null;
		unregisterReceiver(payReceiver);
		super.onDestroy();
	}
}
