/*
 * Application subclass that holds process-wide settings and shared services. Android creates it
 * once at startup. onCreate records it as the static instance and initializes the Baidu map SDK.
 * It then reads saved overrides for the API base address, connect timeout, vehicle server host and
 * camera host from the "api_url" preference file. Other code reads these settings through
 * getInstance() getters and gets one shared thread pool from getExecutor().
 */
package com.norvedor.g1app.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.norvedor.g1app.basefunc.ServerConfig;
import com.norvedor.g1app.basefunc.SharePreferUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppBmap extends Application {
	private static AppBmap instance;
	/** handler标记 "MY_HANDLER" **/
	private static String handlerTag = "MY_HANDLER";
	private static ExecutorService executor = null;// 全局线程池
	private String apiUrl = "http://api.example:8080/";// 主服务器地址
	private int connectTime = 30; // 连接超时
	private String cameraHost = "192.168.43.1";// 摄像头地址

	private int extraIntOne;
	private int extraIntTwo;
	private String extraStringOne = "";
	private String extraStringTwo = "";
	private String extraStringThree = "";

	private boolean enabled = true;

	private HashMap<String, Long> timestampMap = new HashMap<String, Long>();
	private long lastTimestamp = 0;

	/**
	 * Creation is double-checked under the class lock. Once onCreate has run, this simply returns
	 * the object Android created; it only builds one itself if called before that.
	 */
	public static AppBmap getInstance() {
		if (instance == null) {
			synchronized (AppBmap.class) {
				if (instance == null) {
					instance = new AppBmap();
				}
			}
		}
		return instance;
	}

	/**
	 * The pool is created lazily on the first call and reused afterwards. Every caller shares one
	 * cached pool, which starts threads on demand and reuses idle ones.
	 */
	public static ExecutorService getExecutor() {
		if (executor == null)
			executor = Executors.newCachedThreadPool(); // 缓存线程
		return executor;
	}

	/**
	 * Each loader keeps the field's default when nothing usable is stored, so only saved,
	 * non-empty values replace the built-in settings.
	 */
	private void loadConfig() {
		loadApiUrl();
		loadConnectTime();
		loadHosts();
	}

	// 车辆服务器与摄像头地址, stored like apiurl
	private void loadHosts() {
		String serverHost = SharePreferUtil.getString2(getApplicationContext(), "api_url", "serverhost");
		if (serverHost != null && !serverHost.equals(""))
			ServerConfig.serverHost = serverHost;
		String camera = SharePreferUtil.getString2(getApplicationContext(), "api_url", "camerahost");
		if (camera != null && !camera.equals(""))
			cameraHost = camera;
	}

	public String getCameraHost() {
		return cameraHost;
	}

	// 载入配置文件
	private void loadApiUrl() {
		// 共享存储 api URL
		String apiurl = SharePreferUtil.getString2(getApplicationContext(),
				"api_url",
				"apiurl");
		if (apiurl != null && !apiurl.equals(""))
			getInstance().setApiUrl(apiurl);
	}

	/**
	 * 载入连接 时间 加载配置文件
	 */
	private void loadConnectTime() {
		// 共享存储 连接时间
		int conectTime = SharePreferUtil
				.getInt2(getApplicationContext(),
						"api_url",
						"connecttime");
		// Only a positive stored value replaces the default of 30; a zero or negative value keeps
		// it.
		if (conectTime > 0)
			getInstance().setConnectTime(conectTime);
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setConnectTime(int connectTime) {
		this.connectTime = connectTime;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public int getConnectTime() {
		return connectTime;
	}

	public void setExtraIntOne(int extraIntOne) {
		this.extraIntOne = extraIntOne;
	}

	public void setExtraStringOne(String extraStringOne) {
		this.extraStringOne = extraStringOne;
	}

	public void setExtraIntTwo(int extraIntTwo) {
		this.extraIntTwo = extraIntTwo;
	}

	public void setExtraStringTwo(String extraStringTwo) {
		this.extraStringTwo = extraStringTwo;
	}

	public void setExtraStringThree(String extraStringThree) {
		this.extraStringThree = extraStringThree;
	}

	public String getExtraStringOne() {
		return extraStringOne;
	}

	public String getExtraStringTwo() {
		return extraStringTwo;
	}

	public String getExtraStringThree() {
		return extraStringThree;
	}

	public int getExtraIntOne() {
		return extraIntOne;
	}

	public int getExtraIntTwo() {
		return extraIntTwo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This is assigned before loadConfig because loadApiUrl and loadConnectTime write through
		// getInstance(). With instance already set, those writes land on this object.
		instance = this;
		SDKInitializer.initialize(this);
		loadConfig();
	}

}
