/*
 * Robolectric tests of buying a pass through PassFlow's plan detail and delivery details, and of
 * renewing it from My Plans. The first test checks the extras of the payment intent the purchase
 * starts. The second buys a one-day trial for today, backs out of UPI payment to the home screen,
 * opens My Plans, and checks that renewing leads to a payment for the next day.
 */
package com.dravivo.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class BuyPassTest {

    @Before
    public void startBackend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void deliveryDetailsCreateTheOrderAndOpenPayment() throws Exception {
        Intent payment = PassFlow.buy(PassFlow.planDetail(PassFlow.home()));
        assertEquals("5001", payment.getStringExtra("subPlanId"));
        assertEquals("1", payment.getStringExtra("is_weekend_on"));
        assertEquals(7, payment.getIntExtra("plan_meals", 0));
        JSONArray totals = new JSONArray(payment.getStringExtra("totals"));
        // The totals are a JSON array whose last entry is the grand total, 660 here.
        assertEquals("Grand Total", totals.getJSONObject(totals.length() - 1).getString("title"));
        assertEquals("660", totals.getJSONObject(totals.length() - 1).getString("amount"));
        JSONArray delivery = new JSONArray(payment.getStringExtra("delivery_details"));
        // The delivery details are a JSON array whose first entry carries the chosen address and
        // time slot.
        assertEquals("501", delivery.getJSONObject(0).getString("address_id"));
        assertEquals("12:00 PM - 01:00 PM", delivery.getJSONObject(0).getString("timeslot"));
    }

    /** A one-day trial bought for today can be renewed from My Plans: the form comes filled in from the last order. */
    @Test
    public void renewFromMyPlansComesPrefilled() throws Exception {
        // Buys the One-day Trial with today as its date.
        Activity payment = AppRun.launch(PassFlow.buy(PassFlow.planDetail(PassFlow.home(), 2, "One-day Trial"), LocalDate.now()));
        // Pressing back on the UPI screen returns to the home screen, from which My Plans is
        // reached.
        AppRun.launch(PassFlow.payByUpi(payment)).onBackPressed();
        Activity main = AppRun.launch(PassFlow.started("com.dravivo.home.activities.MainActivity"));
        // Waits for the view-all link to be shown before tapping it.
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.textview_view_all).isShown()));
        main.findViewById(R.id.textview_view_all).performClick();
        Activity myPlans = AppRun.launch(PassFlow.started("com.dravivo.subscription.activities.MyPlanActivity"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(myPlans).contains("Renew Plan")));
        RecyclerView rows = myPlans.findViewById(R.id.recyclerview_my_subscriptions);
        // The first row's action button is the Renew Plan action waited for above.
        rows.getChildAt(0).findViewById(R.id.btn_action).performClick();
        Intent renew = PassFlow.started("com.dravivo.subscription.activities.PassDeliveryDetails");
        assertTrue(renew.getBooleanExtra("isRenew", false));
        Activity delivery = AppRun.launch(renew);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(delivery).contains("Pay Now")));
        delivery.findViewById(R.id.pay_btn).performClick();
        Intent next = PassFlow.started("com.dravivo.payment_subscription.activities.PassPayment");
        assertEquals("5002", next.getStringExtra("subPlanId"));
        // As the trial covers today, the renewal's start date is tomorrow, and it has one meal
        // like the trial.
        assertEquals(LocalDate.now().plusDays(1).toString(), next.getStringExtra("start_date"));
        assertEquals(1, next.getIntExtra("plan_meals", 0));
    }
}
