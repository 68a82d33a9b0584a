/*
 * Drives the menu screens under Robolectric through real taps and checks views, toasts, dialogs
 * and the UserCartInfo map. Each test starts from Shop.home(), which resets shared AppController
 * and cart state and drains earlier started intents, then walks to Eat Now, a category's product
 * list or a product's details. Screens that depend on server replies are reached through
 * Shop.waitFor, which keeps running the main looper until the view appears. Activities a tap
 * starts are read in order from AppRun.awaitStarted. The backend fetched before each test is also
 * locked by one test around a tap and a back press.
 */
package com.dravivo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.base.AppController;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.eatnow.fragments.FragmentEatNow;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.location.activities.LocationSearch;
import com.dravivo.register.activities.LoginSignUpActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Fetched again before each test; the veg-only test synchronizes on it to time a reply.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    @Test
    public void eatNowShowsBannersAndCategoryTypes() throws Exception {
        MainActivity main = Shop.home();
        // Set to true here so the assertion below can show that opening Eat Now clears it and
        // shows the location tooltip.
        AppController.isLocationChangedPopupShown = true;
        Shop.eatNow(main);
        TabLayout types = main.findViewById(R.id.tablayout_category);
        // Two category types come back, in this order: Meals at position 0 and Desserts at
        // position 1.
        assertEquals(2, types.getTabCount());
        assertEquals("Meals", types.getTabAt(0).getText().toString());
        assertEquals("Desserts", types.getTabAt(1).getText().toString());
        // The offers list holds two banners.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerview_offers)).getAdapter().getItemCount());
        assertFalse(AppController.isLocationChangedPopupShown);
        // The tooltip is the latest popup window; its text only has to end with the tooltip
        // string, so other text may come before it.
        TextView tooltip = (TextView) shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        assertTrue(tooltip.getText().toString().endsWith(main.getString(R.string.tooltip_location_text)));
        // Opening Eat Now selects the first type.
        assertEquals("Meals", AppController.selectedCategoryTypeName);
        main.findViewById(R.id.layout_location).performClick();
        // Tapping the location bar starts LocationSearch.
        assertEquals(LocationSearch.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void categoryTapOpensItsTabAndVegOnlyHidesNonVeg() throws Exception {
        MainActivity main = Shop.home();
        // Opening category 12 selects that category's own tab, Thalis, rather than the first tab.
        RecyclerView list = Shop.openCategory(main, "12");
        TabLayout tabs = Shop.current(main).getView().findViewById(R.id.tablayout_category);
        assertEquals("Thalis", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertNotNull(Shop.row(list, "Butter Chicken Thali"));
        ((Switch) Shop.current(main).getView().findViewById(R.id.veg_nveg_switch)).setChecked(true);
        // Turning on veg only refilters the list in place, so waitFor polls until the non-veg row
        // is gone while the veg row stays.
        Shop.waitFor(() -> Shop.row(list, "Butter Chicken Thali") == null);
        assertNotNull(Shop.row(list, "Rajma Chawal Thali"));

        Shop.current(main).getView().findViewById(R.id.layout_back).performClick();
        // The veg-only choice outlives the closed screen: reopening the same category starts with
        // the switch on and the non-veg row hidden.
        RecyclerView again = Shop.openCategory(main, "12");
        Switch vegOnly = Shop.current(main).getView().findViewById(R.id.veg_nveg_switch);
        assertTrue(vegOnly.isChecked());
        assertNull(Shop.row(again, "Butter Chicken Thali"));
        vegOnly.setChecked(false);
        Shop.waitFor(() -> Shop.row(again, "Butter Chicken Thali") != null);

        // Back before the category reply comes: the reply reaches no closed screen.
        Shop.current(main).getView().findViewById(R.id.layout_back).performClick();
        Shop.eatNow(main);
        // The tap and the back press both run while this thread holds the backend's monitor, which
        // is what keeps the reply from arriving between them; executePendingTransactions makes
        // each fragment change take effect at once rather than on a later looper pass.
        synchronized (backend) {
            Shop.withTag(main.findViewById(R.id.pager_category), "12").performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            Shop.current(main).getView().findViewById(R.id.layout_back).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Real time lets the late reply arrive and idle() delivers it; Eat Now still being shown
        // proves the reply opened nothing.
        Thread.sleep(500);
        Shop.idle();
        assertTrue(Shop.current(main) instanceof FragmentEatNow);
    }

    @Test
    public void productListAddPlusMinusUpdateTheStrip() throws Exception {
        MainActivity main = Shop.home();
        RecyclerView list = Shop.openCategory(main, "11");
        assertNotNull(Shop.row(list, "Veg Biryani"));
        assertNotNull(Shop.row(list, "Chicken and Mutton Biryani"));
        // Mutton Biryani is sold out: its sold-out badge shows and its add button does not.
        assertEquals(View.VISIBLE, Shop.row(list, "Mutton Biryani").findViewById(R.id.soldout_wrapper).getVisibility());
        assertNotEquals(View.VISIBLE, Shop.row(list, "Mutton Biryani").findViewById(R.id.addtocart_wrapper).getVisibility());
        // The subcategory icon opens a popup that lists the subcategories by name.
        main.findViewById(R.id.imageview_subcat).performClick();
        assertNotNull(Shop.withText(shadowOf(AppRun.app()).getLatestPopupWindow().getContentView(), "Chicken and Mutton Biryani"));

        View paneer = Shop.row(list, "Paneer Dum Biryani");
        // Add puts 1 in the cart and plus makes it 2, so the strip reads 2 items and 2 × 220 =
        // ₹440.
        paneer.findViewById(R.id.addtocart_wrapper).performClick();
        paneer.findViewById(R.id.plus_icon_qty).performClick();
        Shop.waitFor(() -> main.findViewById(R.id.checkout_wrapper).getVisibility() == View.VISIBLE);
        assertEquals("2 items", ((TextView) main.findViewById(R.id.items_tv_checkout)).getText().toString());
        assertEquals("₹440", ((TextView) main.findViewById(R.id.total_val_tv)).getText().toString());
        // Each minus takes one off: 1 × 220 = ₹220, then 0, which removes the product, hides the
        // strip and empties the map.
        paneer.findViewById(R.id.minus_icon_qty).performClick();
        assertEquals("₹220", ((TextView) main.findViewById(R.id.total_val_tv)).getText().toString());
        paneer.findViewById(R.id.minus_icon_qty).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.checkout_wrapper).getVisibility());
        assertEquals(0, UserCartInfo.getInstance().getCartProductsMap().size());
    }

    @Test
    public void productDetailsAddsToCart() throws Exception {
        MainActivity main = Shop.home();
        RecyclerView list = Shop.openCategory(main, "11");
        // Tapping the image, not the add button, starts the details activity, which AppRun.launch
        // then creates from the started intent.
        Shop.row(list, "Chicken Dum Biryani").findViewById(R.id.product_img).performClick();
        Activity details = AppRun.launch(AppRun.awaitStarted());
        Shop.waitFor(() -> Shop.withText(details.getWindow().getDecorView(), "Chicken Dum Biryani") != null);
        assertNotNull(Shop.withText(details.getWindow().getDecorView(), "₹260"));
        details.findViewById(R.id.addtocart_wrapper_ll).performClick();
        details.findViewById(R.id.plus_icon_qty).performClick();
        assertEquals("2", ((TextView) details.findViewById(R.id.qty_tv)).getText().toString());
        // The cart is keyed by product id; its row records qty as a string and the category the
        // item was added from.
        JSONObject row = UserCartInfo.getInstance().getCartProductsMap().get("1003");
        assertEquals("2", row.getString("qty"));
        assertEquals("11", row.getString("cat_id"));

        // A guest's checkout starts login first; once AppRun.login() has run and RESULT_OK comes
        // back, details goes on to CartActivity.
        details.findViewById(R.id.checkout_btn_wrapper).performClick();
        Intent login = AppRun.awaitStarted();
        assertEquals(LoginSignUpActivity.class.getName(), login.getComponent().getClassName());
        AppRun.login();
        shadowOf(details).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(CartActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void itemWithOtherBufferTimeIsRefused() throws Exception {
        MainActivity main = Shop.home();
        RecyclerView list = Shop.openCategory(main, "11");
        Shop.row(list, "Paneer Dum Biryani").findViewById(R.id.addtocart_wrapper).performClick();
        Shop.current(main).getView().findViewById(R.id.layout_back).performClick();
        Shop.eatNow(main);
        ((ViewPager) main.findViewById(R.id.pager_category)).setCurrentItem(1);
        list = Shop.openCategory(main, "21");
        // Adding this item while a category 11 item is in the cart is refused: a dialog shows, and
        // the cart keeps only the first product with no entry for 1007.
        Shop.row(list, "Chocolate Truffle Cake").findViewById(R.id.addtocart_wrapper).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, UserCartInfo.getInstance().getCartProductsMap().size());
        assertNull(UserCartInfo.getInstance().getCartProductsMap().get("1007"));
    }

    @Test
    public void plusStopsAtStock() throws Exception {
        MainActivity main = Shop.home();
        RecyclerView list = Shop.openCategory(main, "11");
        View row = Shop.row(list, "Veg Dum Biryani");
        // Add makes 1 and the first plus makes 2; the second plus would make 3, above the stock of
        // 2, so it only shows the toast and both the view and the cart stay at 2.
        row.findViewById(R.id.addtocart_wrapper).performClick();
        row.findViewById(R.id.plus_icon_qty).performClick();
        row.findViewById(R.id.plus_icon_qty).performClick();
        assertEquals("Only 2 item(s) available.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) row.findViewById(R.id.qty_tv)).getText().toString());
        assertEquals("2", UserCartInfo.getInstance().getCartProductsMap().get("1002").getString("qty"));
    }
}
