/*
 * Cancels a meal of a paid pass, then checks that the refunds screen lists a refund for it. The
 * refunds screen is reached from home through the view-all link and the subscriptions list. Each
 * started screen is checked by class name through PassFlow.started.
 */
package com.dravivo.pass;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefundsTest {

    @Before
    public void startBackend() throws Exception {
        AppRun.backend();
    }

    /** A cancelled meal of a paid pass is refunded its share of what was paid (660 for meals worth 733). */
    @Test
    public void cancelledMealIsListedWithItsRefund() throws Exception {
        Activity planner = PassFlow.planner(PassFlow.paidPass());
        planner.findViewById(R.id.cancel_card).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back from the planner makes the app start MainActivity.
        PassFlow.reloaded().onBackPressed();

        Activity main = AppRun.launch(PassFlow.started("com.dravivo.home.activities.MainActivity"));
        // The view-all link is awaited until it is shown before it is tapped.
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.textview_view_all).isShown()));
        main.findViewById(R.id.textview_view_all).performClick();
        Activity myPlans = AppRun.launch(PassFlow.started("com.dravivo.subscription.activities.MyPlanActivity"));
        myPlans.findViewById(R.id.refund_btn).performClick();
        Activity refunds = AppRun.launch(PassFlow.started("com.dravivo.subscription.activities.RefundActivity"));
        DayOfWeek day = LocalDate.now().plusDays(1).getDayOfWeek();
        // The cancelled meal is tomorrow's, and its refund is its price scaled by 660/733. A
        // weekday meal gives 99 × 660 / 733 ≈ 89.14, and a weekend meal gives 119 × 660 / 733 ≈
        // 107.15.
        String amount = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY ? "107.15" : "89.14";
        assertTrue(AppRun.waitFor(() -> AppRun.texts(refunds).contains(refunds.getString(R.string.rupee_symbol) + amount)));
        List<String> texts = AppRun.texts(refunds);
        // The refund row names the pass and its subscription id, 5001.
        assertTrue(texts.toString(), texts.contains("Veg Lunch Week") && texts.contains("5001"));
    }
}
