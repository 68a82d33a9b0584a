/*
 * Renders one scheduled day of a meal subscription as a list with one row per meal type, each
 * showing the user's chosen product, delivery slot, address and status-driven controls. Its
 * cancel, undo, replace and reschedule actions each send a POST to one endpoint. On a response
 * with status "1", the hosting PassScheduler finishes and restarts with the same subscription id.
 * Selection state lives in adapter fields: showReplacePopup clears it, the popup widgets and
 * updateDeliveryAddress fill it, and callMealReplacement reads it. Rescheduling needs the plan's
 * time slots first, so getPlanSlots runs before the popup opens.
 */
package com.dravivo.subscription.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomItemClickListner;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.network.InitRequest;
import com.dravivo.network.RequestQueueSingelton;
import com.dravivo.profile.activities.AddressSelection;
import com.dravivo.subscription.activities.PassScheduler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchedulerMealPlanProductAdapter extends RecyclerView.Adapter<SchedulerMealPlanProductAdapter.ViewHolder> {
    /**
     * Must be a PassScheduler at runtime, because the loaders, the finish call and
     * startActivityForResult all cast it to that activity.
     */
    Context mContext;
    /**
     * One JSONObject per meal type for the day, read by key: meal_type, status, is_edit and a
     * products array.
     */
    private JSONArray mealData;
    private LayoutInflater mInflater;
    /**
     * planID, dayId and subId are fixed for the adapter's life and go into every request, so all
     * rows share one day_id.
     */
    String planID = "";
    String dayId = "";
    /**
     * The four selected* fields hold the user's pending edit; callMealReplacement sends only those
     * that are non-empty.
     */
    String selectedReplaceMealId = "";
    String selectedReplaceMealName = "";
    String selectedTimeSlot = "";
    String selectedAddressId = "";
    /**
     * The current* fields describe the meal the popup is working on; showReplacePopup fills them
     * from the product whose user_choice is "1".
     */
    String currentAddressDisplaySt = "";
    String currentAddressId = "";
    String currentTimeSlot = "";
    String currentMealType = "";
    String currrentProductName = "";
    String currentProductId = "";
    String currentProductDescription = "";
    JSONObject currentProductObj;
    /**
     * Slot strings for currentMealType, rebuilt by resListnerSlots before each reschedule popup
     * and used as the spinner's data.
     */
    ArrayList<String> currentSlotsList;
    JSONArray slotsArray;
    BottomSheetDialog dialog;
    ProgressDialog progressDialog;
    /**
     * Set only when a reschedule popup is built; updateDeliveryAddress writes into it, so it needs
     * that popup to have been opened first.
     */
    CustomTextView deliveryTv;
    /**
     * Request code passed to startActivityForResult when the reschedule popup opens
     * AddressSelection.
     */
    int addressRequestCode = 980;
    String subId;
    /**
     * Shared across rows: each bind points it at the new row's delivery-time view just before
     * addProducts writes to it.
     */
    CustomTextView currentDeliveryTime;
    /**
     * Row object saved by the reschedule click so that resListnerSlots can hand it to
     * showReplacePopup once the slots arrive.
     */
    JSONObject currentDayObject;


    // data is passed into the constructor
    public SchedulerMealPlanProductAdapter(Context context, JSONArray data, String planID, String dayId, String subId) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mealData = data;
        this.planID = planID;
        this.dayId = dayId;
        this.subId = subId;
    }

    public void updateDeliveryAddress(String adrress, String addId) {
        // The id is stored even when the text is empty, so the next reschedule request carries
        // this address_id.
        selectedAddressId = addId;
        // A newline at index 0 gives indexOf 0, which is not > 0, so such text is shown unsplit.
        // Otherwise only the first two lines are shown, joined by a comma with no space: "Flat
        // 4\nMain Road\nCity" becomes "Flat 4,Main Road".
        if (adrress.indexOf("\n") > 0) {
            String[] displaySt = adrress.split("\n");
            deliveryTv.setText(displaySt.length > 1 ? displaySt[0] + "," + displaySt[1] : displaySt[0]);
        } else {
            deliveryTv.setText(adrress);
        }
    }

    /**
     * Clears the pending edit so a new popup never sends a choice left over from an earlier one;
     * showReplacePopup calls this first.
     */
    void resetUserSelection() {
        selectedReplaceMealId = "";
        selectedReplaceMealName = "";
        selectedTimeSlot = "";
        selectedAddressId = "";
    }

    public void updateData(JSONArray data) {
        // Swaps the backing array and redraws every row, since no finer change notification is
        // given.
        this.mealData = data;
        notifyDataSetChanged();
    }


    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout only supplies a wrapper; the day view is inflated into it on each bind.
        View view = mInflater.inflate(R.layout.meal_plan_item, parent, false);
        return new ViewHolder(view);
    }

    // makes the label before the colon bold
    SpannableStringBuilder getBoldString(String str) {

        // The text must contain a colon, because indexOf(":") is the span end and -1 is not a
        // valid end. Both callers pass labels such as "Timeslot: …" that end the bold part at the
        // colon.
        SpannableStringBuilder str1 = new SpannableStringBuilder(str);
        str1.setSpan(new StyleSpan(Typeface.BOLD), 0, str.indexOf(":"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str1;
    }

    void addProducts(LinearLayout productWrapper, JSONArray products, CustomTextView timeslotTv, CustomTextView addressTv) {
        try {
            // Only products with user_choice 1 get a card. Each such product overwrites the
            // timeslot, address and delivery-time texts, so with several chosen products the last
            // one's values show.
            for (int i = 0; i < products.length(); i++) {
                // The value is parsed as an int here, while showReplacePopup compares it as the
                // string "1". A non-numeric value throws, and the catch below stops the loop for
                // the remaining products.
                if (Integer.parseInt(products.getJSONObject(i).getString("user_choice")) == 1) {
                    final JSONObject productObj = products.getJSONObject(i);
                    timeslotTv.setText(getBoldString("Timeslot: " + products.getJSONObject(i).getString("user_timeslot")));
                    addressTv.setText(getBoldString("Delivering to: " + products.getJSONObject(i).getString("user_address")));
                    // The product card is inflated with a null parent and attached to
                    // productWrapper below, so layout params from the XML root are not applied.
                    View childView = mInflater.inflate(R.layout.meal_plan_product_layout_schduler, null);
                    NetworkImageView productImg = (NetworkImageView) childView.findViewById(R.id.meal_plan_product_img);
                    CustomTextViewBold productName = (CustomTextViewBold) childView.findViewById(R.id.meal_plan_product_name);
                    CustomTextView productDesc = (CustomTextView) childView.findViewById(R.id.meal_plan_product_description);
                    ImageView vegIcon = (ImageView) childView.findViewById(R.id.meal_plan_product_veg_icon);
                    AppController.getInstance().log("product", "url is" + products.getJSONObject(i).getString("product_image"));
                    // Loads through the shared Volley ImageLoader from RequestQueueSingelton, not
                    // Glide as the replacement list does.
                    productImg.setImageUrl(products.getJSONObject(i).getString("product_image"), RequestQueueSingelton.getInstance(mContext).getmImageLoader());
                    productName.setText(products.getJSONObject(i).getString("product_name"));
                    productDesc.setText(products.getJSONObject(i).getString("short_description"));

                    // Missing non_veg throws JSONException, which skips this card and all later
                    // products.
                    if (products.getJSONObject(i).getBoolean("non_veg")) {
                        vegIcon.setImageResource(R.mipmap.non_veg_icon);
                    } else {
                        vegIcon.setImageResource(R.mipmap.veg_icon);
                    }

                    // Writes to the field that onBindViewHolder assigned just before the call, so
                    // the text lands in the row being bound.
                    currentDeliveryTime.setText("Delivery By " + productObj.getString("user_deliverytime"));

                    productWrapper.addView(childView);


                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {


            final JSONObject jsonObject = mealData.getJSONObject(position);
            // Clearing first keeps a recycled holder from stacking the old day view under the new
            // one.
            holder.dayWrraper.removeAllViews();
            // A fresh day view is inflated on every bind and replaces any earlier one in the
            // holder's wrapper.
            View childView = mInflater.inflate(R.layout.day_item_scheduler, null);
            CustomTextViewBold mealType = (CustomTextViewBold) childView.findViewById(R.id.meal_type);
            CustomTextView deliveryTimeslot = (CustomTextView) childView.findViewById(R.id.delivery_timeslot_tv);
            CustomTextView deliveryAddress = (CustomTextView) childView.findViewById(R.id.delivery_address_tv);
            mealType.setText(jsonObject.getString("meal_type"));

            LinearLayout currentLayout = (LinearLayout) childView.findViewById(R.id.current_status_layout);
            CustomTextView currentStatus = (CustomTextView) childView.findViewById(R.id.current_status);
            // Assigned before addProducts runs, which writes the delivery time into this field.
            currentDeliveryTime = (CustomTextView) childView.findViewById(R.id.delivery_time);

            addProducts((LinearLayout) childView.findViewById(R.id.meal_plan_product_wrapper), jsonObject.getJSONArray("products"), deliveryTimeslot, deliveryAddress);
            LinearLayout buttonWrappers = (LinearLayout) childView.findViewById(R.id.button_wrappers);
            RelativeLayout currentstatusWrapper = (RelativeLayout) childView.findViewById(R.id.current_status_wrapper);
            LinearLayout undoLayout = (LinearLayout) childView.findViewById(R.id.undo_layout);
            LinearLayout undoWrapper = (LinearLayout) childView.findViewById(R.id.undo_wrapper);
            CustomTextView currentStatusVal = (CustomTextView) childView.findViewById(R.id.current_status_val_tv);

            // For finished statuses the action buttons give way to a read-only status line. Later
            // checks below can still change both views.
            if (jsonObject.getString("status").equalsIgnoreCase("delivered") || jsonObject.getString("status").equalsIgnoreCase("cancelled") || jsonObject.getString("status").equalsIgnoreCase("refunded") || jsonObject.getString("status").equalsIgnoreCase("closed") || jsonObject.getString("status").equalsIgnoreCase("Pending_for_refund") || jsonObject.getString("status").equalsIgnoreCase("Customer Return")) {

                buttonWrappers.setVisibility(View.GONE);
                currentstatusWrapper.setVisibility(View.VISIBLE);
                // Closed, Pending_for_refund and Customer Return all show as "Cancelled";
                // delivered, cancelled and refunded show the raw status text.
                if (jsonObject.getString("status").equalsIgnoreCase("closed") || jsonObject.getString("status").equalsIgnoreCase("Pending_for_refund") || jsonObject.getString("status").equalsIgnoreCase("Customer Return")) {
                    currentStatusVal.setText("Cancelled");
                } else {
                    currentStatusVal.setText(jsonObject.getString("status"));
                }

            } else {
                buttonWrappers.setVisibility(View.VISIBLE);
                currentstatusWrapper.setVisibility(View.GONE);


            }
            // Shipped is not in the finished list, so the status line stays hidden, but the
            // separate current-status layout appears with the status text.
            if (jsonObject.getString("status").equalsIgnoreCase("Shipped")) {
                currentLayout.setVisibility(View.VISIBLE);
                currentStatusVal.setText(jsonObject.getString("status"));
            } else {
                currentLayout.setVisibility(View.GONE);
            }


            // This check runs last for the buttons and overrides the earlier ones, so the buttons
            // show only for Active. For example, "Shipped" is first set visible at the else above,
            // then hidden here.
            if (jsonObject.getString("status").equalsIgnoreCase("Active")) {
                buttonWrappers.setVisibility(View.VISIBLE);
            } else {
                buttonWrappers.setVisibility(View.GONE);
            }


            // A cancelled meal shows the undo control and hides the status line the first block
            // showed. The net result for "cancelled" is no buttons, no status line and the undo
            // control only.
            if (jsonObject.getString("status").equalsIgnoreCase("cancelled")) {
                undoLayout.setVisibility(View.VISIBLE);
                undoWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // is_edit "1" means the meal may still be changed; any other value
                            // shows the cut-off message. Exceptions, such as a missing key, are
                            // dropped silently here and in the three card handlers below.
                            if (jsonObject.getString("is_edit").equals("1")) {
                                // Undo sends at once with no confirmation dialog.
                                undoCancelMeal(jsonObject);
                            } else {
                                Toast.makeText(mContext, Utils.cutOffMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        }

                    }
                });
                currentstatusWrapper.setVisibility(View.GONE);


            } else {
                undoLayout.setVisibility(View.GONE);

            }

            CardView cancelCard = childView.findViewById(R.id.cancel_card);
            CardView replaceCard = childView.findViewById(R.id.replace_card);
            CardView rescheduleCard = childView.findViewById(R.id.reschedule_card);


            cancelCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try
                    {
                        if(jsonObject.getString("is_edit").equals("1"))
                        {
                            // Cancel asks for confirmation, and cancelMeal runs only on YES.
                            showCancelMealDialog(jsonObject);
                        }
                        else
                        {
                            Toast.makeText(mContext,Utils.cutOffMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
            replaceCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try
                    {
                        if(jsonObject.getString("is_edit").equals("1"))
                        {
                            // false opens the popup in replace mode, built from the row's unchosen
                            // products.
                            showReplacePopup(jsonObject,false);
                        }
                        else
                        {
                            Toast.makeText(mContext,Utils.cutOffMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
            rescheduleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try
                    {
                        if(jsonObject.getString("is_edit").equals("1"))
                        {
                            // These fields must be set before getPlanSlots, because its response
                            // listener filters slots by currentMealType and opens the popup for
                            // currentDayObject.
                            currentMealType=jsonObject.getString("meal_type");
                            currentDayObject=jsonObject;
                            getPlanSlots();
                        }
                        else
                        {
                            Toast.makeText(mContext,Utils.cutOffMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {

                    }

                }
            });


            // The day view is added only if every lookup above succeeded; an exception leaves the
            // wrapper empty for this row.
            holder.dayWrraper.addView(childView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        // One row per element of the current array.
        return mealData.length();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Holds only the container; the whole day view is rebuilt in it on each bind.
         */
        LinearLayout dayWrraper;


        public ViewHolder(View itemView) {
            super(itemView);
            dayWrraper = (LinearLayout) itemView.findViewById(R.id.day_wrapper);

        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Shared by cancel, undo and replace/reschedule. The server message, if present, is toasted
     * first. Status "1" then replaces the screen with a new PassScheduler for the same subId,
     * which reloads all rows.
     */
    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("res", "is" + response);
            try {
                Utils.dismissLoader();
                // The cast assumes InitRequest delivers a JSONObject; any other type throws
                // ClassCastException into the empty catch, after the loader is already dismissed.
                JSONObject responseObj = (JSONObject) response;
                if (responseObj != null) {
                    if (responseObj.has("message")) {
                        Toast.makeText(mContext, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }
                if (responseObj.has("status") && responseObj.getString("status").equals("1")) {
                    ((PassScheduler) mContext).finish();
                    Intent refresh = new Intent(mContext, PassScheduler.class);
                    refresh.putExtra("subId", subId);
                    mContext.startActivity(refresh);

                }


            } catch (Exception e) {

            }

        }
    };
    /**
     * Shared error path for all four requests: hides the loader started by the caller and hands
     * the Volley error to Utils.parseErrorResponse.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, mContext);

        }
    };

    /**
     * Keeps only the slot groups whose meal_type matches currentMealType, ignoring case. For
     * example, with currentMealType "lunch" and data
     * [{meal_type:"Lunch",time_slot:["12-1","1-2"]},{meal_type:"Dinner",time_slot:["7-8"]}], the
     * list becomes ["12-1","1-2"].
     */
    Response.Listener resListnerSlots = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("res", "is" + response);
            try {
                Utils.dismissLoader();
                JSONObject responseObj = (JSONObject) response;
                if (responseObj != null) {
                    if (responseObj.has("status") && responseObj.getString("status").equals("1")) {
                        slotsArray = responseObj.getJSONArray("data");
                        // A new list is built on every response, so slots from an earlier meal
                        // type never carry over.
                        currentSlotsList = new ArrayList<>();
                        for (int i = 0; i < slotsArray.length(); i++) {
                            if (slotsArray.getJSONObject(i).getString("meal_type").equalsIgnoreCase(currentMealType)) {
                                JSONArray slots = slotsArray.getJSONObject(i).getJSONArray("time_slot");
                                for (int j = 0; j < slots.length(); j++) {
                                    currentSlotsList.add(slots.getString(j));
                                }
                            }
                        }
                        // The popup opens only after a status "1" response; on any other status
                        // only the message is shown.
                        showReplacePopup(currentDayObject, true);

                    } else {
                        if (responseObj.has("message")) {
                            Toast.makeText(mContext, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    };


    /**
     * Starts the reschedule flow. The reschedule click must first set currentMealType and
     * currentDayObject, which resListnerSlots reads when this request returns.
     */
    void getPlanSlots() {
        try {
            if (Utils.checkInternetavilabel(mContext)) {
                // The loader stays up until one of the two listeners dismisses it.
                Utils.showLoader((PassScheduler) mContext);
                JSONObject waterCartParams = new JSONObject();
                waterCartParams.put("type", "plan_timeslots");
                waterCartParams.put("plan_id", planID);
                waterCartParams.put("customerId", Utils.getUserInfo().getCustomerId());
                waterCartParams.put("appid", "YOUR_APP_ID");

                String url = "https://api.mealservice.example/mobileapi/v6.3/routerpost.php";

                new InitRequest().getJsonObject(mContext, url, waterCartParams, resListnerSlots, errorListener);


            } else {
                // Unlike the other requests, the offline path here passes Utils.homeErrorCode to
                // the error screen.
                Utils.callErrorActivity(mContext, true, Utils.homeErrorCode);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Serves both replace and reschedule. A replace carries product_id and product_name; a
     * reschedule carries time_slot and address_id. Which fields are present depends on what the
     * popup left in the selection fields.
     */
    void callMealReplacement(JSONObject mealObj) {
        try {
            if (Utils.checkInternetavilabel(mContext)) {
                Utils.showLoader((PassScheduler) mContext);
                JSONObject waterCartParams = new JSONObject();
                waterCartParams.put("type", "pass_meal_edit");
                waterCartParams.put("plan_id", planID);
                // Empty fields are omitted instead of sent blank. After resetUserSelection, a
                // replace never sends address or slot, and a reschedule never sends a product.
                if (!selectedReplaceMealId.isEmpty()) {
                    waterCartParams.put("product_id", selectedReplaceMealId);
                }
                if (!selectedAddressId.isEmpty()) {
                    waterCartParams.put("address_id", selectedAddressId);
                }
                if (!selectedTimeSlot.isEmpty()) {
                    waterCartParams.put("time_slot", selectedTimeSlot);
                }
                if (!selectedReplaceMealName.isEmpty()) {
                    waterCartParams.put("product_name", selectedReplaceMealName);
                }
                waterCartParams.put("subscription_order_id", subId);
                // day_id is the adapter-wide dayId, not a value from mealObj.
                waterCartParams.put("day_id", "" + dayId);
                // Uses the row's own meal_type when present and falls back to the field set by the
                // reschedule click.
                if (mealObj.has("meal_type")) {
                    waterCartParams.put("meal_category", mealObj.getString("meal_type"));
                } else {
                    waterCartParams.put("meal_category", currentMealType);
                }
                waterCartParams.put("customerId", Utils.getUserInfo().getCustomerId());


                String url = "https://api.mealservice.example/mobileapi/v6.3/routerpost.php";

                new InitRequest().getJsonObject(mContext, url, waterCartParams, resListner, errorListener);


            } else {
                Utils.callErrorActivity(mContext, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes the same parameters as cancelMeal and differs only in the request type.
     */
    void undoCancelMeal(JSONObject dayObj) {
        try {
            if (Utils.checkInternetavilabel(mContext)) {
                // Shows the loader before the request is queued; resListner or errorListener hides
                // it.
                Utils.showLoader((PassScheduler) mContext);
                JSONObject waterCartParams = new JSONObject();
                waterCartParams.put("type", "pass_meal_cancel_undo");
                waterCartParams.put("plan_id", planID);
                waterCartParams.put("subscription_order_id", subId);
                waterCartParams.put("day_id", "" + dayId);
                // Throws if the row has no meal_type, and the empty catch then ends the call with
                // the loader already visible.
                waterCartParams.put("meal_category", dayObj.getString("meal_type"));
                waterCartParams.put("customerId", Utils.getUserInfo().getCustomerId());
                String url = "https://api.mealservice.example/mobileapi/v6.3/routerpost.php";

                new InitRequest().getJsonObject(mContext, url, waterCartParams, resListner, errorListener);


            } else {
                Utils.callErrorActivity(mContext, true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs only from the YES button of showCancelMealDialog. It identifies the meal by plan,
     * subscription, day and meal_type.
     */
    void cancelMeal(JSONObject dayObj) {
        try {
            if (Utils.checkInternetavilabel(mContext)) {
                // The loader is shown before the request is built, so a failure while building it
                // leaves the loader on screen.
                Utils.showLoader((PassScheduler) mContext);
                JSONObject waterCartParams = new JSONObject();
                waterCartParams.put("type", "pass_meal_cancel");
                waterCartParams.put("plan_id", planID);
                waterCartParams.put("subscription_order_id", subId);
                waterCartParams.put("day_id", "" + dayId);
                waterCartParams.put("meal_category", dayObj.getString("meal_type"));
                waterCartParams.put("customerId", Utils.getUserInfo().getCustomerId());
                String url = "https://api.mealservice.example/mobileapi/v6.3/routerpost.php";

                new InitRequest().getJsonObject(mContext, url, waterCartParams, resListner, errorListener);


            } else {
                Utils.callErrorActivity(mContext, true);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Asks for confirmation before undoing a cancellation, naming the meal type; YES sends
     * undoCancelMeal and NO only closes the dialog.
     */
    void showUndoCancelMealDialog(JSONObject dayObj) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.create();
            builder.setMessage("Are you sure you want to undo your cancelled " + dayObj.getString("meal_type") + " meal?");
            // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons
            // must be pressed.
            builder.setCancelable(false);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int which) {
                    undoCancelMeal(dayObj);

                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            // show() builds and shows its own dialog from the builder.
            builder.show();
        } catch (Exception e) {

        }


    }

    /**
     * Confirmation step before cancelMeal. The message names the meal type, and a missing
     * meal_type means no dialog appears.
     */
    void showCancelMealDialog(JSONObject dayObj) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.create();
            builder.setMessage("Are you sure you want to cancel " + dayObj.getString("meal_type") + " meal?");
            // Back and outside taps are ignored, so the user must answer YES or NO.
            builder.setCancelable(false);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelMeal(dayObj);

                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } catch (Exception e) {

        }
    }

    /**
     * Inner, not static, because it reads and writes the outer adapter's selectedReplaceMealId and
     * selectedReplaceMealName and uses its inflater. The highlighted card always follows the outer
     * selection.
     */
    public class ReplaceMealAdapter extends RecyclerView.Adapter<ReplaceMealAdapter.ViewHolder> {
        JSONArray mealArr;
        /**
         * Told the tapped position so the popup can scroll the list to it.
         */
        CustomItemClickListner itemListner;

        ReplaceMealAdapter(JSONArray arr,CustomItemClickListner listner)
        {
            this.mealArr=arr;
            this.itemListner=listner;
        }

        @Override
        public ReplaceMealAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.replace_meal_layout, parent, false);

            return new ReplaceMealAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReplaceMealAdapter.ViewHolder holder, int position) {
            try
            {
                JSONObject prodObj=mealArr.getJSONObject(position);
                holder.productNameTv.setText(prodObj.getString("product_name"));
                holder.productDescTv.setText(prodObj.getString("short_description"));
                GlideUtility.loadImage(holder.productImg,prodObj.getString("product_image"));
                // Compares ids ignoring case; after resetUserSelection the selection is empty, so
                // no card starts highlighted.
                if(prodObj.getString("product_id").equalsIgnoreCase(selectedReplaceMealId))
                {
                    holder.replaceParentLayout.setBackgroundResource(R.drawable.app_theme_stroke_background_round);
                    holder.imageview_selected.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.replaceParentLayout.setBackgroundResource(R.drawable.transparent_stroke_background_round);
                    holder.imageview_selected.setVisibility(View.GONE);
                }
                holder.replaceMealCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try
                        {
                            // Stores the choice in the outer adapter, where the save button checks
                            // it and callMealReplacement sends it.
                            selectedReplaceMealId=prodObj.getString("product_id");
                            selectedReplaceMealName=prodObj.getString("product_name");

                            itemListner.onItemClick(view,holder.getAdapterPosition());
                            // A full redraw is needed because the highlight of the previously
                            // selected card must also be cleared.
                            ReplaceMealAdapter.this.notifyDataSetChanged();

                        }
                        catch (Exception e)
                        {

                        }

                    }
                });
            }
            catch (Exception e)
            {

            }

        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            // Counts only the unchosen products passed in by showReplacePopup.
            return mealArr.length();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never reuses one card's views
            // for another position.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView productImg,imageview_selected;
            CustomTextView productDescTv;
            CustomTextViewBold productNameTv;
            CardView replaceMealCard;
            LinearLayout replaceParentLayout;


            public ViewHolder(View itemView) {
                super(itemView);
                productImg=(ImageView) itemView.findViewById(R.id.product_img);
                productDescTv=(CustomTextView)itemView.findViewById(R.id.product_description);
                productNameTv=(CustomTextViewBold)itemView.findViewById(R.id.product_name);
                replaceParentLayout=(LinearLayout)itemView.findViewById(R.id.replace_parent_layout);
                replaceMealCard= (CardView) itemView.findViewById(R.id.replace_meal_card);
                imageview_selected= (ImageView) itemView.findViewById(R.id.imageview_selected);

            }

            @Override
            public void onClick(View view) {

            }
        }
    }

    /**
     * Builds a bottom sheet in one of two modes. Reschedule offers a slot spinner and an address
     * picker; replace offers a horizontal list of the day's other products. Both show the
     * currently chosen product in the header and save through callMealReplacement.
     */
    void showReplacePopup(JSONObject jobj, final boolean isReschdule) {
        // Clears any earlier choice first; the reschedule branch then seeds the slot and address
        // with the current ones.
        resetUserSelection();
        try {
            dialog=new BottomSheetDialog(mContext,R.style.SheetDialogScheduler);
            View view=mInflater.inflate(R.layout.replace_meal_popup,null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            ScrollView replaceScroll=(ScrollView)dialog.findViewById(R.id.replace_scroll);
            LinearLayout reschedulewrapper=(LinearLayout)dialog.findViewById(R.id.reschedule_wrapper);
            LinearLayout replaceWrapper=(LinearLayout) dialog.findViewById(R.id.replace_wrapper);
            String subHeading="";

            // Reschedule mode needs currentSlotsList already filled by resListnerSlots.
            if(isReschdule)
            {
                JSONArray jobjProdArr=jobj.getJSONArray("products");
                for(int i=0;i<jobjProdArr.length();i++)
                {
                    // Takes every field from the product marked "1". With several marked, the last
                    // one wins, matching what addProducts shows.
                    if (jobjProdArr.getJSONObject(i).getString("user_choice").equals("1")) {
                        currrentProductName=jobjProdArr.getJSONObject(i).getString("product_name");
                        currentProductDescription=jobjProdArr.getJSONObject(i).getString("short_description");
                        currentProductObj= jobjProdArr.getJSONObject(i);
                        currentAddressDisplaySt=jobjProdArr.getJSONObject(i).getString("user_address");
                        currentAddressId=jobjProdArr.getJSONObject(i).getString("user_address_id");
                        currentTimeSlot=jobjProdArr.getJSONObject(i).getString("user_timeslot");
                        currrentProductName=jobjProdArr.getJSONObject(i).getString("product_name");
                        currentProductId=jobjProdArr.getJSONObject(i).getString("product_id");

                    }

                }
                subHeading="Please select new delivery time slot and address for this meal";
                replaceWrapper.setVisibility(View.GONE);
                reschedulewrapper.setVisibility(View.VISIBLE);
                Spinner timeslotSpinner=(Spinner)dialog.findViewById(R.id.timeslot_spinner);
                LinearLayout deliveryWrapper=(LinearLayout)dialog.findViewById(R.id.delivery_wrapper);
                // Stored in a field so that updateDeliveryAddress can change the shown address
                // after AddressSelection returns.
                deliveryTv=(CustomTextView)dialog.findViewById(R.id.delivery_address_tv);
                deliveryWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isPass and mealType tell AddressSelection the context of the pick. Its
                        // result comes back to PassScheduler under addressRequestCode.
                        Intent intent=new Intent(mContext, AddressSelection.class);
                        intent.putExtra("isPass", true);
                        intent.putExtra("mealType",""+currentMealType);


                        ((PassScheduler)mContext).startActivityForResult(intent,addressRequestCode);
                    }
                });



                // Same two-line comma join as updateDeliveryAddress, applied to the current
                // address.
                if(currentAddressDisplaySt.indexOf("\n")>0)
                {
                    String displaySt[] =currentAddressDisplaySt.split("\n");
                    deliveryTv.setText(displaySt.length > 1 ? displaySt[0]+","+displaySt[1] : displaySt[0]);
                }
                else
                {
                    deliveryTv.setText(currentAddressDisplaySt);
                }
                timeslotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Fires again when setSelection runs below, so selectedTimeSlot always
                        // equals the spinner's shown item.
                        selectedTimeSlot=adapterView.getItemAtPosition(i).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, currentSlotsList);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                // Seeding with the current values lets Save keep whatever the user leaves
                // untouched.
                selectedTimeSlot=currentTimeSlot;
                selectedAddressId=currentAddressId;

                timeslotSpinner.setAdapter(adapter);
                // If the current slot is not in the fetched list, indexOf gives -1 for the
                // selection.
                timeslotSpinner.setSelection(currentSlotsList.indexOf(currentTimeSlot));
            }
            else
            {
                ArrayList<String>replaceNames=new ArrayList<>();
                ArrayMap<String,String>  proObjMap=new ArrayMap<String,String>();
                replaceNames.add("Select replacement meal");
                JSONArray jobjProdArr=jobj.getJSONArray("products");
                JSONArray replaceProds=new JSONArray();
                for(int i=0;i<jobjProdArr.length();i++)
                {
                    // The chosen product fills the header; every other product becomes a
                    // replacement option.
                    if (jobjProdArr.getJSONObject(i).getString("user_choice").equals("1")) {
                        currrentProductName=jobjProdArr.getJSONObject(i).getString("product_name");
                        currentProductDescription=jobjProdArr.getJSONObject(i).getString("short_description");
                        currentProductObj= jobjProdArr.getJSONObject(i);




                    }
                    else
                    {
                        replaceNames.add(jobjProdArr.getJSONObject(i).getString("product_name"));
                        proObjMap.put(jobjProdArr.getJSONObject(i).getString("product_name"),jobjProdArr.getJSONObject(i).getString("product_id"));
                        replaceProds.put(jobjProdArr.getJSONObject(i));

                    }

                }
                replaceWrapper.setVisibility(View.VISIBLE);
                reschedulewrapper.setVisibility(View.GONE);
                subHeading="Select one meal from the following options to replace with:";
                RecyclerView mealRv=(RecyclerView)dialog.findViewById(R.id.meal_replace_rv);
                // A divider drawable separates cards in the horizontal list.
                DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
                divider.setDrawable(mContext.getResources().getDrawable(R.drawable.vertical_divder));

                ReplaceMealAdapter rpAdapter=new ReplaceMealAdapter(replaceProds, new CustomItemClickListner() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Scrolls so the tapped card is fully in view after selection.
                        mealRv.scrollToPosition(position);

                    }
                });
                mealRv.addItemDecoration(divider);
                mealRv.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
                mealRv.setAdapter(rpAdapter);


            }
            CustomTextViewBold productName=(CustomTextViewBold)dialog.findViewById(R.id.meal_plan_product_name);
            productName.setText(currrentProductName);
            CustomTextView productDesc=(CustomTextView)dialog.findViewById(R.id.meal_plan_product_description);
            productDesc.setText(currentProductDescription);
            CustomTextView subHTv=(CustomTextView)dialog.findViewById(R.id.subheading_tv);
            subHTv.setText(subHeading);
            NetworkImageView productImg=(NetworkImageView)dialog.findViewById(R.id.meal_plan_product_img);
            ImageView vegIcon=(ImageView)dialog.findViewById(R.id.meal_plan_product_veg_icon);
            // currentProductObj must hold a product, so one product should have user_choice "1".
            // Otherwise a value left from an earlier popup is shown, or on a first popup an
            // exception skips dialog.show().
            productImg.setImageUrl(currentProductObj.getString("product_image"), RequestQueueSingelton.getInstance(mContext).getmImageLoader());
            if(currentProductObj.getBoolean("non_veg"))
            {
                vegIcon.setImageResource(R.mipmap.non_veg_icon);
            }
            else
            {
                vegIcon.setImageResource(R.mipmap.veg_icon);
            }

            CustomTextView saveReplaceTv=(CustomTextView)dialog.findViewById(R.id.txt_save_replace);
            if(isReschdule)
            {

                saveReplaceTv.setText("Save");
            }
            else
            {
                saveReplaceTv.setText("Replace");
            }

            ImageView popUpClose=(ImageView)dialog.findViewById(R.id.popup_close_icon);
            popUpClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            RelativeLayout saveBtn=(RelativeLayout) dialog.findViewById(R.id.save_btn);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reschedule saves at once, since slot and address are always seeded. Replace
                    // needs a meal picked from the list first.
                    if(isReschdule)
                    {
                        callMealReplacement(jobj);
                        // The dialog is dismissed right after queuing the request; the result
                        // arrives through resListner.
                        dialog.dismiss();
                    }
                    else
                    {
                        if(selectedReplaceMealId.isEmpty())
                        {
                            Toast.makeText(mContext,"Select replacement meal",Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            callMealReplacement(jobj);
                            dialog.dismiss();
                        }

                    }
                }
            });

            // The bottom-sheet container is the parent of the inflated content view, which exists
            // after setContentView.
            View bottomsht = (View) view.getParent();

            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomsht);
            // The peek height is 850 dp converted to pixels, so on most screens the sheet opens
            // fully expanded.
            behavior.setPeekHeight(Utils.dpToPx(850, mContext));
            dialog.show();
            // Resets the scroll to the top, since the content can be taller than the sheet.
            replaceScroll.smoothScrollTo(0,0);


        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }



    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id of each row.
        return position;
    }

}
