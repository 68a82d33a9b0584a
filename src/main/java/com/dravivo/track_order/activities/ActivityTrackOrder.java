/*
 * Shows an order's delivery progress as four steps, each with a label, a message, a time, a circle
 * and (for the first three) a divider, coloured from an order-status JSON object. The first object
 * arrives with the order id as string extras when the activity starts, and setValues fills the
 * screen from it. The toolbar refresh icon calls trackOrder, which asks Utils.getOrderStatus for
 * fresh data; the answer comes back through the response listener into setValues. When there is no
 * connection, trackOrder opens an error screen through Utils, and a successful result from it
 * retries the request in onActivityResult. The context and orderId fields, set in onCreate, are
 * shared by setValues and trackOrder.
 */
package com.dravivo.track_order.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.Utils;
import com.dravivo.home.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ActivityTrackOrder extends AppCompatActivity {

    CustomTextView currentStatusTv;
    Context context;
    TextView timeConfirm, timeKitchen, timeEnroute, timeDelivered;
    TextView orderConfrimTv, inKitchenTv, enrouteTv, deliveredTv;
    TextView orderConfirmMSG, kitchenMSG, enrouteMSG, deliveredMSG;
    /**
     * One group per step; the first three come from each step's wrapper, the delivered one from
     * its own id.
     */
    LinearLayout icDoneWrapperConfrim, icDoneWrapperKitchen, icDoneWrapperEnroute, icDoneWrapperDelivered;
    LinearLayout verticalDividerConfrim, verticalDividerkitchen, verticalDividerEnroute;
    LinearLayout statusWrapperConfirm, statusWrapperInKitchen, statusWrapperEnroute, orderConfirmWrapper;
    CustomTextView orderNoTV, timeSlotTV, deliveryAddressTV;
    LinearLayout wrapperLayout, errorGraphic;
    Button retryButton;
    LinearLayout timeWrapperEnroute, timeWrapperDelivered, timeWrapperkitchen;
    /**
     * Order id from the launching intent; it is shown on screen and sent with each status request.
     */
    String orderId;
    ProgressDialog progressDialog;

    View.OnClickListener retryButtonTrackOrder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackOrder();
        }
    };

    /**
     * Handles a successful status request. The Utils loader is dismissed first, so it closes even
     * when the body is null or parsing fails. A body with a "status" key is treated as order data
     * and drawn by setValues; one with only a "message" key shows that text as a short toast. Any
     * JSON exception is swallowed and the screen keeps its previous state.
     */
    Response.Listener resListnerTrackOrder = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            JSONObject res = (JSONObject) response;
            if (res != null)
                try {
                    if (res.has("status")) {
                        setValues(res);
                    } else if (res.has("message")) {
                        Toast.makeText(ActivityTrackOrder.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {

                }
        }
    };

    /**
     * On a network or server error the loader is closed before Utils.parseErrorResponse handles
     * the error with this activity.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, ActivityTrackOrder.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        // Kept for the ContextCompat calls in setValues, so setValues must not run before this
        // assignment.
        context = ActivityTrackOrder.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView iconBack = findViewById(R.id.layout_back);

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CustomTextViewHeading toolbarHeading = findViewById(R.id.tv_heading);
        toolbarHeading.setText("Track Order");


        ImageView iconRefresh = findViewById(R.id.right_icon_toolbar);
        iconRefresh.setVisibility(View.VISIBLE);

        // Refresh re-fetches the status over the network rather than re-reading the intent extras.
        iconRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackOrder();
            }
        });


        currentStatusTv = findViewById(R.id.current_status_tv);

        statusWrapperConfirm = findViewById(R.id.status_wrapper_confirm);
        orderConfirmWrapper = findViewById(R.id.order_confirm_wrapper);
        orderConfrimTv = findViewById(R.id.order_confrim_tv);
        inKitchenTv = findViewById(R.id.in_kitchen_tv);
        enrouteTv = findViewById(R.id.enroute_tv);
        deliveredTv = findViewById(R.id.delivered_tv);

        statusWrapperInKitchen = findViewById(R.id.status_wrapper_in_kitchen);
        statusWrapperEnroute = findViewById(R.id.status_wrapper_enroute);

        orderNoTV = findViewById(R.id.order_no_tv);
        timeSlotTV = findViewById(R.id.time_slot_tv);
        deliveryAddressTV = findViewById(R.id.address_tv);

        wrapperLayout = findViewById(R.id.track_wrapper);

        timeWrapperEnroute = findViewById(R.id.time_enroute_wrapper);

        timeWrapperDelivered = findViewById(R.id.time_wrapper_delivered);
        timeWrapperkitchen = findViewById(R.id.time_wrapper_in_kitchen);


        // The three step wrappers reuse the same child ids, so each lookup is made from its own
        // wrapper to get that step's circle and divider instead of the first match in the whole
        // layout.
        icDoneWrapperConfrim = statusWrapperConfirm.findViewById(R.id.ic_done_wrapper);
        verticalDividerConfrim = statusWrapperConfirm.findViewById(R.id.vertical_divider);

        icDoneWrapperKitchen = statusWrapperInKitchen.findViewById(R.id.ic_done_wrapper);
        verticalDividerkitchen = statusWrapperInKitchen.findViewById(R.id.vertical_divider);

        icDoneWrapperEnroute = statusWrapperEnroute.findViewById(R.id.ic_done_wrapper);
        verticalDividerEnroute = statusWrapperEnroute.findViewById(R.id.vertical_divider);

        // The delivered step is last and has no divider, so its circle has a distinct id looked up
        // from the activity.
        icDoneWrapperDelivered = findViewById(R.id.ic_done_wrapper_delivered);

        timeConfirm = findViewById(R.id.time_confirm);
        timeKitchen = findViewById(R.id.time_kitchen);
        timeEnroute = findViewById(R.id.time_enroute);
        timeDelivered = findViewById(R.id.time_delivered);

        orderConfirmMSG = findViewById(R.id.order_confirm_msg);
        kitchenMSG = findViewById(R.id.kitchen_msg);
        enrouteMSG = findViewById(R.id.enroute_msg);
        deliveredMSG = findViewById(R.id.delivered_msg);
        JSONObject response = null;
        try {
            // orderId is assigned only after the response extra parses, and before setValues,
            // which shows it. If parsing throws, the exception is ignored: setValues is skipped
            // and orderId stays null for later refreshes.
            response = new JSONObject(getIntent().getStringExtra("response"));
            orderId = getIntent().getStringExtra("orderId");
            setValues(response);


        } catch (Exception e) {

        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startChat(ActivityTrackOrder.this);
            }
        });
    }

    /**
     * Turns a timestamp such as "dd-MM-yyyy HH:mm:ss" into "hh:mm aa, dd-MMM" using the default
     * locale; for a time part of 14:30:00 the front reads "02:30 PM". The time is added only when
     * splitting on spaces yields more than one piece. Any parse failure, including a null input,
     * returns "".
     */
    String getParseDateTime(String s) {
        String formattedDate = "";
        try {
            String[] splitedString = s.split(" ");
            Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(s);

            String dd_MMM = new SimpleDateFormat("dd-MMM").format(date);
            String hh_mm_aa = "";
            if (splitedString.length > 1)
                hh_mm_aa = new SimpleDateFormat("hh:mm aa").format(date);


            formattedDate = hh_mm_aa + ", " + dd_MMM;


        } catch (Exception ignored) {

        }
        return formattedDate;
    }

    String getParseTimeSlot(String s) {
        String formattedDate = "";
        try {

            String[] splitedString = s.split(" ");


            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            formattedDate = sdf.format(s);

        } catch (Exception ignored) {

        }
        return formattedDate;
    }

    /**
     * Fills the order details, then colours the steps for the value of "status". getString throws
     * on a missing key, and the catch ends the method there, so fields set before the missing key
     * keep their new values and later ones keep their old values. optString gives "" instead.
     */
    void setValues(JSONObject res) {
        try {
            timeConfirm.setText(getParseDateTime(res.getString("order_date")));

            orderNoTV.setText(orderId);

            timeSlotTV.setText(res.optString("delivery_timeslot"));
            deliveryAddressTV.setText(res.getJSONObject("shipping_address").getString("street") + "," + res.getJSONObject("shipping_address").getString("city"));
            currentStatusTv.setText(res.getString("status_text1"));
            // A default shown until a branch below replaces it with the real update time.
            timeDelivered.setText("Estimated:" + res.getString("delivery_timeslot"));


            orderConfirmMSG.setText(res.getString("step1"));
            kitchenMSG.setText(res.getString("step2"));
            enrouteMSG.setText(res.getString("step3"));
            deliveredMSG.setText(res.getString("step4"));
            // Each branch sets the views it needs, and views a branch does not touch keep what the
            // layout or an earlier call gave them. A status matching no branch changes only the
            // common fields above. "status" is re-read for every comparison.
            if (res.getString("status").equals("COD Pending")) {

                // COD Pending: only the first step is highlighted (theme divider), and its label
                // reads as received rather than confirmed; the later circles and dividers are
                // grey.
                timeConfirm.setText(getParseDateTime(res.getString("order_date")));
                timeDelivered.setText("Estimated:" + res.getString("delivery_timeslot"));
                orderConfrimTv.setText(getString(R.string.order_received));

                icDoneWrapperKitchen.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_grey));
                verticalDividerConfrim.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerkitchen.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
                icDoneWrapperEnroute.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_grey));
                verticalDividerEnroute.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
                icDoneWrapperDelivered.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_grey));


            } else if (res.getString("status").equals("Confirmed") || res.getString("status").equals("Payment Confirmed")) {

                // Confirmed and Payment Confirmed highlight the kitchen step and show its time
                // row; en route and delivered stay grey.
                timeWrapperkitchen.setVisibility(View.VISIBLE);
                orderConfrimTv.setText(getString(R.string.order_confirm));

                inKitchenTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                icDoneWrapperKitchen.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));

                icDoneWrapperEnroute.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_grey));

                verticalDividerConfrim.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerkitchen.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
                verticalDividerEnroute.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));

                icDoneWrapperDelivered.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_grey));

            } else if (res.getString("status").equals("Shipped")) {
                // Shipped: kitchen and en route steps are highlighted and their dividers coloured
                // up to the delivered step, which stays grey.
                orderConfrimTv.setText(getString(R.string.order_confirm));

                inKitchenTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                enrouteTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));

                icDoneWrapperKitchen.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));
                icDoneWrapperEnroute.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));


                verticalDividerConfrim.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerkitchen.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerEnroute.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));

                icDoneWrapperDelivered.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_grey));

            } else if (res.getString("status").equals("Delivered")) {
                // Delivered: every step is highlighted, and the first message is replaced by the
                // order number. The three times come from order_date, order_shipping_date and
                // order_update_date, so any of these keys missing stops the method before the
                // colours are set.
                orderConfrimTv.setText(getString(R.string.order_confirm));
                orderConfirmMSG.setText("Order #:" + orderId);
                timeConfirm.setText(getParseDateTime(res.getString("order_date")));
                timeEnroute.setText(getParseDateTime(res.getString("order_shipping_date")));
                timeDelivered.setText(getParseDateTime(res.getString("order_update_date")));


                inKitchenTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                enrouteTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                deliveredTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));

                icDoneWrapperKitchen.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));
                icDoneWrapperEnroute.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));


                verticalDividerConfrim.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerkitchen.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerEnroute.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));


                icDoneWrapperDelivered.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));


            } else if (res.getString("status").equals("Canceled")) {
                // Canceled reuses the fully highlighted layout of Delivered, but relabels the last
                // step and hides its message row.
                deliveredTv.setText("Canceled");
                deliveredMSG.setText("");
                deliveredMSG.setVisibility(View.GONE);
                orderConfrimTv.setText(getString(R.string.order_confirm));
                orderConfirmMSG.setText("Order #:" + orderId);
                timeConfirm.setText(getParseDateTime(res.getString("order_date")));
                timeEnroute.setText(getParseDateTime(res.getString("order_shipping_date")));
                timeDelivered.setText(getParseDateTime(res.getString("order_update_date")));


                inKitchenTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                enrouteTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                deliveredTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));

                icDoneWrapperKitchen.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));
                icDoneWrapperEnroute.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));


                verticalDividerConfrim.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerkitchen.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerEnroute.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));


                icDoneWrapperDelivered.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));


            } else if (res.getString("status").equals("Customer Return")) {
                // Customer Return highlights all steps and relabels the last one; unlike Delivered
                // and Canceled it keeps the times and first message set above.
                orderConfrimTv.setText(getString(R.string.order_confirm));

                inKitchenTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                enrouteTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                deliveredTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
                deliveredTv.setText("Customer Return");
                icDoneWrapperKitchen.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));
                icDoneWrapperEnroute.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));


                verticalDividerConfrim.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerkitchen.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
                verticalDividerEnroute.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));

                icDoneWrapperDelivered.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_app_theme));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests the status only when Utils reports a connection; otherwise it opens the error
     * screen, which can lead back into onActivityResult.
     */
    public void trackOrder() {
        if (Utils.checkInternetavilabel(this)) {
            Utils.getOrderStatus(this, orderId, resListnerTrackOrder, errorListener);


        } else {
            Utils.callErrorActivity(this, true);

        }
    }


    @Override
    public void onBackPressed() {
        // The super call finishes this activity first; the intent below then opens MainActivity as
        // a fresh top of the task.
        super.onBackPressed();
        try {
            String val = getIntent().getStringExtra("newmainactivity");

            // Only the exact string "true" in the "newmainactivity" extra triggers this; a missing
            // extra returns null and is skipped.
            if (val != null && val.equals("true")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries only when the result comes from the error screen started by trackOrder and
        // reports RESULT_OK; any other request code or result is ignored.
        if (requestCode == Utils.errorActivityCode && resultCode == RESULT_OK) {
            trackOrder();
        }
    }
}
