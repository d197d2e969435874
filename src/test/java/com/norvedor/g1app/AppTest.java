package com.norvedor.g1app;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

/** Base of the tests that run the app under Robolectric: a phone with its storage mounted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
