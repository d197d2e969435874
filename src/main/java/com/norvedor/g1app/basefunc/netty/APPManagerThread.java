/*
 * Singleton background thread that owns a NettyClient and a connectivity broadcast receiver. The
 * constructor registers the receiver and creates the client. startManage starts the thread, whose
 * run waits two seconds and then calls client.checkIp once. On a connectivity change, the receiver
 * closes the channel when there is no network. When there is a network, the car_line preference is
 * true and the throttle interval has passed, it reconnects on AppBmap's executor. close
 * unregisters the receiver, closes the client, joins the thread and clears the singleton. Static
 * helpers send type 0, 1 and 2 intents to NettyServerAPP.
 */
package com.norvedor.g1app.basefunc.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.NetWorkUtils;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataCommon;

import org.apache.log4j.Logger;

/**
 * Netty客户端管理线程
 *
 */
public class APPManagerThread extends Thread {

	//服务名称
	public static final String SERVICE_NAME = "com.norvedor.g1app.basefunc.netty.NettyServerAPP";
	//广播地址
	public static final String BROADCAST_ADDR = 
			"com.norvedor.g1app.basefunc.netty.broadcast";
	
	private  static APPManagerThread instance = null; //实例对象
    private Logger log4jUtil = Log4jUtil.getLogger("APPManagerThread");
    /**
     * True while myNetReceiver is registered, so close unregisters it at most once.
     */
    boolean registerBoolean=false;
	private Boolean isRunning = false;//线程运行标志
	/**
	 * Time in seconds of the last reconnect attempt, compared with DataCommon.NETTY_LOGIN_Time to
	 * throttle reconnects.
	 */
	protected long mCurrentTime = 0;
	//上下文对象
	Context mContext;
	//客户端
	NettyClient client;
	
	private APPManagerThread(Context context){
		this.mContext = context;
	
		/*****************动态注册广播********************/
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered as soon as the instance exists, so every instance needs close
		// to unregister it.
		mContext.registerReceiver(myNetReceiver, mFilter);
		registerBoolean=true;
		client = new NettyClient(mContext);
		Log.d("kaishi","APPManagerThread");
	}
	
	/**
	 * 静态工厂
	 */
	public static APPManagerThread getInstance(Context context){
		if(instance==null){
			instance = new APPManagerThread(context);
		}
		
		return instance;
	}

	/**
	 * 线程是否运行
	 */
	public boolean isRunning(){
		return this.isRunning;
	}
	
	/**
	 * 启动管理
	 */
	public void startManage(){
		this.isRunning = true;
		Log.i("dl.start", "");
		// A Thread can be started only once, so a second startManage on the same instance throws
		// IllegalThreadStateException.
		this.start();
	}

	/**
	 * 等待
	 */
	private void waitting(){
		try {
			sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 延时后启动客户端连接
	 */
	@Override
	public void run() {
		super.run();
		try {
			// Delays the first connection attempt by two seconds after start; an interrupt only
			// cuts the delay short.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		log4jUtil.info("服务rssssssssssssun");
		client.checkIp();
	}
	
	/**
	 * 关闭服务
	 */
	public void close( boolean isdestory){
		log4jUtil.info("registerBoolean  === "+registerBoolean+" client != null"+(client != null));
		this.isRunning = false;
		if (myNetReceiver != null&&registerBoolean) {
	            log4jUtil.info("注销广播");
	            
	            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
	            // registered, and catching it lets close go on to close the client.
	            try {
	            	mContext.unregisterReceiver(myNetReceiver);
				} catch (IllegalArgumentException e) {
					log4jUtil.info("IllegalArgumentException e unregisterReceiver ");
				}
	        	registerBoolean=false;
	        }
		
	
		//关闭Netty客户端
		if(client != null) {
			log4jUtil.info("client != null");
			client.close();
		}
		
		//等待线程结束
		try {
			// Waits for run to finish; if startManage was never called the thread is not alive and
			// join returns at once.
			this.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.i("dl.close", "NettyServerAPP 服务关闭");
		Log.i("dl.close", "stop= "+isdestory);
		// Clearing the singleton makes the next getInstance build and register a fresh thread.
		instance = null;
	}
	
	
	/**
	 * 启动NettyServerAPP服务　
	 * @param context 
	 *         上下文
	 */
	public static void startNettyService(Context context) {
		Intent downloadIntent = new Intent(context, NettyServerAPP.class)
				.setAction(SERVICE_NAME);
		// The same action carries every request, and this type extra tells start (0) apart from
		// stop (1) and exit (2).
		downloadIntent.putExtra("type", 0);
		Log.d("SD", "laiel...........................................................");
		context.startService(downloadIntent);
	}
	
	
	 
	/**
	 * 停止NettyServerAPP服务
	 * @param context 上下文
	 */
	public static void stopNettyService(Context context){
		Intent downloadIntent = new Intent(context, NettyServerAPP.class).setAction(SERVICE_NAME);
		downloadIntent.putExtra("type", 1);
		context.startService(downloadIntent);
	}
	

	/**
	 * 退出NettyServerAPP服务
	 * @param context 上下文
	 */
	public static void exitNeettyService(Context context){
		// This Intent names the component, like the start and stop Intents.
		Intent downloadIntent = new Intent(context, NettyServerAPP.class).setAction(SERVICE_NAME);
		downloadIntent.putExtra("type", 2);
		context.startService(downloadIntent);
	}
	
	/*****************************网络状态广播接收*****************************/
	private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				Boolean netWorkState = NetWorkUtils.checkEnable(mContext);
				if(netWorkState)
				{
					boolean car_no_line = SharePreferUtil.getBoolean2(mContext, "shareprefer_main", "car_line");
					log4jUtil.info("有网络.......sssssssss........ car_no_line:"+car_no_line);
					// 限制重新上线的频率
					if(client!=null&&car_no_line&&System.currentTimeMillis()/1000-mCurrentTime>DataCommon.NETTY_LOGIN_Time)
					{
					// The time is stamped before the reconnecting check, so a skipped attempt
					// still restarts the throttle window.
					mCurrentTime = System.currentTimeMillis() / 1000;
					log4jUtil.info("client!=null..... ");
					if(!client.isReconnecting())
					{
					
						log4jUtil.info("init 重新.......sssssssss........有网络.......myNetReceiver........ ");
					// The old channel is closed before checkIp opens a new one, and both run off
					// the broadcast thread.
					Thread threadopen=	new Thread() {
							
							@Override
							public void run() {
								log4jUtil.info("getThreadid  threadopen  :"+Thread.currentThread().getId());
								 client.closeChannel();
								 log4jUtil.info("开始重新创建通道");
								 client.checkIp();
							}
						};
					
						AppBmap.getInstance();
						AppBmap.getExecutor().execute(threadopen);
					}
					}else {
						log4jUtil.info("网络变化 太快，不重复上线 ");
					}
				}
				else {
				
					// With no network the channel is closed at once on the receiving thread,
					// without the throttle.
					client.closeChannel();
				     log4jUtil.info("网络异常......sssssssssssssssss........ ");
				}
			}
		}

	};

}
