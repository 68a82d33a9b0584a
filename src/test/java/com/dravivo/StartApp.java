/*
 * Drives one full app start, set by the permission, lat and lng system properties. It resets the
 * backend, places the device and runs the splash, denying its permission request when asked to. It
 * then launches each activity the app starts until none comes, and prints the final screen's
 * visible texts and any open alert dialog with its buttons.
 */
package com.dravivo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import com.dravivo.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the app as Android would, against the stand-in backend, and prints the screen it lands on:
 * mvn test -Dtest=StartApp [-Dpermission=granted|denied] [-Dlat=12.9352 -Dlng=77.6245]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.backend();
        // The default coordinates are a served place; placeDevice also grants both location
        // permissions.
        AppRun.placeDevice(Double.parseDouble(System.getProperty("lat", "12.9352")), Double.parseDouble(System.getProperty("lng", "77.6245")));
        boolean denied = "denied".equals(System.getProperty("permission", "granted"));
        if (denied) {
            // Revokes the grant that placeDevice made, so a last known location exists but the app
            // may not read it.
            shadowOf(AppRun.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (denied && asked != null) {
            // Drops an activity the splash may already have started, so the loop follows only what
            // happens after the denial.
            AppRun.nextStarted();
            int[] answers = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        }
        // Launches each started activity in turn, and ends when waitForNext finds none within its
        // wait.
        for (Intent next; (next = waitForNext()) != null; ) {
            // An intent with no component names no class of this app, so there is nothing to
            // launch.
            if (next.getComponent() == null) {
                System.out.println("The app hands over to another app: " + next);
                break;
            }
            screen = AppRun.launch(next);
        }
        System.out.println("=== Landed on " + screen.getClass().getName() + " ===");
        for (String text : AppRun.texts(screen)) {
            System.out.println("  " + text);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== Dialog: " + shadowOf(dialog).getMessage() + " ===");
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null && button.isShown()) {
                    System.out.println("  [" + button.getText() + "]");
                }
            }
        }
    }

    /** Lets the app run (its delayed work too) and returns the next activity it starts, or null once it has landed. */
    private static Intent waitForNext() {
        // Advancing the clock by one second runs delayed posted work before awaitStarted polls for
        // up to 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppRun.awaitStarted();
    }
}
