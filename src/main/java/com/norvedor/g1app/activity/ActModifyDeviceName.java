/*
 * Lets the user rename one device. The current name arrives in the launching intent and is shown
 * for editing. Save sends the trimmed name to the "updateImeiInfo" API together with keyCode and
 * the user id. The asynchronous reply lands in mHandleModifyDevice, which shows the server's
 * message and, only on dataCode "200", rewrites the matching device entry in the user record
 * loaded by initData and closes the screen. initData must run before initView, since initView
 * reads mImeiName.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.FunApiMethod;
import com.norvedor.g1app.func.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ActModifyDeviceName extends BaseActivity implements
        View.OnClickListener {

    private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
    private TextView mTitleTv;
    private TextView mCancleTv;
    private TextView mSaveTv;
    private ImageButton mClearNameIBtn;
    private EditText mNameEdit;
    private DataUser mDataUser;
    private String mImeiName;
    private DataUser mUserData;
    private String keyCode;
    private String activationCode;
    /**
     * A long press on the clear button empties the field at once. Returning false leaves the event
     * unconsumed, so the following click can still reach onEditBack, which leaves empty text
     * unchanged.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            mNameEdit.setText("");
            return false;
        }
    };
    private FunApiMethod.HandleWithDataCB mHandleModifyDevice = new FunApiMethod.HandleWithDataCB() {

        @Override
        public void operationFail(String json) throws JSONException {
        }

        @Override
        public void netConnectFail(String json) {
        }

        @Override
        public void handleWithData(String json) throws JSONException {

            // The reply's "data" member is itself a JSON string, so it is parsed a second time;
            // the toast shows its dataString whatever the code is.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject userdata = new JSONObject(
                    jsonObject.optString("data"));
            Toast.makeText(ActModifyDeviceName.this,
                    userdata.getString("dataString"), Toast.LENGTH_LONG).show();
            if (userdata.getString("dataCode").equals("200")) {
                // Every entry whose imeiName equals the name this screen was opened with gets the
                // new trimmed name, so all duplicates of the old name are renamed; the list
                // belongs to the DataUser loaded in initData.
                for (int i = 0; i < mUserData.getmDeviceinfo().size(); i++) {
                    String devicename = (String) ((Map) mUserData.getmDeviceinfo().get(i)).get("imeiName");
                    mLog4j.info("onCreate:" + getClass().getName());
                    if (devicename.equals(mImeiName)) {
                        ((Map) mUserData.getmDeviceinfo().get(i)).put("imeiName", mNameEdit.getText().toString().trim());
                    }
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLog4j.info("onCreate:" + getClass().getName());
        setContentView(R.layout.act_name);
        initData();
        initView();
    }

    /**
     * Requires extras carrying imeiName, since initView calls isEmpty on it; keyCode is passed
     * through to the API request.
     */
    private void initData() {
        Bundle b = this.getIntent().getExtras();
        mImeiName = b.getString("imeiName");
        keyCode = b.getString("keyCode");
        activationCode = b.getString("activationCode");
        mUserData = SharePreferUtil.loadUser(this);
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.r_tv_title_text);
        mTitleTv.setText(R.string.user_devices);
        mCancleTv = (TextView) findViewById(R.id.tv_name_cancle);
        mSaveTv = (TextView) findViewById(R.id.tv_name_save);
        mClearNameIBtn = (ImageButton) findViewById(R.id.ibtn_name_clear);
        mNameEdit = (EditText) findViewById(R.id.edit_name);
        if (!mImeiName.isEmpty()) {
            mNameEdit.setText(mImeiName);
            mNameEdit.setSelection(mImeiName.length());
        }
        mSaveTv.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        mClearNameIBtn.setOnClickListener(this);
        mClearNameIBtn.setOnLongClickListener(mOnLongClickListener);
    }

    /**
     * Acts as a backspace on the trimmed text: "abc" becomes "ab", a single character becomes
     * empty, and empty text is left alone. The cursor then moves to the end. Trailing spaces
     * vanish with the trim, so "ab " also becomes "a".
     */
    private void onEditBack() {
        String mEditString = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mEditString)) {
        } else if (mEditString.length() == 1) {
            mNameEdit.setText("");
        } else {
            mNameEdit.setText(mEditString.substring(0,
                    mEditString.length() - 1));
        }
        mNameEdit.setSelection(mNameEdit.getText().toString()
                .length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name_save:
                // Save calls the API only for a non-empty field; otherwise a toast is shown and
                // the screen stays open.
                if (mNameEdit.getText().toString().length() > 0) {
                    modifyDeviceInfo();
                } else {
                    Toast.makeText(ActModifyDeviceName.this, "设备名不能为空", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.tv_name_cancle:
                finish();
                break;

            case R.id.ibtn_name_clear:
                onEditBack();
                break;

            default:
                break;
        }
    }

    private void modifyDeviceInfo() {
        Map<String, Object> lParam = new HashMap<String, Object>();
        String lDeviceName = mNameEdit.getText().toString().trim();
        // String.getBytes uses the platform default charset. The result of DesCipher.bytesToHex
        // goes out as imeiName, while the handler stores the plain trimmed text locally.
        String lDeviceNameHex = DesCipher.bytesToHex(lDeviceName.getBytes());
        lParam.put("keyCode", keyCode);
        lParam.put("imeiName", lDeviceNameHex);
        lParam.put("userId", UserUtils.getUid(getApplicationContext()));
        new FunApiMethod(this, mHandleModifyDevice).g1HttpApi(
                "updateImeiInfo", lParam);
    }
}
