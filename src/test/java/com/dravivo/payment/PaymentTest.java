/*
 * Drives PaymentsActivity under Robolectric through each payment option it offers, starting from
 * the screen that Checkout.pay(Checkout.discount()) opens, and checks both the screens the app
 * starts and the order record the Backend holds. Each test taps a payment card and waits with
 * Checkout.awaitOrder until an order reaches a given status. It then plays the gateway's part by
 * calling the activity's success or error callback, delivering an activity result, or launching
 * the return activity directly. Backend.paid and the setPaid flags on PaytmPGService and AmazonPay
 * decide whether the server or gateway reports money as received, so each test sets them just
 * before the step that checks payment. The order JSONObject from awaitOrder is read again after
 * later steps and, in the tracking test, edited directly, so the tests treat it as the record the
 * Backend serves.
 */
package com.dravivo.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.amazonPay.CancelActivity;
import com.dravivo.amazonPay.CompletionActivity;
import com.dravivo.payment.activities.PaymentsActivity;
import com.dravivo.payment.activities.PaypalProcessComplete;
import com.dravivo.payment.activities.ThankuActivity;
import com.dravivo.track_order.activities.ActivityTrackOrder;
import com.paytm.pgsdk.PaytmPGService;

import amazonpay.silentpay.AmazonPay;
import amazonpay.silentpay.AuthorizationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import standin.Backend;

