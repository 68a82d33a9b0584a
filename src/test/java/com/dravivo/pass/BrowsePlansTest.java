/*
 * A Robolectric test of the subscribe tab reached through PassFlow.home(). It checks that the plan
 * tabs and plans are listed and that the first grid's veg-only switch hides non-veg plans. It also
 * checks that the location chip opens the location search and that the first banner opens the
 * detail of plan 21.
 */
package com.dravivo.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowsePlansTest {

    @Before
    public void startBackend() throws Exception {
        // The backend is started but not kept, as no check here reads it.
        AppRun.backend();
    }

    @Test
    public void subscribeTabShowsPlanTabsVegSwitchAreaAndBanners() throws Exception {
        FragmentActivity main = PassFlow.home();
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("Lunch & Dinner"));
        assertTrue(texts.contains("Veg Lunch Week"));
        assertTrue(texts.contains("Non-veg Lunch Week"));

        Switch vegOnly = PassFlow.grids(main).get(0).getView().findViewById(R.id.veg_nveg_switch);
        // The switch is marked pressed before it is checked, as it is while a finger is on it.
        vegOnly.setPressed(true);
        vegOnly.setChecked(true);
        // Runs the main looper's pending tasks so the filtered list is shown before the texts are
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        texts = AppRun.texts(main);
        assertTrue(texts.contains("Veg Lunch Week"));
        assertFalse(texts.contains("Non-veg Lunch Week"));

        main.findViewById(R.id.layout_location).performClick();
        PassFlow.started("com.dravivo.location.activities.LocationSearch");

        RecyclerView banners = main.findViewById(R.id.recyclerview_banners);
        banners.getChildAt(0).findViewById(R.id.imageview_offer).performClick();
        Intent detail = PassFlow.started("com.dravivo.subscription.activities.SubscriptionPlanDetail");
        assertEquals("21", detail.getStringExtra("plan_id"));
    }
}
