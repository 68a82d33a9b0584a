/*
 * Checks that the app, started from the launcher at a served location, moves from the splash to
 * MainActivity. The @Before reset gives the test a fresh backend and cleared static state.
 */
package com.dravivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dravivo.Activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startBackend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void servedLocationOpensMainActivity() throws Exception {
        AppRun.placeDevice(12.9352, 77.6245);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = AppRun.awaitStarted();
        assertNotNull(next);
        // Only the first started intent is checked, so MainActivity must be the first activity the
        // splash starts.
        assertEquals("com.dravivo.home.activities.MainActivity", next.getComponent().getClassName());
    }
}
