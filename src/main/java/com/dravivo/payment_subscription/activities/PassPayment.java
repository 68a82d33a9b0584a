/*
 * Runs the checkout screen for a subscription pass. It shows the order summary passed in through
 * the intent and fetches server settings that decide which payment cards and offers appear. It
 * then hands the order to one gateway: the card and net-banking checkout, PayPal in a browser tab,
 * the Paytm SDK, a UPI intent, the PhonePe SDK, or Amazon Pay. State shared across the flow lives
 * in fields: subId is the current order id, passTotals the summary JSON, totalAmt the grand total
 * parsed from it, and selectedPaymentMethod the chosen gateway. The first tap pays the order as
 * received; later taps ask the server for a fresh order through callPaymentRetry, re-apply any
 * coupon, then resume the same gateway through goToPaymentGatewayScreen. Card, Paytm, UPI and
 * PhonePe payments end with a server verification request whose success opens the thank-you
 * screen.
 */
package com.dravivo.payment_subscription.activities;

import amazonpay.silentpay.APayCallback;
import amazonpay.silentpay.APayError;
import amazonpay.silentpay.AmazonPay;
import amazonpay.silentpay.EncryptedRequest;
import amazonpay.silentpay.GetBalanceRequest;
import amazonpay.silentpay.GetBalanceResponse;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.Utils.Dialog;
import com.dravivo.Utils.PlanBeanForMoengage;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.amazonPay.CancelActivity;
import com.dravivo.amazonPay.CompletionActivity;
import com.dravivo.amazonPay.EncryptionTask;
import com.dravivo.base.AppController;
import com.dravivo.discount.activities.CouponListing;
import com.dravivo.network.InitRequest;
import com.dravivo.register.models.UserInfo;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.api.builders.TransactionRequestBuilder;
import com.valdano.android.sdk.api.models.TransactionRequest;
import com.preference.PowerPreference;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.dravivo.Utils.Utils.amountInPaise;
import static com.dravivo.Utils.Utils.callErrorActivity;
import static com.dravivo.Utils.Utils.checkInternetavilabel;
import static com.dravivo.Utils.Utils.dismissLoader;
import static com.dravivo.Utils.Utils.emailKey;
import static com.dravivo.Utils.Utils.getStringFromPref;
import static com.dravivo.Utils.Utils.getUserInfo;
import static com.dravivo.Utils.Utils.hitSubscribeEvent;
import static com.dravivo.Utils.Utils.isPackageInstalled;
import static com.dravivo.Utils.Utils.parseErrorResponse;
import static com.dravivo.Utils.Utils.phoneKey;
import static com.dravivo.Utils.Utils.saveStringToPref;
import static com.dravivo.Utils.Utils.showLoader;
import static com.dravivo.Utils.Utils.storeIdKey;
import static com.dravivo.Utils.Utils.subCouponCode;

/**
 * Implements PaymentResultListener so the checkout opened in startRZPayTransaction reports its
 * outcome to onPaymentSuccess and onPaymentError on this same activity instance.
 */
public class PassPayment extends AppCompatActivity implements PaymentResultListener {

    RelativeLayout placeOrderBtn, resendOtpBtn, verifyOtpBtn, upOfferlayout, paypalOfferLayout, paytmOfferLayout, amazonPayOfferLayout, phonePeOfferLayout;
    LinearLayout orderSummaryWrapper, linkPaytmWrapper;
    /**
     * subId starts as the order id from the intent and is replaced by the server's order_id after
     * each retry. start_date, plan_id, is_weekend_on and delivery_details are kept only so
     * callPaymentRetry can rebuild the order.
     */
    String subId,start_date="",plan_id="",is_weekend_on="",delivery_details="";
    CardView couponWrapper, ccDCLayout, netBankingLayout, paytmLayout, phonePeLayout, upiLayout, paypalLayout, amazonPayLayout,codLayout;
    CustomTextView paytmActionTv, paytmWalletAmtTV, paytmOfferTv, paypalOfferTv, upiOfferTv, amazonPayOfferTv, phonePeOfferTv;
    CustomTextView amazonPaytnCTV, phonePetnCTV, upitnCTV, paypaltnCTV,paytmtnCTV;
    EditText paytmMobileET, paytmOtpET;
    /**
     * JSON array text of summary rows, each with a title and an amount. addSummaryView parses it,
     * and the coupon, cancel and retry responses each replace it before rebuilding the rows.
     */
    String passTotals;
    CustomTextViewBold appliedCouponTv, removeTv;
    RelativeLayout haveWrapper;
    LinearLayout bringChangeWrapper;
    RadioGroup changeRG;
    JSONObject paytmObj;
    /**
     * Becomes true after the first tap on any gateway card, so every later tap creates a fresh
     * order on the server instead of paying the existing subId again.
     */
    public boolean isPassPaymentRetry=false;


    /**
     * Request code for the Amazon Pay account-linking screen started in linkUsingAuthIntent; the
     * link state is re-read by getBalance when onResume runs on return.
     */
    private static final int REQUEST_CODE = 1;
    private static final String UPI_PROVIDER_PHONEPE = "phonepe";



    public PassPayment() {
        //empty constructor
    }

