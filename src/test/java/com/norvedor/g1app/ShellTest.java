/*
 * Tests the main screen shell: its three-page pager and tab buttons, the link to the area picker,
 * the side menu and back handling, the device status strip, and the session check run at start-up
 * and on resume. Preferences in shareprefer_main decide the path taken: a guest flag, a saved uid,
 * or an auto-login with a session id. ApiStub answers the session, message-status and count calls.
 * Each screen is built through build(), which records its controller so that tearDown can destroy
 * it before stopping the stub.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActAddress;
import com.norvedor.g1app.activity.ActCapture;
import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.activity.ActOffline;
import com.norvedor.g1app.activity.ActSysManger;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.fragment.FrgActMain;
import com.norvedor.g1app.func.slidemenu.SlidingMenu;

/** The main screen shell (FrgActMain) with its tabs, side menu, status strip and start-up session. */
public class ShellTest extends AppTest {
    private ApiStub api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = apiStub();
    }

    @After
    public void tearDown() {
        for (ActivityController<FrgActMain> c : screens) {
            c.destroy();
        }
        api.stop();
    }

    /** The main screens a test built, destroyed after it so that none stays on the event bus. */
    private final List<ActivityController<FrgActMain>> screens = new ArrayList<ActivityController<FrgActMain>>();

    private ActivityController<FrgActMain> build() {
        // Each built screen is recorded for teardown. start() is the shortcut for tests that need
        // only the activity.
        ActivityController<FrgActMain> c = Robolectric.buildActivity(FrgActMain.class).setup();
        screens.add(c);
        return c;
    }

    /**
     * An editor on the main preference file. Callers chain their puts and must call commit.
     */
    private SharedPreferences.Editor prefs() {
        return app.getSharedPreferences("shareprefer_main", Context.MODE_PRIVATE).edit();
    }

    /** A saved login; isUpdate set keeps the update check (a fixed outside host) from running. */
    private void autoLogin(String sessionId) {
        prefs().putString("auto_login", "1").putString("uid", "u7").putString("sessionId", sessionId).commit();
        // isUpdate is stored in a separate file, shareprefer_info.
        app.getSharedPreferences("shareprefer_info", Context.MODE_PRIVATE).edit().putString("isUpdate", "1").commit();
    }

    private FrgActMain start() {
        return build().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsSwitchPagesAndAreaPickerRebuildsAreaText() {
        // The data puts 广东 at index 0 and 全国 at index 1, which is why the first asserts expect 全国
        // with province number 1.
        api.answer("getAddress", "{\"result\":\"1\",\"data\":{\"country\":{\"mProvinceList\":["
                + "{\"mProvinceName\":\"广东\",\"mCityList\":[{\"mCityName\":\"深圳\"}]},"
                + "{\"mProvinceName\":\"全国\",\"mCityList\":[{\"mCityName\":\"全国\"}]}]}}}");
        FrgActMain main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.r_vps_frg_act_main);
        // Three pages. The car state tab goes to page 0 and the community tab to page 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, main.currentPage());
        await(api, "getAddress");
        DataUser user = SharePreferUtil.loadUser(app);
        assertEquals("全国", user.getmLastLoginCity());
        assertEquals(1, user.getmLastProvinceNum());

        main.findViewById(R.id.r_rb_community).performClick();
        assertEquals(2, main.currentPage());
        View area = main.findViewById(R.id.btn_title_area);
        assertEquals(View.VISIBLE, area.getVisibility());
        area.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActAddress.class.getName(), picker.intent.getComponent().getClassName());
        // The area picker is started for result with request code 3 and isFromCommunity set.
        assertEquals(3, picker.requestCode);
        assertTrue(picker.intent.getBooleanExtra("isFromCommunity", false));

        // the picker saved Guangdong/Shenzhen and returns
        user.setmLastProvinceNum(0);
        user.setmLastCityNum(0);
        SharePreferUtil.saveUser(app, user);
        // With an empty result Intent, the shell rebuilds the area text from the saved user's
        // province and city indexes, which gives 广东深圳 for 0 and 0.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals("广东深圳", text(main, R.id.btn_title_area));

        main.findViewById(R.id.r_rb_car_state).performClick();
        assertEquals(0, main.currentPage());
        // The area button is visible on page 2 and hidden again on page 0.
        assertEquals(View.GONE, area.getVisibility());
    }

    @Test
    public void guestStartsOnCommunityAndTabAsksForLogin() {
        // A UserNologin value of "0" makes the screen open on page 2 rather than page 0.
        prefs().putString("UserNologin", "0").commit();
        FrgActMain main = start();
        assertEquals(2, main.currentPage());
        main.findViewById(R.id.r_rb_car_state).performClick();
        assertEquals(ActLogin.class.getName(), nextStarted());
        assertTrue(main.isFinishing());
    }

    @Test
    public void sameSessionStartsServicesAndShowsCountsAndMessageDot() {
        autoLogin("S1");
        // answer returns the stub, so replies can be chained. The session id in the reply matches
        // the saved S1.
        api.answer("getSession", "{\"result\":\"1\",\"data\":{\"sessionId\":\"S1\"}}")
                .answer("messageStatus", "{\"result\":\"1\",\"data\":{\"status\":1}}")
                .answer("/ibs_frame/ibs/getUserAttNumAndfNum", "{\"result\":\"1\",\"data\":{\"attNum\":4,\"fNum\":7}}");
        FrgActMain main = start();
        assertEquals("u7", await(api, "getSession").params.get("user_id"));
        assertEquals("u7", await(api, "messageStatus").params.get("user_id"));
        await(api, "getUserAttNumAndfNum");
        assertEquals("4", text(main, R.id.tv_attention_number));
        assertEquals("7", text(main, R.id.tv_fans_number));
        // A message status of 1 lights both the message dot and the menu dot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_message_isupdate).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_menu_isupdate).getVisibility());
    }

    @Test
    public void otherSessionGoesOfflineServerErrorLogsOutNetworkErrorKeepsUser() {
        autoLogin("S1");
        // A session id that differs from the saved one opens the offline screen. messageStatus is
        // never requested, and user_online is stored as false.
        api.answer("getSession", "{\"result\":\"1\",\"data\":{\"sessionId\":\"S2\"}}");
        start();
        await(api, "getSession");
        assertEquals(ActOffline.class.getName(), nextStarted());
        assertFalse(api.names().contains("messageStatus"));
        assertFalse(SharePreferUtil.getBoolean2(app, "shareprefer_main", "user_online"));

        api.calls.clear();
        // An empty saved session id combined with a -1 reply sends the user to login and blanks
        // the uid.
        autoLogin("");
        api.answer("getSession", "{\"result\":\"-1\",\"message\":\"bad\",\"data\":{}}");
        start();
        await(api, "getSession");
        assertEquals(ActLogin.class.getName(), nextStarted());
        assertEquals("", SharePreferUtil.getString2(app, "shareprefer_main", "uid"));

        // server unreachable: the saved user stays and only the device service starts
        api.stop();
        autoLogin("S1");
        FrgActMain main = start();
        // Settles up to 40 times while the failed session call gives way to the device status
        // text.
        for (int i = 0; i < 40 && !"请添加设备".equals(text(main, R.id.tv_frg_location_carstate)); i++) {
            settle();
        }
        assertEquals("请添加设备", text(main, R.id.tv_frg_location_carstate));
        assertEquals("u7", SharePreferUtil.getString2(app, "shareprefer_main", "uid"));
        // No screen was started, so neither the offline path nor the login path ran.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeKeyIsRecordedAndResumeChecksSession() {
        prefs().putString("uid", "u7").commit();
        ActivityController<FrgActMain> c = build();
        settle();
        // Clears the calls made during start-up, so the getSession found below comes from the
        // resume.
        api.calls.clear();
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the platform's home-key broadcast.
        // The shell stores it as home_press.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(SharePreferUtil.getBoolean2(app, "shareprefer_main", "home_press"));
        // Pausing and then resuming runs the session check again.
        c.pause().resume();
        assertEquals("u7", await(api, "getSession").params.get("user_id"));
    }

    @Test
    public void sideMenuOpensSettingsBackClosesItThenTwoBacksExit() {
        FrgActMain main = start();
        SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.id_menu);
        // The title's back icon opens the menu. While the menu is open, back closes it instead of
        // leaving the screen.
        main.findViewById(R.id.iv_title_back).performClick();
        assertTrue(menu.isOpen());
        main.onBackPressed();
        assertFalse(menu.isOpen());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.LinearLayout_misfocrt_seting).performClick();
        assertEquals(ActSysManger.class.getName(), nextStarted());
        // After the settings entry is opened, its red bar shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_Setting_redbar).getVisibility());

        // It takes two backs to exit: the first only shows exit_notice, and the second finishes
        // the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void statusStripWithoutDeviceOpensCapture() {
        prefs().putString("uid", "u7").commit();
        FrgActMain main = start();
        assertEquals("请添加设备", text(main, R.id.tv_frg_location_carstate));
        // With no device, the strip opens the capture screen, marked as adding a device with state
        // 1.
        main.findViewById(R.id.llyt_frgmain_carstate).performClick();
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(ActCapture.class.getName(), capture.getComponent().getClassName());
        assertTrue(capture.getBooleanExtra("isFromAddDevice", false));
        assertEquals(1, capture.getIntExtra("isFromAddDevicestate", 0));
    }
}
