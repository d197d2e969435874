/*
 * Robolectric tests that drive the app's login screens through their views, answer server calls
 * from a stub, and check the saved preferences and which activity starts next. Each test begins
 * with the "isUpdate" flag set and a stub obtained in setUp, and tearDown stops that stub. An
 * answer is registered with answer before the click that triggers its request, and await then
 * hands back the recorded call so its params can be checked. Started activities are read from the
 * application shadow in order, so next() consumes them one at a time, while lastStarted drains
 * them all and keeps the newest.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActCapture;
import com.norvedor.g1app.activity.ActFlash;
import com.norvedor.g1app.activity.ActGuide;
import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.activity.ActOffline;
import com.norvedor.g1app.activity.ActRegister;
import com.norvedor.g1app.activity.ActSysManger;
import com.norvedor.g1app.activity.ActThirdLoginRegister;
import com.norvedor.g1app.activity.ActUserInfos;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.fragment.FrgActMain;

/** Start with a saved login, guide, phone/third-party login, saved accounts, register, offline. */
public class LoginTest extends AppTest {

    /**
     * A format template whose %s takes the myImei JSON array: DEVICE gives one bound device and
     * "[]" gives none, which decides whether login goes on to the main screen or to capture. The
     * tests expect its userId u7, sessionId s9 and userPass pw to end up in preferences.
     */
    private static final String OK_USER = "{\"result\":\"1\",\"data\":{\"userId\":\"u7\",\"city\":\"\",\"prov\":\"\","
            + "\"carType\":\"\",\"carLogoUrl\":\"\",\"phone\":\"13800000000\",\"userLogo\":\"\",\"nickName\":\"n\","
            + "\"gender\":\"\",\"userName\":\"13800000000\",\"signature\":\"\",\"type\":\"1\",\"userPass\":\"pw\","
            + "\"openID\":\"\",\"sessionId\":\"s9\",\"myImei\":%s}}";
    /**
     * A single device entry whose keyCode IMEI1 is what the phone-login test expects to find under
     * "car_imei" afterwards.
     */
    private static final String DEVICE = "[{\"g1Key\":\"k\",\"activationCode\":\"sim\",\"imeiName\":\"car\","
            + "\"keyCode\":\"IMEI1\",\"status\":\"1\"}]";

    /**
     * The Robolectric application is fetched once per test instance and passed to every preference
     * call and every shadow lookup below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in setUp and stopped in tearDown; the wrong-password test stops it early so that a
     * request gets no answer.
     */
    private ApiStub api;

    @Before
    public void setUp() throws Exception {
        // A non-empty "isUpdate" keeps ActLogin's update check off the network.
        SharePreferUtil.putString(app, "shareprefer_info", "isUpdate", "1");
        api = apiStub();
    }

    @After
    public void tearDown() {
        // The wrong-password test has already called stop itself, so for that test this is the
        // second stop.
        api.stop();
    }

    /**
     * Reads a string from the "shareprefer_main" file; assertions compare the result with "" to
     * check that a key such as uid was never written or was cleared.
     */
    private static String main(String key) {
        return SharePreferUtil.getString2(RuntimeEnvironment.getApplication(), "shareprefer_main", key);
    }

