/*
 * Helps the food-order tests reach checkout screens. It resets the app's shared cart and popup
 * state, logs in and fills the cart. It then goes from CartActivity's deliver-now button to
 * DiscountActivity, and on to PaymentsActivity, returning each screen or its intent. Every wait
 * polls AppRun's started intents until the expected screen appears. awaitOrder polls the backend's
 * stored orders until the latest one has a given status.
 */
package com.dravivo.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.discount.activities.DiscountActivity;
import com.dravivo.payment.activities.PaymentsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.Backend;
import standin.PaymentState;

/** Reaches the discount and payment screens as a person does: app start, log in, the cart, deliver now. */
final class Checkout {

    /**
     * Only static helpers; never instantiated.
     */
    private Checkout() {
    }

    /**
     * Builds one cart row in the shape the cart screen reads. Quantity and price are stored as
     * strings, while buffer_time is a number. Every row is in category 11, vegetarian and not a
     * cake.
     */
    static JSONObject item(String id, String name, int qty, int price) throws Exception {
        return new JSONObject().put("product_id", id).put("product_name", name).put("qty", "" + qty).put("price", "" + price)
                .put("cat_id", "11").put("buffer_time", 30).put("iscake", "No").put("non_veg", "Vegetarian");
    }

    /** Two Paneer Dum Biryani: subtotal 440, grand total 483.00. */
    static DiscountActivity discount() throws Exception {
        // 2 × 220 gives the 440 subtotal; the app's additions bring the grand total to 483.00.
        return discount(item("1001", "Paneer Dum Biryani", 2, 220));
    }

    /** Creates the cart of these rows from the cart screen (address 501, deliver now) and opens the discount screen. */
    static DiscountActivity discount(JSONObject... items) throws Exception {
        // These statics outlive a single test. They are reset to no tab, the pass popup marked as
        // already shown, an empty cart and no sold-out ids.
        AppController.tab_name = "";
        AppController.isPassPopupShown = true;
        UserCartInfo.getInstance().clearData();
        CartActivity.soldOutIds = null;
        AppRun.openHome();
        AppRun.login();
        for (JSONObject item : items) {
            // The same rows go into the shared cart and, as a JSON array string, into the cart
            // screen's finalCart extra.
            UserCartInfo.getInstance().addCartInfoProducts(item);
        }
        Intent intent = new Intent(AppRun.app(), CartActivity.class);
        intent.putExtra("finalCart", new JSONArray(Arrays.asList(items)).toString());
        CartActivity cart = AppRun.launch(intent);
        // Saves address 501 in preferences as the checkout address before deliver now is tapped.
        Utils.saveBooleanToPref(cart, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT, true);
        Utils.saveStringToPref(cart, Utils.addressIdKey, "501");
        cart.findViewById(R.id.deliver_now_btn).performClick();
        Intent[] started = new Intent[1];
        // Each poll confirms a shipping alert if one is showing, then takes the next started
        // intent. Intents for other screens are skipped, and the wait ends once DiscountActivity
        // has been started.
        AppRun.waitFor(() -> {
            AlertDialog shipping = ShadowAlertDialog.getLatestAlertDialog();
            if (shipping != null && shipping.isShowing()) {
                shipping.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Intent next = AppRun.nextStarted();
            if (next != null && next.getComponent().getClassName().equals(DiscountActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return AppRun.launch(started[0]);
    }

    /** Proceeds from the discount screen to the payment screen. */
    static PaymentsActivity pay(DiscountActivity discount) throws Exception {
        return AppRun.launch(payIntent(discount));
    }

    static Intent payIntent(DiscountActivity discount) {
        discount.findViewById(R.id.discount_proceed_btn).performClick();
        return awaitStarted(PaymentsActivity.class);
    }

    /** The latest order the backend holds, once it has this status. */
    static JSONObject awaitOrder(Backend backend, String status) throws Exception {
        JSONObject[] order = new JSONObject[1];
        AppRun.waitFor(() -> {
            try {
                JSONArray orders = PaymentState.orders(backend);
                // The last entry of the orders array counts as the latest; an empty array gives
                // null, and the wait goes on.
                order[0] = orders.length() == 0 ? null : orders.getJSONObject(orders.length() - 1);
                return order[0] != null && order[0].getString("status").equals(status);
            } catch (Exception e) {
                // Any JSON error stops the wait as an unchecked exception.
                throw new IllegalStateException(e);
            }
        });
        // The wait's own result is not checked. After a timeout, this assertion reports the last
        // status seen, or null if there were no orders.
        org.junit.Assert.assertEquals("the latest order's status", status, order[0] == null ? null : order[0].getString("status"));
        return order[0];
    }

    /** Waits for the app to open this screen, and returns the intent. */
    static Intent awaitStarted(Class<?> screen) {
        // The one-element array lets the lambda record the matching intent.
        Intent[] started = new Intent[1];
        AppRun.waitFor(() -> {
            Intent next = AppRun.nextStarted();
            // Intents with no component, or for other screens, are taken and dropped while
            // waiting.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }
}
