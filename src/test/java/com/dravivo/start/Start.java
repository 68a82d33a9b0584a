package com.dravivo.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dravivo.Activities.SplashActivity;
import com.dravivo.AppRun;
import com.dravivo.home.activities.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The app's start as Android runs it, for the tests of this package. */
final class Start {

    static final double LAT = 12.9352, LNG = 77.6245;

    private Start() {
    }

    /** A fresh backend and process-wide state, and the device at a served location. */
    static void reset() throws Exception {
        AppRun.backend();
        AppRun.placeDevice(LAT, LNG);
    }

    /** Runs the splash from the intent Android gives it, and returns it. */
    static SplashActivity splash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Starts the app from its launcher or a link, and shows the MainActivity that the splash opens. */
    static MainActivity home(Intent intent) throws Exception {
        return AppRun.openHome(intent);
    }

    static MainActivity home() throws Exception {
        return home(new Intent(Intent.ACTION_MAIN));
    }

    /** Lets the app's delayed work (tab switches, the deep link's 1 s wait) run. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Forgets the activities started so far. */
    static void forgetStarted() {
        while (AppRun.nextStarted() != null) {
        }
    }
}
