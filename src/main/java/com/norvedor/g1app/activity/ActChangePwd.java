/*
 * Lets a logged-in user change their password. The form shows the stored user name. On submit,
 * submitPassword checks the three fields in a fixed order and shows a toast for the first failed
 * check. When all checks pass, it posts oldPassword, newPassword and the stored userId to
 * updatePassword. ChangePwdCallback handles the reply, and ChangePwdClickListener routes the
 * cancel and confirm taps.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ActChangePwd extends BaseActivity {
    private TextView titleText;

    private TextView cancelButton;
    private TextView confirmButton;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView accountText;
    private final String tag = getClass().getSimpleName();

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_update_pwd);
        titleText.setVisibility(View.VISIBLE);
        cancelButton = (TextView) findViewById(R.id.btn_person_Canle);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = (TextView) findViewById(R.id.btn_person_Over);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(clickListener);
        oldPwdEdit = (EditText) findViewById(R.id.bankingYourNameEditText);
        newPwdEdit = (EditText) findViewById(R.id.bankingContactTelEditText);
        confirmPwdEdit = (EditText) findViewById(R.id.bankingContactTelEditText_2);
        accountText = (TextView) findViewById(R.id.tv_Account);
        accountText.setText("账号：" + SharePreferUtil.loadUser(ActChangePwd.this).getUserName());
    }

    /**
     * All values are trimmed first. Checks stop at the first failure: each field non-empty, new
     * password at least 6 characters, old password at least 6, new different from old, then
     * confirmation equal to new. For example, old "abc123" and new "abc123" gives the "same as
     * old" toast before the confirmation is compared.
     */
    final void submitPassword() {
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        String oldPwd = oldPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
        } else {
            // Length is measured after trimming, so "  12345 " counts as 5 characters and is
            // rejected.
            if (newPwd.length() < 6) {
                Toast.makeText(getApplicationContext(), "新密码长度不符合要求", Toast.LENGTH_SHORT).show();
            } else if (oldPwd.length() < 6) {
                Toast.makeText(getApplicationContext(), "原密码长度不符合要求", Toast.LENGTH_SHORT).show();
            } else if (newPwd.equals(oldPwd)) {
                Toast.makeText(getApplicationContext(), "新密码不能与原密码一致", Toast.LENGTH_SHORT).show();
            } else if (newPwd.equals(confirmPwd)) {
                // The parameters re-read and trim the edit boxes, so they carry the same values
                // that were just checked.
                Map<String, Object> params = new HashMap<>();
                params.put("oldPassword", oldPwdEdit.getText().toString().trim());
                params.put("newPassword", newPwdEdit.getText().toString().trim());
                params.put("userId", SharePreferUtil.loadUser(ActChangePwd.this).getUserID());
                new NetworkRequest(ActChangePwd.this, updateCallback).postBuffer("updatePassword", params);
            } else {
                Toast.makeText(getApplicationContext(), "新密码和确认密码不一致",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The layout must be set before initViews, whose findViewById calls depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_person_update_psd);
        super.onCreate(savedInstanceState);
        LogUtil.info2(tag, "onCreate:" + getClass().getName());
        initViews();
    }

    /**
     * Both callbacks are built during construction, before onCreate, and are handed this activity.
     */
    private ResultCallback updateCallback = new ChangePwdCallback(this);
    private View.OnClickListener clickListener = new ChangePwdClickListener(this);
}
