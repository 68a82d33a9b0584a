/*
 * Handles the return from a UPI payment flow, launched with a URI whose first path segment reports
 * the outcome. When that segment is "success", it shows a short toast and posts a verification
 * body to the backend router: the stored order id and the URI's paymentId and payerID values. A
 * reply with status 1 clears the cart and the stored order keys and forwards to ThankuActivity,
 * while status 0 toasts the server message and closes. In every other case the screen toasts
 * Utils.errorMsg and closes at once, with no error panel.
 */
package com.dravivo.payment.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.network.InitRequest;

import java.util.List;

import org.json.JSONObject;

public class PaytmUPIProcessComplete extends AppCompatActivity {

    /**
     * A network failure dismisses the loader and closes the screen without a message.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            PaytmUPIProcessComplete.this.finish();
        }
    };


    /**
     * Statuses other than 1 or 0 dismiss the loader and leave the screen open.
     */
    Response.Listener resListnerUPIVerify = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            try {
                Utils.dismissLoader();
                JSONObject resObject = (JSONObject) response;
                if (resObject != null && resObject.getString("status").equalsIgnoreCase("1")) {
                    Intent i = new Intent(PaytmUPIProcessComplete.this, ThankuActivity.class);
                    i.putExtra("orderId", Utils.getStringFromPref(PaytmUPIProcessComplete.this, "orderId"));
                    i.putExtra("orderTime", Utils.getStringFromPref(PaytmUPIProcessComplete.this, "orderTime"));
                    // The stored e-cash string is converted to the int extra that ThankuActivity
                    // reads with a default of 0.
                    i.putExtra("earnedEcash", Integer.parseInt(Utils.getStringFromPref(PaytmUPIProcessComplete.this, "eCashEarned")));
                    // Clearing follows a status-1 reply only, and preferences are blanked after
                    // the values were copied into the intent.
                    UserCartInfo.getInstance().clearData();
                    //clear order id time and ecash earned from shared pref
                    Utils.saveStringToPref(PaytmUPIProcessComplete.this, "orderId", "");
                    Utils.saveStringToPref(PaytmUPIProcessComplete.this, "orderTime", "");
                    Utils.saveStringToPref(PaytmUPIProcessComplete.this, "eCashEarned", "");
                    PaytmUPIProcessComplete.this.startActivity(i);
                    PaytmUPIProcessComplete.this.finish();

                } else if (resObject != null && resObject.getString("status").equalsIgnoreCase("0")) {
                    if (resObject.has("message")) {
                        Toast.makeText(PaytmUPIProcessComplete.this, resObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    PaytmUPIProcessComplete.this.finish();
                }

            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_upiprocess_complete);

        Utils.showLoader(PaytmUPIProcessComplete.this);

        // Segments come from the URI path alone. A path of /success gives ["success"].
        List<String> data = getIntent().getData().getPathSegments();
        AppController.getInstance().log("res", "UPI is" + getIntent().getData());
        Uri uri = getIntent().getData();

        if (data != null && data.size() > 0) {
            // Exact, case-sensitive match on the first segment. The loader stays visible until a
            // listener runs.
            if (data.get(0).equals("success")) {
                Toast.makeText(PaytmUPIProcessComplete.this, "success", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject param = new JSONObject();
                    param.put("type", "paypal");
                    param.put("opcode", "paypal_exec");
                    param.put("orderId", Utils.getStringFromPref(PaytmUPIProcessComplete.this, "orderId"));
                    param.put("paymentId", uri.getQueryParameter("paymentId"));
                    // Read as payerID from the query and sent as payerId in the request body.
                    param.put("payerId", uri.getQueryParameter("payerID"));
                    param.put("platform", "android");
                    InitRequest initRequest = new InitRequest();
                    // The request runs asynchronously, and the reply goes to resListnerUPIVerify
                    // or errorListener.
                    initRequest.getJsonObject(PaytmUPIProcessComplete.this, "https://api.shop.example/mobileapi/v6.3/routerpost.php", param, resListnerUPIVerify, errorListener);
                } catch (Exception e) {

                }

            } else {
                Utils.dismissLoader();
                // Without a success segment, the user gets only the generic message before the
                // screen closes.
                Toast.makeText(PaytmUPIProcessComplete.this, Utils.errorMsg, Toast.LENGTH_SHORT).show();
                PaytmUPIProcessComplete.this.finish();
            }
        } else {
            Utils.dismissLoader();
            Toast.makeText(PaytmUPIProcessComplete.this, Utils.errorMsg, Toast.LENGTH_SHORT).show();
            PaytmUPIProcessComplete.this.finish();
        }
    }
}
