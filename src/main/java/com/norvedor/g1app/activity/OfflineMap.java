/*
 * Offline map screen built on the Baidu MKOfflineMap: one panel lists all offline cities with a
 * search box, the other lists maps already on the device in swipe-to-delete rows. Searches go
 * through startDownload, which asks for confirmation in a reused dialog; download progress
 * reported by the map listener updates the matching row's percentage in place. updateElements
 * mirrors the device maps and is re-read on each refresh, with null replaced by an empty list.
 * onCreate must create and init the map before initViews, which queries it.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.CityListAdapter;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.UpgradeDialogView;

import java.util.ArrayList;
import java.util.List;

public class OfflineMap extends BaseActivity implements View.OnClickListener, MKOfflineMapListener {
	
	private final String tag = this.getClass().getSimpleName();
	MKOfflineMap offlineMap = null;
	/**
	 * Update records for maps on the device; a record's position here is used as its row position
	 * in localMapList.
	 */
	ArrayList<MKOLUpdateElement> updateElements = null;
	OfflineMapAdapter localMapAdapter = null;
	private Button searchButton;
	private EditText cityInput;
	private View cityPanel;
	private RadioGroup titleSwitch;
	private View offlineMapLayout;
	private TextView cityIdText;
	List<OfflineMapCityBean> cityBeans = new ArrayList<OfflineMapCityBean>();
	UpgradeDialogView downloadDialog;
	ToastUtil toast;
	/**
	 * City id awaiting confirmation in the download dialog; -1 until startDownload sets one.
	 */
	int downloadingCityId = -1;
    private UpgradeDialogView searchFailDialog;
    /**
     * One callback instance is shared by the download dialog and the search failure dialog.
     */
    private DialogCallback dialogCallback = new OfflineDownloadListener(this);
    
	SwipeMenuListView localMapList;

	private void updateItemProgress(int index,MKOLUpdateElement element){
		// The stored ratio is updated whether or not the row is visible.
		updateElements.get(index).ratio = element.ratio;
		int start = localMapList.getFirstVisiblePosition();
		// Only a visible row is redrawn directly: with first visible position 3, index 5 maps to
		// child 2; a missing child or ratio view leaves it alone.
		if(index-start>=0 && index<=localMapList.getLastVisiblePosition()){
			View view = localMapList.getChildAt(index-start);
			if(view==null){
				return;
			}
			TextView ratio = (TextView) view.findViewById(R.id.ratio);
			if(ratio==null){
				return;
			}
			ratio.setText(element.ratio+"%");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.baidu.mapapi.map.offline.MKOfflineMapListener#onGetOfflineMapState(int, int)
	 */
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		// For download updates the state argument is the city id, used both to fetch its update
		// record and to find its row; a city with no row is skipped.
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			int index = findCityIndex(state);
			LogUtil.information(tag, "index:"+index);
			if(index!=-1){
				updateItemProgress(index, update);
			}

		}
		break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		}
	}

	void startDownload(int cityId,String name) {
		LogUtil.information(tag, "cityId = "+cityId);
		// A city counts as downloaded only when its record's ratio is 100; partial or absent
		// records go to the confirmation dialog.
		if(isCityDownloaded(cityId)){
			toast.show("已经下载过了");
		}
		else{
			// The dialog is built once and reused, with only the message changing per city.
			if(downloadDialog==null){
				downloadDialog = new UpgradeDialogView(OfflineMap.this);
				downloadDialog.setLeftText("取消");
				downloadDialog.setRightText("下载");
				downloadDialog.setListener(dialogCallback);
			}
			downloadDialog.setMessage(name);
			// The id is stored before showing the dialog so the choice has a city attached.
			downloadingCityId = cityId;
			downloadDialog.show();
		}
	}

	/**
	 * Linear scan returning the first record with this city id, or -1 when none matches or the
	 * list is null.
	 */
	private int findCityIndex(int cityId) {
		if(updateElements!=null){
			for(int i=0;i<updateElements.size();i++){
				if(updateElements.get(i).cityID==cityId){
					return i;
				}
			}
			return -1;
		}
		else{
			return -1;
		}
	}

	private boolean isCityDownloaded(int cityId) {
		if(updateElements!=null){
			for(int i=0;i<updateElements.size();i++){
				if(updateElements.get(i).cityID==cityId){
					if(updateElements.get(i).ratio==100){
						return true;
					}
					else{
						return false;
					}
				}
			}
			return false;
		}
		else{
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews(){
		offlineMapLayout = findViewById(R.id.rlyt_offlinemap);
		AppUtils.setBackgroundResource(getApplicationContext(), offlineMapLayout, R.drawable.bg);
		cityPanel = findViewById(R.id.rlyt_offlinemap_city);
		cityIdText = (TextView) findViewById(R.id.cityid);
		cityInput  = (EditText) findViewById(R.id.city);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(OfflineMap.this);
		((ImageView)findViewById(R.id.r_ib_title_left)).setOnClickListener(new CloseClickListener(this));

		// Each offline city yields a label of name plus formatted size and a matching bean, so
		// cityArray and cityBeans share positions.
		ArrayList<MKOLSearchRecord> records2 = offlineMap.getHotCityList();
		ListView cityList = (ListView) findViewById(R.id.allcitylist);
		ArrayList<String> cityArray = new ArrayList<String>();
		ArrayList<MKOLSearchRecord> records = offlineMap.getOfflineCityList();
		if(records2!=null){
			for(MKOLSearchRecord r:records){
				cityArray.add(r.cityName+"("+formatSize(r.size)+")");
				OfflineMapCityBean cityBean = new OfflineMapCityBean();
				cityBean.setCityName(r.cityName);
				cityBean.setCityId(r.cityID);
				cityBean.setSize(r.size);
				cityBeans.add(cityBean);
			}
		}
		
		CityListAdapter cityAdapter = new CityListAdapter(OfflineMap.this,cityArray);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(new OfflineCityClickListener(this));
		titleSwitch = (RadioGroup)findViewById(R.id.rg_title_select);
		titleSwitch.setVisibility(View.VISIBLE);
		titleSwitch.setOnCheckedChangeListener(new TitleCheckedListener(this));
		
		// Null from getAllUpdateInfo is replaced with an empty list so the scans and onDestroy can
		// use it directly.
		updateElements = offlineMap.getAllUpdateInfo();
		if(updateElements==null){
			updateElements = new ArrayList<MKOLUpdateElement>();
		}
		localMapList = (SwipeMenuListView) findViewById(R.id.localmaplist);
		localMapAdapter = new OfflineMapAdapter(this);
		localMapList.setAdapter(localMapAdapter);
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		localMapList.setMenuCreator(creator);
		localMapList.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
		localMapList.setOnSwipeListener(new SwipeStateListener(this));
		localMapList.setOnMenuStateChangeListener(new MenuStateListener(this));
		localMapList.setOnItemClickListener(new OfflineItemClickListener(this));

	}
	
    private void showSearchFailure() {
        if(searchFailDialog==null){
            searchFailDialog = new UpgradeDialogView(this);
            searchFailDialog.setButtonMode(true);
            searchFailDialog.setMessage("搜索失败");
            searchFailDialog.setOnlySureText("确定");
            searchFailDialog.setListener(dialogCallback);
        }
        searchFailDialog.show();
    }

	/**
	 * 格式化单位
	 */
	public String formatSize(int size) {
		// Below one mebibyte sizes show as whole K by integer division, e.g. 512000 gives 500K;
		// larger ones show one decimal M, e.g. 3145728 gives 3.0M.
		String ret = "";
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}
	
	public void showCityPanel(){
		localMapList.setVisibility(View.GONE);
		cityPanel.setVisibility(View.VISIBLE);
		titleSwitch.check(R.id.rb_title_left);
	}

	public void showLocalMapList(){
		localMapList.setVisibility(View.VISIBLE);
		cityPanel.setVisibility(View.GONE);
		titleSwitch.check(R.id.rb_title_right);
	}

	public void searchCity(){
		String cityName = cityInput.getText().toString().trim();
		// Empty or blank input does nothing; a download is offered only when the search returns
		// exactly one city, and zero or several results show the failure dialog.
		if(!TextUtils.isEmpty(cityName)){
			ArrayList<MKOLSearchRecord> result = offlineMap.searchCity(cityName);
			if(result!=null && result.size()==1){
				startDownload(result.get(0).cityID,cityName);
			}
			else{
				showSearchFailure();
			}
		}
	}

	public void refreshLocalMaps(){
		LogUtil.information(tag, "updateView");
		updateElements = offlineMap.getAllUpdateInfo();
		if(updateElements==null){
			updateElements = new ArrayList<MKOLUpdateElement>();
		}
		// The adapter is notified after the list is replaced so rows reflect the new records.
		localMapAdapter.notifyDataSetChanged();
	}

	public void importFromSDCard(View view){
		int num = offlineMap.importOfflineData();
        String msg = "";
        // A count of zero gets the explanatory message; any other count is reported in the success
        // text.
        if ( num == 0 ){
            msg = "没有导入离线包，这可能是离线包放置位置不正确，或离线包已经导入过";
        } else {
            msg = String.format("成功导入 %d 个离线包，可以在下载管理查看", num);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Refreshes so newly imported packages appear in the local list.
        refreshLocalMaps();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.search){
			searchCity();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		offlineMap = new MKOfflineMap();
		offlineMap.init(this);
		toast = new ToastUtil(getApplicationContext());
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// Clearing updateElements relies on initViews having set it to a non-null list.
		cityBeans.clear();
		updateElements.clear();
		cityBeans = null;
		updateElements = null;
		if(offlineMapLayout!=null){
			AppUtils.releaseView(offlineMapLayout);
		}
		if(offlineMap!=null){
			offlineMap.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void start(View v) {
		// cityIdText must hold a decimal integer, otherwise Integer.parseInt throws
		// NumberFormatException; the same holds for stop and remove.
		int cityid = Integer.parseInt(cityIdText.getText().toString());
		offlineMap.start(cityid);
		// After starting, the local list is shown and refreshed so the new download's record
		// appears.
		showLocalMapList();
		refreshLocalMaps();
	}

	public void stop(View v) {
		int cityid = Integer.parseInt(cityIdText.getText().toString());
		offlineMap.pause(cityid);
		Toast.makeText(this, "暂停下载离线地图. cityid: "+cityid, Toast.LENGTH_SHORT).show();
		refreshLocalMaps();
	}

	public void remove(View v) {
		int cityid = Integer.parseInt(cityIdText.getText().toString());
		offlineMap.remove(cityid);
		Toast.makeText(this, "删除离线地图. cityid: "+cityid, Toast.LENGTH_SHORT).show();
		refreshLocalMaps();
	}

}