/** Paying for a food order by each method the payment screen offers, from the cart on, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The server the app talks to in these tests; awaitOrder looks orders up on it.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Runs before each test, so every awaitOrder below searches the Backend that
        // AppRun.backend() returns.
        backend = AppRun.backend();
    }

    /** The gateways' stand-ins answer unpaid again for the tests that follow. */
    @After
    public void unpaid() {
        // Reset here rather than inside each test. paytmPaymentVerifiedByChecksum and
        // amazonPayLinkedThenCharged set these flags true, and unpaidGatewayAnswerCancelsTheOrder
        // relies on the gateway answering unpaid without setting anything.
        PaytmPGService.setPaid(false);
        AmazonPay.setPaid(false);
    }

    /** Cash on delivery with change asked for; then the thank-you screen, order tracking and its refresh. */
    @Test
    public void cashOnDeliveryThenThankYouAndTracking() throws Exception {
        // This checkout comes to the 483.00 grand total asserted below, and the UPI test sees the
        // same total as the am parameter.
        PaymentsActivity payment = Checkout.pay(Checkout.discount());
        payment.findViewById(R.id.cod_card).performClick();
        // Choosing cash on delivery reveals the change options; the radio button below only exists
        // for the user once this wrapper is shown.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.bring_change_wrapper).getVisibility());
        // The 500 option becomes the order comment "Bring me change of 500" checked below.
        payment.findViewById(R.id.five_hundered_radio_btn).performClick();
        payment.findViewById(R.id.place_order_btn).performClick();
        // awaitStarted yields only the Intent the app started, because Robolectric records started
        // activities without running them; launch is what actually creates the thank-you screen.
        ThankuActivity thanks = AppRun.launch(Checkout.awaitStarted(ThankuActivity.class));
        // A cash order stays at "pending". The online methods below first wait for
        // "pending_payment".
        JSONObject order = Checkout.awaitOrder(backend, "pending");
        assertEquals("Bring me change of 500", order.getString("comment"));
        assertEquals("483.00", order.getString("grandTotal"));
        assertEquals("Order Number: #" + order.getString("orderId"), text(thanks, R.id.txt_order_number));
        assertTrue(text(thanks, R.id.time_msg).startsWith("Your meal will reach you by "));
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.ecash_wrapper).getVisibility());
        assertEquals("You have earned ₹22 eCash on this order", text(thanks, R.id.ecash_tv));

        thanks.findViewById(R.id.track_order_wrapper).performClick();
        ActivityTrackOrder track = AppRun.launch(Checkout.awaitStarted(ActivityTrackOrder.class));
        assertEquals("Order received", text(track, R.id.current_status_tv));
        assertEquals("5th Cross, 1st Block,Bengaluru", text(track, R.id.address_tv));
        // Moves the served record on to "shipped". The refresh tap then has to fetch it again, and
        // the screen shows that status as "On the way".
        order.put("status", "shipped");
        track.findViewById(R.id.right_icon_toolbar).performClick();
        // The refreshed status arrives asynchronously, so the assert only follows once the text
        // has changed.
        AppRun.waitFor(() -> text(track, R.id.current_status_tv).equals("On the way"));
        assertEquals("On the way", text(track, R.id.current_status_tv));

        track.findViewById(R.id.fab).performClick();
        // The chat screen receives the customer's name, email and phone as one line in its
        // conversation extra.
        assertTrue(AppRun.awaitStarted().getStringExtra("conversation").contains("Asha Rao <asha@example.com> +91 9876543210"));
    }

    /** Card (Razorpay): the test plays the gateway's success callback; the server confirms the payment. */
    @Test
    public void cardPaymentConfirmedByTheServer() throws Exception {
        PaymentsActivity payment = Checkout.pay(Checkout.discount());
        payment.findViewById(R.id.cc_dc__card).performClick();
        JSONObject order = Checkout.awaitOrder(backend, "pending_payment");
        // Set only after the order exists at pending_payment, so the verification that
        // onPaymentSuccess triggers finds the payment received.
        Backend.paid = true;
        // Calls the activity's gateway callback directly with a payment id, as the card SDK would
        // after a successful charge.
        payment.onPaymentSuccess("pay_1001");
        AppRun.launch(Checkout.awaitStarted(ThankuActivity.class));
        // The record fetched before payment now reads confirmed, because the server's confirmation
        // updated it.
        assertEquals("confirmed", order.getString("status"));
        assertEquals("razorpay", order.getJSONObject("payment").getString("provider"));
    }

    /** A failed net-banking payment cancels the order; the retry places a new order, which an unpaid answer leaves open. */
    @Test
    public void failedPaymentCancelsTheOrderAndRetryPlacesANewOne() throws Exception {
        PaymentsActivity payment = Checkout.pay(Checkout.discount());
        payment.findViewById(R.id.netbanking_card).performClick();
        JSONObject first = Checkout.awaitOrder(backend, "pending_payment");
        // Plays the gateway's failure callback. The app's answer is to cancel this order on the
        // server, which the next line waits for.
        payment.onPaymentError(0, "Payment cancelled by user");
        Checkout.awaitOrder(backend, "canceled");

        // The retry uses the card option on the same screen, and it must open a fresh order rather
        // than reopen the cancelled one.
        payment.findViewById(R.id.cc_dc__card).performClick();
        JSONObject retry = Checkout.awaitOrder(backend, "pending_payment");
        // Both the order id and the shopping-cart id differ from the cancelled attempt.
        assertNotEquals(first.getString("orderId"), retry.getString("orderId"));
        assertNotEquals(first.getString("shoppingCartId"), retry.getString("shoppingCartId"));
        payment.onPaymentSuccess("pay_1002");
        // The test expects the server to answer unpaid here. The app then shows this toast and
        // leaves the retry order at pending_payment instead of cancelling it.
        AppRun.waitFor(() -> "Payment not received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Payment not received", ShadowToast.getTextOfLatestToast());
        assertEquals("pending_payment", retry.getString("status"));
    }

    /** Paytm: the checksum page, the gateway's answer (paid), its verification. */
    @Test
    public void paytmPaymentVerifiedByChecksum() throws Exception {
        // Set before the card tap, because in this flow the app receives the gateway's answer with
        // no callback played by the test.
        PaytmPGService.setPaid(true);
        PaymentsActivity payment = Checkout.pay(Checkout.discount());
        payment.findViewById(R.id.paytm_card).performClick();
        AppRun.launch(Checkout.awaitStarted(ThankuActivity.class));
        JSONObject order = Checkout.awaitOrder(backend, "confirmed");
        assertEquals("paytm", order.getJSONObject("payment").getString("provider"));
    }

    /** Paytm answers unpaid: the server refuses it, and the order is cancelled for a retry. */
    @Test
    public void unpaidGatewayAnswerCancelsTheOrder() throws Exception {
        // No setPaid call, so the gateway answers unpaid thanks to the reset in unpaid().
        PaymentsActivity payment = Checkout.pay(Checkout.discount());
        payment.findViewById(R.id.paytm_card).performClick();
        Checkout.awaitOrder(backend, "canceled");
        assertEquals("Payment failed, please try again", ShadowToast.getTextOfLatestToast());
    }

    /** UPI app: the pay intent for the order, then whatever it returns, the server's verification. */
    @Test
    public void upiAppPaymentVerifiedByTheServer() throws Exception {
        PaymentsActivity payment = Checkout.pay(Checkout.discount());
        payment.findViewById(R.id.upi_card).performClick();
        JSONObject order = Checkout.awaitOrder(backend, "pending_payment");
        // Request code 110 marks the app's launch of a UPI app; any other started-for-result
        // intents are skipped.
        ShadowActivity.IntentForResult upi = awaitForResult(payment, 110);
        Uri uri = upi.intent.getData();
        assertEquals("upi", uri.getScheme());
        assertEquals(order.getString("orderId"), uri.getQueryParameter("tr"));
        // The amount goes out as a double string, 483.0, while the order record keeps 483.00.
        assertEquals("483.0", uri.getQueryParameter("am"));
        Backend.paid = true;
        // The result carries no data, so confirmation comes only from the server's check with
        // Backend.paid set.
        shadowOf(payment).receiveResult(upi.intent, Activity.RESULT_OK, null);
        AppRun.launch(Checkout.awaitStarted(ThankuActivity.class));
        assertEquals("confirmed", order.getString("status"));
    }

    /** PayPal: auth and order give the approval page; its return link executes the payment. */
    @Test
    public void payPalPaymentReturnsThroughTheDeepLink() throws Exception {
        PaymentsActivity payment = Checkout.pay(Checkout.discount());
        payment.findViewById(R.id.paypal__card).performClick();
        JSONObject order = Checkout.awaitOrder(backend, "pending_payment");
        // Request code 100 is the launch of the approval page, and the intent's data is the page
        // URL.
        ShadowActivity.IntentForResult tab = awaitForResult(payment, 100);
        assertEquals("https://www.paypal.example/checkoutnow?token=EC-" + order.getString("orderId"), tab.intent.getDataString());
        Backend.paid = true;
        // Plays the browser's return: a VIEW intent on the app's dravivo scheme, sent straight to
        // PaypalProcessComplete with the paymentId and payerID that the activity executes.
        AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dravivo://paypal/success?paymentId=PAYID-"
                + order.getString("orderId") + "&payerID=PAYER1")).setClass(AppRun.app(), PaypalProcessComplete.class));
        ThankuActivity thanks = AppRun.launch(Checkout.awaitStarted(ThankuActivity.class));
        assertEquals("Order Number: #" + order.getString("orderId"), text(thanks, R.id.txt_order_number));
        assertEquals("confirmed", order.getString("status"));
    }

    /** The embedded SDK: the server's checksum opens the SDK (request code 300); its SUCCESS result is confirmed. */
    @Test
    public void sdkPaymentResultConfirmedByTheServer() throws Exception {
        PaymentsActivity payment = Checkout.pay(Checkout.discount());
        payment.findViewById(R.id.phonepe_card).performClick();
        JSONObject order = Checkout.awaitOrder(backend, "pending_payment");
        // Request code 300 is the SDK launch, opened after the server supplied its checksum.
        ShadowActivity.IntentForResult sdk = awaitForResult(payment, 300);
        Backend.paid = true;
        // The SDK reports through the key_txn_result extra, a JSON string whose statusCode the app
        // reads. The server check with Backend.paid set then confirms the order.
        shadowOf(payment).receiveResult(sdk.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_txn_result", "{\"statusCode\":\"SUCCESS\"}"));
        AppRun.launch(Checkout.awaitStarted(ThankuActivity.class));
        assertEquals("phonepe", order.getJSONObject("payment").getString("provider"));
    }

    /** Amazon Pay: link the account, its balance, an unpaid charge, then the retry signed by the server, completed and validated twice. */
    @Test
    public void amazonPayLinkedThenCharged() throws Exception {
        // Built with a controller instead of Checkout.pay, so the screen can be paused and resumed
        // after account linking, as when the user returns from the authorization screen.
        ActivityController<PaymentsActivity> screen =
                Robolectric.buildActivity(PaymentsActivity.class, Checkout.payIntent(Checkout.discount())).setup();
        PaymentsActivity payment = screen.get();
        // The card is tapped only after amazonPayNowView is hidden. With no account linked, the
        // tap gives the link-first toast.
        AppRun.waitFor(() -> payment.findViewById(R.id.amazonPayNowView).getVisibility() == View.GONE);
        payment.findViewById(R.id.amazon_pay_card).performClick();
        assertEquals("Please link the Amazon Pay Account first!", ShadowToast.getTextOfLatestToast());
        AmazonPay.setPaid(true);
        payment.findViewById(R.id.AccountView).performClick();
        Checkout.awaitStarted(AuthorizationActivity.class);
        // Pausing and resuming makes the screen check the linked account again. It then shows the
        // wallet balance, which is 0.00 here.
        screen.pause().resume();
        AppRun.waitFor(() -> payment.findViewById(R.id.balanceView).getVisibility() == View.VISIBLE);
        assertEquals("(Wallet Amount:0.00)", text(payment, R.id.balanceView));

        // An unpaid charge lands on CancelActivity. The paid charge that follows lands on
        // CompletionActivity, whose intent is kept to be launched with an unreachable server.
        AmazonPay.setPaid(false);
        payment.findViewById(R.id.amazon_pay_card).performClick();
        Checkout.awaitStarted(CancelActivity.class);
        AmazonPay.setPaid(true);
        payment.findViewById(R.id.amazon_pay_card).performClick();
        Intent completion = Checkout.awaitStarted(CompletionActivity.class);
        // The server can't be reached to validate the charge: the screen says so and closes.
        String server = System.getProperty(Backend.SETTING);
        // Port 0 gets a free port from the system. Closing the socket leaves a port nothing
        // listens on, so the validation request made when CompletionActivity launches is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Backend.SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        }
        CompletionActivity unchecked = AppRun.launch(completion);
        AppRun.waitFor(() -> "Process charge Validation failed".equals(ShadowToast.getTextOfLatestToast()));
        // Restored before the next charge, so the second CompletionActivity validates against the
        // real Backend.
        System.setProperty(Backend.SETTING, server);
        assertTrue(unchecked.isFinishing());

        // The gateway flag is still true, so this charge completes and validates, leading to the
        // thank-you screen.
        payment.findViewById(R.id.amazon_pay_card).performClick();
        AppRun.launch(Checkout.awaitStarted(CompletionActivity.class));
        ThankuActivity thanks = AppRun.launch(Checkout.awaitStarted(ThankuActivity.class));
        JSONObject order = Checkout.awaitOrder(backend, "confirmed");
        assertEquals("amazonpay", order.getJSONObject("payment").getString("provider"));
        assertEquals("Order Number: #" + order.getString("orderId"), text(thanks, R.id.txt_order_number));
    }

    /**
     * Polls through the activity's started-for-result intents, consuming each one. Any whose
     * request code differs is dropped, and the first match is returned. The one-element array lets
     * the lambda store the match, since a lambda cannot assign a local variable.
     */
    private static ShadowActivity.IntentForResult awaitForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRun.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * The view must be a TextView or the cast throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
