/*
 * Shows and edits a camera's settings. On create it registers with EventBus, loads the stored IMEI
 * and name, and fills the views from cached camera info or built-in defaults. It then asks for
 * fresh info through CarServiceClient. CameraSwitchData replies handled in onEventMainThread
 * repaint the switches, resolution buttons, Wi-Fi text and version, and store the reply as JSON;
 * failed replies flip failedSwitch back and show the server's message. Restart is offered through
 * a confirmation dialog, and restartDevice sends an SMS command and schedules a one-minute timer
 * task. A renamed camera is kept locally and uploaded in onDestroy only if the saved name differs
 * from the stored one.
 */
package com.norvedor.g1app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.SmsSendListener;
import com.norvedor.g1app.basefunc.SmsSender;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.UpgradeDialogView;
import com.norvedor.g1app.data.CameraSwitchData;
import com.norvedor.g1app.fragment.FrgActStorage;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.view.ViewSlipButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 摄像机设置
 */
public class ActCameraSettings extends BaseActivity {
    /**
     * Simple class name, used as the log tag and also passed to CarServiceClient.
     */
    final String tag = getClass().getSimpleName();
    private CarServiceClient requestSender;
    LoadingDialog progressHelper;
    ToastUtil toastHelper;
    private SmsSender commandSender;
    //title
    private TextView titleText;
    private View backButton;
    //key
    private View wifiLayout;
    private LinearLayout settingsLayout;
    private View baseLayout;
    private View storageLayout;
    Button resetButton;
    //value
    private TextView nameText;
    private TextView versionText;
    /**
     * failedSwitch names the switch that onOperationFail reverts; it is compared by reference with
     * the three switches, and null means nothing is reverted.
     */
    ViewSlipButton voiceSwitch, gestureSwitch, collisionSwitch, failedSwitch;
    private TextView wifiStatusText;
    private TextView wifiConnectText;
    private Button high1080Button;
    private Button high720Button;
    //dialog
    private Dialog renameDialog;
    private EditText nameEdit;
    private EditText imeiEdit;
    private ImageButton clearButton;
    private TextView saveButton;
    //reboot
    private com.norvedor.g1app.basefunc.UpgradeDialogView restartDialog;
    /**
     * While true, showRestartDialog shows a wait message instead of the dialog.
     */
    boolean restarting;

    //car
    String carImeiName = "";

    /**
     * Set by refreshView: true only when the reply's isupdate flag equals 1.
     */
    private boolean updateAvailable;


