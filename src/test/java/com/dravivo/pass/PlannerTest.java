/*
 * Tests the meal planner reached after buying a pass: its day tabs, replacing and rescheduling a
 * meal, and cancelling a meal and undoing the cancellation. Each change is saved from a dialog,
 * after which the app starts PassScheduler again. The tests therefore take the new screen from
 * PassFlow.reloaded and check its texts and view visibility, not the old screen.
 */
package com.dravivo.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    @Before
    public void startBackend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void daysInDateOrderThenReplaceAndReschedule() throws Exception {
        Activity planner = PassFlow.planner(PassFlow.paidPass());
        TabLayout tabs = planner.findViewById(R.id.tablayout_scheduler);
        // A one-week pass from tomorrow gives seven tabs in date order. Tab i shows the day of
        // month of today plus i + 1 as two digits, for example "07" for the seventh.
        assertEquals(7, tabs.getTabCount());
        for (int i = 0; i < 7; i++) {
            TextView date = tabs.getTabAt(i).getCustomView().findViewById(R.id.date_tv);
            assertEquals(String.format("%02d", LocalDate.now().plusDays(i + 1).getDayOfMonth()), date.getText().toString());
        }

        planner.findViewById(R.id.replace_card).performClick();
        // The replace sheet is the latest dialog. Its choices may appear later, hence the wait.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView choices = sheet.findViewById(R.id.meal_replace_rv);
        assertTrue(AppRun.waitFor(() -> choices.getChildCount() > 0));
        // Keeps the first choice's name so it can be found on the reloaded planner.
        String replacement = ((TextView) choices.getChildAt(0).findViewById(R.id.product_name)).getText().toString();
        choices.getChildAt(0).findViewById(R.id.replace_meal_card).performClick();
        sheet.findViewById(R.id.save_btn).performClick();
        // Saving restarts PassScheduler, so the variable now points to the new screen.
        planner = PassFlow.reloaded();
        assertTrue(AppRun.texts(planner).contains(replacement));

        planner.findViewById(R.id.reschedule_card).performClick();
        // Waits for a dialog that is not the replace sheet and has a time slot spinner, so a stale
        // dialog is not taken for the reschedule one.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().findViewById(R.id.timeslot_spinner) != null));
        Dialog reschedule = ShadowDialog.getLatestDialog();
        ((Spinner) reschedule.findViewById(R.id.timeslot_spinner)).setSelection(1);
        // Choosing the second slot should show as 01:00 PM - 02:00 PM on the reloaded planner.
        reschedule.findViewById(R.id.save_btn).performClick();
        planner = PassFlow.reloaded();
        assertTrue(AppRun.texts(planner).toString(), AppRun.texts(planner).contains("Timeslot: 01:00 PM - 02:00 PM"));
    }

    @Test
    public void cancelledMealCanBeUndone() throws Exception {
        Activity planner = PassFlow.planner(PassFlow.paidPass());
        planner.findViewById(R.id.cancel_card).performClick();
        // Confirms the cancellation in its alert; the app then restarts the planner.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity cancelled = PassFlow.reloaded();
        // A cancelled day shows the undo layout in place of the action buttons; undoing swaps them
        // back.
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.undo_layout).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.button_wrappers).getVisibility());

        cancelled.findViewById(R.id.undo_wrapper).performClick();
        Activity undone = PassFlow.reloaded();
        assertEquals(View.GONE, undone.findViewById(R.id.undo_layout).getVisibility());
        assertEquals(View.VISIBLE, undone.findViewById(R.id.button_wrappers).getVisibility());
    }
}
