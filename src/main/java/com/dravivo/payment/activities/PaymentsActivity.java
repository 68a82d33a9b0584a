/*
 * Runs checkout for the current cart. The user picks a payment method, the backend is told the
 * method, an order is created, and the gateway SDK, app or browser flow for that method is
 * launched. The result is then verified with the backend, and the app either opens the thank-you
 * screen or cancels the order. Click listeners write shared fields (selectedPaymentMethod,
 * isUPIClicked), and the createOrder response fills orderID and orderTime, which every later
 * gateway step reads. The static AppController.isPaymentRetry flag sends repeat attempts through
 * cancel, cart rebuild and optional coupon re-apply before the method is set again. Amounts and
 * cart data come from the UserCartInfo singleton, and which methods and offers are shown comes
 * from its referral data.
 */
package com.dravivo.payment.activities;

import amazonpay.silentpay.APayCallback;
import amazonpay.silentpay.APayError;
import amazonpay.silentpay.AmazonPay;
import amazonpay.silentpay.EncryptedRequest;
import amazonpay.silentpay.GetBalanceRequest;
import amazonpay.silentpay.GetBalanceResponse;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.Utils.Dialog;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.amazonPay.CancelActivity;
import com.dravivo.amazonPay.CompletionActivity;
import com.dravivo.amazonPay.EncryptionTask;
import com.dravivo.base.AppController;
import com.dravivo.discount.activities.OrderSummary;
import com.dravivo.network.InitRequest;
import com.dravivo.register.models.UserInfo;
import com.moe.pushlibrary.PayloadBuilder;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Razorpay's PaymentResultListener so that a Checkout opened in startRZPayTransaction
 * reports back through onPaymentSuccess and onPaymentError on this activity.
 */
