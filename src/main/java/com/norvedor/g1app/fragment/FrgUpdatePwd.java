/*
 * Fragment for reading and changing a Wi-Fi name and password through EventBus messages.
 * onCreateView registers on the default EventBus, inflates act_wifimanger, posts a code 1010
 * request and then binds the views. Saving validates both fields and posts a code 1011 request
 * carrying them. Each request is a JSON string wrapped in CodeData and needs a stored car_key.
 * Replies arrive as FrgUpdatePwdData on the main thread: 4010 fills the fields and 4011 shows a
 * message.
 */
package com.norvedor.g1app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActConn;
import com.norvedor.g1app.basefunc.BaseUtil;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.CodeData;
import com.norvedor.g1app.data.FrgUpdatePwdData;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Wifi修改界面
 */
public class FrgUpdatePwd extends Fragment implements View.OnClickListener {
   
    private Logger mLog4j = Log4jUtil.getLogger("");
    private EditText et_UserName, et_pwd;
    private View btn_update;
    private Button btn_connect;
    private View btn_oranger;
    private View btn_conPhone;
    private View text_conphone;
    private TextView Text_Update;
    private TextView Hide_Tv_Password;
    private TextView Show_Tv_pwd;
    private Dialog mDialog = null;
    /**
     * True while the password text is shown. It starts false to match the masked field, and
     * showOrHidePassword flips it on each toggle.
     */
    private boolean isPassVisiable = false;
    private TextView showPassTv;


    /**
     * Root view inflated in onCreateView; InItView finds every child view inside it, so this must
     * be set first.
     */
    View MviewGoot;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance while onDestroy unregisters only once,
        // so the check keeps the fragment from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLog4j.info("onCreateView:" + getClass().getName());
        MviewGoot = inflater.inflate(R.layout.act_wifimanger, container, false);
        mLog4j.info("getFrgUpdatePwd   " );
        getFrgUpdatePwd();
        InItView();

