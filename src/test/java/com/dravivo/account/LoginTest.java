/*
 * Each test starts from a fresh backend, opens the login screen from a guest's profile tab, and
 * drives it by typing and clicking. Results from outside sign-in screens are fed back with
 * receiveResult, and OTPs are read from the backend's log. Success means the login screen finishes
 * and the expected user info is stored.
 */
package com.dravivo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/** Log in, sign in with Google or Facebook, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept to read the backend's request log and the OTPs it sent.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    @Test
    public void logsInFromTheProfileTab() throws Exception {
        Activity login = Account.loginScreen();
        Account.type(login, R.id.email_et, AppRun.EMAIL);
        Account.type(login, R.id.password_et, AppRun.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // The screen finishing marks a successful login; 101 is the seeded user's customer id.
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals("101", Utils.getUserInfo().getCustomerId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyEmailIsNotSent() throws Exception {
        Activity login = Account.loginScreen();
        Account.type(login, R.id.email_et, AppRun.EMAIL);
        Account.type(login, R.id.password_et, "secret2");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Account.toastIs("Invalid email or password"));
        assertFalse(Utils.isUserLogin());

        // The log size before the second click: an empty email must be refused on the device, so
        // no request may be added to the log.
        int requests = backend.log().size();
        Account.type(login, R.id.email_et, "");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Account.toastIs("Please enter email"));
        assertEquals(requests, backend.log().size());
    }

    @Test
    public void googleSignInOfANewAccountVerifiesTheMobile() throws Exception {
        Activity login = Account.loginScreen();
        login.findViewById(R.id.google_wrapper).performClick();
        Intent signIn = AppRun.awaitStarted();
        // Hands the login screen the sign-in result as if the started sign-in activity had
        // returned it.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-77").putExtra("email", "ravi@example.com").putExtra("displayName", "Ravi Kumar Sharma"));
        // An account the backend does not know yet is first asked for a mobile number, in a dialog
        // that has a referral-code field.
        Dialog mobile = Account.awaitDialog(null, R.id.et_referral_code);
        Account.type(mobile, R.id.otp_Text, "9123456780");
        mobile.findViewById(R.id.otpSubmit).performClick();
        // Passing the mobile dialog makes awaitDialog wait for a different dialog, the OTP one
        // with a resend link.
        Dialog otp = Account.awaitDialog(mobile, R.id.resendOTP);
        Account.type(otp, R.id.otp_Text, Account.otp(backend, "9123456780"));
        otp.findViewById(R.id.otpSubmit).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals("ravi@example.com", Utils.getUserInfo().getEmail());
        assertEquals("9123456780", Utils.getUserInfo().getMobileNumber());
        // The last name is everything after the first word of the display name, so a three-word
        // name keeps its last two words.
        assertEquals("Kumar Sharma", Utils.getUserInfo().getLastName());
    }

    @Test
    public void facebookSignInOfAnExistingAccountLogsIn() throws Exception {
        Activity login = Account.loginScreen();
        login.findViewById(R.id.fb_wrapper).performClick();
        Intent fb = AppRun.awaitStarted();
        shadowOf(login).receiveResult(fb, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token")
                .putExtra("email", AppRun.EMAIL).putExtra("first_name", "Asha").putExtra("last_name", "Rao"));
        // The email matches the seeded user, so no mobile dialog appears and the login completes
        // at once.
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals("101", Utils.getUserInfo().getCustomerId());
    }

    @Test
    public void forgottenPasswordIsResetByMobileOtp() throws Exception {
        Activity login = Account.loginScreen();
        login.findViewById(R.id.forgot_pass_tv).performClick();
        Dialog mobile = Account.awaitDialog(null, R.id.sendOTP);
        Account.type(mobile, R.id.otp_Text, "9876543210");
        mobile.findViewById(R.id.otpSubmit).performClick();
        Dialog reset = Account.awaitDialog(mobile, R.id.change_pass_btn);
        Account.type(reset, R.id.password, "newpass1");
        Account.type(reset, R.id.confirm_password, "newpass1");
        reset.findViewById(R.id.change_pass_btn).performClick();
        // The first submit has no OTP yet and is refused with a prompt; the next step expects the
        // backend log to hold an OTP for this mobile.
        assertTrue(Account.toastIs(login.getString(R.string.enter_otp_msg)));

        Account.type(reset, R.id.otp, Account.otp(backend, "9876543210"));
        reset.findViewById(R.id.change_pass_btn).performClick();
        assertTrue(Account.toastIs("Your password has been changed"));
        // A successful reset closes the dialog, and the new password is then checked by a real
        // login below.
        assertFalse(reset.isShowing());

        Account.type(login, R.id.email_et, AppRun.EMAIL);
        Account.type(login, R.id.password_et, "newpass1");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppRun.waitFor(Utils::isUserLogin));
    }
}
