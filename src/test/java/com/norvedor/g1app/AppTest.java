package com.norvedor.g1app;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.ServerConfig;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.netty.NettyServerAPP;

/**
 * Base of the tests that run the app under Robolectric: a phone with its storage mounted, whose
 * update check has already run (so it asks no server unless a test clears "isUpdate"). It starts
 * the server stand-ins of stubs/server for a test and runs the main looper while waiting on them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharePreferUtil.putString(RuntimeEnvironment.getApplication(), "shareprefer_info", "isUpdate", "1");
    }

    /** The API stand-in on a free port, with the app's API URL pointed at it. */
    static ApiStub apiStub() throws IOException {
        return pointAt(new ApiStub());
    }

    static ApiStub pointAt(ApiStub api) {
        // Call before the screen under test sends its first request.
        AppBmap.getInstance().setApiUrl(api.url());
        return api;
    }

    /** The car server stand-in on a free port, with ServerConfig pointed at it. */
    static CarServerStub carStub() throws IOException {
        // Port 0 lets the system pick a free port; ServerConfig is static and keeps it after the
        // test.
        CarServerStub car = new CarServerStub(0);
        ServerConfig.serverHost = "127.0.0.1";
        ServerConfig.serverPort = car.port();
        return car;
    }

    /** Runs the main looper until a call to api has arrived and its answer has been handled. */
    static ApiStub.Call await(ApiStub stub, String api) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ApiStub.Call c : stub.calls) {
                // Matched by the end of the call's api name.
                if (c.api.endsWith(api)) {
                    // The call is recorded before its answer reaches the main thread.
                    settle();
                    return c;
                }
            }
            sleep(20);
        }
        throw new AssertionError("no call to " + api + "; calls: " + stub.names());
    }

    /** Runs the main looper until the condition holds (work on other threads posts to it). */
    static void until(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Checked before the first wait, so a condition that already holds returns at once.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the car link service the app asked to start, as the host would (Robolectric only records it). */
    static void runServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Any other started service is taken from the queue and never run.
            if (NettyServerAPP.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(NettyServerAPP.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** Lets answers already sent reach the main thread. */
    static void settle() {
        // About half a second: 25 rounds of 20 ms.
        for (int i = 0; i < 25; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next frame the app sent to the car server, waiting up to 10 s while the main looper runs. */
    static String next(CarServerStub car) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the main looper between polls so work queued there can send the frame.
            settle();
            String f = car.received.poll(50, TimeUnit.MILLISECONDS);
            if (f != null) {
                return f;
            }
        }
        throw new AssertionError("the app sent no frame");
    }

    /** The next frame that contains text, skipping others such as heartbeats. */
    static String next(CarServerStub car, String text) throws InterruptedException {
        String f;
        do {
            // Each frame may wait up to 10 s; skipped frames are consumed and lost.
            f = next(car);
        } while (!f.contains(text));
        return f;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure, so callers declare no exception.
            throw new AssertionError(e);
        }
    }
}