public class PaymentsActivity extends AppCompatActivity implements PaymentResultListener {
    CardView codLayout, ccDCLayout, netBankingLayout, paytmLayout, paypalLayout, upiLayout, phonePeLayout, amazonPayLayout;
    CustomTextViewHeading eCashTv;
    LinearLayout bringChangeWrapper, linkPaytmWrapper, eCashStripWrapper,eCashStrip;
    RadioGroup changeRG;
    RelativeLayout placeOrderBtn, paytmOfferLayout, paypalOfferLayout, CCDCOfferLayout,amazonPayOfferLayout, phonePeOfferLayout;
    RelativeLayout NBOfferLayout, upOfferlayout, resendOtpBtn,verifyOtpBtn;
    CustomTextView paytmActionTv, paytmWalletAmtTV, paytmOfferTv, paypalOfferTv, upiOfferTv,amazonPayOfferTv, phonePeOfferTv;
    CustomTextView CCDCOfferTv, nbOfferTv, paytmtnCTV, paypaltnCTV, upitnCTV, ccdctnCTV, nbtnCTV, amazonPaytnCTV, phonePetnCTV;
    EditText paytmMobileET,paytmOtpET;
    CustomTextViewHeadingBold amountTv;
    ScrollView scrollview;
    /**
     * Method codes sent to the backend and compared in resListnerCreateOrder. CARDMETHOD and
     * NETBANKINGMETHOD share the value "razorpay", and PAYTMMETHOD and UPIMETHOD share "paytm_cc",
     * so the string alone cannot tell those pairs apart; isUPIClicked is what separates UPI from
     * the Paytm wallet.
     */
    String CODMETHOD = "cashondelivery";
    String PAYTMMETHOD = "paytm_cc";
    String CARDMETHOD = "razorpay";
    String NETBANKINGMETHOD = "razorpay";
    String PAYPALMETHOD = "paypalec";
    String UPIMETHOD = "paytm_cc";
    String PHONEPEMETHOD = "phonepe";
    String AMAZONPAYMETHOD = "amzpay";
    /**
     * orderID and orderTime stay empty until a createOrder response fills them. callPaymentRetry,
     * cancelOrder and every gateway step read them. changeComment is only set by the COD
     * place-order button and keeps its last value otherwise.
     */
    String selectedPaymentMethod = "", changeComment = "", orderID = "", orderTime = "";
    /**
     * Request codes checked in onActivityResult. The PhonePe flow uses the literal 300 in both
     * startActivityForResult and onActivityResult, so those two must change together.
     */
    public final int CHROME_CUSTOM_TAB_REQUEST_CODE = 100;
    private final int UPI_PAY_REQUEST_CODE = 110;
    /**
     * isUPIClicked is written by every payment listener except the Amazon Pay one, and only
     * upiListner sets it true. The createOrder response reads it to choose between the UPI intent
     * and the Paytm checksum flow.
     */
    boolean isPaytmLinkrequired = false, canPayPaytm = false, addMoneyRequired = false, isUPIClicked = false;
    float paytmWalletAmnt = 0;
    int retryCount = 1;
    private static final String UPI_PROVIDER_PHONEPE = "phonepe";
    private static final int REQUEST_CODE = 1;
    /**
     * Starts true but onCreate sets it false before onResume runs, so getBalance, EncryptedRequest
     * and the charge flow all see false unless that assignment changes.
     */
    boolean isSandbox = true;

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
        // Binds the views, shows the payable amount and eCash strip, wires each payment card to
        // its listener, then applies the server-driven visibility of methods and offers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        CustomTextViewHeadingBold textView=(CustomTextViewHeadingBold)findViewById(R.id.textview_header_name);
        textView.setText("Payment");
        // Set here, ahead of onResume, so the first getBalance call already uses the non-sandbox
        // value.
        isSandbox=false;
        ImageView backBtn = (ImageView) findViewById(R.id.image_back_top);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout orderSummLayout = (LinearLayout) findViewById(R.id.layout_order_summary);
        orderSummLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentInfo = new Intent(PaymentsActivity.this, OrderSummary.class);
                // Passes the stored cart totals string straight through so OrderSummary can
                // rebuild the breakdown without a network call.
                intentInfo.putExtra("KEY_JSON_OBJECTS", Utils.getStringFromPref(Utils.cartTotalsKey));
                startActivity(intentInfo);
            }
        });
        amountTv = (CustomTextViewHeadingBold) findViewById(R.id.amount_payable_val_tv);
        eCashStripWrapper = findViewById(R.id.ecash_wrapper);
        eCashTv = findViewById(R.id.ecash_tv);
        eCashStrip = findViewById(R.id.ecash_strip);
        codLayout = (CardView) findViewById(R.id.cod_card);
        ccDCLayout = (CardView) findViewById(R.id.cc_dc__card);
        netBankingLayout = (CardView) findViewById(R.id.netbanking_card);
        paytmLayout = (CardView) findViewById(R.id.paytm_card);
        amazonPayLayout = (CardView) findViewById(R.id.amazon_pay_card);
        phonePeLayout = (CardView) findViewById(R.id.phonepe_card);
        paytmWalletAmtTV = (CustomTextView) findViewById(R.id.wallet_amt_tv);
        paytmActionTv = (CustomTextView) findViewById(R.id.paytm_action_tv);
        linkPaytmWrapper = (LinearLayout) findViewById(R.id.link_paytm_wrapper);
        paytmMobileET = (EditText) findViewById(R.id.mobile_et);
        paytmOtpET=(EditText)findViewById(R.id.otp_et);
        verifyOtpBtn=(RelativeLayout)findViewById(R.id.verify_btn);
        resendOtpBtn=(RelativeLayout)findViewById(R.id.resed_btn);
        paypalLayout = (CardView) findViewById(R.id.paypal__card);
        upiLayout = (CardView) findViewById(R.id.upi_card);
        paytmOfferLayout = (RelativeLayout) findViewById(R.id.paytm_offer_wrapper);
        paypalOfferLayout = (RelativeLayout) findViewById(R.id.paypal_offer_wrapper);
        upOfferlayout = (RelativeLayout) findViewById(R.id.upi_offer_wrapper);
        CCDCOfferLayout = (RelativeLayout) findViewById(R.id.ccdc_offer_wrapper);
        NBOfferLayout = (RelativeLayout) findViewById(R.id.nb_offer_wrapper);
        amazonPayOfferLayout= (RelativeLayout) findViewById(R.id.amazon_pay_offer_wrapper);
        phonePeOfferLayout = (RelativeLayout) findViewById(R.id.phonepe_offer_wrapper);
        paytmOfferTv = (CustomTextView) findViewById(R.id.paytm_offer_tv);
        paypalOfferTv = (CustomTextView) findViewById(R.id.paypal_offer_tv);
        upiOfferTv = (CustomTextView) findViewById(R.id.upi_offer_tv);
        CCDCOfferTv = (CustomTextView) findViewById(R.id.ccdc_offer_tv);
        nbOfferTv = (CustomTextView) findViewById(R.id.nb_offer_tv);
        amazonPayOfferTv=(CustomTextView) findViewById(R.id.amazon_pay_offer_tv);
        phonePeOfferTv = (CustomTextView) findViewById(R.id.phonepe_offer_tv);
        paytmtnCTV = (CustomTextView) findViewById(R.id.paytm_offer_tc);
        paypaltnCTV = (CustomTextView) findViewById(R.id.paypal_offer_tc);
        upitnCTV = (CustomTextView) findViewById(R.id.upi_offer_tc);
        ccdctnCTV = (CustomTextView) findViewById(R.id.ccdc_offer_tc);
        nbtnCTV = (CustomTextView) findViewById(R.id.nb_offer_tc);
        amazonPaytnCTV=(CustomTextView) findViewById(R.id.amazon_pay_offer_tc);
        phonePetnCTV = (CustomTextView) findViewById(R.id.phonepe_offer_tc);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        bringChangeWrapper = (LinearLayout) findViewById(R.id.bring_change_wrapper);
        changeRG = (RadioGroup) findViewById(R.id.bring_change_rg);
        placeOrderBtn = (RelativeLayout) findViewById(R.id.place_order_btn);
        // Choosing COD only reveals the change selector; the order is placed from this button,
        // which reads the change radio group first.
        placeOrderBtn.setOnClickListener(placeOrderCOD);

            // Uses the pre-tax cart total; a positive eCash value computed here is stored on
            // UserCartInfo and later shown on the thank-you screen.
            showEcashStrip(UserCartInfo.getInstance().getTotalAmount());


        // Two decimals are forced for display, so an amountIncTax of 249.5 shows as the rupee
        // symbol followed by "249.50".
        String format = "%.2f";
        String amountText=String.format(format, UserCartInfo.getInstance().getAmountIncTax());
        amountTv.setText(getResources().getString(R.string.rupee_symbol)+amountText);



        codLayout.setOnClickListener(codListner);
        ccDCLayout.setOnClickListener(ccDcListner);
        netBankingLayout.setOnClickListener(bankListner);
        paytmLayout.setOnClickListener(paytmListner);
        paypalLayout.setOnClickListener(payPalListner);
        upiLayout.setOnClickListener(upiListner);
        phonePeLayout.setOnClickListener(phonePeListner);
        amazonPayLayout.setOnClickListener(amazonPayListner);
        // Runs after the listeners are set; it only changes visibility and offer text, so a
        // missing referral "payment" object leaves every card as the layout declares it.
        showPaymentMethods();

    }

    /**
     * Utils.getEcashTotalVal is treated as three cases: a positive value is the eCash earned on
     * this cart, 0 means none, and -1 means the cart is below the minimum, where the minimum-cart
     * message is used instead. Values below -1 match no branch and change nothing.
     */
    public void showEcashStrip(float totalAmount){
        int ecashVal=Utils.getEcashTotalVal(this, totalAmount);
        if(ecashVal>0){
            eCashStripWrapper.setVisibility(View.GONE);
        String eCashMessage=Utils.geteCashEarnMsg(ecashVal);
        AppController.getInstance().log("test","code"+"".length());
        if(eCashMessage.length()>0){
            eCashTv.setText(eCashMessage);
        }else{
            eCashStripWrapper.setVisibility(View.GONE);
        }
        // Recorded here so that callThankuScreen and the PayPal/UPI preference saves can pass the
        // earned amount on after the payment completes.
        UserCartInfo.getInstance().setEarnedEcash(ecashVal);
        }else  if(ecashVal==0){
            eCashStripWrapper.setVisibility(View.GONE);
        }else  if(ecashVal==-1){
            int minCartAmt=Utils.getMinAmtToEarnECash(this);
            if(minCartAmt>0){
                eCashStripWrapper.setVisibility(View.GONE);
                String eCashMessage=Utils.getMinCartMsg(this);
                if(eCashMessage.length()>0){
                    eCashTv.setText(eCashMessage);
                }else{
                    eCashStripWrapper.setVisibility(View.GONE);
                }
            }else{
                eCashStripWrapper.setVisibility(View.GONE);
            }

        }
    }
    /**
     * COD does not start a network call when tapped. It records the method, shows the change
     * options and scrolls so the place-order button is reachable.
     */
    View.OnClickListener codListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isUPIClicked = false;
            if (Utils.checkInternetavilabel(PaymentsActivity.this)) {
                selectedPaymentMethod = CODMETHOD;
                hidePtmLinkWrapper();
                bringChangeWrapper.setVisibility(View.VISIBLE);
                // Posting to the ScrollView defers the scroll until after the change wrapper, just
                // made visible, has been laid out; scrolling at once would stop short of the new
                // content.
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else {
                Utils.callErrorActivity(PaymentsActivity.this, true);
            }
        }
    };

    /**
     * Same pattern as the other online methods. On the first attempt in the app process the method
     * is set directly. Once AppController.isPaymentRetry is true, the attempt goes through
     * callPaymentRetry, which cancels any order held in orderID and rebuilds the cart before
     * setting the method.
     */
    View.OnClickListener ccDcListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isUPIClicked = false;
            hidePtmLinkWrapper();
            bringChangeWrapper.setVisibility(View.GONE);
            if (Utils.checkInternetavilabel(PaymentsActivity.this)) {
                if (AppController.isPaymentRetry){
                    selectedPaymentMethod = CARDMETHOD;
                    callPaymentRetry();
                }else{
                    selectedPaymentMethod = CARDMETHOD;
                    setPaymentMethod(selectedPaymentMethod);
                }
                // Set true after every attempt, whatever its outcome. Because it is static on
                // AppController it carries over to later visits of this screen in the same
                // process.
                AppController.isPaymentRetry = true;
            } else {
                Utils.callErrorActivity(PaymentsActivity.this, true);
            }


        }
    };

    View.OnClickListener payPalListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePtmLinkWrapper();
            bringChangeWrapper.setVisibility(View.GONE);
            isUPIClicked = false;
            if (Utils.checkInternetavilabel(PaymentsActivity.this)) {
                if (AppController.isPaymentRetry) {
                    selectedPaymentMethod = PAYPALMETHOD;
                    callPaymentRetry();
                } else {
                    selectedPaymentMethod = PAYPALMETHOD;
                    setPaymentMethod(selectedPaymentMethod);
                }
                AppController.isPaymentRetry = true;
            } else {
                Utils.callErrorActivity(PaymentsActivity.this, true);
            }


        }
    };

    View.OnClickListener upiListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePtmLinkWrapper();
            bringChangeWrapper.setVisibility(View.GONE);
            isUPIClicked = true;
            if (Utils.checkInternetavilabel(PaymentsActivity.this)) {
                if (AppController.isPaymentRetry) {
                    selectedPaymentMethod = UPIMETHOD;
                    callPaymentRetry();
                } else {
                    selectedPaymentMethod = UPIMETHOD;
                    setPaymentMethod(selectedPaymentMethod);
                }
                AppController.isPaymentRetry = true;

            } else {
                Utils.callErrorActivity(PaymentsActivity.this, true);
            }
        }
    };

    View.OnClickListener phonePeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePtmLinkWrapper();
            bringChangeWrapper.setVisibility(View.GONE);
            isUPIClicked = false;
            if (Utils.checkInternetavilabel(PaymentsActivity.this)) {
                if (AppController.isPaymentRetry) {
                    selectedPaymentMethod = PHONEPEMETHOD;
                    callPaymentRetry();
                } else {
                    selectedPaymentMethod = PHONEPEMETHOD;
                    setPaymentMethod(selectedPaymentMethod);
                }
                AppController.isPaymentRetry = true;
            } else {
                Utils.callErrorActivity(PaymentsActivity.this, true);
            }
        }
    };
    /**
     * The retry branch assigns CARDMETHOD while the first-attempt branch assigns NETBANKINGMETHOD;
     * both hold "razorpay", so either way the order ends in Razorpay Checkout.
     */
    View.OnClickListener bankListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePtmLinkWrapper();
            bringChangeWrapper.setVisibility(View.GONE);
            isUPIClicked = false;
            if (Utils.checkInternetavilabel(PaymentsActivity.this)) {
                if (AppController.isPaymentRetry){
                    selectedPaymentMethod = CARDMETHOD;
                    callPaymentRetry();
                }else{
                    selectedPaymentMethod = NETBANKINGMETHOD;
                    setPaymentMethod(selectedPaymentMethod);
                }
                AppController.isPaymentRetry = true;
            } else {
                Utils.callErrorActivity(PaymentsActivity.this, true);
            }

        }
    };
    /**
     * The method is recorded before the connectivity check, unlike the other listeners. When
     * isPaytmLinkrequired is true, tapping only opens the link form prefilled with the stored
     * phone number and no order flow starts.
     */
    View.OnClickListener paytmListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isUPIClicked = false;
            bringChangeWrapper.setVisibility(View.GONE);
            selectedPaymentMethod = PAYTMMETHOD;
            if (Utils.checkInternetavilabel(PaymentsActivity.this)) {
                if (isPaytmLinkrequired) {
                    linkPaytmWrapper.setVisibility(View.VISIBLE);
                    paytmMobileET.setText(Utils.getStringFromPref(PaymentsActivity.this, Utils.phoneKey));
                } else {
                    if (AppController.isPaymentRetry) {
                        callPaymentRetry();
                    } else {
                        setPaymentMethod(selectedPaymentMethod);
                    }
                    AppController.isPaymentRetry = true;
                }
            } else {
                Utils.callErrorActivity(PaymentsActivity.this, true);
            }
        }
    };
    /**
     * Called by every listener except the Paytm and Amazon Pay ones, so the Paytm link form closes
     * when another method is picked.
     */
    void hidePtmLinkWrapper() {
        if (linkPaytmWrapper.getVisibility() == View.VISIBLE)
            linkPaytmWrapper.setVisibility(View.GONE);
    }

    /**
     * First request of the order chain. It tells the backend which method the cart in preferences
     * will use, and its response (resListnerPayment) calls createOrder. The loader shown here is
     * left up on success and is dismissed by a later response.
     */
    void setPaymentMethod(String paymentMethod) {
        try {
            Utils.showLoader(PaymentsActivity.this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "dotin_checkout");
            jsonObject.put("opcode", "paymentMethod");
            jsonObject.put("shoppingCartId", "" + Utils.getStringFromPref(PaymentsActivity.this, Utils.shoopingCartIDkey));
            jsonObject.put("paymentMethod", "" + paymentMethod);
            jsonObject.put("addressId", "" + UserCartInfo.getInstance().getAddressId());
            jsonObject.put("platform","android");
            jsonObject.put("customerId",Utils.getUserInfo().getCustomerId());


            InitRequest request = new InitRequest();
            request.getJsonObject(this,
                    "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                    jsonObject,
                    resListnerPayment, errorListener);
        } catch (Exception e) {

        }

    }
    /**
     * Success needs both the outer "status" and data."status" to equal "1". The loader is kept up
     * into createOrder only in that case; every other path dismisses it and shows any server
     * message.
     */
    Response.Listener resListnerPayment = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            AppController.getInstance().log("payment","res"+jsonObject);
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.getString("status").equals("1")) {
                            createOrder();
                        } else {
                             Utils.dismissLoader();
                            if (jsonObject1.has("message")) {
                                Toast.makeText(PaymentsActivity.this,
                                        jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                       Utils.dismissLoader();
                        JSONObject jsonObject12 = jsonObject.getJSONObject("data");
                        // When the outer status fails, a message is shown only for a data status
                        // of "0" or "2"; other codes just dismiss the loader silently.
                        if (jsonObject12.getString("status").equals("0") || jsonObject12.getString("status").equals("2")) {
                            if (jsonObject12.has("message")) {
                                Toast.makeText(PaymentsActivity.this,
                                        jsonObject12.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };
    /**
     * Shared by most requests in this class. It only removes the loader, so a network failure
     * returns the user to the method list with no message.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
               Utils.dismissLoader();

        }
    };

    /**
     * Maps the checked change radio button to the comment later sent with createOrder. If nothing
     * is checked, changeComment keeps its previous value, "" on a fresh screen. It then follows
     * the same retry/first-attempt split as the card listeners.
     */
    View.OnClickListener placeOrderCOD = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (changeRG.getCheckedRadioButtonId()) {
                case R.id.two_hundered_radio_btn:
                    changeComment = "Bring me change of 200";
                    break;
                case R.id.five_hundered_radio_btn:
                    changeComment = "Bring me change of 500";
                    break;
                case R.id.two_thousand_radio_btn:
                    changeComment = "Bring me change of 2000";
                    break;
                case R.id.hundered_radio_btn:
                    changeComment = "Bring me change of 100";
                    break;
            }
            selectedPaymentMethod = CODMETHOD;
            if (AppController.isPaymentRetry)
                callPaymentRetry();
            else
                setPaymentMethod(selectedPaymentMethod);
            AppController.isPaymentRetry = true;
        }
    };

    /**
     * Creates the order on the cart whose method was just set. A wallet amount is sent only if the
     * wallet is applied, otherwise "". "source" carries the installed versionName, so versionName
     * X becomes "android- vX". A NameNotFoundException from getPackageInfo falls into the catch
     * and no request is sent.
     */
    void createOrder() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "dotin_checkout");
            jsonObject.put("opcode", "createOrder");
            jsonObject.put("shoppingCartId", "" + Utils.getStringFromPref(PaymentsActivity.this, Utils.shoopingCartIDkey));
            jsonObject.put("comment", changeComment);
            jsonObject.put("referralCode", "");
            if (UserCartInfo.getInstance().isIswalletApplied())
                jsonObject.put("amount", "" + UserCartInfo.getInstance().getWalletAmount());
            else
                jsonObject.put("amount", "");
            jsonObject.put("appid", "MealShop");

            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = pInfo.versionName;
            jsonObject.put("source","android- v"+version);
            jsonObject.put("orderType", UserCartInfo.getInstance().getOrderType());
            jsonObject.put("customerId",Utils.getUserInfo().getCustomerId());
            jsonObject.put("platform","android");

            InitRequest request = new InitRequest();
            request.getJsonObject(PaymentsActivity.this,
                    "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                    jsonObject,
                    resListnerCreateOrder, errorListener);
        } catch (Exception e) {

        }

    }

    /**
     * Dismisses the loader first, then stores orderNo/orderTime and dispatches on
     * selectedPaymentMethod. The CARDMETHOD test also matches net banking, and the PAYTMMETHOD
     * test also matches UPI (split by isUPIClicked). A method matching no branch creates the order
     * and stops.
     */
    Response.Listener resListnerCreateOrder = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            try {
                Utils.dismissLoader();
                if (jsonObject != null) {
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        if (dataObj.getString("status").equals("1")) {
                            orderID = dataObj.getString("orderNo");
                            orderTime = dataObj.getString("orderTime");
                            if (selectedPaymentMethod.equals(CODMETHOD)) {
                                AppController.getInstance().log("call"," Thanku ");
                                callThankuScreen();
                            } else if (selectedPaymentMethod.equals(CARDMETHOD))
                                startRZPayTransaction();
                            else if (selectedPaymentMethod.equals(NETBANKINGMETHOD))
                                startRZPayTransaction();
                            else if (selectedPaymentMethod.equals(PAYTMMETHOD)) {
                                if (isUPIClicked)
                                    callUPI();
                                else
                                    generateCheckSum();
                            } else if (selectedPaymentMethod.equals(PAYPALMETHOD)) {
                                startPayPalTransaction();
                            } else if (selectedPaymentMethod.equals(PHONEPEMETHOD)) {
                                startPhonePeTransaction();
                            }else if (selectedPaymentMethod.equals(AMAZONPAYMETHOD)) {
                                startAmazonPayTransaction();
                            }
                        } else {
                            if (dataObj.has("message")) {
                                Toast.makeText(PaymentsActivity.this,
                                        dataObj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PaymentsActivity.this,
                                    jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Reports a "Purchase" event with the tax-inclusive amount and INR to three trackers, each
     * block in its own try so a tracking failure cannot stop navigation. It then opens the
     * thank-you screen.
     */
    void callThankuScreen() {

        try{
            String a=""+UserCartInfo.getInstance().getAmountIncTax();
            if(!a.equalsIgnoreCase("")){

                Bundle payLoad=new Bundle();
                payLoad.putString("VALUE", ""+UserCartInfo.getInstance().getAmountIncTax());
                payLoad.putString("CURRENCY","INR");
                AppController.getInstance().mFirebaseAnalytics.logEvent("Purchase", payLoad);
                AppController.getInstance().getFacebookEventLogger()
                        .logEvent("Purchase", payLoad);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }




        try {
            String a = "" + UserCartInfo.getInstance().getAmountIncTax();
            if (!a.equalsIgnoreCase("")) {
                PayloadBuilder builder = new PayloadBuilder();
                builder.putAttrString("VALUE", "" + UserCartInfo.getInstance().getAmountIncTax())
                        .putAttrString("CURRENCY", "INR");
                AppController.getInstance().getMOEHelper().trackEvent("Purchase", builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The intent extras, including earned eCash, must be read before clearData below;
        // reversing the order would pass the cleared cart values.
        Intent intent = new Intent(PaymentsActivity.this, ThankuActivity.class);
        intent.putExtra("orderId", orderID);
        intent.putExtra("orderTime", orderTime);
        intent.putExtra("earnedEcash", UserCartInfo.getInstance().getEarnedEcash());

        UserCartInfo.getInstance().clearData();
        startActivity(intent);
    }

    /**
     * Razorpay reports success on the client only; the payment id goes to the backend, and the
     * thank-you screen opens only if that verification returns status "1".
     */
    @Override
    public void onPaymentSuccess(String paymentId) {
        AppController.getInstance().log("RZP", "Success");
        verifyRazorPayPayment(paymentId);//Rzp
    }

    /**
     * Any Razorpay failure or user dismissal cancels the order created just before Checkout
     * opened, so a fresh attempt goes through callPaymentRetry.
     */
    @Override
    public void onPaymentError(int errorCode, String response) {
        AppController.getInstance().log("RZP", "error");
        cancelOrder();
    }


    /**
     * PayPal takes two server calls: paypal_auth here, then paypal_order from its success
     * listener. The loader stays up between them and is removed on auth failure or when the order
     * response arrives.
     */
    void startPayPalTransaction() {
        Utils.showLoader(PaymentsActivity.this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "paypal");
            jsonObject.put("opcode", "paypal_auth");
            jsonObject.put("orderId", orderID);
            jsonObject.put("platform","android");

            InitRequest initRequest = new InitRequest();
            initRequest.getJsonObject(PaymentsActivity.this,
                    "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                    jsonObject,
                    resListnerPaypalAuth, errorListener);
        } catch (Exception e) {

        }


    }

    /**
     * Only an outer status of "1" chains to paypal_order for the same orderID; on failure the
     * loader is dismissed and the server message shown.
     */
    Response.Listener resListnerPaypalAuth = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("type", "paypal");
                        jsonObject1.put("opcode", "paypal_order");
                        jsonObject1.put("orderId", orderID);
                        jsonObject1.put("platform","android");

                        InitRequest initRequest = new InitRequest();
                        initRequest.getJsonObject(PaymentsActivity.this,
                                "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                                jsonObject1,
                                resListnerPaypalOrder, errorListener);
                    } else {
                        Utils.dismissLoader();
                        if (jsonObject.has("message")) {
                            Toast.makeText(PaymentsActivity.this,
                                    jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };


    /**
     * Opens the PayPal approval page only when data.approval_url is longer than one character.
     * orderId, orderTime and earned eCash go to preferences first so they remain readable after
     * this activity leaves the foreground for the browser tab.
     */
    Response.Listener resListnerPaypalOrder = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            if (dataObj.has("approval_url") && dataObj.getString("approval_url").length() > 1) {
                                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                Utils.saveStringToPref(PaymentsActivity.this,"orderId",orderID);
                                Utils.saveStringToPref(PaymentsActivity.this,"orderTime",orderTime);
                                Utils.saveStringToPref(PaymentsActivity.this,"eCashEarned",""+UserCartInfo.getInstance().getEarnedEcash());
                                // Pins the tab to Chrome when it is installed; otherwise any app
                                // that handles the URL opens it.
                                if (Utils.isPackageInstalled("com.android.chrome", PaymentsActivity.this))
                                    customTabsIntent.intent.setPackage("com.android.chrome");
                                // NO_HISTORY keeps the browser activity out of the back stack once
                                // the user leaves it, and CLEAR_TOP is added on top of that single
                                // flag.
                                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                customTabsIntent.intent.setData(Uri.parse(dataObj.getString("approval_url")));
                                startActivityForResult(customTabsIntent.intent, CHROME_CUSTOM_TAB_REQUEST_CODE);
                            }
                        }
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PaymentsActivity.this,
                                    jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };


    /**
     * Opens Razorpay Checkout with the order id in "notes" so the payment can be matched to the
     * order, and with the stored phone and email prefilled. The outcome comes back through
     * onPaymentSuccess or onPaymentError.
     */
    void startRZPayTransaction() {
        final Checkout checkout = new Checkout();
        checkout.setImage(R.mipmap.dravivo_app_theme_icon);
        checkout.setFullScreenDisable(true);
        final JSONObject options = new JSONObject();
        try {
            options.put("name", "MealShop");
            options.put("description", "Checkout Order");
            options.put("currency", "INR");

            JSONObject notes = new JSONObject();
            notes.put("order_id", orderID);

            options.put("notes", notes);
            options.put("contact", Utils.getStringFromPref(PaymentsActivity.this, Utils.phoneKey));
            options.put("email", Utils.getStringFromPref(PaymentsActivity.this, Utils.emailKey));

            JSONObject theme = new JSONObject();
            theme.put("color", "#f72d57");
            options.put("theme", theme);

            // INR subunits are paise, 100 to the rupee, so a total of 249.50 is expected to be
            // sent as 24950.
            options.put("amount", "" + Utils.amountInPaise(UserCartInfo.getInstance().getAmountIncTax()));//pass amount in currency subunits


            checkout.open(PaymentsActivity.this, options);
        } catch (Exception e) {

        }

    }


    /**
     * Asks the backend to cancel the order in orderID. It is used after gateway failures and
     * before a retry, and its response only dismisses the loader.
     */
    void cancelOrder() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "dotin_checkout");
            jsonObject.put("opcode", "cancelOrder");
            jsonObject.put("orderId", orderID);
            jsonObject.put("customerId",Utils.getUserInfo().getCustomerId());
            jsonObject.put("platform","android");

            InitRequest request = new InitRequest();
            request.getJsonObject(this,
                    "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                    jsonObject,
                    resListnerCancelOrder, errorListener);
        } catch (Exception e) {

        }

    }

    /**
     * The cancel result is not inspected, so whether the cancel succeeded is not known on the
     * client.
     */
    Response.Listener resListnerCancelOrder = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
        }
    };

    /**
     * Reports a successful Razorpay payment id against orderID and the delivery address; status is
     * always sent as true because this runs only from onPaymentSuccess.
     */
    void verifyRazorPayPayment(String pid) {
        try {
            Utils.showLoader(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("provider", "razorpay");
            jsonObject.put("opcode", "paymentResponse");
            jsonObject.put("paymentId", pid);
            jsonObject.put("paymentMethod", "razorpay");
            jsonObject.put("addressId", UserCartInfo.getInstance().getAddressId());
            jsonObject.put("type", "dotin_payment");
            jsonObject.put("orderId", orderID);
            jsonObject.put("status", true);
            jsonObject.put("customerId", Utils.getUserInfo().getCustomerId());
            jsonObject.put("platform","android");

            InitRequest request = new InitRequest();
            request.getJsonObject(this,
                    "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                    jsonObject,
                    resListnerverifyPayment, errorListener);
        } catch (Exception e) {
        }
    }

    /**
     * Status "1" opens the thank-you screen; otherwise the order stays as it is and only the
     * server message is shown.
     */
    Response.Listener resListnerverifyPayment = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        callThankuScreen();
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PaymentsActivity.this,
                                    jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Runs for every return from the UPI app, whatever its result code, so the backend check by
     * orderId decides the outcome rather than the UPI app's reply.
     */
    void verifyUPIPayment() {
        try {
            Utils.showLoader(PaymentsActivity.this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "ptm_upi_verify");
            jsonObject.put("orderId", orderID);
            jsonObject.put("platform","android");

            InitRequest request = new InitRequest();
            request.getJsonObject(this,
                    "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                    jsonObject,
                    resListnerVerifyUpi, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each payment card is visible only when its "show_…" flag exists and is true, and hidden
     * otherwise. An offer strip appears only when its "offer" text is longer than one character,
     * with terms made tappable under the same length rule. An exception part-way stops the
     * remaining flags and offers from being applied.
     */
    private void showPaymentMethods() {
        try {
            if (UserCartInfo.getInstance().getReferalData().has("payment")) {
                JSONObject methodObj = UserCartInfo.getInstance().getReferalData().getJSONObject("payment");

                if (methodObj.has("show_paytm") && methodObj.getBoolean("show_paytm"))
                    paytmLayout.setVisibility(View.VISIBLE);
                else
                    paytmLayout.setVisibility(View.GONE);

                if (methodObj.has("show_upi") && methodObj.getBoolean("show_upi"))
                    upiLayout.setVisibility(View.VISIBLE);
                else
                    upiLayout.setVisibility(View.GONE);

                if (methodObj.has("show_paypal") && methodObj.getBoolean("show_paypal"))
                    paypalLayout.setVisibility(View.VISIBLE);
                else
                    paypalLayout.setVisibility(View.GONE);
                if (methodObj.has("show_phonepe") && methodObj.getBoolean("show_phonepe"))
                    phonePeLayout.setVisibility(View.VISIBLE);
                else
                    phonePeLayout.setVisibility(View.GONE);
                if (methodObj.has("show_razorpaycc") && methodObj.getBoolean("show_razorpaycc"))
                    ccDCLayout.setVisibility(View.VISIBLE);
                else
                    ccDCLayout.setVisibility(View.GONE);
                if (methodObj.has("show_razorpaynb") && methodObj.getBoolean("show_razorpaynb"))
                    netBankingLayout.setVisibility(View.VISIBLE);
                else
                    netBankingLayout.setVisibility(View.GONE);
                if (methodObj.has("show_cod") && methodObj.getBoolean("show_cod"))
                    codLayout.setVisibility(View.VISIBLE);
                else
                    codLayout.setVisibility(View.GONE);
                if (methodObj.has("show_amazonpay") && methodObj.getBoolean("show_amazonpay"))
                    amazonPayLayout.setVisibility(View.VISIBLE);
                else
                    amazonPayLayout.setVisibility(View.GONE);
            }
            if (UserCartInfo.getInstance().getReferalData().has("offers")) {
                JSONObject offerObj = UserCartInfo.getInstance().getReferalData().getJSONObject("offers");
                JSONObject lObj;
                if (offerObj.has("paytm")) {
                    lObj = offerObj.getJSONObject("paytm");
                    if (lObj.has("offer") && lObj.getString("offer").length() > 1) {
                        paytmOfferLayout.setVisibility(View.VISIBLE);
                        paytmOfferTv.setText(lObj.getString("offer"));
                        if(lObj.has("terms")&&lObj.getString("terms").length() > 1)
                            setOfferTermsListner(paytmtnCTV, lObj.getString("terms"));

                    }

                }
                if (offerObj.has("paypal")) {
                    lObj = offerObj.getJSONObject("paypal");
                    if (lObj.has("offer") && lObj.getString("offer").length() > 1) {
                        paypalOfferLayout.setVisibility(View.VISIBLE);
                        paypalOfferTv.setText(lObj.getString("offer"));
                        if(lObj.has("terms")&&lObj.getString("terms").length() > 1)
                            setOfferTermsListner(paypaltnCTV, lObj.getString("terms"));
                    }

                }
                if (offerObj.has("paytm_upi")) {
                    lObj = offerObj.getJSONObject("paytm_upi");
                    if (lObj.has("offer") && lObj.getString("offer").length() > 1) {
                        upOfferlayout.setVisibility(View.VISIBLE);
                        upiOfferTv.setText(lObj.getString("offer"));
                        if(lObj.has("terms")&&lObj.getString("terms").length() > 1)
                            setOfferTermsListner(upitnCTV, lObj.getString("terms"));
                    }

                }
                if (offerObj.has("amazonpay")) {
                    lObj = offerObj.getJSONObject("amazonpay");
                    if (lObj.has("offer") && lObj.getString("offer").length() > 1) {
                        amazonPayOfferLayout.setVisibility(View.VISIBLE);
                        amazonPayOfferTv.setText(lObj.getString("offer"));
                        if(lObj.has("terms")&&lObj.getString("terms").length() > 1)
                            setOfferTermsListner(amazonPaytnCTV, lObj.getString("terms"));
                    }

                }
                if (offerObj.has("phonepe")) {
                    lObj = offerObj.getJSONObject("phonepe");
                    if (lObj.has("offer") && lObj.getString("offer").length() > 1) {
                        phonePeOfferLayout.setVisibility(View.VISIBLE);
                        phonePeOfferTv.setText(lObj.getString("offer"));
                        if(lObj.has("terms")&&lObj.getString("terms").length() > 1)
                            setOfferTermsListner(phonePetnCTV, lObj.getString("terms"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the terms text so the tapped terms label opens a dialog with that offer's own
     * conditions.
     */
    void setOfferTermsListner(View view, final String offerMsg) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog(PaymentsActivity.this).showDialogDraviVo("Offer T&C", offerMsg);
            }
        });
    }

    /**
     * Dismisses the loader only when a response body is present; status "1" completes the order,
     * anything else shows the server message.
     */
    Response.Listener resListnerVerifyUpi = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                try {
                    AppController.getInstance().log("UPI", "verify" + jsonObject);
                    Utils.dismissLoader();
                    if (jsonObject.getString("status").equals("1"))
                        callThankuScreen();
                    else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PaymentsActivity.this,
                                    jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                }
            }
        }
    };


    void callUPI() {
        Utils.saveStringToPref(PaymentsActivity.this,"orderId",orderID);
        Utils.saveStringToPref(PaymentsActivity.this,"orderTime",orderTime);
        Utils.saveStringToPref(PaymentsActivity.this,"eCashEarned",""+UserCartInfo.getInstance().getEarnedEcash());
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", "mealshop-0000000@paytm")
                .appendQueryParameter("pn", "MealShop")
                .appendQueryParameter("mc", "5499")
                .appendQueryParameter("tr", orderID)
                .appendQueryParameter("tn", "")
                .appendQueryParameter("am", ""+UserCartInfo.getInstance().getAmountIncTax())
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivityForResult(intent, UPI_PAY_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The PayPal approval tab returns with CHROME_CUSTOM_TAB_REQUEST_CODE; its order details
        // were saved to preferences before launch.
        if (requestCode == CHROME_CUSTOM_TAB_REQUEST_CODE) {
            // The custom tab result is not handled here.
        }
        else if (requestCode == UPI_PAY_REQUEST_CODE) {
            verifyUPIPayment();
        } else if (requestCode == 300) {

            // result stays null when no intent comes back; on RESULT_OK the JSONObject constructor
            // then throws and the empty catch ends the handling with no cancel and no toast.
            String result = null;
            Bundle bundle1 = null;
            if (data != null) {
                bundle1 = data.getExtras();
                result = bundle1.getString("key_txn_result");
            }
            if (resultCode == RESULT_OK) {
                AppController.getInstance().log("phone pe","res"+result+"bundle"+bundle1+"data"+data);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a statusCode of exactly "SUCCESS" goes to backend confirmation, with
                    // orderID passed as the payment id; any other code cancels the order.
                    if (json.has("statusCode") && json.getString("statusCode").equals("SUCCESS")) {
                        UpdatePaymentStatus("phonepe", orderID);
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
     * Cancels the current order and leaves the user on this screen with a toast, so another method
     * can be chosen; that next choice goes through callPaymentRetry.
     */
    public void callFailureActivity() {
        cancelOrder();
        Toast.makeText(PaymentsActivity.this, "Payment failed, please try again", Toast.LENGTH_SHORT).show();
    }

    //PhonePe
    //Step 1
    public void startPhonePeTransaction() {
        // Builds the PhonePe debit parameters: orderID as transactionId, the amount in paise and
        // the customer details from the stored userInfo. A null email makes trim() throw, and the
        // flow ends in the catch before any request is sent.
        try {
            JSONObject dataTosend = new JSONObject();

            dataTosend.put("merchantId", "YOUR_PHONEPE_MERCHANT_ID");
            dataTosend.put("transactionId",orderID);
            dataTosend.put("amount", Utils.amountInPaise(UserCartInfo.getInstance().getAmountIncTax()));
            UserInfo mUserInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
            String mCustomerId = mUserInfo.getCustomerId();
            dataTosend.put("merchantUserId", mCustomerId);
            dataTosend.put("email", mUserInfo.getEmail().trim());
            dataTosend.put("mobileNumber", mUserInfo.getMobileNumber());
            dataTosend.put("shortName", mUserInfo.getFirstName());

            RequestParamsForPhonepay(dataTosend.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Step 2
    public void RequestParamsForPhonepay(final String parameters) {
        // The parameters arrive as a string and are parsed back into an object so the backend
        // receives nested JSON. The backend returns the body, checksum and endpoint that the
        // PhonePe SDK needs.
        try {
            JSONObject dataTosend = new JSONObject();
            dataTosend.put("opcode", "checksum");
            dataTosend.put("type", "phonepe");
            dataTosend.put("customerId", Utils.getUserInfo().getCustomerId());
            dataTosend.put("apiEndPoint", "debit");
            dataTosend.put("parameters", new JSONObject(parameters));
            dataTosend.put("platform","android");
            InitRequest mInitRequest = new InitRequest();
            mInitRequest.getJsonObject(PaymentsActivity.this, "https://api.mealshop.example/mobileapi/v6.3/routerpost.php", dataTosend,
                    resListnerPhonePeStatus, errorListenerPhonePeStatus);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Step 3
    Response.Listener resListnerPhonePeStatus = new Response.Listener() {

        @Override
        public void onResponse(Object response) {
            // org.json's getInt also accepts a numeric string, so a status of "1" passes as well
            // as 1. Any other status just removes the loader and nothing is launched.
            Utils.dismissLoader();
            JSONObject jsonObject = (JSONObject) response;

            if (jsonObject != null) {
                try {
                    if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String apiEndPoint = jsonData.getString("apiEndPoint");
                        String body = jsonData.getString("body");
                        String checksum = jsonData.getString("checksum");
                        AppController.getInstance().log("api end point", "is" + apiEndPoint);
                        AppController.getInstance().log("body", "" + body);
                        AppController.getInstance().log("checksum", "" + checksum);
                        // Body, checksum and endpoint are used exactly as the server sent them;
                        // the app does not compute the checksum itself.
                        TransactionRequest request = new TransactionRequestBuilder()
                                .setData(body)
                                .setChecksum(checksum)
                                .setUrl(apiEndPoint)
                                .build();
                        Intent intent = PhonePe.getTransactionIntent(PaymentsActivity.this, request);
                        // The PhonePe result is handled in onActivityResult under the same literal
                        // 300.
                        startActivityForResult(intent, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    //Step 4
    Response.ErrorListener errorListenerPhonePeStatus = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Unlike the shared errorListener, this also passes the VolleyError to
            // Utils.parseErrorResponse.
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, PaymentsActivity.this);
        }
    };


    /**
     * Requests a Paytm checksum for the transaction fields. startPayTmTransaction sends the same
     * fields again, and they must match value for value because the checksum covers them. Both
     * format the amount the same way, so 249.5 becomes "249.50" in each.
     */
    void generateCheckSum() {
        try {
            Utils.showLoader(PaymentsActivity.this);
            JSONObject dataTosend = new JSONObject();
            String amtString=String.format("%.2f", UserCartInfo.getInstance().getAmountIncTax());
            dataTosend.put("TXN_AMOUNT", amtString);
            dataTosend.put("MID", "YOUR_PAYTM_MID");
            dataTosend.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderID);
            dataTosend.put("ORDER_ID", orderID);
            dataTosend.put("CHANNEL_ID", "WAP");
            dataTosend.put("EMAIL", Utils.getUserInfo().getEmail());
            dataTosend.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
            dataTosend.put("INDUSTRY_TYPE_ID", "Retail108");
            dataTosend.put("CUST_ID", Utils.getUserInfo().getEmail());
            dataTosend.put("MOBILE_NO",Utils.getUserInfo().getMobileNumber());
            InitRequest mInitRequest = new InitRequest();
            mInitRequest.getJsonObject(PaymentsActivity.this, "https://api.mealshop.example/mobileapi/v1/paytm/generateChecksumPass.php", dataTosend,
                    resListnerChecksum, errorListener);

        } catch (Exception e) {

        }
    }


    /**
     * This endpoint reports success in "payt_STATUS" rather than "status". The Paytm flow starts
     * only when that is "1" and CHECKSUMHASH is non-empty; an empty hash ends the flow silently
     * with the loader already gone.
     */
    Response.Listener resListnerChecksum = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            Utils.dismissLoader();

            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("payt_STATUS").equals("1")) {
                        String checkSumHash = jsonObject.getString("CHECKSUMHASH");
                        if (!checkSumHash.isEmpty()) {
                            startPayTmTransaction(checkSumHash);
                        }
                    } else {
                        if (jsonObject.has("message")) {
                            Toast.makeText(PaymentsActivity.this,
                                    "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };


    /**
     * Uses Paytm's production service and repeats the checksum request's fields plus CHECKSUMHASH.
     * Only onTransactionResponse goes on to server verification; every other callback (UI error,
     * no network, auth failure, page load error, back press, cancel) cancels the order.
     */
    private void startPayTmTransaction(String checksum) {
        PaytmPGService Service = PaytmPGService.getProductionService();
        String amtString=String.format("%.2f", UserCartInfo.getInstance().getAmountIncTax());
        HashMap<String, String> paramMap = new HashMap<>();

        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", orderID);
        paramMap.put("CUST_ID", Utils.getUserInfo().getEmail());
        paramMap.put("MOBILE_NO",Utils.getUserInfo().getMobileNumber());
        paramMap.put("EMAIL", Utils.getUserInfo().getEmail());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", amtString);
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail108");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+ orderID);
        paramMap.put("CHECKSUMHASH", checksum);

        PaytmOrder Order = new PaytmOrder(paramMap);

        Service.initialize(Order, null);
        Service.startPaymentTransaction(this, false, true, new PaytmPaymentTransactionCallback() {


            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                cancelOrder();

            }


            @Override
            public void onTransactionResponse(Bundle bundle) {


                // The whole response bundle is forwarded whatever its STATUS; the backend verifies
                // the checksum and decides success.
                UpdatePaymentStatusPayTm(bundle);

            }

            @Override
            public void networkNotAvailable() {
                cancelOrder();

            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                cancelOrder();

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode,
                                              String inErrorMessage, String inFailingUrl) {
                cancelOrder();

            }


            @Override
            public void onBackPressedCancelTransaction() {

                cancelOrder();

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

                cancelOrder();

            }


        });
    }

    /**
     * Copies Paytm's response fields into JSON for server-side checksum verification. A key
     * missing from the bundle yields null, and org.json's put with a null value leaves that key
     * out of the request.
     */
    public void UpdatePaymentStatusPayTm(Bundle bundle) {
        try {
            Utils.showLoader(PaymentsActivity.this);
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
            jsonObject.put("platform","android");
            InitRequest mInitRequest = new InitRequest();
            mInitRequest.getJsonObject(PaymentsActivity.this, "https://api.mealshop.example/mobileapi/v1/paytm/verifyChecksumPass.php", jsonObject,
                    resListnerPayViaPaytmStatus, errorListenerPayTmStatus);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic backend confirmation used for PhonePe. The caller passes orderID as the payment id,
     * and status is sent as true because this runs only after the app reported success.
     */
    public void UpdatePaymentStatus(String paymentMethod, String paymentId) {
        try {
            Utils.showLoader(PaymentsActivity.this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opcode", "paymentResponse");
            jsonObject.put("provider", paymentMethod);
            jsonObject.put("paymentId", paymentId);
            jsonObject.put("paymentMethod", paymentMethod);
            jsonObject.put("addressId", UserCartInfo.getInstance().getAddressId());
            jsonObject.put("type", "dotin_payment");
            jsonObject.put("customerId", Utils.getUserInfo().getCustomerId());
            jsonObject.put("orderId", orderID);
            jsonObject.put("status", true);
            jsonObject.put("platform","android");
            InitRequest mInitRequest = new InitRequest();
            mInitRequest.getJsonObject(PaymentsActivity.this, "https://api.mealshop.example/mobileapi/v6.3/routerpost.php", jsonObject,
                    resListnerPayStatus, errorListenerPayTmStatus);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The Paytm verification result needs only the outer status "1"; any other value cancels the
     * order through callFailureActivity.
     */
    Response.Listener resListnerPayViaPaytmStatus = new Response.Listener() {

        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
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
     * Stricter than the Paytm variant: both the outer status and data.status must be "1",
     * otherwise the order is cancelled.
     */
    Response.Listener resListnerPayStatus = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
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
     * Shared by both verification requests. A network error here leaves the order neither
     * confirmed nor cancelled.
     */
    Response.ErrorListener errorListenerPayTmStatus = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, PaymentsActivity.this);

        }
    };

    public void callSuccessActivity() {
        callThankuScreen();
    }

    /**
     * Cancels the previous order only if orderID has more than one character, so nothing is
     * cancelled on a first attempt where it is still "". The cancel request and the cart rebuild
     * are sent one after the other without waiting, so their responses may arrive in either order.
     */
    void callPaymentRetry(){
        if(orderID!=null && orderID.length()>1)
            cancelOrder();
        recreateCart();
    }

    /**
     * Re-sends the cart request object kept on UserCartInfo to get a new shopping cart on the
     * server; its response continues to applyPromo or setPaymentMethod.
     */
    void recreateCart() {
        try {
            Utils.showLoader(PaymentsActivity.this);
            JSONObject cartObj = UserCartInfo.getInstance().getCartRequestObj();

            InitRequest request = new InitRequest();
            request.getJsonObject(this,
                    "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                    cartObj,
                    resListnerCart, errorListener);
        } catch (Exception e) {

        }
    }

    Response.Listener resListnerCart = new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            JSONObject jsonObject = (JSONObject) response;
            try {
                if (jsonObject != null) {
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        if (dataObj != null && dataObj.getString("status").equals("1")) {
                            // The new cart id must be stored before the next step, because
                            // applyPromo and setPaymentMethod both read the id back from
                            // preferences.
                            Utils.saveStringToPref(PaymentsActivity.this, Utils.shoopingCartIDkey, dataObj.getString("shoppingCartId"));
                            if (UserCartInfo.getInstance().isDiscountApplied())
                                applyPromo();
                            else
                                setPaymentMethod(selectedPaymentMethod);
                        } else {
                            Utils.dismissLoader();
                            // The server message is shown only for a data status of "0"; other
                            // failure codes dismiss the loader silently.
                            if (dataObj.getString("status").equals("0") && dataObj.has("message")) {
                                Toast.makeText(PaymentsActivity.this,
                                        dataObj.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        Utils.dismissLoader();
                        if (jsonObject.getString("status").equals("0") && jsonObject.has("message")) {
                            Toast.makeText(PaymentsActivity.this,
                                    jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * Re-applies the stored coupon to the rebuilt cart, sending the current cart items as
     * "order_list", so the retried order keeps the discount.
     */
    public void applyPromo() {
        try {
            JSONObject jsonObjectToSend = new JSONObject();
            jsonObjectToSend.put("type", "dotin_checkout");
            jsonObjectToSend.put("opcode", "addCoupon");
            jsonObjectToSend.put("shoppingCartId", Utils.getStringFromPref(PaymentsActivity.this, Utils.shoopingCartIDkey));
            jsonObjectToSend.put("customerId", Utils.getUserInfo().getCustomerId());
            jsonObjectToSend.put("couponCode", UserCartInfo.getInstance().getCouponCode());
            JSONObject productObjTOSend = new JSONObject();
            productObjTOSend.put("order_list", UserCartInfo.getInstance().getCartItems());
            jsonObjectToSend.put("product", productObjTOSend);
            jsonObjectToSend.put("platform","android");
            InitRequest mInitRequest = new InitRequest();
            mInitRequest.getJsonObject(PaymentsActivity.this, "https://api.mealshop.example/mobileapi/v6.3/routerpost.php", jsonObjectToSend,
                    resListnerApplyCoupon, errorListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues to setPaymentMethod only when data has "totals" and the coupon status is the
     * string "true"; otherwise the chain stops with the loader dismissed. Totals are matched by
     * title, so they overwrite the cached subtotal, shipping, packaging, tax, grand total and
     * discount before any gateway reads the amount.
     */
    Response.Listener resListnerApplyCoupon = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject jsonObject = (JSONObject) response;

            Utils.dismissLoader();
            try {
                if (jsonObject.getInt("status") == 1) {
                    if (jsonObject.getJSONObject("data").has("totals")) {
                        JSONObject couponObj = jsonObject.getJSONObject("data").getJSONObject("coupon");
                        String message = couponObj.getString("Message");
                        if (couponObj.getString("status").equals("true")) {
                            UserCartInfo mUserCartInfo = UserCartInfo.getInstance();
                            JSONArray couponArray = jsonObject.getJSONObject("data").getJSONArray("totals");
                            for (int b = 0; b < couponArray.length(); b++) {
                                JSONObject sub = couponArray.getJSONObject(b);
                                if (sub.getString("title").trim().equals("Subtotal")) {
                                    // Float.valueOf parses the server's amount text, so an amount
                                    // of "249.50" becomes 249.5.
                                    mUserCartInfo.setTotalAmount(Float.valueOf(sub.getString("amount")));
                                }
                                if (sub.getString("title").trim().contains("Shipping")) {
                                    mUserCartInfo.setShippingCharges(Float.valueOf(sub.getString("amount")));
                                }
                                if (sub.getString("title").trim().contains("Packaging")) {
                                    mUserCartInfo.setPackagingCharges(Float.valueOf(sub.getString("amount")));
                                }
                                if (sub.getString("title").trim().equals("Tax")) {
                                    mUserCartInfo.setVat(Float.valueOf(sub.getString("amount")));
                                }
                                if (sub.getString("title").trim().equals("Grand Total")) {
                                    // "Grand Total" feeds amountIncTax, the amount every gateway
                                    // in this class charges, so after a retry the charge follows
                                    // the server's coupon-adjusted total.
                                    mUserCartInfo.setAmountIncTax(Float.valueOf(sub.getString("amount")));
                                }

                                //To maintain Discount.
                                if (sub.getString("title").contains("Discount")) {
                                    // Discount lines arrive negative; removing "-" stores the
                                    // magnitude, so "-50.00" becomes 50.0.
                                    mUserCartInfo.setDiscountAmount(Float.valueOf(sub.getString("amount").replace("-", "")));
                                }
                            }
                            mUserCartInfo.setDiscountApplied(true);
                            float amount = UserCartInfo.getInstance().getAmountIncTax();
                            float remaining_val = UserCartInfo.getInstance().getWalletAmount();
                            setPaymentMethod(selectedPaymentMethod);
                        }

                    }
                } else if (jsonObject.getString("status").equals("0")) {
                    // Only reached when the status is not 1; the message is shown when the status
                    // is the string "0".
                    Toast.makeText(PaymentsActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    };

    //AmazonPay

    public void onLinkAccountClick(View view) {
        // The loader is shown before the Amazon Pay sign-in tab opens. It is removed by the
        // getBalance callbacks that run from onResume when the user comes back.
        try {
            Utils.showLoader(PaymentsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        linkUsingAuthIntent(getCustomTabIntent());
    }

    private void linkUsingAuthIntent(CustomTabsIntent tabIntent) {
        // Hands the custom tab to the Amazon Pay SDK for account linking; the result comes back
        // with REQUEST_CODE, and the linked state is picked up by getBalance on resume.
        Intent authIntent = AmazonPay.getAuthorizationIntent(this, tabIntent);
        startActivityForResult(authIntent, REQUEST_CODE);
    }



    /**
     * Shared by account linking and processCharge so both Amazon Pay tabs look the same.
     */
    private CustomTabsIntent getCustomTabIntent() {
        return new CustomTabsIntent.Builder()
                .setToolbarColor(Color.BLACK)
                .build();
    }

    private void getBalance() {

        // The balance call decides which Amazon Pay view is shown. Success means a linked account,
        // so the balance and pay-now view appear; an error means the link prompt appears.
        // amazonPayListner reads that visibility to refuse payment while unlinked. Callbacks may
        // arrive off the UI thread, hence runOnUiThread.
        AmazonPay.getBalance(this, new GetBalanceRequest("YOUR_AMAZON_PAY_SELLER_ID", this.isSandbox), new APayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                GetBalanceResponse response = GetBalanceResponse.fromBundle(bundle);
                PaymentsActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        TextView balanceView = (TextView) findViewById(R.id.balanceView);
                        // The SDK balance is shown as returned, wrapped in the "(Wallet Amount:…)"
                        // label.
                        balanceView.setText("(Wallet Amount:" + response.getBalance() + ")");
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
            public void onError(APayError error) {
                PaymentsActivity.this.runOnUiThread(new Runnable() {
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
     * Account view goes INVISIBLE here but GONE in showLinkAccountView. amazonPayListner only
     * checks for VISIBLE, so either counts as linked.
     */
    private void showSignOutView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView balanceView = (TextView) findViewById(R.id.balanceView);
                balanceView.setVisibility(View.VISIBLE);
                findViewById(R.id.AccountView).setVisibility(View.INVISIBLE);
                findViewById(R.id.amazonPayNowView).setVisibility(View.VISIBLE);
            }
        });
    }

    private void showLinkAccountView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView balanceView = (TextView) findViewById(R.id.balanceView);
                balanceView.setVisibility(View.GONE);
                findViewById(R.id.AccountView).setVisibility(View.VISIBLE);
                findViewById(R.id.amazonPayNowView).setVisibility(View.GONE);
            }
        });
    }

    //AmazonPay Step 1
    View.OnClickListener amazonPayListner = new View.OnClickListener() {
        // Uses the AccountView visibility set by getBalance as the linked check. Once linked, it
        // follows the same retry/first-attempt split as the other methods. It does not touch
        // isUPIClicked or the Paytm link form.
        @Override
        public void onClick(View v) {
            if (Utils.checkInternetavilabel(PaymentsActivity.this)) {
                if (findViewById(R.id.AccountView).getVisibility() == View.VISIBLE) {
                    Toast.makeText(PaymentsActivity.this, "Please link the Amazon Pay Account first!", Toast.LENGTH_LONG).show();
                } else {
                    if (AppController.isPaymentRetry){
                        selectedPaymentMethod = AMAZONPAYMETHOD;
                        callPaymentRetry();
                    }else{
                        selectedPaymentMethod = AMAZONPAYMETHOD;
                        setPaymentMethod(selectedPaymentMethod);
                    }
                    AppController.isPaymentRetry=true;
                }
            } else {
                Utils.callErrorActivity(PaymentsActivity.this, true);
            }
        }
    };
    /**
     * Marks the payment on AppController with its paymentEatnow value, shows the loader, and
     * encrypts the charge parameters in EncryptionTask. The encrypted result goes to
     * onEncryptionSuccess, which hands it to Amazon Pay.
     */
    void startAmazonPayTransaction() {
        AppController.getInstance().paymentforWhich = AppController.getInstance().paymentEatnow;
        Utils.showLoader(this);

        try {
            new EncryptionTask().execute(this.onEncryptionSuccess(), EncryptionTask.Operation.PROCESS_CHARGE, this.getProcessChargeParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The total is the raw float text, so 249.5 goes as "249.5". sellerOrderId ties the charge to
     * the order just created.
     */
    private Map<String, String> getProcessChargeParams() {
        return new HashMap<String, String>() {
            {
                put("orderTotalAmount", UserCartInfo.getInstance().getAmountIncTax() + "");
                put("orderTotalCurrencyCode", "INR");
                put("sellerNote", "MealShop");
                put("customInformation", "MealShop");
                put("sellerStoreName", "MealShop");
                put("sellerOrderId", orderID);
            }
        };
    }

    /**
     * Reads the encrypted payload, key and iv from the task's message and starts the Amazon Pay
     * charge. CompletionActivity receives the order id and time through the success PendingIntent,
     * and CancelActivity is opened on cancel. Both PendingIntents use request code 0 but name
     * different activities, so they stay separate.
     */
    private Handler.Callback onEncryptionSuccess() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Bundle b = message.getData();
                Intent initialIntent = new Intent(PaymentsActivity.this, CompletionActivity.class);
                Bundle myBundle = new Bundle();
                b.putBoolean("isSandbox", PaymentsActivity.this.isSandbox);
                myBundle.putString("ORDER_ID",orderID);
                myBundle.putString("ORDER_TIME", orderTime);
                myBundle.putString("SHARE_MSG_DISPLAY", "");
                myBundle.putString("SHARE_MSG", "");
                initialIntent.putExtras(myBundle);
                AmazonPay.processCharge(PaymentsActivity.this,
                        PaymentsActivity.this.getCustomTabIntent(),
                        PendingIntent.getActivity(PaymentsActivity.this, 0, initialIntent, PendingIntent.FLAG_UPDATE_CURRENT),
                        PendingIntent.getActivity(PaymentsActivity.this, 0, new Intent(PaymentsActivity.this, CancelActivity.class), PendingIntent.FLAG_UPDATE_CURRENT),
                        new EncryptedRequest(
                                b.getString("payload"),
                                b.getString("key"),
                                b.getString("iv"),
                                PaymentsActivity.this.isSandbox
                        )
                );
                // Returning true tells the Handler the message was consumed.
                return true;
            }
        };
    }

}
