/*
 * Tests the Veg Lunch Week detail screen. One test checks the prices and meal list with weekend
 * meals switched on and off. The other checks that the terms open in an alert dialog and the FAQs
 * open on their own screen.
 */
package com.dravivo.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest {

    @Before
    public void startBackend() throws Exception {
        AppRun.backend();
    }

    /** Veg Lunch Week: 5 weekdays at 99 and 2 weekend days at 119, 10% off; weekend off leaves the 5 weekdays. */
    @Test
    public void weekendSwitchRepricesAndDropsWeekendMeals() throws Exception {
        Activity detail = PassFlow.planDetail(PassFlow.home());
        String rupee = detail.getString(R.string.rupee_symbol);
        RecyclerView meals = detail.findViewById(R.id.meal_plan_product);
        // Full price is 5 × 99 + 2 × 119 = 733, and 10% off gives 659.7, shown as 660. Per meal,
        // 660 / 7 is about 94.
        assertTrue(AppRun.texts(detail).containsAll(java.util.Arrays.asList(rupee + "733/plan", rupee + "660/plan", rupee + "94/meal")));
        // One meal row per day, so 7 with weekends included.
        assertEquals(7, meals.getAdapter().getItemCount());

        ((Switch) detail.findViewById(R.id.weekend_switch)).setChecked(false);
        // Weekdays only: 5 × 99 = 495, and 10% off gives 445.5, shown as 446.
        assertTrue(AppRun.texts(detail).containsAll(java.util.Arrays.asList(rupee + "495/plan", rupee + "446/plan", rupee + "99/meal")));
        assertEquals(5, meals.getAdapter().getItemCount());
    }

    @Test
    public void termsAndFaqOpen() throws Exception {
        Activity detail = PassFlow.planDetail(PassFlow.home());
        detail.findViewById(R.id.pass_terms).performClick();
        // Only the start of the terms dialog's message is checked.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("A cancelled meal is refunded"));
        detail.findViewById(R.id.pass_faqs).performClick();
        Activity faq = AppRun.launch(PassFlow.started("com.dravivo.subscription.activities.PassFaqActivity"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(faq).contains("Can I cancel a meal?")));
    }
}
