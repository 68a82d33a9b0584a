/*
 * Tests the profile tab and the screens it opens, each against a freshly reset backend. Orders and
 * pass refunds are seeded with AccountState.add before login. The tests click through real
 * activities, launch each started intent with AppRun, and check shown texts, started intents and
 * toasts. Results that Android would pass between activities are handed back with receiveResult.
 */
package com.dravivo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.ErrorActivity;
import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.Utils;
import com.dravivo.eatnow.fragments.FragmentEatNow;

import com.dravivo.events.RefreshNetworkModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import standin.AccountState;
import standin.Backend;

/** The profile tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    /**
     * An order of customer 101 with one line of 2 × 180, matching its grand total of 360.
     */
    private static JSONObject order(String id, String status) throws Exception {
        return new JSONObject().put("orderId", id).put("customerId", "101").put("orderDate", "02-03-2026 13:05:00")
                .put("grandTotal", "360").put("status", status).put("deliveryTimeslot", "01:00 PM - 01:30 PM")
                .put("shippingAddress", new JSONObject().put("street", "12 Main Road").put("city", "Bengaluru"))
                .put("items", new JSONArray().put(new JSONObject().put("product_id", "11")
                        .put("product_name", "Paneer Wrap").put("price", "180").put("qty", 2).put("non_veg", "0")));
    }

    @Test
    public void showsTheUserAndLogsOutToEatNow() throws Exception {
        AppRun.login();
        Activity main = Account.openProfileTab();
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("Asha Rao") && texts.contains("+919876543210"));
        main.findViewById(R.id.logout_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> !Utils.isUserLogin()));
        // After logout, the main activity swaps its frame container to the Eat Now fragment.
        assertTrue(AppRun.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof FragmentEatNow));
    }

    @Test
    public void myOrdersTracksAnOpenOrderReordersADeliveredOneAndShowsASummary() throws Exception {
        JSONObject delivered = order("5001", "delivered");
        // A second line of 1 × 60 makes the reorder subtotal 360 + 60 = 420, which is checked
        // below.
        delivered.getJSONArray("items").put(new JSONObject().put("product_id", "12").put("product_name", "Lassi")
                .put("price", "60").put("qty", 1).put("non_veg", "0"));
        AccountState.add(backend, "orders", delivered);
        AccountState.add(backend, "orders", order("5002", "confirmed"));
        AppRun.login();
        Activity orders = Account.open(Account.openProfileTab(), R.id.my_orders_btn);
        RecyclerView list = orders.findViewById(R.id.order_rv);
        // Row 0 holds the confirmed order 5002 and row 1 the delivered 5001, as the clicks below
        // rely on.
        assertTrue(AppRun.waitFor(() -> list.getChildCount() == 2));
        List<String> texts = AppRun.texts(orders);
        assertTrue(texts.toString(), texts.containsAll(List.of("5002", "Track Order", "5001", "Reorder")));

        // The same button tracks an open order, and on the delivered order in row 1 it reorders.
        list.getChildAt(0).findViewById(R.id.track_order_btn).performClick();
        Intent track = AppRun.awaitStarted();
        assertEquals("com.dravivo.track_order.activities.ActivityTrackOrder", track.getComponent().getClassName());
        // The tracking screen receives the order as JSON, with the stored status confirmed shown
        // as Confirmed.
        assertEquals("Confirmed", new JSONObject(track.getStringExtra("response")).getString("status"));
        Activity tracking = AppRun.launch(track);
        assertEquals("01:00 PM - 01:30 PM", ((TextView) tracking.findViewById(R.id.time_slot_tv)).getText().toString());

        list.getChildAt(1).findViewById(R.id.track_order_btn).performClick();
        Intent cart = AppRun.awaitStarted();
        assertEquals("com.dravivo.checkout.activities.CartActivity", cart.getComponent().getClassName());
        assertTrue(cart.getStringExtra("finalCart").contains("Paneer Wrap"));
        Activity reordered = AppRun.launch(cart);
        // The reordered cart holds 2 × 180 + 1 × 60 = 420.
        assertEquals("₹420", ((TextView) reordered.findViewById(R.id.cart_subtotal)).getText().toString());

        list.getChildAt(1).findViewById(R.id.layout_order_summary).performClick();
        Activity summary = AppRun.launch(AppRun.awaitStarted());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(summary).contains("Paneer Wrap")));
        assertTrue(AppRun.texts(summary).contains("12 Main Road, Bengaluru"));
    }

    @Test
    public void secondAddressBookListsTheUsersAddressesAndEditsOne() throws Exception {
        AppRun.login();
        Activity book = Account.open(Account.openProfileTab(), R.id.saved_addresses_btn);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(book).stream().anyMatch(t -> t.contains("5th Cross, 1st Block"))));

        RecyclerView rows = book.findViewById(R.id.address_rv);
        rows.getChildAt(0).findViewById(R.id.edit_address_icon).performClick();
        Intent started = AppRun.awaitStarted();
        Activity edit = AppRun.launch(started);
        Account.type(edit, R.id.address_et, "12th Main");
        edit.findViewById(R.id.add_address_btn).performClick();
        assertTrue(AppRun.waitFor(edit::isFinishing));
        // Robolectric does not deliver activity results on its own, so the edit screen's result
        // code and intent are passed back to the address book by hand.
        shadowOf(book).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(book).stream().anyMatch(t -> t.startsWith("12th Main"))));
    }

    @Test
    public void refundsListTheUsersPassRefundsAndShowTheirChanges() throws Exception {
        // A pending refund has no refund date or refund id yet.
        JSONObject refund = new JSONObject().put("customer_id", "101").put("plan_name", "Lunch Pass")
                .put("product_name", "Veg Thali").put("cancel_date", "04-03-2026").put("refund_amount", "120")
                .put("status", "Pending_for_refund").put("refund_date", "").put("refund_id", "").put("subscription_id", "S77");
        AccountState.add(backend, "pass_refunds", refund);
        AppRun.login();
        Activity refunds = Account.open(Account.openProfileTab(), R.id.my_refunds_btn);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(refunds).contains("Lunch Pass")));
        assertTrue(AppRun.texts(refunds).contains("S77"));

        // The record is changed to refunded and a refresh event is posted; the screen must reload
        // and show the new refund id.
        refund.put("status", "refunded").put("refund_date", "06-03-2026").put("refund_id", "RF901");
        // Goes to the default bus that AppRun.backend replaced, so only this test's screens
        // receive it.
        EventBus.getDefault().post(new RefreshNetworkModel());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(refunds).contains("RF901")));
    }

    @Test
    public void referAndEarnSharesTheUsersCode() throws Exception {
        AppRun.login();
        Activity refer = Account.open(Account.openProfileTab(), R.id.share_earn_btn);
        // The code shown is the seeded user's referral code from the backend.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(refer).contains("ASHA101")));
        refer.findViewById(R.id.share_btn).performClick();
        // The share click starts a chooser, and the real send intent travels inside it as
        // EXTRA_INTENT.
        Intent share = AppRun.awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA101"));
    }

    @Test
    public void referAndEarnOfflineOpensTheErrorScreen() throws Exception {
        AppRun.login();
        Activity main = Account.openProfileTab();
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Account.open(main, R.id.share_earn_btn);
        // Account.open launched the first activity the click started; the next one started must be
        // ErrorActivity.
        assertEquals(ErrorActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
    }

    /**
     * The HTML last given to loadDataWithBaseURL, or an empty string before any load, so contains
     * checks fail until the page arrives.
     */
    private static String loaded(WebView page) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(page).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void aboutUsLoadsEachContentPage() throws Exception {
        Activity about = Account.open(Account.openProfileTab(), R.id.about_us_btn);
        WebView page = about.findViewById(R.id.about_webview);
        assertTrue(AppRun.waitFor(() -> loaded(page).contains("We cook fresh meals")));
        // The refund tab reloads the same web view with the refund text and changes the heading.
        about.findViewById(R.id.refund_wrapper).performClick();
        assertTrue(AppRun.waitFor(() -> loaded(page).contains("refunded")));
        assertTrue(((TextView) about.findViewById(R.id.tv_heading)).getText().toString().equals(about.getString(R.string.refund)));
    }

    @Test
    public void contactUsMailsAndTheSocialLinksOpen() throws Exception {
        // No login here: the contact screen is used as a guest, which the chat check at the end
        // depends on.
        Activity main = Account.openProfileTab();
        main.findViewById(R.id.instagram_btn).performClick();
        assertEquals("https://www.instagram.com/samplekitchen/", AppRun.awaitStarted().getDataString());

        // Registers an activity that answers a send intent of any type, so the mail click can
        // resolve to an app.
        Intent mail = new Intent(Intent.ACTION_SEND).setType("*/*");
        ResolveInfo mailer = new ResolveInfo();
        mailer.activityInfo = new android.content.pm.ActivityInfo();
        mailer.activityInfo.packageName = "mail.app";
        mailer.activityInfo.name = "mail.app.Compose";
        shadowOf(AppRun.app().getPackageManager()).addResolveInfoForIntent(mail, mailer);
        Activity contact = Account.open(main, R.id.contact_us_btn);
        contact.findViewById(R.id.mail_wrapper).performClick();
        Intent sent = AppRun.awaitStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(((TextView) contact.findViewById(R.id.txt_email_address)).getText().toString(),
                sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        contact.findViewById(R.id.chat_wrapper).performClick();
        // Chat needs a logged-in user, so a guest gets a toast and no activity starts.
        assertTrue(Account.toastIs("Please Login First!"));
        assertNull(AppRun.nextStarted());
    }
}
