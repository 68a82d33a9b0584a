package com.dravivo.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.Backend;

/** Steps the account tests share. */
final class Account {

    private Account() {
    }

    /** Starts the app as a person does (served location) and opens the bottom navigation's profile tab. */
    static Activity openProfileTab() throws Exception {
        Activity main = AppRun.openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
        if (!AppRun.waitFor(() -> main.findViewById(R.id.user_name) != null)) {
            throw new AssertionError("no profile tab: " + AppRun.texts(main));
        }
        return main;
    }

    /** Clicks a view and launches the activity that the click starts. */
    static Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return AppRun.launch(AppRun.awaitStarted());
    }

    /** The login screen, opened from a guest's profile tab. */
    static Activity loginScreen() throws Exception {
        return open(openProfileTab(), R.id.layout_login_btn);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Waits for the latest dialog to be a new one that shows the view id. */
    static Dialog awaitDialog(Dialog previous, int id) {
        AppRun.waitFor(() -> dialog() != previous && dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog();
    }

    /** The OTP the backend last sent to this mobile, read from its log. */
    static String otp(Backend backend, String mobile) {
        List<String> log = backend.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("OTP ") && log.get(i).contains(" sent to " + mobile)) {
                return log.get(i).split(" ")[1];
            }
        }
        throw new AssertionError("no OTP sent to " + mobile);
    }

    static boolean toastIs(String text) {
        return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
