/*
 * Lets the user pick or type a coupon and returns it to the screen that started this one. onCreate
 * reads the "isSub" and "subId" extras and then requests the coupon list. The reply either shows
 * the list or hides its wrapper. A typed code takes one of two paths. In subscription mode it is
 * sent to the server, and only a successful reply returns the code with the new totals. Otherwise
 * the code is handed straight back through setResult. The two requests share one error listener.
 * The coupon field links the button press to the apply reply.
 */
package com.dravivo.discount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.discount.adapters.CouponListAdapter;
import com.dravivo.network.InitRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListing extends AppCompatActivity {
    RecyclerView couponRv ;
     /**
      * Holds the last code typed in. It is set on each button press and read again when the apply
      * reply arrives, so it must still hold the code that was sent.
      */
     String  coupon ;
    /**
     * Taken from the "isSub" extra, defaulting to false. It picks which list request is sent and
     * whether a typed code is checked with the server or returned unchecked.
     */
    boolean isSub = false;
    /**
     * The subscription order id from the "subId" extra, or null when the extra is absent. It is
     * sent with server-side applies and passed to the list adapter.
     */
    String  subId;
    CardView couponBtn;
    EditText couponEt;
    /**
     * The container that the list reply shows or hides.
     */
    LinearLayout couponListWrapper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_listing);
        ImageView layout_back =findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((CustomTextViewHeading)findViewById(R.id.tv_heading)).setText("Apply Coupon");
        couponListWrapper = findViewById(R.id.coupon_list_wrapper);
       
        couponRv = findViewById(R.id.coupons_rv);
       
        isSub = getIntent().getBooleanExtra("isSub", false);
        subId = getIntent().getStringExtra("subId");

        couponBtn = findViewById(R.id.apply_coupon_button);
        couponEt =  findViewById(R.id.coupon_et);
        couponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupon = couponEt.getText().toString();
                // Codes shorter than two characters are refused with a toast: "A" is rejected,
                // while "AB" goes on.
                if(coupon != null && coupon.length()> 1) {
                    // Subscriptions check the code with the server first. Any other caller gets
                    // the code back with no server call.
                    if(isSub)
                    applyCoupon(coupon);
                    else
                        callOrderActivity(coupon);
                }else{
                    Toast.makeText(CouponListing.this, "Enter coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Runs after isSub is read, because getCoupons picks its request type from it.
        getCoupons();
    }

    /**
     * Returns the code under "appliedCoupon" with RESULT_OK and closes this screen, leaving the
     * caller's onActivityResult to act on it.
     */
    void callOrderActivity( String coupon){
        Intent intent = new Intent( );
        intent.putExtra("appliedCoupon", coupon);
        setResult(RESULT_OK, intent);
        finish();

    }
    /**
     * Subscription mode sends type "passCouponList"; otherwise it sends type "coupon" with opcode
     * "couponList", both for the current customer. The reply goes to resListner and failures go to
     * errorListener. Both of those dismiss the loader shown here.
     */
    void getCoupons(){
        try{

            Utils.showLoader(CouponListing.this);
            JSONObject param = new JSONObject() ;
            if(isSub) {
                param.put("type" , "passCouponList" ) ;
                param.put("customerId" , Utils.getUserInfo().getCustomerId()) ;
                param.put("platform" , "android") ;
            }else {
                param.put("type", "coupon");
                param.put("opcode", "couponList");
                param.put("customerId", Utils.getUserInfo().getCustomerId());
                param.put("platform", "android");
            }
            InitRequest req = new InitRequest();
            req.getJsonObject(this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php", param, resListner, errorListener);

        }catch (Exception e){
        }

    }


    /**
     * The loader is shown only in subscription mode, which is the only path the button takes to
     * reach this method. The reply goes to resListnerApplyCoupon.
     */
    void applyCoupon( String coupon){
        try{
            JSONObject appPass = new JSONObject();
            if(isSub){
                Utils.showLoader(CouponListing.this);
                appPass.put("type", "pass_coupon");
                appPass.put("opcode", "apply");
                appPass.put("subscriptionOrderId", subId);
                appPass.put("code", coupon);
                appPass.put("customerId", Utils.getUserInfo().getCustomerId());
                appPass.put("platform", "android");
            }
            InitRequest req = new InitRequest();
            req.getJsonObject(this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php", appPass, resListnerApplyCoupon, errorListener);
        }catch (Exception e){

        }
    }




    /**
     * On status "1" this returns the code and the reply's data.totals array, as a JSON string
     * under "total", then finishes. Any "message" is toasted whether or not the apply succeeded.
     * If status "1" arrives without data or totals, the getter throws and the catch leaves the
     * screen open with no result set.
     */
    Response.Listener resListnerApplyCoupon = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject res = (JSONObject)response  ;
            try{

                Utils.dismissLoader();
                if(res != null && res.has("status")){
                    if(res.getString("status").equals("1")) {
                        JSONObject dataJson = res.getJSONObject("data");
                        Intent resultIntent = new Intent( );
                        // Reads the field rather than the code that was sent, so it relies on
                        // coupon being unchanged since the button press.
                        resultIntent.putExtra("appliedCoupon", coupon);
                        resultIntent.putExtra("total" , dataJson.getJSONArray("totals").toString());
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    if(res.has("message")) {
                        Toast.makeText(CouponListing.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }

            }catch (Exception e){

            }

        }
    };

    /**
     * Status "1" with a non-empty data array shows the wrapper and binds the list. An empty array
     * leaves the visibility as it was. Status "1" with no data hides the wrapper. Any other status
     * also hides it and toasts the message.
     */
    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            try{
                JSONObject res = (JSONObject)response ;
                AppController.getInstance().log("res" , "is"+res);
                if(res != null && res.has("status")){
                    if(res.getString("status").equals("1")) {
                        if (res.has("data")) {
                            JSONArray coupons = res.getJSONArray("data");
                            if(coupons != null &&coupons.length() > 0) {
                                showCouponList();
                                // Sets up a vertical list with a divider between rows. The adapter
                                // also receives isSub and subId.
                                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(CouponListing.this, LinearLayoutManager.VERTICAL, false);
                                couponRv.setLayoutManager(horizontalLayoutManager);
                                DividerItemDecoration divider = new DividerItemDecoration(CouponListing.this, LinearLayout.VERTICAL);
                                divider.setDrawable(getResources().getDrawable(R.drawable.horizontal_divder));
                                couponRv.addItemDecoration(divider);
                                CouponListAdapter adapter = new CouponListAdapter(CouponListing.this, coupons , isSub , subId);
                                couponRv.setAdapter(adapter);
                            }

                        } else{
                            hideCouponList();
                        }

                    }else{
                        hideCouponList();
                        if(res.has("message")) {
                            Toast.makeText(CouponListing.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }

                }

            }catch (Exception e){

            }
        }
    };





    /**
     * Shared by the list and apply requests, so the loader is dismissed after either one fails.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error , CouponListing.this);

        }
    };

    void hideCouponList(){
        couponListWrapper.setVisibility(View.GONE);

    }

    void showCouponList(){
        couponListWrapper.setVisibility(View.VISIBLE);
    }
}
