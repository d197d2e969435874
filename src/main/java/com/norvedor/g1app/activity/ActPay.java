/*
 * Runs a data-plan purchase screen. On create it shows the stored user, car IMEI and SIM number,
 * then posts two independent requests: one for the plan list and one for the SIM's remaining data.
 * Parsed plans are cached and a message is sent to the handler. Once the content layout has a
 * height, each plan becomes a clickable row, and selecting a row fills the detail panel and its
 * tags. The sure button opens a bottom popup for the pay method; confirming reads those tags back
 * and posts an order through one shared counted requester, and launchPayment passes the stored
 * order fields to the order-detail screen.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.TimeIdGenerator;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataMeals;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.CountedRequest;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.basefunc.DensityUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActPay extends BaseActivity {

	final String logTag = getClass().getSimpleName();

	LinearLayout contentLayout;

	private TextView titleText;
	private TextView usernameText;
	private TextView accountText;
	private TextView imeiText;
	private TextView simText;
	private TextView remainFlowText;
	private TextView remainSaleText;
	private TextView payInfoText;
	
	private ImageButton closePopupButton;
	
	private RadioGroup payMethodGroup;
	
	private final int STATE_NONE=0;
	private final int STATE_ONE=1;
	
	private final int METHOD_ALIPAY=1;
	private final int METHOD_WECHAT=2;
	
	private Button confirmButton;

	private DataUser userInfo;

	private CustomView picView;

	private View titleBackButton;

	private View itemDetailLayout;

	private TextView productText;

	private TextView moneyText;

	private TextView timeText;

	private Button sureButton;

	private PayHandler2 mealsHandler;

	/**
	 * Filled by parseMeals in response order; positions here match mealViews and selectedIndex.
	 */
	List<DataMeals> meals = new ArrayList<DataMeals>();

	private String simNumber = "";

	/**
	 * One highlightable row view per entry in meals, in the same order; emptied and set to null in
	 * onDestroy.
	 */
	private List<View> mealViews = new ArrayList<View>();

	private int selectedIndex=-1; // 选择购买的套餐索引号
	
	int payMethod = 0;//付款方式 0支付宝 1微信

	ToastUtil imageManager;

	private String mealDesc;

	private String mealAmount;

	private String mealId;

	private String userId="";
	
	CountedRequest paymentRequester;
	
	boolean paying;
	boolean isOnGlobalLayout;
	/**
	 * These three start empty and are passed unchanged into launchPayment; no method in this class
	 * assigns them.
	 */
	String nonceStr="";
	String prepayId="";
	String payUrl="";
	/**
	 * Overwritten by whichever order builder ran last and read by launchPayment.
	 */
	private String orderId;
	private String imei ="";
	
	private PopupWindow payPopup;
	private View popupView;
	
	private ResultCallback payCallback=new PaymentCallback(ActPay.this);
	private View selectedView=null;
	private View.OnClickListener mealItemClickListener=new MealItemClickListener(ActPay.this);
	private ResultCallback surplusFlowCallback=new SurplusFlowCallback(ActPay.this);
	private ResultCallback mealsCallback =new MealsCallback(ActPay.this);
	private View.OnClickListener clickListener=new PayClickListener(ActPay.this);
	
	/**
	 * Needs an index valid for both meals and mealViews. The previous row gets its selector
	 * background back and the new one is highlighted. Each detail view keeps display text and a
	 * raw tag: the money text is the pay_sale label plus the sum, while its tag is the bare sum.
	 * confirmPayment reads only the tags.
	 */
	void selectMeal(int index){
		selectedIndex=index;
		if (selectedView!=null) {
			selectedView.setBackgroundResource(R.drawable.selector_pay);
		}
		selectedView=mealViews.get(index);
		selectedView.setBackgroundResource(R.drawable.act_pay_item_pressed);
		// The panel copies the content layout's visibility instead of a fixed value, so it appears
		// only while the content is shown.
		if (!itemDetailLayout.isShown()) {
			itemDetailLayout.setVisibility(contentLayout.getVisibility());
		}
		productText
		.setText(meals.get(index).getMeals_desc() + "流量包");
		productText.setTag(meals.get(index).getMeals_desc()+" 流量包");
		moneyText.setText(getString(R.string.pay_sale)
				+ meals.get(index).getRecharge_sum());
		moneyText.setTag(meals.get(index).getRecharge_sum());
		timeText.setText(getString(R.string.pay_time,
				meals.get(index).getMeals_month()));
		timeText.setTag(meals.get(index).getMeals_month());
		sureButton.setTag(meals.get(index).getMeals_id());
	}

	

	/**
	 * Walks data, soap:Body, the response and result wrappers, then Response. A missing level
	 * throws, and the exception is only logged, leaving the flow text unchanged. Result "0" shows
	 * the formatted flow, any other Result shows the unknown label, and empty input does nothing.
	 */
	void parseSurplusFlow(String str) {
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject jsonObject = new JSONObject(str);
				jsonObject = jsonObject.getJSONObject("data");
				jsonObject = jsonObject.getJSONObject("soap:Body");
				jsonObject = jsonObject.getJSONObject("M2MSurplusFlowResponse");
				jsonObject = jsonObject.getJSONObject("M2MSurplusFlowResult");
				jsonObject = jsonObject.getJSONObject("Response");
				String result = jsonObject.optString("Result");
				// optInt yields 0 when SurplusFlow is absent or not numeric.
				int surplusFlow = jsonObject.optInt("SurplusFlow");
				if ("0".equals(result)) {
					showRemainFlow(surplusFlow);
				} else {
					remainFlowText.setText(getString(R.string.remain_flow)
							+ getString(R.string.unkown_info));
				}
			} catch (Exception e) {
				LogUtil.error2(logTag, e.toString());
			}
		}
	}

	/**
	 * Writes only when the view exists and the string is non-empty, so an absent value leaves the
	 * layout's default text.
	 */
	private void setTextIfPresent(String carImei, TextView textView) {
		if (null != textView && !TextUtils.isEmpty(carImei)) {
			textView.setText(carImei);
		}
	}

	/**
	 * 生成订单请求
	 * 
	 * @param money
	 * @param goodsName
	 * @param mealsId
	 * @param mPayMethod
	 */
	private void requestInsertOrder(String money, String goodsName,
			String mealsId, int mPayMethod) {
		// Used for payMethod 1. Times are whole seconds, the goods name is hex of the description
		// bytes in the platform charset, and source carries the pay method.
		HashMap<String, Object> lParams = new HashMap<String, Object>();
		lParams.clear();
		// This path makes its own order id with TimeIdGenerator and stores it in orderId, as
		// buildOrderParams does.
		orderId = TimeIdGenerator.nextId(4);
		lParams.put("order_id", orderId);
		lParams.put("order_time", System.currentTimeMillis() / 1000);
		lParams.put("total_amount", money);
		lParams.put("imei", imei);
		lParams.put("user_id", userId);
		lParams.put("source", mPayMethod);
		lParams.put("order_type", 1);
		lParams.put("single_price", money);
		lParams.put("goods_num", 1);
		lParams.put("total_price", 1);
		lParams.put("goods_name", DesCipher.bytesToHex(goodsName.getBytes()));
		lParams.put("meals_id", mealsId);

		LogUtil.error2(logTag, "lParams:" + lParams);
		// The requester is shared with the Alipay path, so its count and tag are reset on every
		// call before posting.
		paymentRequester.setRequestCount(2);
		paymentRequester.setRequestTag("正在生成订单").postWithFiles(
				"ibs_frame/ibs/insertOrder", lParams, null);
	}

	/**
	 * Formats with two decimals through formatFlow.
	 */
	private void showRemainFlow(int surplusFlow) {
		DecimalFormat df = new DecimalFormat("0.00");
		String strFlow = formatFlow(surplusFlow, df);// 将单位转换成GB
		remainFlowText.setText(getString(R.string.remain_flow) + strFlow);
	}

	/**
	 * Appends to meals without clearing it, so repeated calls add to earlier entries; the whole
	 * list is then cached as JSON under shareprefer_main/meals. A parse error keeps any items
	 * already added and skips the cache write, but message 8 is still sent; empty input sends
	 * nothing.
	 */
	void parseMeals(String str) {
		if (!TextUtils.isEmpty(str)) {
			DataMeals mealItem;
			JSONArray jsonarr;

			try {
				JSONObject jsonObject = new JSONObject(str);
				jsonarr = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject object = jsonarr.getJSONObject(i);
					mealItem = new DataMeals();
					mealItem.setMeals_desc(object.optString("meals_desc"));
					mealItem.setMeals_month(object.optString("meals_month"));
					mealItem.setMeals_sum(object.optString("meals_sum"));
					mealItem.setMeals_type(object.optString("meals_type"));
					mealItem.setRecharge_sum(object.optString("recharge_sum"));
					mealItem.setMeals_id(object.optString("meals_id"));

					meals.add(mealItem);
				}
				SharePreferUtil.putString(getApplicationContext(),
						"shareprefer_main", "meals",
						new Gson().toJson(meals));
			} catch (Exception e) {
				LogUtil.error2(logTag, e.toString());
			}
			mealsHandler.sendEmptyMessage(8);
		}
	}

	/**
	 * Must run before initViews, which reads userInfo, and before any response arrives, since the
	 * callbacks rely on the handler and requester.
	 */
	private void initServices() {

		userInfo = SharePreferUtil.loadUser(this);
		mealsHandler = new PayHandler2(this);
		imageManager = new ToastUtil(getApplicationContext());
		paymentRequester=new CountedRequest(ActPay.this, payCallback,true);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.pay);
		accountText = (TextView) findViewById(R.id.tv_pay_account);
		imeiText = (TextView) findViewById(R.id.tv_pay_imei);
		simText = (TextView) findViewById(R.id.tv_pay_sim);
		remainFlowText = (TextView) findViewById(R.id.tv_pay_remaining_flow);
		usernameText = (TextView) findViewById(R.id.tv_pay_username);

		// The literal text "null" counts as absent here, as it does for the IMEI and SIM below.
		String username = userInfo.getUserName();
		if (null != username && !username.equals("")
				&& !username.equals("null")) {
			setTextIfPresent(
					getResources().getString(R.string.pay_user_name)
							+ username, usernameText);
		}
		// Kept in fields: imei goes into the insertOrder request, and simNumber into the flow
		// query, the popup and the detail screen.
		imei = SharePreferUtil.getString2(ActPay.this,
				"shareprefer_main", "car_imei");
		if (null != imei && !imei.equals("") && !imei.equals("null")) {
			setTextIfPresent(
					getResources().getString(R.string.pay_imei)
							+ imei, imeiText);
		}
		simNumber = SharePreferUtil.getString2(ActPay.this,
				"shareprefer_main", "car_sim");
		if (null != simNumber && !simNumber.equals("")
				&& !simNumber.equals("null")) {
			setTextIfPresent(
					getResources().getString(R.string.pay_phone)
							+ simNumber, simText);
		}
		userId=SharePreferUtil.getString2(ActPay.this,"shareprefer_main", "uid");
		titleBackButton = findViewById(R.id.r_ib_title_left);
		titleBackButton.setVisibility(View.VISIBLE);
		titleBackButton.setOnClickListener(clickListener);
		accountText.setOnClickListener(clickListener);
		contentLayout = (LinearLayout) findViewById(R.id.llyt_pay_content);
		
		// buildMealViews does nothing while the content height is 0, and the height is known only
		// after layout, so a global layout listener is attached here.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(ActPay.this));
		
		findViewById(R.id.tv_pay_account).setOnClickListener(clickListener);
		picView = (CustomView) findViewById(R.id.iv_pay_pic);

		itemDetailLayout = findViewById(R.id.llyt_pay_item_detail);
		productText = (TextView) findViewById(R.id.tv_pay_item_detail_product);
		moneyText = (TextView) findViewById(R.id.tv_pay_item_detail_money);
		timeText = (TextView) findViewById(R.id.tv_pay_item_detail_time);
		sureButton = (Button) findViewById(R.id.btn_pay_sure);
		sureButton.setOnClickListener(clickListener);
		if (TextUtils.isEmpty(userInfo.getUserPic()))// 头像为空
		{
			picView.setImageResource(R.drawable.default_avatar);
		} else {
			BitmapCache cache=BitmapCache.getInstance();
			cache.loadImageView(userInfo.getUserPic(), picView);
		}
	}
	
	final void launchPayment(){
		
		IntentUtil.openOrderDetail(ActPay.this,mealDesc, mealAmount,
				"" + System.currentTimeMillis(), simNumber, payMethod==0?"支付宝":"微信", nonceStr,prepayId, payMethod,
				"0",orderId,payUrl);
	}

	/**
	 * Splits the content height evenly: each row is height/size minus a 7dp margin, with that
	 * margin below it. Example: height 700px, 4 plans and a 14px margin give rows of 175 − 14 =
	 * 161px. Each row's tag is its index for the click listener, and the first plan is
	 * preselected. It does nothing if the height is 0 or there are no plans.
	 */
	final void buildMealViews() {

		LogUtil.information(logTag, logTag + "_setData");
		if (contentLayout.getHeight() != 0) {
			if (meals.size() > 0) {
				int margin=DensityUtil.dip2px(getApplicationContext(), 7);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, contentLayout
								.getHeight() / meals.size()-margin);
				params.bottomMargin=margin;
				for (int i = 0; i < meals.size(); i++) {
					View root = getLayoutInflater().inflate(
							R.layout.item_pay_bill, null);
					// The inner rlyt_pay_item, not the inflated root, is what gets clicked and
					// restyled, so that is the view stored in mealViews.
					View view=root.findViewById(R.id.rlyt_pay_item);
					TextView productText = (TextView) root
							.findViewById(R.id.tv_pay_item_product);
					TextView moneyText = (TextView) root
							.findViewById(R.id.tv_pay_item_money);

					productText.setText(meals.get(i).getMeals_desc());
					moneyText.setText(meals.get(i).getRecharge_sum());

					view.setTag(i);
					view.setOnClickListener(mealItemClickListener);
					mealViews.add(view);

					contentLayout.addView(root, params);
				}
				
				selectMeal(0);
				
			}
		}
	}

	/**
	 * The two requests are independent, so plans and remaining flow may arrive in either order;
	 * the plan request sends an empty map.
	 */
	private void loadMeals() {
		LogUtil.information(logTag, "获取套餐开始");
		Map<String, Object> lParams =new HashMap<String, Object>();
		new NetworkRequest(ActPay.this, mealsCallback
				).postBuffer("getMeals", lParams);
		lParams =new HashMap<String, Object>();
		lParams.put("key", simNumber);
		new NetworkRequest(ActPay.this,surplusFlowCallback,false).postBuffer("M2MSurplusFlow",
				lParams);
	}
	
	/**
	 * Needs selectedIndex ≥ 0, which pay() checks before showPopup calls this.
	 */
	private void updatePopupInfo() {
		remainSaleText.setText(getString(R.string.pay_sale)+ meals.get(selectedIndex).getRecharge_sum());
		payInfoText.setText(simNumber);
	}

	/**
	 * 确认付款
	 * 
	 */
	final void confirmPayment() {
		// All three values come from the tags set by selectMeal, so a plan must have been selected
		// first.
		mealDesc = productText.getTag().toString();
		mealAmount = moneyText.getTag().toString();
		mealId = sureButton.getTag().toString();
		if (TextUtils.isEmpty(mealDesc)) {
			LogUtil.information(logTag, "套餐描述为空");
			return;
		}
		if (TextUtils.isEmpty(mealAmount)) {
			LogUtil.information(logTag, "套餐金额为空");
			return;
		}
		
		if (TextUtils.isEmpty(mealId)) {
			LogUtil.information(logTag, "meals_id为空");
			return;
		}

		// payMethod starts at 0, so Alipay is the default. Method 1 uses insertOrder with this
		// activity's imei and uid; method 0 uses UserUtils values.
		if (payMethod == 1) {
			requestInsertOrder(mealAmount, mealDesc, mealId, payMethod);
		} else if (payMethod == 0) {
			createAliPayOrder();
		} else {
			LogUtil.information(logTag, "支付方式未知mPayMethod:" + payMethod);
		}
	}

	private void createAliPayOrder() {
		Map<String, Object> params =buildOrderParams();
		paymentRequester.setRequestCount(1);
		paymentRequester.setRequestTag("正在生成订单").postBuffer("insertAliPayOrder", params);
	}

	/**
	 * The markers differ from the insertOrder path: order_type 2, pay_status 1 and source 0. The
	 * description is hex-encoded into both desc and goods_name, and orderId is assigned as a side
	 * effect.
	 */
	private Map<String,Object> buildOrderParams() {
		Map<String, Object> params;
		orderId = generateOrderId();
		params = new HashMap<String, Object>();
		params.put("order_id", orderId);
		params.put("total_amount", mealAmount);
		params.put("order_time", System.currentTimeMillis()/1000);
		params.put("pay_status", 1);
		params.put("order_type", 2);
		params.put("user_id", UserUtils.getUid(getApplicationContext()));
		params.put("imei", UserUtils.getCarImei(getApplicationContext()));
		params.put("desc", DesCipher.bytesToHex(mealDesc.getBytes()));
		params.put("buyer_pay_amount", mealAmount);
		params.put("single_price", mealAmount);
		params.put("goods_num", 1);
		params.put("total_price", 1);
		params.put("goods_name", DesCipher.bytesToHex(mealDesc.getBytes()));
		params.put("meals_id", mealId);
		params.put("source", 0);
		return params;
	}

	final void openPayList() {
		Intent intent = new Intent(ActPay.this, ActPayList.class);
		startActivity(intent);
	}

	/**
	 * 点击支付
	 */
	final void pay() {
		// selectedIndex stays -1 until buildMealViews preselects the first plan, so paying is
		// blocked until plans have loaded and been laid out.
		if(selectedIndex==-1){
			LogUtil.information(logTag, "未选择套餐 不能支付");
			return;
		}
		showPopup();
	}

	/**
	 * 格式化流量数据
	 * 
	 * @param value
	 *            流量值
	 * @param df
	 * @return
	 */
	public String formatFlow(long value, DecimalFormat df) {
		LogUtil.information(logTag, "flow:"+value);
		// Multiplying by 1f forces float division; for example, 2,097,152 / 1,048,576 = 2.0, shown
		// as "2.00GB".
		return df.format(value * 1f / (1024 * 1024)) + "GB";
	}

	/**
	 * 初始化并显示弹出的popup
	 */
	public void showPopup() {
		// The popup and its views are built once and reused; later calls only refresh the amount
		// and SIM text.
		if(payPopup==null){
			popupView = getLayoutInflater().inflate(R.layout.popupwindow_pay, null);		
			remainSaleText=(TextView) popupView.findViewById(R.id.tv_pop_pay_money);
			payInfoText=(TextView) popupView.findViewById(R.id.tv_pop_pay_info);
			payMethodGroup=(RadioGroup) popupView.findViewById(R.id.rp_pop_pay_method);
			closePopupButton=(ImageButton) popupView.findViewById(R.id.ibtn_pop_pay_close);
			closePopupButton.setOnClickListener(clickListener);
			payMethodGroup.setOnCheckedChangeListener(new PayMethodCheckListener(ActPay.this));
			
			confirmButton=(Button) popupView.findViewById(R.id.btn_pop_pay_confire);
			confirmButton.setOnClickListener(clickListener);
			//创建PopupWindow实例
	        payPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        //设置PopupWindow外可点击
	        payPopup.setFocusable(true);
	        // A translucent dark background; the high byte 0xb0 is the alpha.
	        ColorDrawable dw = new ColorDrawable(0xb02c2c2c); 
	        payPopup.setBackgroundDrawable(dw);
	        payPopup.setAnimationStyle(R.style.popup_anim);
	        payPopup.setOnDismissListener(new PayPopupDismissListener(ActPay.this));
		}
		
		updatePopupInfo();
		// Dims the whole activity window to 80% opacity while the popup shows.
		setWindowAlpha(0.8f);
        // Anchored to the content layout and shown at the bottom of the window.
        payPopup.showAtLocation((View) findViewById(R.id.llyt_pay_content), Gravity.BOTTOM, 0, 0);
	}
	
	 /**
     * 设置添加屏幕的背景透明度
     * 
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        // The attributes are read, changed and written back, because the change takes effect only
        // through setAttributes.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }
    
	public void dismissPopup(){
		if (null != payPopup) {
			payPopup.dismiss();
		}
	}


	/**
	 * 
	 * @return 生成订单号
	 */
	public String generateOrderId() {
		// The ten time digits are followed by a random int, which may be negative, and the result
		// is cut to 15 characters. Example: ten time digits T plus "-87654321" give T followed by
		// "-8765".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		String orderId = simpleDateFormat.format(new Date());
		orderId = (orderId + new Random().nextInt());
		return orderId.substring(0, 15);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_pay);
		initServices();
		initViews();
		loadMeals();
	}
	
	@Override
	protected void onDestroy() {
		if(imageManager!=null){
			imageManager.cancel();
		}
		
		if(mealViews!=null){
			mealViews.clear();
			mealViews=null;
		}
		
		super.onDestroy();
	}
}
