package com.dravivo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivo.Activities.R;
import com.dravivo.Activities.SplashActivity;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.register.activities.LoginSignUpActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backend;

/** Runs the app as Android would, against the stand-in backend: the test helper of every test. */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Starts (or resets) the stand-in backend, and clears the process-wide state that an earlier test left, as a new process
     * has it; every test that runs the app calls it first.
     */
    public static Backend backend() throws Exception {
        // As on a device without Play services: else Razorpay's ad-id lookup waits for ever and blocks AsyncTask's
        // shared executor, which outlives a test, for every later test.
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Backend backend = Backend.start();
        AppController.tab_name = "";
        AppController.show_pass_popup = "";
        AppController.isPassPopupShown = false;
        AppController.selectedCategoryTypeName = null;
        UserCartInfo.getInstance().clearData();
        // A new default bus: the fragments of an earlier test's activities, never destroyed, stay on the old one, and a
        // login here would make them reload and reach this test's MainActivity through its static cart-strip callback.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the location permission and puts the device at lat/lng. */
    public static void placeDevice(double lat, double lng) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The stand-in backend's seeded user. */
    public static final String EMAIL = "asha@example.com";
    public static final String PASSWORD = "secret1";

    /** Logs the seeded user in through the app's login screen, as a guest does from the app. */
    public static void login() throws Exception {
        Activity login = launch(new Intent(app(), LoginSignUpActivity.class));
        ((EditText) login.findViewById(R.id.email_et)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        if (!waitFor(Utils::isUserLogin)) {
            throw new AssertionError("login did not finish: " + texts(login));
        }
    }

    /** Starts the app from its launcher activity at a served place (Koramangala) and shows the MainActivity it opens. */
    public static <T extends Activity> T openHome() throws Exception {
        placeDevice(12.9352, 77.6245);
        return openHome(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs the splash from the intent Android gives it (launcher or link) and shows the MainActivity it opens. */
    public static <T extends Activity> T openHome(Intent splashIntent) throws Exception {
        Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        Intent started = awaitStarted();
        if (started == null || !started.getComponent().getClassName().endsWith(".MainActivity")) {
            throw new AssertionError("the app did not open MainActivity: " + started);
        }
        return launch(started);
    }

    /** Runs the main looper, letting background replies arrive, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, and returns its intent. */
    public static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Starts (creates, resumes and shows) the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The texts a person reads on the activity's screen, in order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a person reads in a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
