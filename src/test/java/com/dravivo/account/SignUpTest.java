/*
 * Robolectric tests of sign-up from the login screen with a mobile OTP and a referral code. A
 * backend starts before each test. signUp() fills the form, confirms a referral code in its
 * dialog, submits, and hands back the OTP dialog. The tests then type either the OTP that
 * Account.otp reads from the backend for 9123456780 or a different one, and check the login state,
 * the saved user and the toasts.
 */
package com.dravivo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/** Sign up with a mobile OTP and a referral code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    /** Fills the sign-up form, with a referral code, sends it and returns the OTP dialog. */
    private Dialog signUp(Activity login, String referralCode) {
        login.findViewById(R.id.signup_btn).performClick();
        // Waits until the name field is in the layout before typing into the form.
        AppRun.waitFor(() -> login.findViewById(R.id.name_et) != null);
        Account.type(login, R.id.name_et, "Ravi Kumar Sharma");
        Account.type(login, R.id.email_et, "ravi@example.com");
        Account.type(login, R.id.mobile_et, "9123456780");
        Account.type(login, R.id.password_et, "ravi123");
        login.findViewById(R.id.layout_ref_tv).performClick();
        // No dialog has been awaited yet here, so null is passed; when the OTP dialog is awaited
        // below, the referral dialog is passed instead.
        Dialog referral = Account.awaitDialog(null, R.id.referral_code_text);
        Account.type(referral, R.id.referral_code_text, referralCode);
        referral.findViewById(R.id.confirm_btn).performClick();
        // The second tap on the sign-up button submits the filled form together with the confirmed
        // referral code.
        login.findViewById(R.id.signup_btn).performClick();
        return Account.awaitDialog(referral, R.id.resendOTP);
    }

    @Test
    public void signsUpWithAReferralCodeAndTheOtpSent() throws Exception {
        Activity login = Account.loginScreen();
        Dialog otp = signUp(login, "ASHA101");
        Account.type(otp, R.id.otp_Text, Account.otp(backend, "9123456780"));
        otp.findViewById(R.id.otpSubmit).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing));
        // The full name is split at its first space: "Ravi Kumar Sharma" gives first name "Ravi"
        // and last name "Kumar Sharma".
        assertEquals("102", Utils.getUserInfo().getCustomerId());
        assertEquals("Ravi", Utils.getUserInfo().getFirstName());
        assertEquals("Kumar Sharma", Utils.getUserInfo().getLastName());
    }

    @Test
    public void aWrongOtpIsRefusedAndAnUnknownReferralCodeStopsTheSignUp() throws Exception {
        Activity login = Account.loginScreen();
        Dialog otp = signUp(login, "ASHA101");
        String sent = Account.otp(backend, "9123456780");
        // Picks a code that surely differs from the one sent: "2222" if the backend sent "1111",
        // else "1111".
        Account.type(otp, R.id.otp_Text, sent.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.otpSubmit).performClick();
        assertTrue(Account.toastIs("Invalid OTP"));
        assertFalse(Utils.isUserLogin());

        // The dialog now showing is taken before the referral chip is tapped again and passed to
        // awaitDialog, the same way signUp() passes the referral dialog when it awaits the OTP
        // dialog.
        Dialog referral = Account.dialog();
        login.findViewById(R.id.layout_ref_tv).performClick();
        referral = Account.awaitDialog(referral, R.id.referral_code_text);
        Account.type(referral, R.id.referral_code_text, "NOSUCH1");
        referral.findViewById(R.id.confirm_btn).performClick();
        // The sign-up is retried with the unknown code, and the refusal must come as a toast.
        login.findViewById(R.id.signup_btn).performClick();
        assertTrue(Account.toastIs("Invalid referral code"));
    }
}
