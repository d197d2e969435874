package com.norvedor.g1app;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

import com.norvedor.g1app.basefunc.SharePreferUtil;

/**
 * Base of the tests that run the app under Robolectric: a phone with its storage mounted, whose
 * update check has already run (so it asks no server unless a test clears "isUpdate").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharePreferUtil.putString(RuntimeEnvironment.getApplication(), "shareprefer_info", "isUpdate", "1");
    }
}
