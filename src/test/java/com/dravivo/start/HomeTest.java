/*
 * Starts the app with Start.home, taps children of MainActivity's bottom navigation, and checks
 * which fragment fills frame_container. Start.pass moves the clock on after each tap. Login
 * screens are answered by calling AppRun.login and feeding RESULT_OK back to the activity. The
 * cart strip is checked against a cart filled before home opens, and the pass pop-up against a
 * show_pass_popup value put into StartCalls.app before start.
 */
package com.dravivo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.base.AppController;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.eCash.fragments.ECashFragment;
import com.dravivo.eatnow.fragments.FragmentEatNow;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.profile.fragments.ProfileFragment;
import com.dravivo.register.activities.LoginSignUpActivity;
import com.dravivo.subscription.fragments.FragmentSubscription;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StartCalls;

/** The home tabs, the cart strip and the pass pop-up, on the MainActivity the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Start.reset();
    }

    @Test
    public void bottomNavigationSwitchesTabsAndECashAsksAGuestToLogIn() throws Exception {
        MainActivity home = Start.home();
        // Home opens on the subscription tab; the navigation positions are 0 subscription, 1 Eat
        // Now, 2 eCash and 3 profile.
        assertEquals(FragmentSubscription.class, shown(home).getClass());
        tab(home, 1);
        assertEquals(FragmentEatNow.class, shown(home).getClass());
        tab(home, 3);
        assertEquals(ProfileFragment.class, shown(home).getClass());
        // Recording starts before the back press, so only the Eat Now fragments made by going back
        // are counted.
        List<Fragment> eatNows = created(home, FragmentEatNow.class);
        home.onBackPressed();
        Start.pass(100);
        assertEquals(FragmentEatNow.class, shown(home).getClass());
        assertEquals("Back from Profile makes one Eat Now", 1, eatNows.size());
        tab(home, 0);
        assertEquals(FragmentSubscription.class, shown(home).getClass());

        tab(home, 2);
        // A guest tapping eCash starts login for a result, and the shown tab stays Subscription
        // until RESULT_OK comes back after AppRun.login().
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginSignUpActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(FragmentSubscription.class, shown(home).getClass());
        AppRun.login();
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        Start.pass(100);
        assertEquals(ECashFragment.class, shown(home).getClass());
    }

    /** The strip counts items and sums qty x price, shows on the eat-now tab only, and opens the cart after a guest logs in. */
    @Test
    public void cartStripOpensTheCartAfterAGuestLogsIn() throws Exception {
        // Filled before home opens. The strip adds up quantities, 2 + 1 = 3 items, and qty ×
        // price, 2 × 220 + 1 × 180 = 620.
        UserCartInfo.getInstance().getCartProductsMap().put("1001", product("1001", "2", "220"));
        UserCartInfo.getInstance().getCartProductsMap().put("1002", product("1002", "1", "180"));
        MainActivity home = Start.home();
        View strip = home.findViewById(R.id.checkout_wrapper);
        assertEquals(View.GONE, strip.getVisibility());
        tab(home, 1);
        // The strip is hidden on the subscription tab and shown on Eat Now.
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(AppRun.texts(home).containsAll(java.util.Arrays.asList("3 items", home.getString(R.string.rupee_symbol) + "620")));

        strip.performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginSignUpActivity.class.getName(), login.intent.getComponent().getClassName());
        AppRun.login();
        // Clears earlier starts so nextStarted returns the cart intent that the login result
        // triggers.
        Start.forgetStarted();
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent cart = AppRun.nextStarted();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        // finalCart is a JSON array with one entry per product, 2 here, not one per unit.
        assertEquals(2, new JSONArray(cart.getStringExtra("finalCart")).length());

        tab(home, 0);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void passPopupShowsOnEatNowAndItsImageOpensSubscribe() throws Exception {
        // A show_pass_popup value in the start data turns the pop-up on, and with it home opens on
        // Eat Now.
        StartCalls.app.getJSONObject("ecash_settings").put("show_pass_popup", "https://img.example/pass-popup.jpg");
        MainActivity home = Start.home();
        Start.pass(100);
        assertEquals(FragmentEatNow.class, shown(home).getClass());
        Dialog popup = popup();
        assertTrue(popup.isShowing());
        // Tapping the pop-up's image closes it and switches to the subscription tab.
        popup.findViewById(R.id.sub_image).performClick();
        Start.pass(100);
        assertFalse(popup.isShowing());
        assertEquals(FragmentSubscription.class, shown(home).getClass());
    }

    /** No pop-up while a tab is being restored or a link is being opened. */
    @Test
    public void passPopupWaitsForARestoredTabOrALink() throws Exception {
        StartCalls.app.getJSONObject("ecash_settings").put("show_pass_popup", "https://img.example/pass-popup.jpg");
        // With tab_name set to subscription, a tab is being restored, so no pop-up shows.
        AppController.tab_name = "subscription";
        Start.home();
        Start.pass(100);
        assertNull(popup());

        AppController.tab_name = "";
        // A start from a pass link shows no pop-up either.
        Start.home(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dravivo.example/pass/21")));
        Start.pass(100);
        assertNull(popup());
    }

    /** The pass pop-up, if it was shown. */
    private static Dialog popup() {
        // The pass pop-up is told apart from other shown dialogs by its sub_image view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.sub_image) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static JSONObject product(String id, String qty, String price) throws Exception {
        return new JSONObject().put("product_id", id).put("qty", qty).put("price", price);
    }

    /** Taps a tab of the bottom navigation, as a person would. */
    private static void tab(MainActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
        // Gives the tab change 100 ms of looper time before the caller checks it.
        Start.pass(100);
    }

    /** The fragments of this type that home makes from now on. */
    private static List<Fragment> created(MainActivity home, Class<?> type) {
        List<Fragment> made = new ArrayList<>();
        // The callbacks are registered non-recursively, so only fragments of home's own manager
        // are recorded, not child fragments.
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle state) {
                if (type.isInstance(fragment)) {
                    made.add(fragment);
                }
            }
        }, false);
        // The list is returned empty and fills as home creates matching fragments afterwards.
        return made;
    }

    private static androidx.fragment.app.Fragment shown(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
