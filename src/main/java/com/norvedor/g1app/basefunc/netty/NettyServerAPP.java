/*
 * Android Service that turns start intents into NettyManager calls. onCreate marks is_netty true
 * in shared preferences. onStartCommand acts only on intents whose action equals this class's full
 * name and reads an int extra called type. Type 0 starts management unless it is already running,
 * type 1 clears is_netty and calls stop(false), and type 2 calls stop(true); both stop paths also
 * stop the service.
 */
package com.norvedor.g1app.basefunc.netty;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.LogUtil;

/**
 * Netty 服务入口
 * 初始服务管理类,
 */
public class NettyServerAPP extends Service {

    private  NettyManager serviceManager;
    private final String TAG = this.getClass().getSimpleName();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        SharePreferUtil.putBoolean(this, "shareprefer_main", "is_netty",true);
        LogUtil.info2(TAG,"服务创建 onCreat");
        super.onCreate();
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
            LogUtil.info2(TAG,"服务onStart");
			// NettyManager is fetched on the first start command and kept for later ones.
			if (serviceManager == null) {
			    serviceManager = NettyManager.getInstance(this);
                LogUtil.info2(TAG,"mPCManager服务onStart");
			}
			// A null intent is handled like exit: stop(true) followed by stopSelf.
			if(intent==null){
                LogUtil.info2(TAG,"dl.service  server null");
                LogUtil.info2(TAG, ".exit");
                serviceManager.stop(true);
                this.stopSelf();
                return START_REDELIVER_INTENT;
            }
            String server = intent.getAction();
            LogUtil.info2(TAG,"dl.service  server  = + "+server);

            if (server == null || !server.equals("com.norvedor.g1app.basefunc.netty.NettyServerAPP")) {
                return START_REDELIVER_INTENT;
            }

			int type = intent.getIntExtra("type", -1);
            LogUtil.info2(TAG,"dl.service  type  =  "+type);


			// Any other type value, including the -1 default for a missing extra, falls through
			// and does nothing.
			switch (type) {
                case 0:
                    LogUtil.info2(TAG, ".start");
                    if (serviceManager.isRunning()) {
                        LogUtil.info2(TAG, "已经dl.start");
                        return START_REDELIVER_INTENT;
                    }else{
                        LogUtil.info2(TAG, "sssdl.start");
                        serviceManager.startManage();

                    }
                    return START_REDELIVER_INTENT;
                case 1:
                    LogUtil.info2(TAG, ".stop");
                    SharePreferUtil.putBoolean(this, "shareprefer_main", "is_netty",false);

                    serviceManager.stop(false);
                    this.stopSelf();
                    return START_REDELIVER_INTENT;
                case 2:
                    LogUtil.info2(TAG, ".exit");
                    serviceManager.stop(true);
                    this.stopSelf();
                    return START_REDELIVER_INTENT;
            }

		} catch (Exception ex) {
		}
		// Every path returns START_REDELIVER_INTENT, so if the system kills the running service it
		// restarts it and delivers the last intent again. Exceptions above are swallowed.
		return START_REDELIVER_INTENT;
	}
}
