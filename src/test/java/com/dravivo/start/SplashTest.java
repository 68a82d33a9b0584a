/*
 * Drives SplashActivity under Robolectric from a launcher (ACTION_MAIN) intent and checks which
 * screen it opens next. The possible screens are StaticActivity listing served cities for an
 * unserved location, ErrorActivity when no network is active, or an update dialog when the
 * StartCalls.app record's "ver" is newer than the app. Each test starts from Start.reset, which
 * places the device at Start's LAT, LNG, and then changes the location, the network or that
 * record. updatePrompt is the shared step for the dialog tests: it runs the splash, waits for a
 * showing dialog, and checks that nothing was started meanwhile and that an outside touch can't
 * dismiss the dialog.
 */
package com.dravivo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dravivo.Activities.ErrorActivity;
import com.dravivo.Activities.R;
import com.dravivo.Activities.SplashActivity;
import com.dravivo.AppRun;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.staticScreen.activities.StaticActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StartCalls;

/** The start (unserved location, offline) and the update prompt, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so a location placed by an earlier test (such as 28.61, 77.20)
        // doesn't carry into the next one.
        Start.reset();
    }

    @Test
    public void unservedLocationShowsTheServedCities() throws Exception {
        // The device is moved after reset; the test expects this point to be unserved, so the
        // splash opens StaticActivity rather than the home screen.
        AppRun.placeDevice(28.61, 77.20);
        Start.splash(new Intent(Intent.ACTION_MAIN));
        Intent next = AppRun.awaitStarted();
        assertEquals(StaticActivity.class.getName(), next.getComponent().getClassName());
        Activity cities = AppRun.launch(next);
        // The city list is polled with waitFor until Pune appears, and only then is Bengaluru
        // checked directly.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(cities).contains("Pune")));
        assertTrue(AppRun.texts(cities).contains("Bengaluru"));
    }

    @Test
    public void offlineOpensErrorScreenAndRetryGoesOnOnceOnline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before being cleared, so it can be restored before the retry
        // click; a null active network makes the device appear offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Start.splash(new Intent(Intent.ACTION_MAIN));
        Intent error = AppRun.awaitStarted();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        // The splash must stop at the error screen and start nothing after it while offline.
        assertNull(AppRun.nextStarted());

        Activity errorScreen = AppRun.launch(error);
        // The network comes back before retry is clicked, so the retry path sees the device
        // online.
        shadowOf(manager).setActiveNetworkInfo(online);
        errorScreen.findViewById(R.id.error_activity_retry).performClick();
        assertTrue(errorScreen.isFinishing());
        // Robolectric doesn't hand a finished activity's result back on its own, so RESULT_OK for
        // the error intent is given to the splash here; only after that is MainActivity expected
        // to start.
        shadowOf(splash).receiveResult(error, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void optionalUpdateOffersOkAndNoAndNoGoesOn() throws Exception {
        // A "force" of "0" makes the update optional: both buttons show, and choosing No continues
        // to MainActivity.
        StartCalls.app.put("ver", "6.4").put("force", "0");
        AlertDialog prompt = updatePrompt();
        assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyOkWhichOpensTheStore() throws Exception {
        StartCalls.app.put("ver", "6.4").put("force", "1");
        AlertDialog prompt = updatePrompt();
        // With "force" "1" the No button is GONE, and OK starts an ACTION_VIEW intent whose data
        // ends with the app's package id.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = AppRun.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.dravivo.Activities"));
    }

    /** The app is 6.3 and compares versions as decimal numbers: 6.10 is older, 6.31 newer. */
    @Test
    public void versionsCompareAsDecimalNumbers() throws Exception {
        StartCalls.app.put("ver", "6.10");
        // Read as a decimal, "6.10" is 6.1, which is below 6.3, so no prompt appears and the
        // splash goes straight to MainActivity.
        Start.splash(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());

        // A second reset puts the device back at the served location before the second splash run.
        Start.reset();
        StartCalls.app.put("ver", "6.31");
        // Read as a decimal, "6.31" is above 6.3, so the update prompt must appear.
        assertNotNull(updatePrompt());
    }

    private static AlertDialog updatePrompt() {
        Start.splash(new Intent(Intent.ACTION_MAIN));
        // Polls because the dialog may not be showing as soon as the splash's setup returns.
        assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // No activity may start while the prompt is up; the app waits for the user's choice.
        assertNull(AppRun.nextStarted());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // The dialog must not close on an outside touch, so the user has to press a button.
        assertFalse(shadowOf(prompt).isCancelableOnTouchOutside());
        return prompt;
    }
}
