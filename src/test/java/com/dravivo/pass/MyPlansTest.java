/*
 * Checks that a pass bought through the full app flow appears on the home screen and in the
 * subscriptions list, and that tapping its card opens the meal planner for that subscription.
 * PassFlow drives the screens and checks the class of each intent the app starts. AppRun supplies
 * the launched screens and their visible texts.
 */
package com.dravivo.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPlansTest {

    @Before
    public void startBackend() throws Exception {
        AppRun.backend();
    }

    /** After buying, home shows the pass in my subscriptions; "view all" lists it under its tab and opens its planner. */
    @Test
    public void boughtPassIsListedAndOpensItsPlanner() throws Exception {
        // Pressing back on the thank-you screen makes the app start MainActivity, which the next
        // line expects.
        PassFlow.paidPass().onBackPressed();
        FragmentActivity main = AppRun.launch(PassFlow.started("com.dravivo.home.activities.MainActivity"));
        // PassFlow buys passes starting tomorrow, and the home card shows that date in the dd MMM
        // yyyy pattern after the words "Starts on".
        String starts = "Starts on " + LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains(starts)));

        main.findViewById(R.id.textview_view_all).performClick();
        Activity myPlans = AppRun.launch(PassFlow.started("com.dravivo.subscription.activities.MyPlanActivity"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(myPlans).contains(starts)));
        List<String> texts = AppRun.texts(myPlans);
        assertTrue(texts.toString(), texts.contains("Veg Lunch Week"));

        RecyclerView rows = myPlans.findViewById(R.id.recyclerview_my_subscriptions);
        // The first row is the pass just bought; its card starts PassScheduler with the
        // subscription id in the subId extra.
        rows.getChildAt(0).findViewById(R.id.card_view_1).performClick();
        Intent planner = PassFlow.started("com.dravivo.subscription.activities.PassScheduler");
        assertEquals("5001", planner.getStringExtra("subId"));
    }
}
