/*
 * Shows the order confirmation after a verified payment, using orderId, orderTime and earnedEcash
 * from the launching intent. Tapping track order asks for the order status through
 * Utils.getOrderStatus. When the reply has a status field, it opens ActivityTrackOrder with the
 * raw JSON; otherwise it toasts any message. The chat area starts Utils.startChat. Both the back
 * arrow and the system back button lead to MainActivity rather than to the payment screens.
 */
package com.dravivo.payment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.Utils;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.track_order.activities.ActivityTrackOrder;

import org.json.JSONObject;

public class ThankuActivity extends AppCompatActivity {

    LinearLayout eCashStripWrapper;
    CustomTextViewHeading eCashTv;
    CustomTextView timeMsg,txt_order_number;
    LinearLayout eCashStrip;
    /**
     * Set in onCreate from the intent and read later by the track-order click and its reply
     * listener.
     */
    String orderID = "";

    /**
     * Only the presence of a status key is checked, not its value. Any reply that has one,
     * whatever the value, opens the tracking screen with the full JSON as a string.
     */
    Response.Listener resListnerTrackOrder = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            JSONObject resObject = (JSONObject) response;
            if (resObject != null) {
                try {
                    if (resObject.has("status")) {
                        Intent i = new Intent(ThankuActivity.this, ActivityTrackOrder.class);
                        i.putExtra("response", resObject.toString());
                        i.putExtra("orderId", orderID);
                        // Sent as the String "true", so the receiver has to read it as a string
                        // extra; a boolean read would get its default.
                        i.putExtra("newmainactivity", "true");
                        startActivity(i);
                    } else if (resObject.has("message")) {
                        Toast.makeText(ThankuActivity.this, resObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * On failure only the loader is dismissed, and the user stays on this screen.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanku_new);
        eCashStripWrapper = (LinearLayout) findViewById(R.id.ecash_wrapper);
        eCashTv = (CustomTextViewHeading) findViewById(R.id.ecash_tv);
        eCashStrip = (LinearLayout) findViewById(R.id.ecash_strip);
        timeMsg = (CustomTextView) findViewById(R.id.time_msg);
        txt_order_number = (CustomTextView) findViewById(R.id.txt_order_number);
        ImageView imageViewback=(ImageView) findViewById(R.id.image_back_top);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




        // The same id is used for the label below and for the status request sent when track order
        // is tapped.
        orderID = getIntent().getStringExtra("orderId");

        LinearLayout trackOrder = (LinearLayout) findViewById(R.id.track_order_wrapper);
        CustomTextViewBold trackOrderTv = (CustomTextViewBold) findViewById(R.id.track_order_tv);

        trackOrderTv.setText(getString(R.string.track_order));


        String timeMessage = getIntent().getStringExtra("orderTime");
        timeMsg.setText(timeMessage);
        // For example, an orderId of "1042" displays as "Order Number: #1042".
        txt_order_number.setText("Order Number: #"+orderID);


        trackOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getOrderStatus(ThankuActivity.this, orderID, resListnerTrackOrder, errorListener);

            }
        });

        LinearLayout chatWrapper = (LinearLayout) findViewById(R.id.chat_wrapper);

        chatWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Utils.startChat(ThankuActivity.this);

            }
        });
        ImageView chatBtn = (ImageView) findViewById(R.id.imageview_chat);
        // The chat icon is hidden, so chat is reached through chatWrapper; the icon's listener
        // stays attached in case it is shown.
        chatBtn.setVisibility(View.GONE);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startChat(ThankuActivity.this);
            }
        });

        // A missing extra defaults to 0, which hides the strip. A value of 25 shows the strip with
        // the text from getECashThankuMsg(25).
        int eCashEarned = getIntent().getIntExtra("earnedEcash", 0);

        if (eCashEarned > 0) {
            eCashStripWrapper.setVisibility(View.VISIBLE);
            eCashTv.setText(Utils.getECashThankuMsg(eCashEarned));
        } else {
            eCashStripWrapper.setVisibility(View.GONE);
        }
    }
    /**
     * super is not called, so nothing here finishes this activity. If MainActivity is already in
     * the task, CLEAR_TOP finishes the activities above it, this screen among them.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
