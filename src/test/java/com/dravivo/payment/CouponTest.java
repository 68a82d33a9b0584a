/*
 * Tests coupons on the food-order discount screen. A coupon picked from the list lowers the total
 * shown on the discount screen, the payment screen and the order summary. A typed code below its
 * minimum order is refused. Checkout builds a cart of two biryanis worth 483.00 and opens the
 * discount screen. choose opens CouponListing from there, and returnResult delivers that screen's
 * result back to DiscountActivity, which then asks the server to apply the code.
 */
package com.dravivo.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.discount.activities.CouponListing;
import com.dravivo.discount.activities.DiscountActivity;
import com.dravivo.discount.activities.OrderSummary;
import com.dravivo.payment.activities.PaymentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    /** The coupon list's row goes back to the discount screen, the server applies it, and payment shows the new total. */
    @Test
    public void couponFromTheListLowersTheTotalToPay() throws Exception {
        DiscountActivity discount = Checkout.discount();
        // Before any coupon, the amount to pay is the 483.00 grand total.
        assertEquals("₹483.00", text(discount, R.id.discount_amount_tv));
        CouponListing coupons = choose(discount);
        RecyclerView rows = coupons.findViewById(R.id.coupons_rv);
        // Waits until the list's adapter is set and both coupon rows are laid out; the wait's
        // result is not asserted.
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        rows.scrollToPosition(0);
        rows.getChildAt(0).findViewById(R.id.apply_coupon_btn).performClick();
        returnResult(discount, coupons);
        AppRun.waitFor(() -> UserCartInfo.getInstance().isDiscountApplied());
        // FIRST50 takes 50 off, so 483.00 - 50 = 433.00.
        assertEquals("₹433.00", text(discount, R.id.discount_amount_tv));
        assertEquals("FIRST50 applied successfully", text(discount, R.id.discount_applied_coupon_tv));

        PaymentsActivity payment = Checkout.pay(discount);
        // The payment screen carries the discounted amount from the discount screen.
        assertEquals("₹433.00", ((TextView) payment.findViewById(R.id.amount_payable_val_tv)).getText().toString());
        payment.findViewById(R.id.layout_order_summary).performClick();
        Activity summary = AppRun.launch(Checkout.awaitStarted(OrderSummary.class));
        // The order summary shows the same amount with one decimal place, 433.0.
        assertTrue(AppRun.texts(summary).toString(), AppRun.texts(summary).contains("₹433.0"));
    }

    /** A code typed by hand below its minimum order, or unknown, is refused with the server's message. */
    @Test
    public void couponBelowItsMinimumIsRefused() throws Exception {
        DiscountActivity discount = Checkout.discount();
        CouponListing coupons = choose(discount);
        ((EditText) coupons.findViewById(R.id.coupon_et)).setText("FEAST20");
        coupons.findViewById(R.id.apply_coupon_button).performClick();
        returnResult(discount, coupons);
        // The refusal arrives as a toast carrying the server's message, so the wait polls the
        // latest toast. Afterwards the total stays 483.00 and no discount is marked as applied.
        AppRun.waitFor(() -> "Add items worth ₹60 more to use FEAST20".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Add items worth ₹60 more to use FEAST20", ShadowToast.getTextOfLatestToast());
        assertEquals("₹483.00", text(discount, R.id.discount_amount_tv));
        assertEquals(false, UserCartInfo.getInstance().isDiscountApplied());
    }

    private static CouponListing choose(DiscountActivity discount) throws Exception {
        discount.findViewById(R.id.discount_have_coupon_wrapper).performClick();
        return AppRun.launch(Checkout.awaitStarted(CouponListing.class));
    }

    /** Hands the coupon screen's result back to the discount screen, as Android does. */
    private static void returnResult(DiscountActivity discount, CouponListing coupons) {
        // The coupon screen must have finished after Apply; otherwise it has no result to hand
        // back.
        assertTrue(coupons.isFinishing());
        // Takes the request the discount screen started for the coupon list from Robolectric's
        // record, so the result is delivered as the reply to that request.
        Intent request = shadowOf(discount).getNextStartedActivityForResult().intent;
        shadowOf(discount).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
