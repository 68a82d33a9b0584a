package com.dravivo.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.payment_subscription.activities.PassPayment;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import amazonpay.silentpay.AmazonPay;
import standin.Backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class PayPassTest {

    /**
     * The backend started for this test; the Paytm case reads its request log.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    @After
    public void unpaidGateways() {
        PaytmPGService.setPaid(false);
        AmazonPay.setPaid(false);
    }

    /** An unpaid UPI attempt, then the retry: a new order paid by UPI (not Paytm), the thank-you screen, share, the planner. */
    @Test
    public void upiUnpaidThenRetryPaysAndLeadsToPlanner() throws Exception {
        Activity payment = AppRun.launch(PassFlow.buy(PassFlow.planDetail(PassFlow.home())));
        payment.findViewById(R.id.upi_card).performClick();
        Intent upi = AppRun.awaitStarted();
        // The UPI intent carries the order id in its tr query parameter and the amount in am, here
        // 660 written as a double.
        assertEquals("5001", upi.getData().getQueryParameter("tr"));
        assertEquals("660.0", upi.getData().getQueryParameter("am"));
        // Returns OK with an empty intent while Backend.paid is still unset, which the app reports
        // as a payment not received.
        shadowOf(payment).receiveResult(upi, Activity.RESULT_OK, new Intent());
        assertTrue(AppRun.waitFor(() -> "Payment not received".equals(ShadowToast.getTextOfLatestToast())));

        // payByUpi sets Backend.paid and taps UPI again. The retry pays a new order, so the
        // thank-you screen gets 5002 instead of 5001.
        Intent thanks = PassFlow.payByUpi(payment);
        assertEquals("5002", thanks.getStringExtra("subId"));
        Activity thankYou = AppRun.launch(thanks);
        assertTrue(AppRun.texts(thankYou).contains("5002"));
        thankYou.findViewById(R.id.share_btn).performClick();
        // Share starts a chooser instead of a particular app.
        assertEquals(Intent.ACTION_CHOOSER, AppRun.awaitStarted().getAction());
        thankYou.findViewById(R.id.go_btn).performClick();
        assertEquals("5002", PassFlow.started("com.dravivo.subscription.activities.PassScheduler").getStringExtra("subId"));
    }

    /** Paytm (its stand-in unpaid, then paid on the retry), Razorpay's success callback, PayPal's page and return, the payment SDK's result. */
    @Test
    public void paytmRazorpayPaypalAndSdk() throws Exception {
        Activity payment = AppRun.launch(PassFlow.buy(PassFlow.planDetail(PassFlow.home())));
        payment.findViewById(R.id.paytm_card).performClick();
        // Confirms the Paytm attempt reached the backend's pass_verify call with provider paytm
        // before looking for the failure toast.
        assertTrue(AppRun.waitFor(() -> backend.log().stream().anyMatch(l -> l.contains("pass_verify") && l.contains("\"provider\":\"paytm\""))));
        assertTrue(AppRun.waitFor(() -> "Payment failed, please try again".equals(ShadowToast.getTextOfLatestToast())));
        // A failed Paytm payment must not start any screen.
        assertEquals(null, AppRun.nextStarted());
        PaytmPGService.setPaid(true);
        payment.findViewById(R.id.paytm_card).performClick();
        assertEquals("5002", PassFlow.started("com.dravivo.payment_subscription.activities.PassThankuActivity").getStringExtra("subId"));

        // Calls Razorpay's success callback directly on the activity, with Backend.paid set, and
        // expects the thank-you screen again.
        Backend.paid = true;
        ((PassPayment) payment).onPaymentSuccess("pay_29QQoUBi66xm2f");
        PassFlow.started("com.dravivo.payment_subscription.activities.PassThankuActivity");

        // The PayPal card opens an approval page for the order token EC-5003.
        payment.findViewById(R.id.paypal__card).performClick();
        Intent approval = AppRun.awaitStarted();
        assertEquals("https://www.paypal.example/checkoutnow?token=EC-5003", approval.getDataString());
        // Simulates the return from PayPal by launching PaypalSubProcessComplete with the
        // paypalpass success deep link; the app then starts the thank-you screen for order 5003.
        AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dravivo://paypalpass/success"))
                .setClassName(payment, "com.dravivo.payment_subscription.activities.PaypalSubProcessComplete"));
        assertEquals("5003", PassFlow.started("com.dravivo.payment_subscription.activities.PassThankuActivity").getStringExtra("subId"));

        payment.findViewById(R.id.phonepe_card).performClick();
        Intent sdk = AppRun.awaitStarted();
        // The SDK's outcome arrives as JSON in the key_txn_result extra; statusCode SUCCESS leads
        // to the thank-you screen for order 5004.
        shadowOf(payment).receiveResult(sdk, Activity.RESULT_OK, new Intent().putExtra("key_txn_result", "{\"statusCode\":\"SUCCESS\"}"));
        assertEquals("5004", PassFlow.started("com.dravivo.payment_subscription.activities.PassThankuActivity").getStringExtra("subId"));
    }

    /** Amazon Pay: link the account, an unpaid charge, then the retry signed by the server, completed and validated as paid for this pass. */
    @Test
    public void amazonPayLinkedThenCharged() throws Exception {
        // Uses an ActivityController instead of AppRun.launch so the screen can be paused and
        // resumed after the account is linked.
        ActivityController<PassPayment> screen =
                Robolectric.buildActivity(PassPayment.class, PassFlow.buy(PassFlow.planDetail(PassFlow.home()))).setup();
        PassPayment payment = screen.get();
        // Waits for the pay-now view to be hidden; the wait's result is not asserted.
        AppRun.waitFor(() -> payment.findViewById(R.id.amazonPayNowView).getVisibility() == View.GONE);
        payment.findViewById(R.id.amazon_pay_card).performClick();
        // Charging before an Amazon Pay account is linked is refused with this toast.
        assertEquals("Please link the Amazon Pay Account first!", ShadowToast.getTextOfLatestToast());
        AmazonPay.setPaid(true);
        payment.findViewById(R.id.AccountView).performClick();
        PassFlow.started("amazonpay.silentpay.AuthorizationActivity");
        screen.pause().resume();
        assertTrue(AppRun.waitFor(() -> payment.findViewById(R.id.balanceView).getVisibility() == View.VISIBLE));

        // An unpaid charge ends at CancelActivity. The paid retry goes through CompletionActivity,
        // which must be launched so it can start the thank-you screen.
        AmazonPay.setPaid(false);
        payment.findViewById(R.id.amazon_pay_card).performClick();
        PassFlow.started("com.dravivo.amazonPay.CancelActivity");
        AmazonPay.setPaid(true);
        payment.findViewById(R.id.amazon_pay_card).performClick();
        AppRun.launch(PassFlow.started("com.dravivo.amazonPay.CompletionActivity"));
        Intent thanks = PassFlow.started("com.dravivo.payment_subscription.activities.PassThankuActivity");
        assertEquals("5002", thanks.getStringExtra("subId"));
        // Back from the thank-you screen returns to MainActivity, whose subscription card shows
        // tomorrow as the start date.
        AppRun.launch(thanks).onBackPressed();
        Activity main = AppRun.launch(PassFlow.started("com.dravivo.home.activities.MainActivity"));
        String starts = "Starts on " + LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains(starts)));
    }
}
