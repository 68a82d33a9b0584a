/*
 * Exercises the cart singleton's totals directly, without starting any screen.
 */
package com.dravivo.Utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCartInfoTest {

    /** The empty cart of a new process: this test runs no app, so AppRun.backend does not clear what an earlier test left. */
    @Before
    public void emptyCart() {
        UserCartInfo.getInstance().clearData();
    }

    private static JSONObject item(String id, String qty, String price) throws Exception {
        return new JSONObject().put("product_id", id).put("qty", qty).put("price", price);
    }

    @Test
    public void cartTotalsSumQuantitiesAndPrices() throws Exception {
        UserCartInfo cart = UserCartInfo.getInstance();
        cart.addCartInfoProducts(item("11", "2", "120"));
        cart.addCartInfoProducts(item("12", "1", "80"));
        // Updating product 12 replaces its quantity of 1 with 3 rather than adding a second line.
        cart.updateCartInfoProducts(item("12", "3", "80"));

        // Items are 2 + 3 = 5, and the total is 2 × 120 + 3 × 80 = 480, so price is per unit and
        // multiplied by quantity.
        assertEquals(5, cart.getCartTotalItems());
        assertEquals(480, cart.getCartProductsTotal());

        cart.removeCartInfoproducts(item("11", "2", "120"));
        // Removing product 11 takes away its 2 items and leaves the 3 of product 12.
        assertEquals(3, cart.getCartTotalItems());
    }
}