    /**
     * Any exception from startActivity, such as no activity handling the Wi-Fi settings action, is
     * swallowed so the screen stays open.
     */
    final void openWifiSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
        }
    }

    /**
     * Internal codes for updateHighButtons; refreshView maps ishigh 1 to highState and every other
     * value to lowState.
     */
    private final int highState = 2;
    private final int lowState = 1;

    /**
     * The button for the current resolution is disabled so only the other one can be tapped. For
     * example, state 2 disables 1080 and enables 720, and any other value, not only 1, does the
     * reverse.
     */
    private void updateHighButtons(int state) {
        if (state == highState) {
            high1080Button.setEnabled(false);
            high720Button.setEnabled(true);
        } else {
            high1080Button.setEnabled(true);
            high720Button.setEnabled(false);
        }
    }

    /**
     * The progress message must be set before the command is handed over, because CarServiceClient
     * receives the dialog together with the action code and value.
     */
    void sendRequest(int action, int data) {
        progressHelper.setMessage("正在处理");
        requestSender.sendCarCommand(progressHelper, action, data);
    }

    /**
     * Does nothing when the reply or its data is null. With store true, the whole reply is saved
     * as JSON under camera_info, which initViews reads back the next time the screen opens;
     * initViews passes false because it is only redisplaying that cache.
     */
    private void refreshView(CameraSwitchData str, boolean store) {
        if (str != null && str.getData() != null) {
            LogUtil.information(tag, tag + "_refreshView :" + str.toString());
            CameraSwitchData.MyData data = str.getData();
            if (data.getIsupdate() == 1) {
                updateAvailable = true;
            } else {
                updateAvailable = false;
            }

            // Each flag is compared with 1, so 0 or any other value shows the switch off.
            voiceSwitch.setCheck(data.getIsvoice() == 1);
            gestureSwitch.setCheck(data.getIsgesture() == 1);
            collisionSwitch.setCheck(data.getIscollsion() == 1);

            // isupdate, isvoice, isgesture, iscollsion, ishigh and iswifiap are the only fields
            // read here; ismusic is never displayed.
            updateHighButtons(data.getIshigh() == 1 ? highState : lowState);
            if (data.getIswifiap() == 1) {
                wifiStatusText.setText("已开启");
                wifiConnectText.setText(R.string.wifi_connect);
            } else {
                wifiStatusText.setText("已关闭");
                wifiConnectText.setText("");
            }
            // An empty version name leaves the text already shown unchanged.
            if (!TextUtils.isEmpty(data.getVername())) {
                versionText.setText(data.getVername());
            }
            if (store) {
                SharePreferUtil.putString(getApplicationContext(), "shareprefer_main", "camera_info",
                        new Gson().toJson(str));
            }
        }
    }

    /**
     * Must run before initViews, which displays carImeiName. The callback fields are set by field
     * initializers before onCreate, so requestCallback and deviceCallback are already non-null
     * here. When no name is stored, the IMEI is used as the display name.
     */
    private void initHelpers() {
        requestSender = new CarServiceClient(requestCallback, getApplicationContext(), tag);
        progressHelper = new LoadingDialog(this, requestSender);

        toastHelper = new ToastUtil(getApplicationContext());
        commandSender = new SmsSender(getApplicationContext());
        commandSender.setSendListener(deviceCallback);

        carImei = SharePreferUtil.getString2(getApplicationContext(), "shareprefer_main", "car_imei");
        carImeiName = SharePreferUtil.getString2(getApplicationContext(), "shareprefer_main", "car_imei_name");
        if (TextUtils.isEmpty(carImeiName)) {
            carImeiName = carImei;
        }
        // Snapshot of the name as loaded; onDestroy and saveImeiName compare carImeiName against
        // it to detect a rename.
        savedImeiName = carImeiName;
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.r_tv_title_text);
        titleText.setText(R.string.camera_settings);
        backButton = findViewById(R.id.r_ib_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        wifiLayout = findViewById(R.id.rlyt_cameraset_wifi);
        wifiLayout.setOnClickListener(clickListener);
        settingsLayout = (LinearLayout) findViewById(R.id.llyt_camera_settings);
        baseLayout = findViewById(R.id.ll_camera_base);
        storageLayout = findViewById(R.id.ll_camera_storage);
        resetButton = (Button) findViewById(R.id.btn_camera_settings_reset);
        nameText = (TextView) findViewById(R.id.tv_camera_name);
        versionText = (TextView) findViewById(R.id.tv_camera_vername);
        voiceSwitch = (ViewSlipButton) findViewById(R.id.sb_camera_voiceswitch);
        gestureSwitch = (ViewSlipButton) findViewById(R.id.sb_camera_gestureswitch);
        collisionSwitch = (ViewSlipButton) findViewById(R.id.sb_camera_collsionswitch);
        wifiConnectText = (TextView) findViewById(R.id.tv_camera_wifi_connect);
        high1080Button = (Button) findViewById(R.id.btn_camera_high_1080);
        high720Button = (Button) findViewById(R.id.btn_camera_high_720);
        high1080Button.setOnClickListener(clickListener);
        high720Button.setOnClickListener(clickListener);
        wifiStatusText = (TextView) findViewById(R.id.tv_camera_wifi);

        baseLayout.setOnClickListener(clickListener);
        storageLayout.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);

        voiceSwitch.setOnCheckChangeListener(new CameraSwitch1036Listener(this));
        gestureSwitch.setOnCheckChangeListener(new CameraSwitch1017Listener(this));
        collisionSwitch.setOnCheckChangeListener(new CameraSwitch1018Listener(this));
        // The name is shown at full length here; only showRenameDialog cuts it to 16 characters.
        nameText.setText(carImeiName);

        // cached camera info, or defaults when none is stored
        String string = SharePreferUtil.getString2(getApplicationContext(), "shareprefer_main", "camera_info");
        // Defaults turn voice and gesture on and everything else off. ishigh 0 maps to lowState,
        // so the 1080 button is enabled and the 720 button disabled.
        CameraSwitchData str;
        if (TextUtils.isEmpty(string)) {
            str = new CameraSwitchData();
            CameraSwitchData.MyData data = str.new MyData();
            data.setIshigh(0);
            data.setIscollsion(0);
            data.setIsgesture(1);
            data.setIsmusic(0);
            data.setIsvoice(1);
            data.setIswifiap(0);
            str.setData(data);
        } else {
            str = new Gson().fromJson(string, CameraSwitchData.class);
        }
        refreshView(str, false);
    }

    /**
     * Called from onDestroy; skipped when the layout was never found.
     */
    private void clearLayout() {
        if (settingsLayout != null) {
            AppUtils.releaseView(settingsLayout);
        }
    }

    /**
     * Sends nothing and shows no progress when AppUtils.checkAllStates fails. Otherwise it sends
     * message code 1027 with the progress dialog, which onEventMainThread or onEvent later
     * dismisses.
     */
    private void fetchCameraInfo() {
        LogUtil.information(tag, tag + "_getCameraInfo");
        if (AppUtils.checkAllStates(this, toastHelper)) {
            progressHelper.setMessage("摄像机信息获取中");
            requestSender.sendCarMessage(progressHelper, 1027, true, false);
        }
    }

    /**
     * Inverts the checked state of the switch failedSwitch refers to, so it goes back to what it
     * showed before the rejected change. Other views are untouched.
     */
    final void onOperationFail() {
        if (failedSwitch != null) {
            if (failedSwitch == voiceSwitch) {
                LogUtil.information(tag, tag + "_onOperationFail mVoiceSwitchSb");
                voiceSwitch.setCheck(!voiceSwitch.isChecked());
            } else if (failedSwitch == gestureSwitch) {
                LogUtil.information(tag, tag + "_onOperationFail mGestureSwitchSb");
                gestureSwitch.setCheck(!gestureSwitch.isChecked());
            } else if (failedSwitch == collisionSwitch) {
                LogUtil.information(tag, tag + "_onOperationFail mCollsionSwitchSb");
                collisionSwitch.setCheck(!collisionSwitch.isChecked());
            }
        }
    }

    /**
     * The dialog is built once, on first use, and then reused.
     */
    final void showRestartDialog() {
        if (restarting) {
            toastHelper.show("正在重启,请耐心等待");
        } else {
            if (restartDialog == null) {
                restartDialog = new UpgradeDialogView(this);
                restartDialog.setTitle("重启设备");
                restartDialog.setMessage("确定要重启设备吗?");
                restartDialog.setListener(restartDialogListener);
            }
            restartDialog.show();
        }
    }

    /**
     * Does nothing without network. Otherwise it shows progress, sends SMS command 1045 and
     * schedules CameraSettingsTimerTask after 1000 * 60 = 60000 ms. Each call creates a new Timer.
     */
    final void restartDevice() {
        if (AppUtils.checkNetwork(getApplicationContext(), toastHelper)) {
            progressHelper.setMessage("重启设备");
            progressHelper.show();
            commandSender.sendSms(1045);
            new Timer().schedule(new CameraSettingsTimerTask(this), 1000 * 60);
        }
    }

    /**
     * Set only by saveCameraName; saveImeiName requires it, so a name that changed only through
     * the 16-character cut is never uploaded.
     */
    private boolean nameChanged;

    /**
     * Changes only local state, and the upload waits for onDestroy. Input that is blank after
     * trimming leaves the dialog open and the name as it was. A network check is still required
     * before the change is accepted.
     */
    final void saveCameraName() {
        if (AppUtils.checkNetwork(getApplicationContext(), toastHelper)) {
            if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                nameChanged = true;
                carImeiName = nameEdit.getText().toString().trim();
                nameText.setText(carImeiName);
                renameDialog.dismiss();
            }
        }
    }

    final void clearNameInput() {
        nameEdit.setText("");
    }

    /**
     * nameEdit, imeiEdit and the two dialog buttons are assigned only here, so they stay null
     * until the dialog is first opened.
     */
    final void showRenameDialog() {
        if (renameDialog == null) {
            renameDialog = new Dialog(this, R.style.dialog_no_title);
            renameDialog.getWindow().setWindowAnimations(R.style.popup_anim);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_camera_infos, null);
            renameDialog.setContentView(view);
            renameDialog.setCanceledOnTouchOutside(true);
            nameEdit = (EditText) view.findViewById(R.id.edit_camera_imeiname);
            imeiEdit = (EditText) view.findViewById(R.id.edit_camera_imei);
            clearButton = (ImageButton) view.findViewById(R.id.ibtn_camrainfo_imeiname_clear);
            saveButton = (TextView) view.findViewById(R.id.tv_camerainfo_save);

            clearButton.setOnClickListener(clickListener);
            saveButton.setOnClickListener(clickListener);
        }
        // The name is cut to 16 characters before it is shown. This also shortens carImeiName
        // itself, so the cut value is what onDestroy compares with the saved name.
        try {
            // The IMEI is shown for reference. For example, a 20-character name is cut to its
            // first 16 characters, and the cursor is then placed after the last character. Any
            // exception here is only logged, and the dialog is still shown.
            imeiEdit.setText(carImei);
            if (carImeiName.length() > 16) {
                carImeiName = carImeiName.substring(0, 16);
            }
            nameEdit.setText(carImeiName);
            nameEdit.setSelection(carImeiName.length());
        } catch (Exception e) {
            LogUtil.error2(tag, e.toString());
        }
        renameDialog.show();
    }

    final void openStorage() {
        Intent intent = new Intent(this, FrgActStorage.class);
        startActivity(intent);
    }

    /**
     * After the default back handling, it cancels any pending request timeout and any visible
     * toast.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (requestSender != null) {
            requestSender.cancelTimeout();
        }
        if (toastHelper != null) {
            toastHelper.cancel();
        }
    }

    /**
     * Order matters here. EventBus registration comes before fetchCameraInfo so replies are
     * received, setContentView comes before findViewById, and initHelpers comes before initViews
     * because initViews reads carImeiName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.information(tag, tag + "_onCreate:" + getClass().getName());
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_camera_settings);

        initHelpers();
        initViews();
        fetchCameraInfo();
    }

    /**
     * EventBus is unregistered first so no further reply reaches the closing screen. The pending
     * name upload runs here, before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (toastHelper != null) {
            toastHelper.cancel();
        }
        if (requestSender != null) {
            requestSender.cancelTimeout();
        }
        clearLayout();

        // nameEdit exists only after the rename dialog has been opened. Only a name saved through
        // the dialog is uploaded; text left unsaved in the edit box is dropped.
        if (nameEdit != null) {
            if (!carImeiName.equals(savedImeiName)) {
                saveImeiName();
            }
        }

        super.onDestroy();
    }

    /**
     * Any String event closes progress and cancels the request timeout; the text itself is
     * ignored.
     */
    public void onEvent(String text) {
        progressHelper.dismiss();
        requestSender.cancelTimeout();
    }

    /**
     * Progress is dismissed for every reply, including a null one. The timeout is cancelled only
     * when the result code is not empty.
     */
    public void onEventMainThread(CameraSwitchData str) {
        progressHelper.dismiss();
        if (str != null) {
            LogUtil.information(tag, tag + "_onEventMainThread:" + str.toString() + "   " + str.getState() + "  " + str.getResult());
            // A reply with an empty result code is only logged, and its timeout is left running.
            if (TextUtils.isEmpty(str.getResult())) {
                LogUtil.information(tag, tag + "_onEventMainThread:" + "str.getResult():" + str.getResult());
            } else {
                // A state of 1 means success. Result codes 4029, 4051, 4008, 4026, 4027 and 4038
                // refresh and store the view. 4022, 4045 and any other code change nothing except
                // cancelling the timeout.
                if (str.getState() == 1) {
                    if (str.getResult().equals("4022")) {
                        // nothing to refresh
                    } else if (str.getResult().equals("4029")) {
                        refreshView(str, true);
                    } else if (str.getResult().equals("4051")) {
                        refreshView(str, true);
                    } else if (str.getResult().equals("4008")) {
                        refreshView(str, true);
                    } else if (str.getResult().equals("4026")) {
                        refreshView(str, true);
                    } else if (str.getResult().equals("4027")) {
                        refreshView(str, true);
                    } else if (str.getResult().equals("4038")) {
                        refreshView(str, true);
                    } else if (str.getResult().equals("4045")) {

                    }
                } else {
                    // Any state other than 1 reverts failedSwitch and shows the server's message.
                    onOperationFail();
                    Toast.makeText(getApplicationContext(), str.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                requestSender.cancelTimeout();
            }
        }
    }


    /**
     * carImei is loaded by initHelpers and used both as the upload key and as the fallback display
     * name.
     */
    String carImei;
    String savedImeiName;

    /**
     * Uploads only when both name and IMEI are non-empty, the name differs from savedImeiName, and
     * saveCameraName has run. The name's bytes, in the platform default charset, are passed
     * through DesCipher.bytesToHex and sent as imeiName, with the IMEI as keyCode. The local
     * preference is written right away, without waiting for netCallback.
     */
    private void saveImeiName() {
        if (!TextUtils.isEmpty(carImeiName) && !TextUtils.isEmpty(carImei)
                && !carImeiName.equals(savedImeiName) && nameChanged) {
            Map<String, Object> map = new HashMap<>();
            String str = DesCipher.bytesToHex(carImeiName.getBytes());
            map.put("imeiName", str);
            map.put("keyCode", carImei);
            new NetworkRequest(ActCameraSettings.this, netCallback)
                    .postWithFiles(
                            "ibs_frame/ibs/updateImeiInfo", map, null);
            SharePreferUtil.putString(getApplicationContext(),
                    "shareprefer_main", "car_imei_name",
                    carImeiName);
        }
    }

    /**
     * Like the fields below, this is built while the activity is constructed, before onCreate, and
     * each callback is handed this activity.
     */
    private com.norvedor.g1app.basefunc.TimeoutListener requestCallback = new CameraSettingsTimeoutCallback(this);

    Runnable rebootTask = new CameraSettingsRefreshRunnable(this);

    private com.norvedor.g1app.basefunc.DialogCallback restartDialogListener = new CameraSettingsActionCallback(this);

    private View.OnClickListener clickListener = new CameraSettingsClick(this);

    private SmsSendListener deviceCallback = new CameraSettingsRebootCallback(this);
    private com.norvedor.g1app.func.ResultCallback netCallback = new CameraImeiCallback(this);
}
