package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.activity.ActSysManger;
import com.norvedor.g1app.basefunc.ServerConfig;
import com.norvedor.g1app.basefunc.netty.NettyManager;
import com.norvedor.g1app.fragment.FrgActMain;

/**
 * The start, as a new user would go: the server stand-ins of stubs/server run on loopback and the
 * "api_url" settings point at them; the manifest's launcher activity starts under the app's own
 * Application, then the user logs in and looks at the main screen's pages and the settings. What
 * the stand-ins hold is in src/test/resources/start. A screenshot of each screen in target/screens.
 * The start plays the host's part only: it runs the services the app starts and gives the phone a
 * location.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by start, so stopAll tears down exactly the activities this test launched, in
     * launch order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private ApiStub api;
    private CarServerStub car;
    private CameraStub camera;

    @After
    public void stopAll() throws Exception {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        NettyManager.getInstance(app).stop(true);
        api.stop();
        car.stop();
        camera.stop();
    }

    @Test
    public void newUserLogsInAndLooksAround() throws Exception {
        api = new ApiStub().answer("UserLogin", data("account")).answer("getAddress", data("regions"))
                .answer("getHeadImage", data("adverts")).answer("getCircleInfo", data("post"));
        car = new CarServerStub(ServerConfig.serverPort);
        camera = new CameraStub();
        // commit writes synchronously, so all three addresses are stored before onCreate runs on
        // the next line.
        app.getSharedPreferences("api_url", Context.MODE_PRIVATE).edit().putString("apiurl", api.url())
                .putString("serverhost", "127.0.0.1").putString("camerahost", "127.0.0.1").commit();
        app.onCreate();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.54);
        phone.setLongitude(114.06);
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        shot(start(launch), "1-splash");
        // The main looper is paused, so this advances its clock by two seconds and runs the
        // splash's delayed work; getNextStartedActivity then returns the intent that work started.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
        Activity login = start(next);
        shot(login, "2-login");

        login.findViewById(R.id.btn_login).performClick();
        // With both fields empty, the click is refused with this toast before any request is made.
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        await(api, "UserLogin");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(FrgActMain.class.getName(), next.getComponent().getClassName());
        FrgActMain main = (FrgActMain) start(next);
        runServices();
        next(car, "8000");
        car.send("{\"code\":4002,\"state\":1,\"carState\":1,\"hashcode\":1,\"data\":\"\"}");
        next(car, "8003");
        car.send("{\"code\":8003,\"carState\":1,\"appState\":1}");
        settle();
        assertEquals("已连接设备", ((TextView) main.findViewById(R.id.tv_frg_location_carstate)).getText().toString());
        shot(main, "3-car");

        ViewPager pages = (ViewPager) main.findViewById(R.id.r_vps_frg_act_main);
        pages.setCurrentItem(1);
        settle();
        shot(main, "4-camera");
        pages.setCurrentItem(2);
        await(api, "getCircleInfo");
        // The title must come from the post resource and sit in a view that is shown, not merely
        // present in the tree.
        assertTrue(shows(main.getWindow().getDecorView(), "Morning drive by the sea"));
        shot(main, "5-community");

        main.findViewById(R.id.iv_title_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the menu slides in
        shot(main, "6-menu");
        main.findViewById(R.id.LinearLayout_misfocrt_seting).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActSysManger.class.getName(), next.getComponent().getClassName());
        shot(start(next), "7-settings");
    }

    /** What a stand-in holds for the start, from src/test/resources/start. */
    private static String data(String name) {
        // A missing resource gives null here, and the Scanner constructor then throws
        // NullPointerException.
        InputStream in = StartTest.class.getResourceAsStream("/start/" + name + ".json");
        try (Scanner s = new Scanner(in, "UTF-8")) {
            // "\A" matches only at the start of input, so next() returns the whole file; an empty
            // file makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static boolean shows(View v, String text) {
        // isShown is true only when the view and every ancestor are visible and attached. The text
        // must match exactly, with no trimming or substring match.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // Depth-first over the children; the search returns at the first match, and a leaf that is
        // not a matching TextView gives false.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out before shot draws them.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        // An existing PNG of the same name is overwritten.
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        try {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
