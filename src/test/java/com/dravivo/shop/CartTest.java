/*
 * Exercises ordering from search and category lists up to a created cart: adding dishes, changing
 * quantities, cross-sell, delivering now or at a chosen later slot, the totals kept, sold-out
 * rows, and the eCash strip. Shop helpers open the home screen and wait on the main looper. The
 * UserCartInfo singleton and Utils preferences hold the cart and checkout state the screens read
 * and write, and the tests seed them directly. backend.log() lists the requests made, so tests can
 * wait for one or show that one never happened.
 */
package com.dravivo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.discount.activities.DiscountActivity;
import com.dravivo.home.activities.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    @Test
    public void searchFindsDishesAndAddsToCart() throws Exception {
        MainActivity main = Shop.home();
        Shop.eatNow(main).getView().findViewById(R.id.search_wrapper).performClick();
        Activity search = AppRun.launch(AppRun.awaitStarted());
        RecyclerView hot = search.findViewById(R.id.recyclerview_hot_search);
        Shop.waitFor(() -> hot.getAdapter() != null && hot.getChildCount() > 0);
        Shop.row(hot, "Biryani").findViewById(R.id.layout_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerview_actual_search);
        Shop.waitFor(() -> found.getAdapter() != null && found.getChildCount() > 0);
        // Four dishes match the hot search "Biryani".
        assertEquals(4, found.getAdapter().getItemCount());
        Shop.row(found, "Veg Dum Biryani").findViewById(R.id.addtocart_wrapper).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.checkout_bar).getVisibility());
        assertEquals("1 item", ((TextView) search.findViewById(R.id.items_tv_desc)).getText().toString());
        // The checkout bar shows one Veg Dum Biryani at ₹180.
        assertEquals("₹180", ((TextView) search.findViewById(R.id.total_price_tv)).getText().toString());
        ((EditText) search.findViewById(R.id.et_search)).setText("pizza");
        Shop.waitFor(() -> search.findViewById(R.id.layout_no_result_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cartEditsCrossSellsAndCreatesTheCart() throws Exception {
        MainActivity main = Shop.home();
        AppRun.login();
        // "11" is the category id that item() also uses for its rows.
        RecyclerView list = Shop.openCategory(main, "11");
        Shop.row(list, "Paneer Dum Biryani").findViewById(R.id.addtocart_wrapper).performClick();
        Shop.waitFor(() -> main.findViewById(R.id.checkout_wrapper).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.checkout_wrapper).performClick();
        CartActivity cart = AppRun.launch(AppRun.awaitStarted());
        RecyclerView inCart = cart.findViewById(R.id.cart_product_rv);
        RecyclerView crossSell = cart.findViewById(R.id.cross_sell_rv);
        Shop.waitFor(() -> crossSell.getAdapter() != null && crossSell.getChildCount() > 0);
        Shop.row(inCart, "Paneer Dum Biryani").findViewById(R.id.plus_icon_qty).performClick();
        Shop.row(crossSell, "Gulab Jamun").findViewById(R.id.addtocart_wrapper).performClick();
        // Paneer Dum Biryani at 220 raised to two plus Gulab Jamun at 60 gives 2 × 220 + 60 = 500.
        // The ₹25 earned is 5% of that, as ₹15 is of 2 × 150 in the strip test.
        assertEquals("₹500", ((TextView) cart.findViewById(R.id.cart_subtotal)).getText().toString());
        assertEquals("You will earn ₹25 eCash on this order", ((TextView) cart.findViewById(R.id.ecash_tv)).getText().toString());

        // A saved address and its id are put in preferences directly, so deliver-now goes on to
        // create the cart without asking for an address.
        Utils.saveBooleanToPref(cart, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT, true);
        Utils.saveStringToPref(cart, Utils.addressIdKey, "1");
        cart.findViewById(R.id.deliver_now_btn).performClick();
        // The cart id preference fills once creation answers, and the Backend answers 5001.
        Shop.waitFor(() -> !Utils.getStringFromPref(cart, Utils.shoopingCartIDkey).isEmpty());
        assertEquals("5001", Utils.getStringFromPref(cart, Utils.shoopingCartIDkey));
        JSONObject request = UserCartInfo.getInstance().getCartRequestObj();
        // Deliver now sends orderType "1"; the deliver-later test expects "0".
        assertEquals("1", request.getString("orderType"));
        JSONArray rows = request.getJSONObject("product").getJSONArray("order_list");
        assertEquals(2, rows.length());
        // The second row is the cross-sell Gulab Jamun at 60.
        assertEquals("60", rows.getJSONObject(1).getString("price"));
        // After the cart is created, the app moves on to the discount screen.
        assertEquals(DiscountActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void deliverLaterCreatesTheCartForTheDayAndSlotPicked() throws Exception {
        Shop.home();
        AppRun.login();
        CartActivity cart = openCart(item("1001", "1", "220"));
        Utils.saveBooleanToPref(cart, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT, true);
        // Waits until the time-slot request has been made, so the deliver-later sheet has slots to
        // offer.
        Shop.waitFor(() -> backend.log().toString().contains("timeSlot"));
        cart.findViewById(R.id.deliver_later_btn).performClick();
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar tomorrow = Calendar.getInstance();
        // The sheet's date is read back in dd-MMM-yyyy and moved on one day, the same format the
        // request must carry.
        tomorrow.setTime(format.parse(((TextView) sheet.findViewById(R.id.date_tv)).getText().toString()));
        tomorrow.add(Calendar.DATE, 1);
        sheet.findViewById(R.id.date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Spinner slots = sheet.findViewById(R.id.slots_spinner);
        // Seven slots are offered for the picked day, and index 4 is "19:00 - 20:00".
        Shop.waitFor(() -> slots.getCount() == 7);
        slots.setSelection(4);
        // Runs pending main-looper work so the spinner's selection is handled before the sheet's
        // button is tapped.
        Shop.idle();
        sheet.findViewById(R.id.deliver_later_btn).performClick();
        Shop.waitFor(() -> !Utils.getStringFromPref(cart, Utils.shoopingCartIDkey).isEmpty());
        JSONObject request = UserCartInfo.getInstance().getCartRequestObj();
        assertEquals("0", request.getString("orderType"));
        assertEquals(format.format(tomorrow.getTime()), request.getString("deliveryDate"));
        assertEquals("19:00 - 20:00", request.getString("timeSlot"));
    }

    @Test
    public void createdCartTotalsComeFromPricesAndQuantities() throws Exception {
        JSONArray totals = new JSONArray(created(item("1001", "2", "220"), item("1009", "1", "60").put("is_cross_sell", "1")));
        // Grand Total is the sum 500.00 + 0.00 shipping + 30.00 packaging + 26.50 GST = 556.50.
        assertEquals("500.00", amount(totals, "Subtotal"));
        assertEquals("0.00", amount(totals, "Shipping Charges"));
        assertEquals("30.00", amount(totals, "Packaging Charges"));
        assertEquals("26.50", amount(totals, "GST"));
        assertEquals("556.50", amount(totals, "Grand Total"));
        totals = new JSONArray(created(item("1005", "1", "150")));
        // A 150 cart pays 30.00 shipping where the 500 cart paid none, and totals 198.00.
        assertEquals("30.00", amount(totals, "Shipping Charges"));
        assertEquals("198.00", amount(totals, "Grand Total"));
    }

    @Test
    public void soldOutItemStopsCheckout() throws Exception {
        Shop.home();
        AppRun.login();
        CartActivity cart = openCart(item("1001", "1", "220"), item("1004", "1", "320"));
        Utils.saveBooleanToPref(cart, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT, true);
        cart.findViewById(R.id.deliver_now_btn).performClick();
        // soldOutIds is set once the server reports sold-out items; only the Mutton Biryani row
        // (1004) is marked.
        Shop.waitFor(() -> CartActivity.soldOutIds != null);
        assertEquals(cart.getString(R.string.sold_out_msg), ShadowToast.getTextOfLatestToast());
        RecyclerView rows = cart.findViewById(R.id.cart_product_rv);
        assertEquals(View.VISIBLE, Shop.row(rows, "Mutton Biryani").findViewById(R.id.sold_out_cart).getVisibility());
        assertEquals(View.GONE, Shop.row(rows, "Paneer Dum Biryani").findViewById(R.id.sold_out_cart).getVisibility());
        // No dotin_checkout request appears in the log, so checkout never reached that step.
        for (String line : backend.log()) {
            assertTrue(line, !line.contains("dotin_checkout"));
        }
    }

    /** A cart below the eCash minimum has a red strip; raised above it, the strip turns green with the earn message. */
    @Test
    public void raisingTheCartAboveTheECashMinimumTurnsTheStripGreen() throws Exception {
        Shop.home();
        AppRun.login();
        CartActivity cart = openCart(item("1005", "1", "150"));
        View strip = cart.findViewById(R.id.ecash_strip);
        // The strip's background must be a plain ColorDrawable for this cast.
        assertEquals(cart.getColor(R.color.red), ((ColorDrawable) strip.getBackground()).getColor());
        // The row is found by "1005" because item() uses the id as the name for ids other than
        // 1001 and 1004.
        Shop.row(cart.findViewById(R.id.cart_product_rv), "1005").findViewById(R.id.plus_icon_qty).performClick();
        assertEquals("You will earn ₹15 eCash on this order", ((TextView) cart.findViewById(R.id.ecash_tv)).getText().toString());
        assertEquals(cart.getColor(R.color.app_green_dravivo), ((ColorDrawable) strip.getBackground()).getColor());
    }

    private static JSONObject item(String id, String qty, String price) throws Exception {
        String name = id.equals("1004") ? "Mutton Biryani" : id.equals("1001") ? "Paneer Dum Biryani" : id;
        return new JSONObject().put("product_id", id).put("product_name", name).put("qty", qty).put("price", price)
                .put("cat_id", "11").put("buffer_time", 30).put("iscake", "No").put("non_veg", "Vegetarian");
    }

    /** The cart screen as the strip opens it, with these rows in the cart. */
    private static CartActivity openCart(JSONObject... items) throws Exception {
        for (JSONObject item : items) {
            UserCartInfo.getInstance().addCartInfoProducts(item);
        }
        Intent intent = new Intent(AppRun.app(), CartActivity.class);
        intent.putExtra("finalCart", new JSONArray(java.util.Arrays.asList(items)).toString());
        return AppRun.launch(intent);
    }

    /** Creates a cart of these rows by deliver-now from the cart screen, and returns the totals the app keeps. */
    private static String created(JSONObject... items) throws Exception {
        Shop.home();
        AppRun.login();
        CartActivity cart = openCart(items);
        // Cleared first, so the wait below sees totals for this cart and not ones kept from an
        // earlier one.
        Utils.saveStringToPref(cart, Utils.cartTotalsKey, "");
        Utils.saveBooleanToPref(cart, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT, true);
        cart.findViewById(R.id.deliver_now_btn).performClick();
        Shop.waitFor(() -> {
            // A confirmation alert, when showing, is accepted on every poll until the totals
            // appear.
            AlertDialog shipping = ShadowAlertDialog.getLatestAlertDialog();
            if (shipping != null && shipping.isShowing()) {
                shipping.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return !Utils.getStringFromPref(cart, Utils.cartTotalsKey).isEmpty();
        });
        return Utils.getStringFromPref(cart, Utils.cartTotalsKey);
    }

    /**
     * Returns null when no entry has this title, which makes the caller's assertEquals fail.
     */
    private static String amount(JSONArray totals, String title) throws Exception {
        for (int i = 0; i < totals.length(); i++) {
            if (totals.getJSONObject(i).getString("title").equals(title)) {
                return totals.getJSONObject(i).getString("amount");
            }
        }
        return null;
    }
}
