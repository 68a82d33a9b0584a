package com.dravivo.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.subscription.fragments.FragmentSubscription;
import com.dravivo.subscription.fragments.PassGridFragment;

import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

import java.time.LocalDate;

/** The pass screens as a person reaches them: the app's start, the Subscribe tab, a plan, its delivery details. */
final class PassFlow {

    private PassFlow() {
    }

    /** Logs the seeded user in, starts the app at a served place and shows MainActivity with its plans loaded. */
    static FragmentActivity home() throws Exception {
        AppRun.login();
        FragmentActivity main = AppRun.openHome();
        assertTrue("plans shown", AppRun.waitFor(() -> !grids(main).isEmpty()));
        return main;
    }

    static Intent started(String className) {
        Intent next = AppRun.awaitStarted();
        assertNotNull("nothing started, expected " + className, next);
        assertEquals(className, next.getComponent().getClassName());
        return next;
    }

    static java.util.List<Fragment> grids(FragmentActivity main) {
        java.util.List<Fragment> grids = new java.util.ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSubscription) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof PassGridFragment && page.getView() != null) {
                        grids.add(page);
                    }
                }
            }
        }
        return grids;
    }

    /** Taps the first plan tile of the first tab ("Veg Lunch Week") and shows its detail. */
    static Activity planDetail(FragmentActivity main) throws Exception {
        return planDetail(main, 0, "Veg Lunch Week");
    }

    static Activity planDetail(FragmentActivity main, int tile, String name) throws Exception {
        GridView grid = grids(main).get(0).getView().findViewById(R.id.gridview);
        grid.performItemClick(null, tile, tile);
        Activity detail = AppRun.launch(started("com.dravivo.subscription.activities.SubscriptionPlanDetail"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detail).contains(name)));
        return detail;
    }

    /** From the plan detail: Subscribe, then tomorrow as start date, the saved address and the first slot; returns PassPayment's intent. */
    static Intent buy(Activity detail) throws Exception {
        return buy(detail, LocalDate.now().plusDays(1));
    }

    static Intent buy(Activity detail, LocalDate start) throws Exception {
        detail.findViewById(R.id.subscribe_btn).performClick();
        Activity delivery = AppRun.launch(started("com.dravivo.subscription.activities.PassDeliveryDetails"));
        assertTrue(AppRun.waitFor(() -> ((ViewGroup) delivery.findViewById(R.id.delivery_details_wrapper)).getChildCount() > 0));
        delivery.findViewById(R.id.date_wrapper).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(delivery).contains("Select Lunch delivery address")));
        delivery.findViewById(R.id.delivery_address_wrapper).performClick();
        Intent pick = started("com.dravivo.profile.activities.AddressSelection");
        assertTrue(pick.getBooleanExtra("isPass", false));
        shadowOf(delivery).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("displayAddress", "12B, Koramangala")
                .putExtra("selectedAddress", "501").putExtra("mealType", pick.getStringExtra("mealType")));
        ((Spinner) delivery.findViewById(R.id.pass_slots_spinner)).setSelection(1);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(delivery).contains("Pay Now")));
        delivery.findViewById(R.id.pay_btn).performClick();
        return started("com.dravivo.payment_subscription.activities.PassPayment");
    }

    /** Pays for the pass by UPI with the payment page set to paid; returns the thank-you screen's intent. */
    static Intent payByUpi(Activity payment) {
        Backend.paid = true;
        payment.findViewById(R.id.upi_card).performClick();
        Intent upi = AppRun.awaitStarted();
        assertEquals("upi", upi.getData().getScheme());
        shadowOf(payment).receiveResult(upi, Activity.RESULT_OK, new Intent());
        return started("com.dravivo.payment_subscription.activities.PassThankuActivity");
    }

    /** A paid pass of "Veg Lunch Week" from tomorrow, bought through the app; returns the thank-you screen. */
    static Activity paidPass() throws Exception {
        Activity payment = AppRun.launch(buy(planDetail(home())));
        return AppRun.launch(payByUpi(payment));
    }

    /** Taps the thank-you screen's button to the meal planner and waits for its days. */
    static Activity planner(Activity thankYou) throws Exception {
        thankYou.findViewById(R.id.go_btn).performClick();
        return reloaded();
    }

    /** The meal planner the app (re)started, shown with its days. */
    static Activity reloaded() throws Exception {
        Activity planner = AppRun.launch(started("com.dravivo.subscription.activities.PassScheduler"));
        assertTrue(AppRun.waitFor(() -> planner.findViewById(R.id.cancel_card) != null));
        return planner;
    }
}
