/*
 * Starts a location client as soon as it is constructed and reports one province-and-city string
 * to a HandleAddressCB. The constructor registers the listener and asks for GPS, addresses and
 * bd09ll coordinates with a 1000 ms scan span, then starts the client and requests a fix. The
 * listener stops the client after its first non-null location, so the callback fires at most once
 * per instance.
 */
package com.norvedor.g1app.func;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norvedor.g1app.basefunc.Log4jUtil;

import org.apache.log4j.Logger;

/**
 * 定位并获取地址
 *
 */
public class FunGetAddress {
	
	private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());

	private HandleAddressCB mHandleAddressCB;
	LocationClient mLocClient;
	public MyLocationListenner mListener = new MyLocationListenner();
	private Context mContext;

	public FunGetAddress(Context pContext, HandleAddressCB pHandleAddressCB) {
		mContext = pContext;
		mHandleAddressCB = pHandleAddressCB;
		
		mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(mListener);
        
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mLocClient.requestLocation();
	}

	public interface HandleAddressCB {
		public void handleAddress(String pAddress);
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			mLog4j.info("location:"+location);
			// A null fix returns without stopping the client, so the periodic scan keeps running
			// until a real location arrives.
			if (location == null) {
				return;
			}
			mLog4j.info("getAddrStr:"+location.getAddrStr());
			mLog4j.info("city:"+location.getCity());
			mLog4j.info("getDirection:"+location.getDirection());
			mLog4j.info("getProvince:"+location.getProvince());
			mLog4j.info("getLatitude:"+location.getLatitude());
			mLog4j.info("getLongitude:"+location.getLongitude());
			
			// Without a city a fixed default string is reported; otherwise province and city are
			// joined with no separator.
			if(location.getCity() == null){
				mHandleAddressCB.handleAddress("广东省深圳市");
			}else{
				mHandleAddressCB.handleAddress(location.getProvince()+location.getCity());
			}
			
			mLocClient.stop();
			
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
		
	}

}
