/*
 * Exercises the embedded payment SDK (the PhonePe API, its TransactionActivity and
 * TransactionService) under Robolectric against the Backend. The tests cover init storing its
 * headers, a paid debit played page by page through SdkPage, cancelling with back, the UPI intent
 * bridge, a refused debit, and the user-details, status and logout calls. startDebit builds the
 * request the way PaymentsActivity would and binds the real service so the activity can reach it.
 * freshSdk clears the SDK's static singletons so init can run again.
 */
package com.dravivo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.dravivo.Activities.SplashActivity;
import com.dravivo.AppRun;
import com.valdano.android.sdk.R;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.callback.IntentBridge;
import com.valdano.android.sdk.api.builders.TransactionRequestBuilder;
import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.api.models.ErrorInfo;
import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.factory.DataObjectFactory;
import com.valdano.android.sdk.factory.DebitUiFactory;
import com.valdano.android.sdk.ui.debit.views.TransactionActivity;
import com.valdano.android.sdk.ui.service.TransactionService;
import com.yesbank.npcilibrary.NpciCredProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Before
    public void startBackend() throws Exception {
        AppRun.backend();
        // Clears the PIN before each test, so only the paid debit test, which sets one, has a PIN
        // for the page to post.
        NpciCredProvider.setPin(null);
    }

    @Test
    public void initStoresTheManifestMetaDataAndKeepsCampaignLinks() {
        SharedPreferences headers = AppRun.app().getSharedPreferences("networkPreferences", Context.MODE_PRIVATE);
        // init has already run with the app, and these header values come from it.
        assertEquals("MERCHANT_ID_PLACEHOLDER", headers.getString("key_header_merchant_id", null));
        assertEquals("APP_ID_PLACEHOLDER", headers.getString("key_header_app_id", null));
        assertTrue(PhonePe.isDebuggable());
        String link = "https://www.dravivo.example/?PhonePeCampaignId=C7";
        // create() alone is enough: the campaign link in the launch intent must be stored as the
        // referral value.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        assertEquals(link, headers.getString("key_referral_value", null));
    }

    @Test
    public void paidDebitRunsThePageAndReturnsSuccess() throws Exception {
        Backend.paid = true;
        // Both are set before the activity starts, so the posted PIN and the server's answer make
        // the debit succeed.
        NpciCredProvider.setPin("1234");
        // 24950 paise is ₹249.50.
        TransactionActivity activity = startDebit("T1", 24950);
        WebView webView = activity.findViewById(R.id.webviewId);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        SdkPage page = new SdkPage(webView);
        // The page URLs carry the transactionId given to startDebit, and the base is whatever
        // Backend.SETTING holds.
        page.playPayPage(page.awaitLoad(System.getProperty(Backend.SETTING) + "/v3/pay?transactionId=T1"));
        // The result page loads only after the PIN is posted. Handing its result to the bridge
        // finishes the activity.
        page.playResultPage(page.awaitLoad(System.getProperty(Backend.SETTING) + "/v3/pay/result?transactionId=T1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("SUCCESS", new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("key_txn_result")).getString("statusCode"));
    }

    @Test
    public void backPressCancelsThePayment() throws Exception {
        TransactionActivity activity = startDebit("T2", 24950);
        SdkPage page = new SdkPage(activity.findViewById(R.id.webviewId));
        assertNotNull(page.awaitLoad(System.getProperty(Backend.SETTING) + "/v3/pay?"));
        // Pressed once the pay page has loaded. The activity then finishes with RESULT_CANCELED
        // and statusCode USER_CANCEL.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("USER_CANCEL", new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("key_txn_result")).getString("statusCode"));
    }

    @Test
    public void upiAppResultReachesThePage() throws Exception {
        TransactionActivity activity = startDebit("T4", 24950);
        WebView webView = activity.findViewById(R.id.webviewId);
        SdkPage page = new SdkPage(webView);
        page.awaitLoad(System.getProperty(Backend.SETTING) + "/v3/pay?");
        String upi = "upi://pay?pa=merchant@upi&am=249.50";
        ResolveInfo upiApp = new ResolveInfo();
        upiApp.activityInfo = new ActivityInfo();
        upiApp.activityInfo.packageName = "com.example.upi";
        upiApp.activityInfo.name = "com.example.upi.Pay";
        // Registers an app that resolves the pay URI, so the bridge has somewhere to send it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(upi)), upiApp);
        IntentBridge bridge = (IntentBridge) shadowOf(webView).getJavascriptInterface("IntentHandler");
        // Fires a "pay" intent for the URI, with onUpi as the page callback that should receive
        // the outcome.
        bridge.fireIntent("pay", new JSONObject().put("uri", upi).toString(), "onUpi");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the started intent with RESULT_OK and an empty Intent, standing for a UPI app's
        // reply.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        // The outcome is a JSON string inside a script string, so its quotes appear
        // backslash-escaped in the loaded URL.
        assertTrue(page.awaitLoad("javascript:onUpi(").contains("\\\"success\\\":true"));
    }

    @Test
    public void refusedDebitShowsRetry() throws Exception {
        // An amount of 0 makes the debit refused. The activity stays open and shows a retry button
        // with the load-again text.
        TransactionActivity activity = startDebit("T3", 0);
        AppRun.waitFor(() -> activity.findViewById(R.id.id_button_retry).isShown());
        assertTrue(AppRun.texts(activity).contains(activity.getString(R.string.load_again)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userDetailsStatusAndLogout() throws Exception {
        freshSdk();
        Object[] answers = new Object[2];
        // Both requests are in flight at once. Each listener stores either the result or the
        // ErrorInfo, so the wait also ends on failure and the message then shows the error.
        PhonePe.fetchPhonePeUserDetails("9876543210", "android", listener(answers, 0));
        PhonePe.fetchTransactionStatus("android", "T100", listener(answers, 1));
        assertTrue(AppRun.waitFor(() -> answers[0] != null && answers[1] != null));
        assertTrue(answers[0].toString(), ((UserDetails) answers[0]).doesUserExist());
        assertTrue(answers[1].toString().contains("paymentState='COMPLETED'"));

        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(AppRun.app());
        // commit() writes synchronously, so the key exists before logout is checked to remove it.
        defaults.edit().putString("pp_key_ip", "10.0.0.1").commit();
        PhonePe.logout();
        assertFalse(defaults.contains("pp_key_ip"));
    }

    /** The SDK's singletons outlive Robolectric's Application of a test: made anew here, then init runs as AppController runs it. */
    private static void freshSdk() throws Exception {
        // Clears the static instance field of each of the three classes by reflection, then
        // PhonePe's client, before init builds them again.
        for (Class<?> type : new Class<?>[]{PhonePe.class, DataObjectFactory.class, DebitUiFactory.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field client = PhonePe.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        PhonePe.init(AppRun.app());
    }

    /**
     * Puts the success value or the ErrorInfo into answers at index, whichever arrives.
     */
    private static <T> DataListener<T> listener(Object[] answers, int index) {
        return new DataListener<T>() {
            @Override
            public void onSuccess(T success) {
                answers[index] = success;
            }

            @Override
            public void onFailure(ErrorInfo error) {
                answers[index] = error;
            }
        };
    }

    /** Starts the payment as PaymentsActivity does with its server's body, checksum and end point; Android binds the service. */
    private static TransactionActivity startDebit(String orderNo, long amountInPaise) throws Exception {
        // The service is created and its binder registered for its component, so the activity's
        // bindService receives this instance.
        TransactionService service = Robolectric.buildService(TransactionService.class).create().get();
        shadowOf(AppRun.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRun.app(), TransactionService.class), service.onBind(null));
        // orderNo becomes the transactionId that the page URLs carry. The JSON is Base64-encoded
        // as the request body, alongside a checksum and the end point "debit".
        JSONObject parameters = new JSONObject().put("merchantId", "YOUR_PHONEPE_MERCHANT_ID").put("transactionId", orderNo)
                .put("amount", amountInPaise).put("merchantUserId", "101").put("email", AppRun.EMAIL)
                .put("mobileNumber", "9876543210").put("shortName", "Asha");
        String body = Base64.getEncoder().encodeToString(parameters.toString().getBytes(StandardCharsets.UTF_8));
        Intent intent = PhonePe.getTransactionIntent(AppRun.app(),
                new TransactionRequestBuilder().setData(body).setChecksum("checksum###1").setUrl("debit").build());
        return AppRun.launch(intent);
    }
}
