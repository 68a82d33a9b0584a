/*
 * Handles the return from the PayPal web flow, launched with a URI whose first path segment says
 * whether payment succeeded. On success it posts the stored order id and the URI's paymentId and
 * payerID query values to the backend router with opcode paypal_exec, and a loader stays up until
 * the reply. A reply with status 1 clears the cart and the stored order keys and forwards to
 * ThankuActivity. A reply with status 0 shows the server message and closes the screen, and a
 * network error also closes it. Any other URI shows an error panel that has a back button.
 */
package com.dravivo.payment.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.network.InitRequest;

import java.util.List;

import org.json.JSONObject;

public class PaypalProcessComplete extends AppCompatActivity {

    /**
     * Hidden before verification starts and shown only when the URI does not report success.
     */
    LinearLayout errorWrapper;
    CardView backBtn;


    /**
     * Handles the backend's verification reply. The status is compared as a string without regard
     * to case. A status other than 1 or 0 dismisses the loader and leaves the screen open.
     */
    Response.Listener resListnerPaypalVerify = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            try {

                Utils.dismissLoader();
                JSONObject resObject = (JSONObject) response;
                if (resObject != null && resObject.getString("status").equalsIgnoreCase("1")) {
                    Intent i = new Intent(PaypalProcessComplete.this, ThankuActivity.class);
                    // Order values are read from preferences before they are blanked below,
                    // because the thank-you screen receives them only through these extras.
                    i.putExtra("orderId", Utils.getStringFromPref(PaypalProcessComplete.this, "orderId"));
                    i.putExtra("orderTime", Utils.getStringFromPref(PaypalProcessComplete.this, "orderTime"));
                    // Passed as an int. For example, a stored "25" becomes 25, and ThankuActivity
                    // shows its e-cash strip only when the value is above 0.
                    i.putExtra("earnedEcash", Integer.parseInt(Utils.getStringFromPref(PaypalProcessComplete.this, "eCashEarned")));
                    // The cart is cleared only after a status-1 verification, so a failed
                    // verification leaves it intact.
                    UserCartInfo.getInstance().clearData();
                    //clear order id time and ecash earned from shared pref
                    Utils.saveStringToPref(PaypalProcessComplete.this, "orderId", "");
                    Utils.saveStringToPref(PaypalProcessComplete.this, "orderTime", "");
                    Utils.saveStringToPref(PaypalProcessComplete.this, "eCashEarned", "");
                    PaypalProcessComplete.this.startActivity(i);
                    PaypalProcessComplete.this.finish();

                } else if (resObject != null && resObject.getString("status").equalsIgnoreCase("0")) {
                    if (resObject.has("message")) {
                        Toast.makeText(PaypalProcessComplete.this, resObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    PaypalProcessComplete.this.finish();
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * Any Volley failure closes the screen without a message.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            PaypalProcessComplete.this.finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_process_complete);
        Utils.showLoader(PaypalProcessComplete.this);
        // Path segments exclude the query string. A URI with path /success gives ["success"], and
        // its query still carries paymentId and payerID.
        List<String> data = getIntent().getData().getPathSegments();

        AppController.getInstance().log("res", "paypal is" + getIntent().getData());

        Uri uri = getIntent().getData();

        errorWrapper = (LinearLayout) findViewById(R.id.error_wrapper);

        backBtn = (CardView) findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaypalProcessComplete.this.finish();
            }
        });

        if (data != null && data.size() > 0) {

            // The match is exact and case-sensitive, so any other first segment falls to the error
            // panel.
            if (data.get(0).equals("success")) {
                errorWrapper.setVisibility(View.GONE);
                try {
                    JSONObject param = new JSONObject();
                    param.put("type", "paypal");
                    param.put("opcode", "paypal_exec");
                    param.put("orderId", Utils.getStringFromPref(PaypalProcessComplete.this, "orderId"));
                    param.put("paymentId", uri.getQueryParameter("paymentId"));
                    // The query key is read as payerID but sent to the backend as payerId.
                    param.put("payerId", uri.getQueryParameter("payerID"));
                    param.put("platform", "android");
                    InitRequest initRequest = new InitRequest();
                    // The reply arrives asynchronously, and whichever listener fires dismisses the
                    // loader shown in onCreate.
                    initRequest.getJsonObject(PaypalProcessComplete.this, "https://api.shop.example/mobileapi/v6.3/routerpost.php", param, resListnerPaypalVerify, errorListener);
                } catch (Exception e) {

                }

            } else {
                Utils.dismissLoader();
                errorWrapper.setVisibility(View.VISIBLE);
            }

        } else {
            Utils.dismissLoader();
            errorWrapper.setVisibility(View.VISIBLE);
        }

    }
}