    /**
     * Refreshes the Amazon Pay wallet state each time the screen comes to the front, including on
     * return from account linking, so the Amazon Pay card shows either the balance or the link
     * prompt.
     */
    @Override
    protected void onResume() {
        try {
            getBalance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_payment);
        // Overrides the field initializer. onCreate runs before onResume, so the first getBalance
        // call and every later charge already use false.
        isSandbox = false;
        orderSummaryWrapper = findViewById(R.id.order_summary_wrapper);
        // Order id the payment is made against until a retry response replaces it.
        subId = getIntent().getStringExtra("subPlanId");


        // Must be set before addSummaryView below, which also derives totalAmt from the Grand
        // Total row; a null or malformed extra leaves the summary empty and totalAmt null.
        passTotals = getIntent().getStringExtra("totals");
        CustomTextViewBold planNameTv = findViewById(R.id.plan_name_tv);
        CustomTextView planDayTv = findViewById(R.id.plan_day_tv);
        planNameTv.setText(getIntent().getStringExtra("plan_name"));
        int plan_meals = getIntent().getIntExtra("plan_meals",0);
        String plan_type = getIntent().getStringExtra("plan_type");
        // With plan_meals 20 and plan_type "monthly" the subtitle reads "20 meals monthly plan"; a
        // missing meals extra defaults to 0 and hides the line.
        if(plan_meals>0){
            planDayTv.setText(plan_meals+" meals "+plan_type+" plan");
        }
        else{
            planDayTv.setVisibility(View.GONE);
        }
        haveWrapper = findViewById(R.id.have_wrapper);
        appliedWrapper = findViewById(R.id.applied_wrapper);
        appliedCouponTv = findViewById(R.id.applied_coupon_tv);
        removeTv = findViewById(R.id.coupon_remove);
        congoMsgTv = findViewById(R.id.congo_msg);
        upiLayout = findViewById(R.id.upi_card);
        // Needs orderSummaryWrapper, found above, because rows are appended into it; this call
        // also sets totalAmt and appliedDiscountVal for the first time.
        addSummaryView();
        // These extras are read back only in callPaymentRetry. delivery_details must be JSON array
        // text, because it is parsed with new JSONArray there.
        start_date = getIntent().getStringExtra("start_date");
        plan_id = getIntent().getStringExtra("plan_id");
        is_weekend_on = getIntent().getStringExtra("is_weekend_on");
        delivery_details = getIntent().getStringExtra("delivery_details");


        ((ImageView) findViewById(R.id.image_back_top)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CustomTextViewHeadingBold header = findViewById(R.id.textview_header_name);
        header.setText("Payment");
        // Tapping the header title opens the thank-you screen with the current subId directly,
        // with no payment or verification call.
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callThankuScreen(subId);
            }
        });
        amazonPayLayout = findViewById(R.id.amazon_pay_card);

        phonePeLayout = findViewById(R.id.phonepe_card);
        codLayout=findViewById(R.id.cod_card);

        ccDCLayout = findViewById(R.id.cc_dc__card);
        netBankingLayout = findViewById(R.id.netbanking_card);
        paytmLayout = findViewById(R.id.paytm_card);
        paytmWalletAmtTV = findViewById(R.id.wallet_amt_tv);
        paytmActionTv = findViewById(R.id.paytm_action_tv);
        linkPaytmWrapper = findViewById(R.id.link_paytm_wrapper);
        paytmMobileET = findViewById(R.id.mobile_et);
        paytmOtpET = findViewById(R.id.otp_et);
        verifyOtpBtn = findViewById(R.id.verify_btn);
        resendOtpBtn = findViewById(R.id.resed_btn);
        couponWrapper = findViewById(R.id.coupon_wrapper_pass);
        paypalLayout = findViewById(R.id.paypal__card);
        paytmOfferLayout = findViewById(R.id.paytm_offer_wrapper);
        paypalOfferLayout = findViewById(R.id.paypal_offer_wrapper);
        upOfferlayout = findViewById(R.id.upi_offer_wrapper);
        amazonPayOfferLayout = findViewById(R.id.amazon_pay_offer_wrapper);
        phonePeOfferLayout = findViewById(R.id.phonepe_offer_wrapper);
        paytmOfferTv = findViewById(R.id.paytm_offer_tv);
        paypalOfferTv = findViewById(R.id.paypal_offer_tv);
        upiOfferTv = findViewById(R.id.upi_offer_tv);
        amazonPayOfferTv = findViewById(R.id.amazon_pay_offer_tv);
        phonePeOfferTv = findViewById(R.id.phonepe_offer_tv);
        paytmtnCTV = findViewById(R.id.paytm_offer_tc);
        paypaltnCTV = findViewById(R.id.paypal_offer_tc);
        upitnCTV = findViewById(R.id.upi_offer_tc);
        amazonPaytnCTV = findViewById(R.id.amazon_pay_offer_tc);
        phonePetnCTV = findViewById(R.id.phonepe_offer_tc);
        try {
            couponWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCouponActivity();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        bringChangeWrapper = findViewById(R.id.bring_change_wrapper);
        changeRG = findViewById(R.id.bring_change_rg);
        // The card, net-banking, PayPal, Paytm and Amazon Pay listeners check connectivity first;
        // the UPI and PhonePe listeners go straight to the gateway.
        ccDCLayout.setOnClickListener(ccDcListner);
        netBankingLayout.setOnClickListener(bankListner);
        paytmLayout.setOnClickListener(paytmListner);
        paypalLayout.setOnClickListener(payPalListner);
        upiLayout.setOnClickListener(upiListner);
        phonePeLayout.setOnClickListener(phonePeListner);
        amazonPayLayout.setOnClickListener(amazonPayListner);
        // Called last so that every card and offer view the settings response toggles has already
        // been looked up.
        getPaymentSettings();

    }


    /**
     * Fetches payment settings for the store id kept in preferences; resListnerPaymentSettings
     * then shows or hides each card and offer. Without connectivity the error activity opens and
     * no request is sent.
     */
    void getPaymentSettings() {
        try {
            if (checkInternetavilabel(this)) {
                showLoader(this);
                String url="https://api.mealbox.example/mobileapi/v6.3/routerget.php?type=payment_settings&sid="+ getStringFromPref(storeIdKey);
                new InitRequest().getJsonObject(this, url,
                        null, resListnerPaymentSettings, errorListener);
            } else {
                callErrorActivity(this, true);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Opens the coupon list for this pass order with isSub true; the chosen coupon and new totals
     * come back in onActivityResult under subCouponCode.
     */
    void showCouponActivity() {
        Intent intent = new Intent(PassPayment.this, CouponListing.class);
        intent.putExtra("isSub", true);
        intent.putExtra("subId", subId);
        startActivityForResult(intent, subCouponCode);
    }

    /**
     * Hides the wallet-linking block only if it is showing; the card, net-banking and PayPal
     * listeners call it before leaving for their gateway.
     */
    void hidePtmLinkWrapper() {
        if (linkPaytmWrapper.getVisibility() == View.VISIBLE) {
            linkPaytmWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * On the first tap the order is paid as received. Once isPassPaymentRetry is true, a tap
     * recreates the order through callPaymentRetry, whose response calls goToPaymentGatewayScreen
     * with the method stored here.
     */
    View.OnClickListener ccDcListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePtmLinkWrapper();
            if (checkInternetavilabel(PassPayment.this)) {
                // Must be set before callPaymentRetry, because the retry response reads it to pick
                // which gateway to reopen.
                selectedPaymentMethod = CARDMETHOD;
                if (isPassPaymentRetry) {
                    callPaymentRetry();
                }else{
                    startRZPayTransaction();
                }
                // Set after the call, so the flag affects only the next tap. It is set at once,
                // whether the gateway later succeeds, fails or is cancelled.
                isPassPaymentRetry=true;
            } else {
                callErrorActivity(PassPayment.this, true);
            }


        }
    };

    View.OnClickListener payPalListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePtmLinkWrapper();
            if (checkInternetavilabel(PassPayment.this)) {
                // Same retry pattern as the card listener; the PayPal flow itself needs two server
                // calls, starting in startPayPalTransaction.
                selectedPaymentMethod = PAYPALMETHOD;
                if (isPassPaymentRetry) {
                    callPaymentRetry();
                }else{
                    startPayPalTransaction();

                }
                isPassPaymentRetry=true;

            } else {
                callErrorActivity(PassPayment.this, true);
            }


        }
    };

    View.OnClickListener bankListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePtmLinkWrapper();

            if (checkInternetavilabel(PassPayment.this)) {
                // NETBANKINGMETHOD holds the same string as CARDMETHOD, so after a retry both
                // resume through the same startRZPayTransaction branch.
                selectedPaymentMethod = NETBANKINGMETHOD;

                if (isPassPaymentRetry) {
                    callPaymentRetry();
                }else{
                    startRZPayTransaction();

                }
                isPassPaymentRetry=true;



            } else {
                callErrorActivity(PassPayment.this, true);
            }

        }
    };
    View.OnClickListener upiListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No connectivity check here; an offline first tap still opens the UPI app chooser,
            // and a retry tap sends a request that fails into errorListener.
            selectedPaymentMethod = UPIMETHOD;
            if (isPassPaymentRetry) {
                callPaymentRetry();
            }else{
                callUPI();

            }
            isPassPaymentRetry=true;
        }
    };

    View.OnClickListener phonePeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Also skips the connectivity check; the first tap sends the payload to the server for
            // signing in RequestParamsForPhonepay.
            selectedPaymentMethod = PHONEPEMETHOD;
            if (isPassPaymentRetry) {
                callPaymentRetry();
            }else{
                startPhonePeTransaction();


            }
            isPassPaymentRetry=true;
        }
    };

    View.OnClickListener paytmListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before the connectivity check, so an offline tap still records Paytm as the
            // chosen method for a later retry.
            selectedPaymentMethod = PAYTMMETHOD;
            if (checkInternetavilabel(PassPayment.this)) {
                if (isPassPaymentRetry) {
                    callPaymentRetry();
                }else{
                    generateCheckSum();

                }
                isPassPaymentRetry=true;
            } else {
                callErrorActivity(PassPayment.this, true);
            }
        }
    };


    /**
     * Handles the recreate-order response from callPaymentRetry and continues to the gateway
     * chosen in selectedPaymentMethod.
     */
    Response.Listener resListnerRetry = new Response.Listener() {


        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("res", "is" + response);
            try {
                dismissLoader();
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    // Any status other than "1" leaves subId unchanged and only shows the server
                    // message; no gateway is opened.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1 != null && jsonObject1.has("order_id")) {
                            // The new order id replaces subId, so every later gateway call,
                            // verification and thank-you screen uses it.
                            subId = jsonObject1.getString("order_id");
                            // With no coupon, the fresh totals come straight from this response.
                            // With a coupon, applyCoupon re-applies the same code to the new
                            // order, and its response rebuilds the summary and opens the gateway
                            // instead.
                            if(appliedCouponName.isEmpty()){
                                passTotals = jsonObject1.getString("totals");
                                // Cleared first because addSummaryView only appends; without this
                                // every row would appear twice.
                                orderSummaryWrapper.removeAllViews();
                                addSummaryView();
                                goToPaymentGatewayScreen();
                            }else{
                                applyCoupon(appliedCouponName);
                            }
                        }
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PassPayment.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (Exception e) {
            }


        }
    };

    /**
     * Recreates the pass order from the extras saved in onCreate plus customer id, platform, app
     * version and store id; resListnerRetry handles the answer. A delivery_details string that is
     * not a JSON array throws in JSONArray, and the request is not sent.
     */
    private void callPaymentRetry(){
        try {
            if (checkInternetavilabel(PassPayment.this)) {
                showLoader(PassPayment.this);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "pass_subscription");
                jsonObject.put("customerId", "" + getUserInfo().getCustomerId());
                jsonObject.put("platform", "android");
                // Source text is "android- v" followed by the installed versionName.
                jsonObject.put("source", "android- v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                jsonObject.put("start_date",start_date);
                jsonObject.put("plan_id",plan_id);
                jsonObject.put("store_id",getStringFromPref(PassPayment.this, storeIdKey));
                jsonObject.put("is_weekend_on","" + is_weekend_on);
                jsonObject.put("delivery_details",new JSONArray(delivery_details));
                new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php",
                        jsonObject, resListnerRetry, errorListener);
            } else {
                checkInternetavilabel(PassPayment.this);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Dispatches on selectedPaymentMethod after a retry or coupon re-apply. Matching ignores case,
     * an empty or unknown value opens nothing, and CARDMETHOD and NETBANKINGMETHOD are equal, so
     * both match the first branch.
     */
    private void goToPaymentGatewayScreen(){
        if (selectedPaymentMethod.equalsIgnoreCase(CARDMETHOD)) {
            startRZPayTransaction();
        } else if (selectedPaymentMethod.equalsIgnoreCase(NETBANKINGMETHOD)) {
            startRZPayTransaction();
        } else if (selectedPaymentMethod.equalsIgnoreCase(PAYPALMETHOD)) {
            startPayPalTransaction();
        } else if (selectedPaymentMethod.equalsIgnoreCase(PAYTMMETHOD)) {
            generateCheckSum();
        } else if (selectedPaymentMethod.equalsIgnoreCase(UPIMETHOD)) {
            callUPI();
        } else if (selectedPaymentMethod.equalsIgnoreCase(PHONEPEMETHOD)) {
            startPhonePeTransaction();
        } else if (selectedPaymentMethod.equalsIgnoreCase(AMAZONPAYMETHOD)) {
            startAmazonPayTransaction();
        }
    }
    /**
     * Re-applies couponCode to the order now held in subId. No loader is shown here;
     * resListnerApplyCoupon handles the answer.
     */
    private void applyCoupon(String couponCode){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "pass_coupon");
            jsonObject.put("opcode", "apply");
            jsonObject.put("subscriptionOrderId",subId);
            jsonObject.put("code",couponCode);
            jsonObject.put("customerId",getUserInfo().getCustomerId());
            jsonObject.put("platform","android");
            new InitRequest().getJsonObject(this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php",
                    jsonObject, resListnerApplyCoupon, errorListener);
        }catch (Exception e){
        }
    }

    /**
     * On status "1" it rebuilds the summary from data.totals, shows the coupon using
     * appliedDiscountVal just refreshed from the Discount row, then opens the gateway. Any other
     * status opens nothing.
     */
    Response.Listener resListnerApplyCoupon = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("1")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        passTotals = dataObj.getJSONArray("totals").toString();
                        // addSummaryView must run before showAppliedCouponLayout, or the
                        // saved-amount message would show the previous discount.
                        orderSummaryWrapper.removeAllViews();
                        addSummaryView();
                        showAppliedCouponLayout(appliedCouponName,appliedDiscountVal);
                        goToPaymentGatewayScreen();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Asks the server to sign the Paytm order parameters; resListnerChecksum passes the returned
     * CHECKSUMHASH to startPayTmTransaction. The same keys and values are repeated in
     * startPayTmTransaction's map, so a change here must be made there too or the signed and
     * submitted parameters differ.
     */
    void generateCheckSum() {

        try {
            showLoader(PassPayment.this);
            JSONObject jsonObject = new JSONObject();
            // "" + totalAmt formats the Float, so a total of 450 goes out as "450.0".
            jsonObject.put("TXN_AMOUNT", "" + totalAmt);
            jsonObject.put("MID", "YOUR_PAYTM_MID");
            jsonObject.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + subId);
            jsonObject.put("ORDER_ID", subId);
            jsonObject.put("CHANNEL_ID", "WAP");
            jsonObject.put("EMAIL", getUserInfo().getEmail());
            jsonObject.put("WEBSITE", "mealboxwapnew");
            jsonObject.put("INDUSTRY_TYPE_ID", "Retail108");
            jsonObject.put("CUST_ID", getUserInfo().getEmail());
            jsonObject.put("MOBILE_NO", getUserInfo().getMobileNumber());
            new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v1/paytm/generateChecksumPass.php",
                    jsonObject, resListnerChecksum, errorListener);
        } catch (Exception e) {
        }
    }


    /**
     * Reads payt_STATUS rather than status. On "1" a non-empty CHECKSUMHASH starts the SDK flow
     * and an empty one stops silently; any other value shows the server message.
     */
    Response.Listener resListnerChecksum = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject res = (JSONObject) response;
            dismissLoader();
            if (res != null) {
                try {
                    if (res.getString("payt_STATUS").equals("1")) {
                        String checkSum = res.getString("CHECKSUMHASH");
                        if (!checkSum.isEmpty()) {
                            startPayTmTransaction(checkSum);
                        }
                    } else {
                        if (res.has("message")) {
                            Toast.makeText(PassPayment.this, "" + res.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Builds the unsigned PhonePe debit payload and sends it to RequestParamsForPhonepay for the
     * server to sign. User details come from the userInfo object in the default preference file,
     * read here directly rather than through getUserInfo.
     */
    public void startPhonePeTransaction() {
        try {
            JSONObject orderPayload = new JSONObject();
            orderPayload.put("merchantId", "YOUR_PHONEPE_MERCHANT_ID");
            orderPayload.put("transactionId", subId);
            // transactionId reuses the order id; the amount is formatted by amountInPaise, the
            // same helper used for the card checkout amount.
            orderPayload.put("amount", "" + amountInPaise(totalAmt));

            UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);

            orderPayload.put("merchantUserId", userInfo.getCustomerId());
            // trim strips surrounding spaces from the stored email; a null email throws, and the
            // catch below ends the attempt.
            orderPayload.put("email", userInfo.getEmail().trim());
            orderPayload.put("mobileNumber", userInfo.getMobileNumber());
            orderPayload.put("shortName", userInfo.getFirstName());
            RequestParamsForPhonepay(orderPayload.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 1 the server returns apiEndPoint, body and checksum, passed unchanged into the SDK
     * TransactionRequest. The SDK screen's result comes back to onActivityResult under request
     * code 300. Any other status only hides the loader.
     */
    Response.Listener resListnerPhonePeStatus = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            dismissLoader();
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String apiEndPoint = dataObject.getString("apiEndPoint");
                        String body = dataObject.getString("body");
                        String checksum = dataObject.getString("checksum");
                        AppController.getInstance().log("api end point", "is" + apiEndPoint);
                        AppController.getInstance().log("body", "" + body);
                        AppController.getInstance().log("checksum", "" + checksum);


                        TransactionRequest request = new TransactionRequestBuilder()
                                .setData(body)
                                .setChecksum(checksum)
                                .setUrl(apiEndPoint)
                                .build();

                        startActivityForResult(PhonePe.getTransactionIntent(PassPayment.this, request), 300);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Unlike the shared errorListener, this one also hands the Volley error to parseErrorResponse.
     */
    ErrorListener errorListenerPhonePeStatus = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoader();
            parseErrorResponse(error, PassPayment.this);
        }
    };


    /**
     * Wraps the payload in a checksum request for the debit endpoint. data must be JSON object
     * text, because it is parsed back into a JSONObject here.
     */
    public void RequestParamsForPhonepay(String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opcode", "checksum");
            jsonObject.put("type", "phonepe");
            jsonObject.put("customerId", getUserInfo().getCustomerId());
            jsonObject.put("apiEndPoint", "debit");
            jsonObject.put("parameters", new JSONObject(data));
            jsonObject.put("platform", "android");
            new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php", jsonObject
                    , resListnerPhonePeStatus, errorListenerPhonePeStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared success route for the Paytm and status-check responses: opens the thank-you screen
     * for subId.
     */
    public void callSuccessActivity() {
        callThankuScreen(subId);

    }

    /**
     * Only shows a toast. The user stays here, and a new tap on a card recreates the order because
     * isPassPaymentRetry is already true.
     */
    public void callFailureActivity() {
        Toast.makeText(PassPayment.this, "Payment failed, please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Appends one row per entry of passTotals, so callers must clear orderSummaryWrapper first.
     * Example: [{title:Sub Total,amount:500},{title:Discount,amount:50},{title:Grand
     * Total,amount:450}] gives rows ₹500, - ₹50 and a bold ₹450, sets appliedDiscountVal to "50"
     * and totalAmt to 450.0.
     */
    void addSummaryView() {
        try {
            JSONArray roots = new JSONArray(passTotals);
            for (int i = 0; i < roots.length(); i++) {
                View v = getLayoutInflater().inflate(R.layout.order_summary_item, null);
                CustomTextView headingTv = v.findViewById(R.id.heading_tv);
                CustomTextView valTv = v.findViewById(R.id.val_tv);
                LinearLayout dividerView = v.findViewById(R.id.summary_divider);

                headingTv.setText(roots.getJSONObject(i).getString("title"));

                //if Order Summary's label contains discount than put - sign
                if (roots.getJSONObject(i).getString("title").equalsIgnoreCase("Discount")) {
                    valTv.setText("- " + getString(R.string.rupee_symbol) + roots.getJSONObject(i).getString("amount"));
                    // Keeps the amount of the Discount row. With no such row the previous value
                    // stays, and showAppliedCouponLayout shows that value.
                    appliedDiscountVal=roots.getJSONObject(i).getString("amount");
                } else {
                    valTv.setText(getString(R.string.rupee_symbol) + roots.getJSONObject(i).getString("amount"));
                }


                // Only the Grand Total row sets totalAmt, which every gateway uses as its amount.
                // Without such a row, totalAmt keeps its previous value, which is null on first
                // load.
                if (roots.getJSONObject(i).getString("title").equalsIgnoreCase("Grand Total")) {
                    dividerView.setVisibility(View.GONE);
                    headingTv.setTypeface(headingTv.getTypeface(), Typeface.BOLD);
                    valTv.setTypeface(valTv.getTypeface(), Typeface.BOLD);
                    // Float.parseFloat throws on a non-numeric amount; the outer catch then ends
                    // the loop, leaving the rows added so far.
                    totalAmt = Float.parseFloat(roots.getJSONObject(i).getString("amount"));
                    try {
                        // Copies the total into the plan bean held by AppController when one
                        // exists; it has its own try, so a failure here still lets the row be
                        // added.
                        PlanBeanForMoengage forMoengage = AppController.getInstance().getPlanBeanForMoengage();
                        if (forMoengage != null) {
                            forMoengage.setCurrency("INR");
                            forMoengage.setAmount(totalAmt + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                orderSummaryWrapper.addView(v);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * First of two server calls: this one authorises, and resListnerPaypalAuth then asks for the
     * order whose approval_url is opened. The loader shown here stays up until
     * resListnerPaypalOrder or an error dismisses it.
     */
    void startPayPalTransaction() {
        showLoader(this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "paypal_pass");
            jsonObject.put("opcode", "paypal_auth_pass");
            jsonObject.put("orderId", subId);
            jsonObject.put("platform", "android");

            new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php", jsonObject,
                    resListnerPaypalAuth, errorListener);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the checkout with the amount from totalAmt, contact and email from preferences, and
     * the order id in notes; the outcome arrives at onPaymentSuccess or onPaymentError.
     */
    void startRZPayTransaction() {
        final Checkout checkout = new Checkout();
        checkout.setImage(R.mipmap.dravivo_app_theme_icon);
        checkout.setFullScreenDisable(true);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Mealbox");
            options.put("description", "Mealbox Pass");
            options.put("currency", "INR");
            JSONObject notes = new JSONObject();
            // The order id travels only in notes; the success callback returns just a payment id,
            // and verifyRazorPayPayment pairs that id with subId.
            notes.put("order_id", subId);
            options.put("notes", notes);
            options.put("contact", getStringFromPref(this, phoneKey));
            options.put("email", getStringFromPref(this, emailKey));

            JSONObject theme = new JSONObject();
            theme.put("color", "#f72d57");
            options.put("theme", theme);



            // amountInPaise formats the total for the checkout. An exception anywhere in this
            // block is swallowed, and then no checkout opens.
            options.put("amount", "" + amountInPaise(totalAmt));

            checkout.open(this, options);

        } catch (Exception e) {
        }
    }

    /**
     * s is the gateway's payment id, sent to the server for verification before the thank-you
     * screen opens.
     */
    @Override
    public void onPaymentSuccess(String s) {
        AppController.getInstance().log("RZP", "Success");
        verifyRazorPayPayment(s);
    }

    /**
     * Errors and cancellations are only logged; the user stays on this screen.
     */
    @Override
    public void onPaymentError(int i, String s) {
        AppController.getInstance().log("RZP", "error");
    }


    /**
     * Sends a pass_verify request with the payment id, subId and status true;
     * resListnerverifyPayment opens the thank-you screen only when the server answers status "1".
     */
    void verifyRazorPayPayment(String paymentId) {
        try {
            showLoader(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "pass_verify");
            jsonObject.put("payment_id", paymentId);
            jsonObject.put("provider", "razorpay");
            jsonObject.put("subscriptionOrderId", subId);
            jsonObject.put("status", true);
            jsonObject.put("platform", "android");
            jsonObject.put("customerId", getUserInfo().getCustomerId());
            new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php", jsonObject,
                    resListnerverifyPayment, errorListener);
        } catch (Exception e) {
        }
    }


    Response.Listener resListnerverifyPayment = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            dismissLoader();
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    // A non-"1" status shows the server message if there is one; a response
                    // without status throws inside the try, and nothing visible happens.
                    if (jsonObject.getString("status").equals("1")) {
                        callThankuScreen(subId);
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PassPayment.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Handles the verifyChecksumPass answer: a top-level status of "1" means success, and any
     * other value shows the failure toast.
     */
    Response.Listener resListnerPayViaPaytmStatus = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            dismissLoader();
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("status").equals("1")) {

                        callSuccessActivity();
                    } else {
                        callFailureActivity();
                    }
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Needs two checks: the top-level status says the request worked, and data.status says the
     * payment did. Both must be "1" for success; otherwise the failure toast shows.
     */
    Response.Listener resListnerPayStatus = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            dismissLoader();
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        if (dataObj.getString("status").equals("1")) {
                            callSuccessActivity();
                        } else {
                            callFailureActivity();
                        }
                    } else {
                        callFailureActivity();
                    }
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Used by the Paytm verification and by UpdatePaymentStatus; it hides the loader and passes
     * the error to parseErrorResponse.
     */
    ErrorListener errorListenerPayTmStatus = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoader();
            parseErrorResponse(error, PassPayment.this);
        }
    };

    /**
     * Records the subscribe event first, in its own try so a failure there never blocks
     * navigation. It then opens PassThankuActivity with the order id and this activity's share
     * message fields. No finish call follows, so back returns here.
     */
    void callThankuScreen(String subId) {
        try {
            hitSubscribeEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(PassPayment.this, PassThankuActivity.class);
        intent.putExtra("subId", subId);
        intent.putExtra("shareMsg",shareMsg);
        intent.putExtra("shareMsgDisplay",shareMsgDisplay);
        startActivity(intent);
    }

    /**
     * Copies share_message and share_message_display from the settings response into
     * AppController; a missing key leaves the stored value as it was.
     */
    public void setShareMsgs(JSONObject jsonObject) {
        try {
            if (jsonObject.has("share_message")) {
                AppController.getInstance().shareMsg = jsonObject.getString("share_message");
            }
            if (jsonObject.has("share_message_display")) {
                AppController.getInstance().shareMsgDisplay = jsonObject.getString("share_message_display");
            }
        } catch (Exception e) {
        }

    }





    /**
     * Method keys stored in selectedPaymentMethod and compared in goToPaymentGatewayScreen;
     * CARDMETHOD and NETBANKINGMETHOD share the same value.
     */
    String PAYTMMETHOD = "paytm_cc";
    String CARDMETHOD = "razorpay";
    String PAYPALMETHOD = "paypalec";
    String NETBANKINGMETHOD = "razorpay";
    String UPIMETHOD = "upi";
    String PHONEPEMETHOD = "phonepe";
    String AMAZONPAYMETHOD = "amzpay";
    /**
     * Grand total parsed by addSummaryView; null until a Grand Total row has been read.
     */
    Float totalAmt;
    String orderTime = "";
    CustomTextView congoMsgTv;
    LinearLayout appliedWrapper;
    /**
     * Coupon code currently on the order. Empty means none, which resListnerRetry uses to choose
     * between the retry totals and re-applying a coupon.
     */
    String appliedCouponName = "";
    String shareMsg = "",shareMsgDisplay = "";
    String appliedDiscountVal = "";

    void callUPI() {
        Utils.saveStringToPref(this, "orderId", subId);
        Utils.saveStringToPref(this, "orderTime", orderTime);
        Utils.saveStringToPref(this, "eCashEarned", "" + UserCartInfo.getInstance().getEarnedEcash());
        Uri.Builder builder = new Uri.Builder();
        // tr carries subId as the transaction reference, and am is "" + totalAmt, so a total of
        // 450 is sent as "450.0".
        builder.scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", "YOUR_UPI_VPA")
                .appendQueryParameter("pn", "Mealbox")
                .appendQueryParameter("mc", "5499")
                .appendQueryParameter("tr", subId)
                .appendQueryParameter("tn", "")
                .appendQueryParameter("am", "" + totalAmt);
        Uri uri = builder.build();

        // Launch intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        startActivityForResult(intent, UPI_PAY_REQUEST_CODE);
    }

    /**
     * Request code for the UPI app; onActivityResult routes any result under it to
     * verifyUPIPayment.
     */
    private final int UPI_PAY_REQUEST_CODE = 110;

    /**
     * Starts the production Paytm SDK flow with the server-signed parameters. Every entry except
     * CHECKSUMHASH must equal what generateCheckSum sent, including the Float text of TXN_AMOUNT.
     */
    private void startPayTmTransaction(String checkSum) {
        PaytmPGService Service;

        Service = PaytmPGService.getProductionService();
        String orderId, mId, customerId, txnAmount;
        orderId = subId;
        mId = "YOUR_PAYTM_MID";
        customerId = getUserInfo().getEmail();
        txnAmount = "" + totalAmt;

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", mId);
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", customerId);
        paramMap.put("MOBILE_NO", getUserInfo().getMobileNumber());


        paramMap.put("EMAIL", getUserInfo().getEmail());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", txnAmount);
        paramMap.put("WEBSITE", "mealboxwapnew");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail108");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + subId);
        paramMap.put("CHECKSUMHASH", checkSum);


        PaytmOrder Order = new PaytmOrder(paramMap);
        // initialize is given a null second argument; startPaymentTransaction then opens the SDK
        // screen and reports through the callback below.
        Service.initialize(Order, null);
        Service.startPaymentTransaction(this, false, true, new PaytmPaymentTransactionCallback() {

            // All six non-success callbacks, and a TXN_FAILURE response, go through
            // UpdatePaymentStatus, so the server's answer in resListnerPayStatus decides between
            // the thank-you screen and the failure toast.
            @Override
            public void someUIErrorOccurred(String s) {

                UpdatePaymentStatus("paytm", subId);

            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                try {
                    // Any STATUS other than TXN_FAILURE sends the whole bundle to
                    // UpdatePaymentStatusPayTm; a missing STATUS throws, and the error is only
                    // logged.
                    if (bundle.getString("STATUS").equalsIgnoreCase("TXN_FAILURE")) {

                        UpdatePaymentStatus("paytm", subId);
                    } else {
                        UpdatePaymentStatusPayTm(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkNotAvailable() {

                UpdatePaymentStatus("paytm", subId);
            }

            @Override
            public void clientAuthenticationFailed(String s) {

                UpdatePaymentStatus("paytm", subId);
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {

                UpdatePaymentStatus("paytm", subId);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                UpdatePaymentStatus("paytm", subId);
            }

            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                UpdatePaymentStatus("paytm", subId);
            }
        });
    }

    /**
     * Forwards the gateway's response fields, including its CHECKSUMHASH, to the verification
     * endpoint. A missing bundle key gives null, and JSONObject.put with null leaves that key out.
     */
    public void UpdatePaymentStatusPayTm(Bundle bundle) {
        try {
            showLoader(PassPayment.this);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ORDERID", bundle.getString("ORDERID"));
            jsonObject.put("MID", bundle.getString("MID"));
            jsonObject.put("TXNID", bundle.getString("TXNID"));
            jsonObject.put("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
            jsonObject.put("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
            jsonObject.put("CURRENCY", bundle.getString("CURRENCY"));
            jsonObject.put("TXNDATE", bundle.getString("TXNDATE"));
            jsonObject.put("STATUS", bundle.getString("STATUS"));
            jsonObject.put("RESPCODE", bundle.getString("RESPCODE"));
            jsonObject.put("RESPMSG", bundle.getString("RESPMSG"));
            jsonObject.put("GATEWAYNAME", bundle.getString("GATEWAYNAME"));
            jsonObject.put("BANKTXNID", bundle.getString("BANKTXNID"));
            jsonObject.put("BANKNAME", bundle.getString("BANKNAME"));
            jsonObject.put("CHECKSUMHASH", bundle.getString("CHECKSUMHASH"));
            jsonObject.put("platform", "android");


            new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v1/paytm/verifyChecksumPass.php", jsonObject,
                    resListnerPayViaPaytmStatus,
                    errorListenerPayTmStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the server message before checking status, so both success and refusal are reported.
     * On "1" it rebuilds the summary without the coupon, restores the have-coupon view, clears
     * appliedCouponName so retries stop re-applying it, and gives couponWrapper its click back.
     */
    Response.Listener resListnerCancelCoupon = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            dismissLoader();
            AppController.getInstance().log("cancel", "res" + response);
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("status")) {
                        AppController.getInstance().log("cancel", "res" + response);
                        if (jsonObject.has("message")) {
                            Toast.makeText(PassPayment.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        if (jsonObject.getString("status").equals("1")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            passTotals = dataObj.getJSONArray("totals").toString();
                            orderSummaryWrapper.removeAllViews();
                            addSummaryView();
                            hideCouponLayout();
                            appliedCouponName = "";
                            couponWrapper.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCouponActivity();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Example: couponName SAVE10 with discountValue "50" shows "SAVE10 applied successfully" and
     * "Congrats! you have saved ₹50".
     */
    void showAppliedCouponLayout(String couponName, String discountValue) {
        haveWrapper.setVisibility(View.GONE);
        appliedWrapper.setVisibility(View.VISIBLE);
        appliedCouponTv.setText(couponName + " applied successfully");
        congoMsgTv.setText("Congrats! you have saved " +
                getString(R.string.rupee_symbol) + discountValue);
        // The remove action sends the coupon name captured here to cancelCoupon.
        removeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCoupon(couponName);
            }
        });
        // Clearing the wrapper's click stops a second coupon being chosen while one is applied;
        // resListnerCancelCoupon sets the listener again.
        couponWrapper.setOnClickListener(null);

    }

    /**
     * Reverses showAppliedCouponLayout's visibility changes; the coupon click listener is restored
     * separately by the cancel response.
     */
    void hideCouponLayout() {
        haveWrapper.setVisibility(View.VISIBLE);
        appliedWrapper.setVisibility(View.GONE);
    }

    /**
     * Asks the server to drop couponName from the current order; the loader is hidden by
     * resListnerCancelCoupon or errorListener.
     */
    void cancelCoupon(String couponName) {
        try {
            JSONObject jsonObject = new JSONObject();
            showLoader(PassPayment.this);
            jsonObject.put("type", "pass_coupon");
            jsonObject.put("opcode", "cancel");
            jsonObject.put("subscriptionOrderId",subId);
            jsonObject.put("code",couponName);
            jsonObject.put("customerId",getUserInfo().getCustomerId());
            jsonObject.put("platform","android");
            new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php", jsonObject, resListnerCancelCoupon,
                    errorListener);

        } catch (Exception e) {
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen coupon's total extra replaces passTotals. addSummaryView runs before
        // showAppliedCouponLayout, so appliedDiscountVal already holds the new Discount amount.
        if (requestCode == subCouponCode && resultCode == RESULT_OK) {
            AppController.getInstance().log("applied", "data" + data.getStringExtra("appliedCoupon"));
            passTotals = data.getStringExtra("total");
            orderSummaryWrapper.removeAllViews();
            addSummaryView();
            showAppliedCouponLayout(data.getStringExtra("appliedCoupon"), appliedDiscountVal);
            try {
                // Recorded so that a later retry re-applies the same coupon to the new order.
                appliedCouponName = data.getStringExtra("appliedCoupon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == UPI_PAY_REQUEST_CODE) {
            // Runs for every result code, including cancel, so the server is asked in each case.
            verifyUPIPayment();
        } else if (requestCode == 300) {
            // PhonePe result: key_txn_result is JSON text. A statusCode of SUCCESS leads to server
            // verification, any other statusCode or a cancelled screen shows the failure toast,
            // and unparsable text does nothing.
            Bundle bundle = null;
            String result = null;
            if (data != null) {
                bundle = data.getExtras();
                result = bundle.getString("key_txn_result");
            }
            if (resultCode == RESULT_OK) {
                AppController.getInstance().log("phone pe", "res" + result + "bundle" + bundle + "data" + data);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("statusCode") && jsonObject.getString("statusCode").equals("SUCCESS")) {
                        UpdatePaymentStatus("phonepe", subId);

                    } else {
                        callFailureActivity();

                    }

                } catch (Exception e) {
                }
            } else if (resultCode == RESULT_CANCELED) {
                callFailureActivity();
            }
        }
    }

    /**
     * Sends a pass_verify request for subId with provider and paymentMethod set to paymentMode,
     * and plID as payment_id; both callers in this file pass subId there. The address id comes
     * from UserCartInfo, and resListnerPayStatus reads the answer.
     */
    public void UpdatePaymentStatus(String paymentMode, String plID) {
        try {
            showLoader(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("provider", paymentMode);
            jsonObject.put("payment_id", plID);
            jsonObject.put("paymentMethod", paymentMode);
            jsonObject.put("addressId", UserCartInfo.getInstance().getAddressId());
            jsonObject.put("type", "pass_verify");
            jsonObject.put("customerId", getUserInfo().getCustomerId());
            jsonObject.put("subscriptionOrderId", subId);
            jsonObject.put("status", true);
            jsonObject.put("platform", "android");
            new InitRequest().getJsonObject(this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php", jsonObject, resListnerPayStatus,
                    errorListenerPayTmStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * After a successful auth it sends the second PayPal request with the same orderId, keeping
     * the loader up across both calls; any other status shows the server message.
     */
    Response.Listener resListnerPaypalAuth = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject reqObj = new JSONObject();
                        reqObj.put("type", "paypal_pass");
                        reqObj.put("opcode", "paypal_order_pass");
                        reqObj.put("orderId", subId);
                        reqObj.put("platform", "android");


                        new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php",
                                reqObj, resListnerPaypalOrder, errorListener);
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PassPayment.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Opens approval_url in a Custom Tab only when it has more than one character; an empty URL
     * opens nothing.
     */
    Response.Listener resListnerPaypalOrder = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            dismissLoader();
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            if (dataObj.has("approval_url") &&
                                    dataObj.getString("approval_url").length() > 1) {
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                CustomTabsIntent customTabsIntent = builder.build();
                                // subId is written to preferences under "subId" before the browser
                                // tab takes over.
                                saveStringToPref(PassPayment.this, "subId", subId);

                                String packageName = "com.android.chrome";
                                // Pins the tab to the com.android.chrome package only when it is
                                // installed; otherwise the system chooses a browser.
                                if (isPackageInstalled(packageName, PassPayment.this)) {
                                    customTabsIntent.intent.setPackage(packageName);
                                }
                                // setFlags replaces any flags already on the intent with
                                // NO_HISTORY; CLEAR_TOP is then added to it.
                                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                customTabsIntent.intent.setData(Uri.parse(dataObj.getString("approval_url")));
                                PassPayment.this.startActivityForResult(customTabsIntent.intent, CHROME_CUSTOM_TAB_REQUEST_CODE_SUB);
                            }
                        }
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PassPayment.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Request code the PayPal tab is started with.
     */
    public static final int CHROME_CUSTOM_TAB_REQUEST_CODE_SUB = 101;

    /**
     * Asks the server whether the UPI payment for subId went through; resListnerVerifyUpi opens
     * the thank-you screen on status "1" and shows the server message otherwise.
     */
    void verifyUPIPayment() {
        try {
            showLoader(PassPayment.this);

            JSONObject res = new JSONObject();
            res.put("type", "ptm_upi_verify_pass");
            res.put("orderId", subId);

            new InitRequest().getJsonObject(PassPayment.this, "https://api.mealbox.example/mobileapi/v6.3/routerpost.php",
                    res, resListnerVerifyUpi, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Response.Listener resListnerVerifyUpi = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    // The loader is dismissed only once a non-null response arrives.
                    dismissLoader();
                    if (jsonObject.getString("status").equals("1")) {
                        callThankuScreen(subId);
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PassPayment.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
    };


    boolean isPaytmLinkrequired = false, canPayPaytm = false, addMoneyRequired = false;
    float paytmWalletAmnt = 0;
    String changeComment = "";
    /**
     * Empty until a card is tapped; goToPaymentGatewayScreen matches nothing while it is empty.
     */
    String selectedPaymentMethod = "";

    /**
     * Applies the settings response: it stores share messages, shows or hides each payment card,
     * and fills each provider's offer text and terms.
     */
    Response.Listener resListnerPaymentSettings = new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            JSONObject jsonObject = (JSONObject) response;
            AppController.getInstance().log("payment", "settings" + jsonObject);
            if (jsonObject != null) {
                dismissLoader();
                try {
                    // Kept in its own try, so a bad share value never stops the card setup below.
                    setShareMsgs(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Each show_ flag must be present and true for its card to show; a missing key
                    // or false hides it.
                    if (jsonObject.has("android")) {
                        JSONObject androidObj = jsonObject.getJSONObject("android");
                        if (androidObj.has("show_paytm") && androidObj.getBoolean("show_paytm")) {
                            paytmLayout.setVisibility(View.VISIBLE);
                        } else {
                            paytmLayout.setVisibility(View.GONE);
                        }

                        if (androidObj.has("show_upi") && androidObj.getBoolean("show_upi")) {
                            upiLayout.setVisibility(View.VISIBLE);
                        } else {
                            upiLayout.setVisibility(View.GONE);
                        }


                        if (androidObj.has("show_paypal") && androidObj.getBoolean("show_paypal")) {
                            paypalLayout.setVisibility(View.VISIBLE);
                        } else {
                            paypalLayout.setVisibility(View.GONE);
                        }

                        if (androidObj.has("show_amazonpay") && androidObj.getBoolean("show_amazonpay")) {
                            amazonPayLayout.setVisibility(View.VISIBLE);
                        } else {
                            amazonPayLayout.setVisibility(View.GONE);

                        }

                        if (androidObj.has("show_phonepe") && androidObj.getBoolean("show_phonepe")) {
                            phonePeLayout.setVisibility(View.VISIBLE);
                        } else {
                            phonePeLayout.setVisibility(View.GONE);
                        }


                        if (androidObj.has("show_razorpaycc") && androidObj.getBoolean("show_razorpaycc")) {
                            ccDCLayout.setVisibility(View.VISIBLE);
                        } else {
                            ccDCLayout.setVisibility(View.GONE);
                        }


                        if (androidObj.has("show_razorpaynb") && androidObj.getBoolean("show_razorpaynb")) {
                            netBankingLayout.setVisibility(View.VISIBLE);
                        } else {
                            netBankingLayout.setVisibility(View.GONE);
                        }


                        if (androidObj.has("show_cod") && androidObj.getBoolean("show_cod")) {
                            codLayout.setVisibility(View.GONE);
                        } else {
                            codLayout.setVisibility(View.GONE);
                        }

                    }


                    // Offers are keyed by provider under offers_pass, and the paytm_upi entry
                    // drives the UPI card. An offer shows only when its text is longer than one
                    // character; terms longer than one character become a tap target that opens a
                    // dialog.
                    if (jsonObject.has("offers_pass")) {
                        JSONObject offerObj = jsonObject.getJSONObject("offers_pass");
                        if (offerObj.has("paytm")) {
                            JSONObject paytmOffer = offerObj.getJSONObject("paytm");
                            if (paytmOffer.has("offer") && paytmOffer.getString("offer").length() > 1) {
                                paytmOfferLayout.setVisibility(View.VISIBLE);
                                paytmOfferTv.setText(paytmOffer.getString("offer"));
                                if (paytmOffer.has("terms") && paytmOffer.getString("terms").length() > 1) {
                                    setOfferTermsListner(paytmtnCTV, paytmOffer.getString("terms"));
                                }
                            }
                        }
                        if (offerObj.has("paypal")) {
                            JSONObject paytmOffer = offerObj.getJSONObject("paypal");
                            if (paytmOffer.has("offer") && paytmOffer.getString("offer").length() > 1) {
                                paypalOfferLayout.setVisibility(View.VISIBLE);
                                paypalOfferTv.setText(paytmOffer.getString("offer"));
                                if (paytmOffer.has("terms") && paytmOffer.getString("terms").length() > 1) {
                                    setOfferTermsListner(paypaltnCTV, paytmOffer.getString("terms"));
                                }
                            }
                        }


                        if (offerObj.has("paytm_upi")) {
                            JSONObject paytmOffer = offerObj.getJSONObject("paytm_upi");
                            if (paytmOffer.has("offer") && paytmOffer.getString("offer").length() > 1) {
                                upOfferlayout.setVisibility(View.VISIBLE);
                                upiOfferTv.setText(paytmOffer.getString("offer"));
                                if (paytmOffer.has("terms") && paytmOffer.getString("terms").length() > 1) {
                                    setOfferTermsListner(upitnCTV, paytmOffer.getString("terms"));
                                }
                            }
                        }

                        if (offerObj.has("amazonpay")) {
                            JSONObject paytmOffer = offerObj.getJSONObject("amazonpay");
                            if (paytmOffer.has("offer") && paytmOffer.getString("offer").length() > 1) {
                                amazonPayOfferLayout.setVisibility(View.VISIBLE);
                                amazonPayOfferTv.setText(paytmOffer.getString("offer"));
                                if (paytmOffer.has("terms") && paytmOffer.getString("terms").length() > 1) {
                                    setOfferTermsListner(amazonPaytnCTV, paytmOffer.getString("terms"));
                                }
                            }
                        }

                        if (offerObj.has("phonepe")) {
                            JSONObject paytmOffer = offerObj.getJSONObject("phonepe");
                            if (paytmOffer.has("offer") && paytmOffer.getString("offer").length() > 1) {
                                phonePeOfferLayout.setVisibility(View.VISIBLE);
                                phonePeOfferTv.setText(paytmOffer.getString("offer"));
                                if (paytmOffer.has("terms") && paytmOffer.getString("terms").length() > 1) {
                                    setOfferTermsListner(phonePetnCTV, paytmOffer.getString("terms"));
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }


            } else {
                // A null response hides the loader and opens the error activity with false.
                dismissLoader();
                callErrorActivity(PassPayment.this, false);
            }
        }
    };


    /**
     * Shared by most requests: it only hides the loader, so the user gets no message and stays on
     * the screen.
     */
    ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoader();
        }
    };

    /**
     * Binds the terms text to a tap on the given view; text is captured at this moment, so new
     * terms need another call.
     */
    void setOfferTermsListner(View v, String text) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog(PassPayment.this).showDialogDraviVo("Offer T&C", text);
            }
        });
    }

    /**
     * Shows the loader and starts Amazon Pay account linking in a Custom Tab; the loader is hidden
     * by getBalance's callback when onResume runs on return.
     */
    public void onLinkAccountClick(View view) {
        try {
            Utils.showLoader(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        linkUsingAuthIntent(getCustomTabIntent());
    }
    private void linkUsingAuthIntent(CustomTabsIntent customTabsIntent) {
        startActivityForResult(AmazonPay.getAuthorizationIntent(this, customTabsIntent), REQUEST_CODE);
    }

    /**
     * Black-toolbar tab used for both account linking and the charge flow.
     */
    private CustomTabsIntent getCustomTabIntent() {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(Color.BLACK)
                .build();
        return customTabsIntent;
    }
    /**
     * Queries the wallet balance with the client id and isSandbox. Success shows the balance text
     * and the pay-now view; an error shows the link-account view. The AccountView state set here
     * is what amazonPayListner checks.
     */
    private void getBalance() {
        AmazonPay.getBalance(this, new GetBalanceRequest("YOUR_AMAZON_PAY_CLIENT_ID", isSandbox), new APayCallback() {
            @Override
            public void onSuccess(Bundle success) {
                GetBalanceResponse getBalanceResponse = GetBalanceResponse.fromBundle(success);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.balanceView)).setText("(Wallet Amount:"+getBalanceResponse.getBalance()+")");
                        showSignOutView();
                    }
                });
                try {
                    Utils.dismissLoader();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(APayError aPayError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLinkAccountView();
                    }
                });
                try {
                    Utils.dismissLoader();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides AccountView; amazonPayListner treats that hidden state as a linked account.
     */
    private void showSignOutView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.balanceView)).setVisibility(View.VISIBLE);
                findViewById(R.id.AccountView).setVisibility(View.INVISIBLE);
                findViewById(R.id.amazonPayNowView).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows AccountView and hides the pay-now view, so amazonPayListner refuses payment until a
     * later getBalance succeeds.
     */
    private void showLinkAccountView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.balanceView)).setVisibility(View.GONE);
                findViewById(R.id.AccountView).setVisibility(View.VISIBLE);
                findViewById(R.id.amazonPayNowView).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaced with false in onCreate before any Amazon Pay call is made.
     */
    boolean isSandbox = true;

    View.OnClickListener amazonPayListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkInternetavilabel(PassPayment.this)) {
                // A visible AccountView means the last getBalance failed, so payment is refused
                // with a toast until linking succeeds.
                if(findViewById(R.id.AccountView).getVisibility() == View.VISIBLE)
                {
                    Toast.makeText(PassPayment.this,"Please link the Amazon Pay Account first!", Toast.LENGTH_LONG).show();
                }
                else
                {

                    if(isPassPaymentRetry)
                    {
                        // Set in both branches before the call, so a retry response resumes with
                        // Amazon Pay.
                        selectedPaymentMethod = AMAZONPAYMETHOD;
                        callPaymentRetry();
                    }
                    else
                    {
                        selectedPaymentMethod = AMAZONPAYMETHOD;
                        startAmazonPayTransaction();
                    }
                    isPassPaymentRetry=true;
                }
            } else {
                callErrorActivity(PassPayment.this, true);
            }

        }
    };





    /**
     * Sets AppController.paymentforWhich to paymentPass before the charge starts. It then encrypts
     * the charge parameters in EncryptionTask, and onEncryptionSuccess receives the encrypted
     * parts and starts the charge.
     */
    void startAmazonPayTransaction() {
        AppController.getInstance().paymentforWhich=AppController.getInstance().paymentPass;
        Utils.showLoader(this);
        try {
            new EncryptionTask().execute(onEncryptionSuccess(), EncryptionTask.Operation.PROCESS_CHARGE, getProcessChargeParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Double-brace map: an anonymous HashMap subclass filled in its initializer. orderTotalAmount
     * uses "" + totalAmt, so 450 becomes "450.0", and sellerOrderId is subId.
     */
    private Map<String, String> getProcessChargeParams() {
        return new HashMap<String, String>() {{
            put("orderTotalAmount", "" + totalAmt);
            put("orderTotalCurrencyCode", "INR");
            put("sellerNote", "Mealbox");
            put("customInformation", "Mealbox");
            put("sellerStoreName", "Mealbox");
            put("sellerOrderId", subId);
        }};
    }


    /**
     * Handler callback run when EncryptionTask finishes; the message's data bundle supplies
     * payload, key and iv for the EncryptedRequest.
     */
    private Handler.Callback onEncryptionSuccess() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                Intent callbackIntent = new Intent(PassPayment.this, CompletionActivity.class);
                Bundle addExtraBundle = new Bundle();
                bundle.putBoolean("isSandbox", isSandbox);
                // The completion intent carries the order id and order time in its extras; both
                // share message extras are sent empty.
                addExtraBundle.putString("ORDER_ID", subId);
                addExtraBundle.putString("ORDER_TIME", orderTime);
                addExtraBundle.putString("SHARE_MSG_DISPLAY", "");
                addExtraBundle.putString("SHARE_MSG", "");

                callbackIntent.putExtras(addExtraBundle);

                // The completion and cancel PendingIntents both use request code 0, but they
                // target different activities, so FLAG_UPDATE_CURRENT keeps them apart.
                AmazonPay.processCharge(
                        PassPayment.this,
                        getCustomTabIntent(),
                        PendingIntent.getActivity(PassPayment.this, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT),
                        PendingIntent.getActivity(PassPayment.this, 0, new Intent(PassPayment.this, CancelActivity.class), PendingIntent.FLAG_UPDATE_CURRENT),
                        new EncryptedRequest(
                                bundle.getString("payload"),
                                bundle.getString("key"),
                                bundle.getString("iv"),
                                isSandbox
                          ));
                // Returning true tells the Handler that this message has been handled.
                return true;
            }
        };
    }



}
