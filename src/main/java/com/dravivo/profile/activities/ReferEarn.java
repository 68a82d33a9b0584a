/*
 * Shows the user's referral message and code and lets them share a message. On create it posts an
 * ecash_transactions request for the current customer. The success listener fills the two text
 * views and keeps the share text in shareMsg, which the share button later passes to
 * Utils.shareCode. Without a connection the error activity is opened, and a RESULT_OK from it
 * triggers the request again.
 */
package com.dravivo.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.network.InitRequest;

import org.json.JSONObject;

public class ReferEarn extends AppCompatActivity {
    /**
     * Runs when the request succeeds. It dismisses the loader first, so the loader closes even
     * when the body cannot be parsed.
     */
    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("res", "is" + response);
            try {
                Utils.dismissLoader();
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null && jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String refMsgTop = data.getString("topMsg");
                    String refMsgbot = data.getString("downMsg");
                    // The on-screen message joins data.topMsg and data.downMsg with one space, so
                    // "Invite" and "Earn" give "Invite Earn".
                    refMsgst = refMsgTop + " " + refMsgbot;
                    sharecodest = data.getString("refCode");

                    refMsg.setText(refMsgst);
                    refCode.setText(sharecodest);

                    JSONObject share_msg_obj = data.getJSONObject("android");
                    // Only the "other" text of the android object is kept for sharing.
                    shareMsg = share_msg_obj.getString("other");

                }
            } catch (Exception e) {

            }
        }
    };

    CustomTextView refMsg, refCode;
    CardView shareBtn;
    /**
     * shareMsg stays null until a response containing data.android.other has been parsed, so a
     * share tap before then passes null to Utils.shareCode.
     */
    String refMsgst, sharecodest, shareMsg;

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, ReferEarn.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);

        ImageView back_btn = findViewById(R.id.image_back_top);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refMsg = findViewById(R.id.ref_msg);
        refCode = findViewById(R.id.ref_code_tv);
        shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareCode(shareMsg, ReferEarn.this, "Share link!");
            }
        });

        getECashData();


    }

    public void getECashData() {
        try {
            if (Utils.checkInternetavilabel(this)) {
                Utils.showLoader(this);
                JSONObject req = new JSONObject();
                req.put("type", "ecash_transactions");
                req.put("customerId", Utils.getUserInfo().getCustomerId());
                req.put("platform", "android");
                // Volley delivers the reply to resListner or errorListener, and both dismiss the
                // loader shown just above.
                new InitRequest().getJsonObject(this, "https://api.shop.example/mobileapi/v6.3/routerpost.php", req, resListner, errorListener);
            } else {
                Utils.callErrorActivity(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for Utils.errorActivityCode retries the load; every other request code or
        // result is ignored.
        if (requestCode == Utils.errorActivityCode && resultCode == RESULT_OK) {
            getECashData();
        }

    }
}
