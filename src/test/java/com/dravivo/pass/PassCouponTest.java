/*
 * Applies and removes a coupon on the pass payment screen. The test opens the coupon list from
 * PassPayment and checks that an expired code is refused with a toast. It then applies a valid
 * code and feeds the finished coupon screen's result back to the payment screen by hand. Finally
 * it removes the coupon. Totals are checked by searching all visible texts of the payment screen.
 */
package com.dravivo.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassCouponTest {

    @Before
    public void startBackend() throws Exception {
        AppRun.backend();
    }

    /** PASS20 takes 20% (at most 200) off the 660 pass; an expired code is refused; removing the coupon restores the total. */
    @Test
    public void couponAppliedToPassAndRemoved() throws Exception {
        // Reaches PassPayment for Veg Lunch Week starting tomorrow, whose total before any coupon
        // is 660.
        Activity payment = AppRun.launch(PassFlow.buy(PassFlow.planDetail(PassFlow.home())));
        String rupee = payment.getString(R.string.rupee_symbol);
        payment.findViewById(R.id.coupon_wrapper_pass).performClick();
        Intent listing = PassFlow.started("com.dravivo.discount.activities.CouponListing");
        Activity coupons = AppRun.launch(listing);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(coupons).contains("PASS20")));
        // The expired code is left out of the list, but it can still be typed, which the next step
        // relies on.
        assertFalse(AppRun.texts(coupons).contains("OLDPASS"));

        EditText code = coupons.findViewById(R.id.coupon_et);
        code.setText("OLDPASS");
        coupons.findViewById(R.id.apply_coupon_button).performClick();
        assertTrue(AppRun.waitFor(() -> "This coupon has expired".equals(ShadowToast.getTextOfLatestToast())));
        code.setText("PASS20");
        coupons.findViewById(R.id.apply_coupon_button).performClick();
        assertTrue(AppRun.waitFor(coupons::isFinishing));
        // The coupon screen's result code and data are passed to the payment screen as the reply
        // to the listing request, since the test delivers that result itself.
        shadowOf(payment).receiveResult(listing, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 20% of 660 is 132, which is under the 200 cap, so the total drops to 660 - 132 = 528.
        assertTrue(AppRun.texts(payment).containsAll(java.util.Arrays.asList("- " + rupee + "132", rupee + "528", "PASS20 applied successfully")));

        payment.findViewById(R.id.coupon_remove).performClick();
        // The removal message may appear either among the screen's texts or as a toast, and either
        // one passes.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(payment).contains("Coupon removed")
                || "Coupon removed".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppRun.texts(payment).contains(rupee + "528"));
        assertEquals(true, AppRun.texts(payment).contains(rupee + "660"));
    }
}