    /**
     * Takes the oldest activity start from the application shadow's queue, or null when there is
     * none. Each call removes what it returns, so a test that calls it twice sees two different
     * starts.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Runs the tasks already queued on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call builds a new ActLogin and takes it through setup, fills both fields, and clicks
     * login. So the three calls in the wrong-password test act on three separate screens. The
     * activity is returned so its finishing state can be checked.
     */
    private ActLogin loginWith(String phone, String password) {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void startWithSavedPasswordGoesToMain() {
        DataUser user = new DataUser();
        user.setUserName("13800000000");
        user.setUserPassword("pw");
        SharePreferUtil.saveUser(app, user);
        // A saved user with both name and password is what sends the splash screen straight on to
        // the main screen.
        Robolectric.buildActivity(ActFlash.class).setup();
        // The assertions that follow expect the start of the main screen only after the main
        // looper clock has moved two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent intent = next();
        assertEquals(FrgActMain.class.getName(), intent.getComponent().getClassName());
        // The default given here is true, so reading false proves the splash screen put "startapp"
        // = false on the intent.
        assertFalse(intent.getBooleanExtra("startapp", true));
    }

    /**
     * Covers three entries to the guide: a normal first run, a replay marked with "cover", and a
     * start marked with "startapp".
     */
    @Test
    public void guideStartButtonLogsInOrOnlyCloses() {
        ActGuide guide = Robolectric.buildActivity(ActGuide.class).setup().get();
        clickGuideStart(guide);
        assertTrue(SharePreferUtil.getBoolean2(app, "shareprefer_info", "first_in_done"));
        assertEquals(ActLogin.class.getName(), next().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The flag is cleared so the replay below can show that a "cover" guide leaves it false
        // and starts nothing.
        SharePreferUtil.putBoolean(app, "shareprefer_info", "first_in_done", false);
        Intent replay = new Intent(app, ActGuide.class).putExtra("cover", 1);
        guide = Robolectric.buildActivity(ActGuide.class, replay).setup().get();
        clickGuideStart(guide);
        assertTrue(guide.isFinishing());
        // The replay only finishes the guide; null means no activity was queued.
        assertNull(next());
        assertFalse(SharePreferUtil.getBoolean2(app, "shareprefer_info", "first_in_done"));

        // With "startapp" true the guide starts ActFlash during setup, with no click, and passes
        // the flag on.
        Intent push = new Intent(app, ActGuide.class).putExtra("startapp", true);
        Robolectric.buildActivity(ActGuide.class, push).setup();
        Intent flash = next();
        assertEquals(ActFlash.class.getName(), flash.getComponent().getClassName());
        assertTrue(flash.getBooleanExtra("startapp", false));
    }

    /**
     * Jumps without animation to page index 2, where the start button sits. idle runs the queued
     * main-thread work before the button is looked up inside the pager.
     */
    private static void clickGuideStart(ActGuide guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(2, false);
        idle();
        pager.findViewById(R.id.btn_guide_start).performClick();
    }

    @Test
    public void phoneLoginSavesTheUserAndOpensMain() {
        // The answer has to be registered before the click, because the click sends UserLogin.
        api.answer("UserLogin", String.format(OK_USER, DEVICE));
        loginWith("13800000000", "secret");
        ApiStub.Call call = await(api, "UserLogin");
        assertEquals("13800000000", call.params.get("user_name"));
        // The password is sent as the md5 of the typed text, not as the raw text.
        assertEquals(AppUtils.md5("secret"), call.params.get("user_pass"));
        assertEquals("1", call.params.get("source"));
        assertEquals("1", call.params.get("type"));
        assertEquals("u7", main("uid"));
        assertEquals("s9", main("sessionId"));
        assertEquals("IMEI1", main("car_imei"));
        // The stored password is "pw" from the server's userPass, not the typed "secret".
        assertEquals("pw", SharePreferUtil.loadUser(app).getUserPassword());
        // After one successful login the saved-accounts list holds exactly that one phone number.
        assertEquals(Arrays.asList("13800000000"), SharePreferUtil.getLoggedUsers(app));
        assertEquals(FrgActMain.class.getName(), next().getComponent().getClassName());
        // The progress dialog shown for the request has been dismissed once the answer is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginWithoutDeviceOpensCapture() {
        // An empty myImei array means no bound device.
        api.answer("UserLogin", String.format(OK_USER, "[]"));
        ActLogin login = loginWith("13800000000", "secret");
        await(api, "UserLogin");
        assertEquals("u7", main("uid"));
        // With no device, car_imei is saved as "", the capture screen opens instead of the main
        // one, and the login screen finishes.
        assertEquals("", main("car_imei"));
        assertEquals(ActCapture.class.getName(), next().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsSaveNothing() {
        // A result of "-1" is a failure, and its message is expected to appear verbatim as a
        // toast.
        api.answer("UserLogin", "{\"result\":\"-1\",\"message\":\"密码错误\",\"data\":{}}");
        loginWith("13800000000", "bad");
        await(api, "UserLogin");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", main("uid"));
        assertEquals("", main("sessionId"));
        assertNull(next());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The recorded calls are cleared so the check after the empty-field attempts sees only
        // what those attempts sent.
        api.calls.clear();
        // An empty phone and then an empty password are each rejected on the screen with their own
        // toast, and neither reaches the stub.
        loginWith("", "secret");
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        loginWith("13800000000", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(api.calls.isEmpty());

        // With the stub stopped, the login request gets no answer. The dialog shows while the
        // request is pending.
        api.stop();
        ActLogin login = loginWith("13800000000", "secret");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Settles at most 40 times, stopping early once the dialog closes, so a dialog that never
        // closes ends the loop and fails the assertion below instead of hanging.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            settle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed request leaves the login screen open and writes no uid.
        assertFalse(login.isFinishing());
        assertEquals("", main("uid"));
    }

    @Test
    public void savedAccountsListFillsAndDeletes() {
        // Two saved accounts, with the second also saved as the current user, so its name prefills
        // the phone field.
        SharePreferUtil.addLoggedUser(app, "13800000001");
        SharePreferUtil.addLoggedUser(app, "13800000002");
        DataUser user = new DataUser();
        user.setUserName("13800000002");
        SharePreferUtil.saveUser(app, user);
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.edit_login_phone);
        assertEquals("13800000002", phone.getText().toString());
        ViewGroup list = (ViewGroup) login.findViewById(R.id.llyt_login_users);
        // The pulldown shows the list with one row per saved account, in the order they were
        // added.
        login.findViewById(R.id.cb_login_pulldown).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getChildCount());

        // Row 0 is 13800000001; clicking it fills that number into the phone field and hides the
        // list.
        list.getChildAt(0).performClick();
        assertEquals("13800000001", phone.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // Deletes row 1, 13800000002, and confirms with the dialog's right button. The list drops
        // to one row, and because that account was the saved user, the saved name and the phone
        // field both become "".
        list.getChildAt(1).findViewById(R.id.tv_user_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        assertEquals(Arrays.asList("13800000001"), SharePreferUtil.getLoggedUsers(app));
        assertEquals(1, list.getChildCount());
        assertEquals("", SharePreferUtil.loadUser(app).getUserName());
        assertEquals("", phone.getText().toString());
    }

    @Test
    public void qqAndSinaFailureToastsAndClosesTheDialog() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // The same failure path is checked for both the QQ and the Sina buttons.
        for (int id : new int[] { R.id.tv_login_qq, R.id.tv_login_sina }) {
            // The toast is reset each time round so that the toast from the previous button cannot
            // satisfy the check.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            idle();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权错误"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void weixinAnswerLogsInAsThirdParty() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // With no WeChat app present, the button only shows a toast.
        login.findViewById(R.id.tv_login_weixin).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        api.answer("thirdLogin", String.format(OK_USER, DEVICE));
        // A broadcast with action "wxin", an openid and the profile JSON stands in for WeChat's
        // reply and starts a third-party login.
        app.sendBroadcast(new Intent("wxin").putExtra("openid", "oid1")
                .putExtra("result", "{\"sex\":\"1\",\"nickname\":\"N\",\"province\":\"P\",\"city\":\"C\",\"headimgurl\":\"h\"}"));
        ApiStub.Call call = await(api, "thirdLogin");
        assertEquals("4", call.params.get("type"));
        assertEquals("oid1", call.params.get("openid"));
        // "4E" is the upper-case hex of the single UTF-8 byte of the nickname "N".
        assertEquals("4E", call.params.get("nick_name"));
        assertEquals("u7", main("uid"));
        assertEquals(FrgActMain.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void registerSendsCodeThenRegistersAndHandsBackThePhone() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        // The register button opens ActRegister for a result; extra "1" selects the register mode.
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("1", open.getStringExtra("extra"));
        // Building ActRegister from that same intent keeps it in register mode.
        ActRegister reg = Robolectric.buildActivity(ActRegister.class, open).setup().get();
        ((EditText) reg.findViewById(R.id.edit_register_phone)).setText("13800000003");
        TextView getCode = (TextView) reg.findViewById(R.id.btn_register_getverif);
        getCode.performClick();
        assertEquals("13800000003", await(api, "sendMsg").params.get("Mobile"));
        // After the code is sent, the button turns into a disabled countdown that starts at "60
        // s".
        assertEquals("60 s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        ((EditText) reg.findViewById(R.id.edit_register_verif)).setText("1234");
        ((EditText) reg.findViewById(R.id.et_register_pwd)).setText("abc");
        ((CheckBox) reg.findViewById(R.id.cb_register_agreement)).setChecked(false);
        // The confirm button stays disabled while the agreement box is unchecked.
        assertFalse(reg.findViewById(R.id.btn_register_sure).isEnabled());
        TextView protocol = (TextView) reg.findViewById(R.id.tv_register_protocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        assertTrue(next().getExtras().getString("url").endsWith("lawMobile.html"));
        ((CheckBox) reg.findViewById(R.id.cb_register_agreement)).setChecked(true);
        reg.findViewById(R.id.btn_register_sure).performClick();
        // A 3-character password is refused with a toast, while the 6-character "abcdef" below is
        // accepted.
        assertEquals("请输入不小于6位长度的密码", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.et_register_pwd)).setText("abcdef");
        reg.findViewById(R.id.btn_register_sure).performClick();
        ApiStub.Call call = await(api, "UserRegister");
        assertEquals("1234", call.params.get("checkcode"));
        assertEquals(AppUtils.md5("abcdef"), call.params.get("user_pass"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("13800000003", shadowOf(reg).getResultIntent().getStringExtra("phone"));
        // Feeds ActRegister's result back to the login screen with the same intent, and the
        // returned phone then fills the login field.
        shadowOf(login).receiveResult(open, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("13800000003", ((EditText) login.findViewById(R.id.edit_login_phone)).getText().toString());
    }

    @Test
    public void forgotPasswordAndRebindUseTheirApis() {
        // A uid is stored because the rebind mode sends it as u_id.
        SharePreferUtil.putString(app, "shareprefer_main", "uid", "u7");
        // Each pair maps an "extra" mode to the request its confirm button sends: "2" to
        // forgetPassword and "3" to bindPhone.
        String[][] cases = { { "2", "forgetPassword" }, { "3", "bindPhone" } };
        // sendMsg fails for both modes, so the code button stays enabled, unlike the countdown
        // after a successful send.
        api.answer("sendMsg", "{\"result\":\"-1\",\"message\":\"发送失败\",\"data\":{}}");
        for (String[] c : cases) {
            ActRegister reg = Robolectric.buildActivity(ActRegister.class, new Intent().putExtra("extra", c[0])).setup().get();
            ((EditText) reg.findViewById(R.id.edit_register_phone)).setText("13800000004");
            reg.findViewById(R.id.btn_register_getverif).performClick();
            await(api, "sendMsg");
            // Clearing the calls lets the next round's await see that round's own sendMsg.
            api.calls.clear();
            assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
            assertTrue(reg.findViewById(R.id.btn_register_getverif).isEnabled());
            ((EditText) reg.findViewById(R.id.edit_register_verif)).setText("1234");
            ((EditText) reg.findViewById(R.id.et_register_pwd)).setText("abcdef");
            reg.findViewById(R.id.btn_register_sure).performClick();
            ApiStub.Call call = await(api, c[1]);
            assertTrue(reg.isFinishing());
            assertEquals("13800000004", shadowOf(reg).getResultIntent().getStringExtra("phone"));
            // Only the rebind mode sends the stored uid and updates the saved user's phone.
            if (c[0].equals("3")) {
                assertEquals("u7", call.params.get("u_id"));
                assertEquals("13800000004", SharePreferUtil.loadUser(app).getUserPhone());
            }
        }
    }

    @Test
    public void forcedOfflineKeepsOnlyTheUserNameAndReturnsToLogin() {
        SharePreferUtil.putString(app, "shareprefer_main", "uid", "u7");
        SharePreferUtil.putBoolean(app, "shareprefer_main", "user_online", true);
        DataUser user = new DataUser();
        user.setUserName("13800000005");
        user.setUserPassword("pw");
        SharePreferUtil.saveUser(app, user);
        // Going offline starts ActOffline and sets "user_online" to false.
        IntentUtil.goOffline(app);
        Intent intent = next();
        assertEquals(ActOffline.class.getName(), intent.getComponent().getClassName());
        assertFalse(SharePreferUtil.getBoolean2(app, "shareprefer_main", "user_online"));

        ActOffline offline = Robolectric.buildActivity(ActOffline.class, intent).setup().get();
        // Logging in again clears the uid and the saved password, keeps the saved name, starts
        // login, and finishes the offline screen.
        offline.findViewById(R.id.btn_offline_relogin).performClick();
        assertEquals("", main("uid"));
        assertEquals("13800000005", SharePreferUtil.loadUser(app).getUserName());
        assertEquals("", SharePreferUtil.loadUser(app).getUserPassword());
        assertEquals(ActLogin.class.getName(), next().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void thirdPartyAccountBindsAPhoneThenLogsInAgain() {
        DataUser user = new DataUser();
        user.setUserID("u8");
        // The saved user's id u8 is what the bind request sends as u_id.
        SharePreferUtil.saveUser(app, user);
        // A successful sendMsg starts the countdown, so the code button turns disabled.
        api.answer("sendMsg", "{\"result\":\"1\",\"data\":\"1234\"}");
        ActThirdLoginRegister reg = Robolectric.buildActivity(ActThirdLoginRegister.class).setup().get();
        ((EditText) reg.findViewById(R.id.edit_register_phone)).setText("13800000006");
        reg.findViewById(R.id.btn_register_getverif).performClick();
        await(api, "sendMsg");
        assertFalse(reg.findViewById(R.id.btn_register_getverif).isEnabled());

        ((EditText) reg.findViewById(R.id.edit_register_verif)).setText("1234");
        ((EditText) reg.findViewById(R.id.et_register_pwd)).setText("abcdef");
        reg.findViewById(R.id.btn_register_sure).performClick();
        ApiStub.Call call = await(api, "thirdBindPhone");
        assertEquals("u8", call.params.get("u_id"));
        assertEquals(AppUtils.md5("abcdef"), call.params.get("user_pass"));
        assertEquals("手机号绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(ActLogin.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksThenSendsAndReturnsToLogin() {
        DataUser user = new DataUser();
        user.setUserID("u9");
        user.setUserName("13800000007");
        user.setUserPassword("pw");
        SharePreferUtil.saveUser(app, user);
        // Of the three dialog fields, the first holds the old password and the other two hold the
        // new one and its repeat, judging by the params sent below.
        Activity infos = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        infos.findViewById(R.id.rl_user_change_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bankingYourNameEditText)).setText("oldpass");
        ((EditText) dialog.findViewById(R.id.bankingContactTelEditText)).setText("oldpass");
        ((EditText) dialog.findViewById(R.id.bankingContactTelEditText_2)).setText("oldpass");
        dialog.findViewById(R.id.tv_changePW_save).performClick();
        // A new password equal to the old one is refused before any request is sent.
        assertEquals("新密码不能与原密码一致", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.bankingContactTelEditText)).setText("newpass");
        ((EditText) dialog.findViewById(R.id.bankingContactTelEditText_2)).setText("newpass");
        dialog.findViewById(R.id.tv_changePW_save).performClick();
        ApiStub.Call call = await(api, "updatePassword");
        // Both passwords are sent as typed, together with the saved user id.
        assertEquals("oldpass", call.params.get("oldPassword"));
        assertEquals("newpass", call.params.get("newPassword"));
        assertEquals("u9", call.params.get("userId"));
        assertFalse(dialog.isShowing());
        // lastStarted is used because only the newest start is relevant here.
        assertEquals(ActLogin.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void changedSessionOrDataCode1000SendsOffline() {
        SharePreferUtil.putString(app, "shareprefer_main", "uid", "u7");
        SharePreferUtil.putString(app, "shareprefer_main", "sessionId", "s1");
        SharePreferUtil.putBoolean(app, "shareprefer_main", "home_press", true);
        // The server reports session s2 while s1 is stored, so ActRegister's session check sends
        // the user offline and clears "home_press".
        api.answer("getSession", "{\"result\":\"1\",\"data\":{\"sessionId\":\"s2\"}}");
        Robolectric.buildActivity(ActRegister.class).setup();
        await(api, "getSession");
        assertEquals(ActOffline.class.getName(), lastStarted().getComponent().getClassName());
        assertFalse(SharePreferUtil.getBoolean2(app, "shareprefer_main", "home_press"));

        // A failed login whose data carries dataCode "1000" also sends the user offline.
        api.answer("UserLogin", "{\"result\":\"-1\",\"message\":\"m\",\"data\":{\"dataCode\":\"1000\"}}");
        loginWith("13800000000", "secret");
        await(api, "UserLogin");
        assertEquals(ActOffline.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void logoutFromSettingsKeepsOnlyTheUserName() {
        SharePreferUtil.putString(app, "shareprefer_main", "uid", "u7");
        DataUser user = new DataUser();
        user.setUserName("13800000008");
        user.setUserPassword("pw");
        SharePreferUtil.saveUser(app, user);
        Activity settings = Robolectric.buildActivity(ActSysManger.class).setup().get();
        settings.findViewById(R.id.bt_user_loginout).performClick();
        // Confirming logout clears the uid and the saved password, keeps the saved name, and
        // starts login.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        assertEquals("", main("uid"));
        assertEquals("13800000008", SharePreferUtil.loadUser(app).getUserName());
        assertEquals("", SharePreferUtil.loadUser(app).getUserPassword());
        assertEquals(ActLogin.class.getName(), lastStarted().getComponent().getClassName());

        SharePreferUtil.putString(app, "shareprefer_main", "uid", "u7");
        // Opening login with "isReLogin" true clears a uid that was stored again.
        Robolectric.buildActivity(ActLogin.class, new Intent().putExtra("isReLogin", true)).setup();
        assertEquals("", main("uid"));
    }

    /**
     * Drains the whole start queue and returns the newest intent, or null if none was queued; the
     * queue is left empty afterwards.
     */
    private Intent lastStarted() {
        Intent last = null;
        for (Intent i = next(); i != null; i = next()) {
            last = i;
        }
        return last;
    }
}
