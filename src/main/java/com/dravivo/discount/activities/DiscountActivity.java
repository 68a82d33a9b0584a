/*
 * Hosts the order summary fragment and passes coupon results on to it. onCreate sets up the
 * toolbar, the heading and the back button, preloads the Checkout payment library and stores
 * e-cash messages through Utils. A screen started for Utils.orderCouponCode may finish with
 * RESULT_OK. onActivityResult then takes its "appliedCoupon" extra, the key CouponListing sets,
 * and hands it to the DiscountFragment shown in R.id.fragment.
 */
package com.dravivo.discount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.discount.fragments.DiscountFragment;
import com.razorpay.Checkout;

import org.json.JSONArray;

public class DiscountActivity extends AppCompatActivity {

    JSONArray cartTotals;
    /**
     * Static, so these values are shared by every instance of the class and are not tied to one
     * activity.
     */
    public static String cartId;
    public static String cartResponse;
    ImageView summaryImg;

    LinearLayout backArrowView ;

    View.OnClickListener backListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();
        CustomTextViewHeading headingView = findViewById(R.id.tv_heading);
        headingView.setText("Order Summary");
        Checkout.preload(getApplicationContext());

        ImageView backArrowView = findViewById(R.id.layout_back);
        backArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Utils.saveEcashMessages(Utils.getEcashdata(this));

    }

    void initializeCart(){

    }
    /**
     * Returns whatever fragment sits in the R.id.fragment container, or null if none is attached.
     */
    Fragment getCurrentFragment(){

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment);
        return  fragment;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both checks must pass. Results for other request codes are ignored, as is a coupon
        // screen closed without RESULT_OK.
        if(requestCode == Utils.orderCouponCode && resultCode == RESULT_OK){

            AppController.getInstance().log("applied" , "data"+data.getStringExtra("appliedCoupon"));
            Fragment currentFragment = getCurrentFragment();
            // The instanceof test is false for null, so the cast runs only when the container
            // holds a DiscountFragment.
            if(currentFragment != null && currentFragment instanceof DiscountFragment) {
                ((DiscountFragment)currentFragment).applyPromo(data.getStringExtra("appliedCoupon"));
            }

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
