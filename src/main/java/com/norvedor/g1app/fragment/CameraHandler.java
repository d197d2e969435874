/*
 * Processes UI messages for the camera fragment. It holds the fragment through a weak reference,
 * so pending messages neither keep the fragment alive nor run after it is collected. The messages
 * switch between the Wi-Fi direct screen and the remote screen, take or release the wake lock,
 * enable buttons from connection-status text, and show a received photo or a timeout toast.
 * Message 118, posted by CameraTcpReceiver with the received text, cancels any pending 119 timeout
 * message.
 */
package com.norvedor.g1app.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvedor.g1app.basefunc.LogUtil;

import java.lang.ref.WeakReference;

class CameraHandler extends Handler
{
    private WeakReference<FrgCamera> cameraRef;

    public CameraHandler(FrgCamera camera)
    {
        cameraRef = new WeakReference<FrgCamera>(camera);
    }

    @Override
    public void handleMessage(final Message msg)
    {
        final FrgCamera camera = cameraRef.get();
        if (camera == null)
        {
            return;
        }
        switch (msg.what)
        {
            case 22:
                // Only an exact match on one of the five listed strings acts: the connected text
                // enables the buttons, the other four disable them, and any other text leaves them
                // unchanged. msg.obj must be non-null here.
                if (msg.obj.toString().equals("未连接设备")
                        || msg.obj.toString().equals("已连接设备") || msg.obj.toString().equals("正在连接")
                        || msg.obj.toString().equals("设备重启中") || msg.obj.toString().equals("网络信号差，请稍后尝试"))
                {
                    if (msg.obj.toString().equals("已连接设备"))
                    {
                        camera.setButtonsEnabled(true);
                    }
                    else
                    {
                        camera.setButtonsEnabled(false);
                    }
                }
                break;
            case 108:
                LogUtil.info2("FrgCamera", "DataCommon.Message.MSG_NETUTILS_NOWIFI..............mErrorCount  =" + camera.checkCount);
                if (camera.wakeLock != null && camera.wakeLock.isHeld())
                {
                    LogUtil.info2("FrgCamera", "mWakeLock.release()...............");
                    camera.wakeLock.release();
                }
                // The toast appears only when checkCount is above 2. The counter is then reset to
                // 0, so it has to rise past 2 again before the next toast.
                if (camera.checkCount > 2)
                {
                    camera.checkCount = 0;
                    Toast.makeText(camera.context, "连接热点异常,请检测车载端热点是否正常", Toast.LENGTH_SHORT).show();

                }
                break;
            case 120:
                if (camera.wakeLock != null && !camera.wakeLock.isHeld())
                {
                    LogUtil.info2("FrgCamera", "mWakeLock:拿锁...");
                    camera.wakeLock.acquire();
                }
                LogUtil.info2("FrgCamera", " wifi 直连界面.............");
                if (camera.getActivity() != null && ((FrgActMain) camera.getActivity()).currentPage() == 1)
                    ((FrgActMain) camera.getActivity()).setCarStateVisible(false);
                // The two flags make repeated 120 messages harmless. The photo reset and AP-mode
                // switch run only on the first 120 after a 121, and the TCP server starts only
                // while isAlive is false.
                if (camera.wifiConnected == false)
                {
                    camera.resetPhotoView();
                    camera.wifiConnected = true;
                    camera.setWifiApMode(true);
                }
                if (camera.isAlive == false)
                {
                    camera.isAlive = true;
                    camera.startTcpServer();
                }
                break;
            // 切换到非wifi连接界面
            case 121:
                LogUtil.info2("FrgCamera", "远程界面.............");
                if (camera.getActivity() != null && ((FrgActMain) camera.getActivity()).currentPage() == 1)
                    ((FrgActMain) camera.getActivity()).setCarStateVisible(true);
                camera.wifiConnected = false;
                camera.isAlive = false;
                camera.closeSockets();
                camera.setWifiApMode(false);
                camera.resetPhotoView();
                break;
            case 118:
                // Cancels the queued timeout message so its toast is not shown once a result has
                // arrived.
                removeMessages(119);
                String json = String.valueOf(msg.obj);
                if (msg.obj != null)
                {
                    camera.showWifiapPhoto(json);
                }
                else
                {
                    LogUtil.information("FrgCamera", "FrgCamera_showWifiapPhoto error bitmap=null ");
                    camera.toastHelper.show("校准失败");

                }
                break;
            case 119:
                camera.toastHelper.show("直连拍照超时,请检查网络或设备是否开机");
                break;
            case 112:
                camera.isStarted = false;
                LogUtil.info2("FrgCamera", "mIsCheckWifiAPing   =" + camera.isStarted);
                break;

        }
    }
}