        return MviewGoot;

    }

    //InItWifi Manger Info,Click
    private void InItView()
    {
        et_UserName = (EditText) MviewGoot.findViewById(R.id.et_wifi_UserName);
        et_pwd = (EditText) MviewGoot.findViewById(R.id.et_Wifi_Password);
        btn_update = (Button) MviewGoot.findViewById(R.id.btn_updatewifi_save);
        btn_connect = (Button) MviewGoot.findViewById(R.id.btn_updatewifi_connect);
        showPassTv = (TextView) MviewGoot.findViewById(R.id.textView_HidePassword);

        btn_connect.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        showPassTv.setOnClickListener(this);
    }

    //判断是否保存信息
    public void AtticationFrame()
    {
        // Both buttons have null listeners, so either one only closes the dialog and nothing gets
        // saved here.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确认保存吗？")
                .setPositiveButton("取消", null).setNegativeButton("是", null);
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The alpha is set on the host activity's window, so the whole screen behind the dialog
        // becomes 60% opaque.
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        builder.show();
    }

    private void upwifiinfo()
    {
        String car_key = SharePreferUtil.getString2(getActivity(), "shareprefer_main", "car_key");
        String uid = SharePreferUtil.getString2(getActivity(),
                "shareprefer_main", "uid");
        mLog4j.info("upwifiinfo   "+car_key + "    " + uid);
        // car_key counts as missing when it is null, empty or the literal text "null". uid is not
        // checked.
        if (null != car_key && !car_key.equals("") && !car_key.equals("null"))
        {
            JSONObject obj = new JSONObject();
            try {
                // Code 1011 marks the save request, and source is 1 for both requests from this
                // screen.
                obj.put("code", 1011);
                obj.put("source", 1);
                obj.put("key", car_key);
                obj.put("u_id", uid);

                JSONObject data = new JSONObject();
                data.put("wifiname", et_UserName.getText().toString().trim());
                data.put("wifipwd", et_pwd.getText().toString().trim());
                // The inner object is stored as a string, so the message nests escaped JSON, e.g.
                // "data":"{\"wifiname\":\"Home\",\"wifipwd\":\"abc12345\"}".
                obj.put("data", data.toString());

                CodeData cd = new CodeData();
                cd.setMessager(obj.toString());
                // The message leaves this class only as a CodeData posted on the default EventBus,
                // where any CodeData subscriber receives it.
                EventBus.getDefault().post(cd);
            } catch (Exception e) {
                mLog4j.error(e.toString());
                e.printStackTrace();
            }
        }
        else
            Toast.makeText(getActivity(), "请先激活!", Toast.LENGTH_LONG).show();
    }

    //获取界面信息
    private void getFrgUpdatePwd()
    {
        String car_key = SharePreferUtil.getString2(getActivity(), "shareprefer_main", "car_key");
        String uid = SharePreferUtil.getString2(getActivity(), "shareprefer_main", "uid");
        mLog4j.info("getFrgUpdatePwd   " + car_key + "    " + uid);
        if (null != car_key && !car_key.equals("") && !car_key.equals("null"))
        {
            JSONObject obj = new JSONObject();
            try {
                // Code 1010 is sent without a data field, unlike the 1011 save request.
                obj.put("code", 1010);
                obj.put("source", 1);
                obj.put("key", car_key);
                obj.put("u_id", uid);
                CodeData cd = new CodeData();
                cd.setMessager(obj.toString());
                EventBus.getDefault().post(cd);
                mLog4j.info("send:" + obj.toString());
            } catch (Exception e) {
                mLog4j.error(e.toString());
                e.printStackTrace();
            }
        }
        else
            Toast.makeText(getActivity(), "请先激活!", Toast.LENGTH_LONG).show();
    }

    //PhoneConnect Activity
    private void ReturnActivity()
    {
        Intent intent = new Intent(getActivity(), ActConn.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.textView_HidePassword: //显示隐藏密码
                showOrHidePassword();
                break;
            case R.id.btn_updatewifi_save:
                save();
                break;
            case R.id.btn_updatewifi_connect:
                ReturnActivity();
                break;
        }
    }

    private void save(){
        // Checks stop at the first failure: empty name, then empty password, then length. A
        // trimmed password "12345" is rejected, while "123456" reaches upwifiinfo, which still
        // needs a car_key.
        String mWifiName = et_UserName.getText().toString().trim();
        String mWifiPwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(mWifiName)) {
            BaseUtil.toast(getActivity(), "Wifi名称不能为空");
        } else if (TextUtils.isEmpty(mWifiPwd)) {
            BaseUtil.toast(getActivity(), "Wifi密码不能为空");
        } else if (mWifiPwd.length() < 6) {
            BaseUtil.toast(getActivity(), "请输入大于6位小于12的Wifi密码");
        } else {
            upwifiinfo();
        }
    }

    //隐藏或显示密码
    private void showOrHidePassword() {
        // The branch reads the state from before this click. Starting from false, the field
        // becomes visible and the label changes to offer hiding.
        if (!isPassVisiable) {
            et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPassTv.setText("隐藏密码");
        } else {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPassTv.setText("显示密码");
        }
        isPassVisiable = !isPassVisiable;
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        et_pwd.setSelection(et_pwd.getText().toString().length());
    }

    private void HideFuncation(){
        Hide_Tv_Password.setVisibility(View.GONE);
        ShowFuncation();
    }

    //显示界面
    private void ShowFuncation(){
        Show_Tv_pwd.setVisibility(View.VISIBLE);
    }


    /**
     * EventBus calls this on the main thread for each posted FrgUpdatePwdData, so views can be
     * changed directly. Codes other than 4010 and 4011 are only logged.
     */
    public void onEventMainThread(FrgUpdatePwdData str) {
        mLog4j.info("onEventMainThread:" + str);
        switch (str.getCode())
        {
            case 4010:
                et_UserName.setText(str.getName());
                et_pwd.setText(str.getPwd());
                break;
            case 4011:
                Toast.makeText(getActivity(), str.getMessage(), Toast.LENGTH_LONG).show();
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, pairing with the guarded register in
        // onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
