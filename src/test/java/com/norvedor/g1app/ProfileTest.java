package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.activity.ActUserInfos;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;

/** Profile, home region and car model pickers. */
public class ProfileTest extends AppTest {

    private ApiStub api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = new ApiStub();
        DataUser u = new DataUser();
        u.setUserID("42");
        u.setUserName("13800000000");
        u.setUserNink("Bob");
        u.setUserGender("男");
        u.setUserProv("广东");
        u.setUserCity("深圳");
        u.setUserLoginType("1");
        SharePreferUtil.saveUser(app, u);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void viewProfileShowsSavedUser() {
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        assertEquals("Bob", text(a, R.id.tv_ninck));
        assertEquals("男", text(a, R.id.tv_user_sex));
        assertEquals("广东深圳", text(a, R.id.tv_user_address));
    }

    @Test
    public void editNicknameSavesIt() {
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        a.findViewById(R.id.rl_user_nickname).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_name)).setText("Anna");
        d.findViewById(R.id.tv_nickname_save).performClick();
        assertEquals("Anna", SharePreferUtil.loadUser(app).getUserNink());
        assertEquals("Anna", text(a, R.id.tv_ninck));
    }

    @Test
    public void saveProfilePostsAndToasts() {
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        a.findViewById(R.id.buttonsave).performClick();
        api.await("ibs_frame/ibs/updateUserInfo");
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksThenSendsAndGoesToLogin() {
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        a.findViewById(R.id.rl_user_change_password).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.bankingYourNameEditText)).setText("oldpass");
        ((EditText) d.findViewById(R.id.bankingContactTelEditText)).setText("abc");
        d.findViewById(R.id.tv_changePW_save).performClick();
        assertEquals("新密码长度不符合要求", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.bankingContactTelEditText)).setText("newpass");
        ((EditText) d.findViewById(R.id.bankingContactTelEditText_2)).setText("newpasX");
        d.findViewById(R.id.tv_changePW_save).performClick();
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        ApiStub.settle();
        assertEquals(0, api.calls.size());
        ((EditText) d.findViewById(R.id.bankingContactTelEditText_2)).setText("newpass");
        d.findViewById(R.id.tv_changePW_save).performClick();
        ApiStub.Call c = api.await("updatePassword");
        assertEquals("newpass", c.params.get("newPassword"));
        assertEquals("42", c.params.get("userId"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
    }
}
