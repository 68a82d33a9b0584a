/*
 * Shows a JSON array of past orders as list rows and starts the follow-up action for each one.
 * Each row shows the stored user's name, the order date, id, rupee total and status. The button
 * reads "Reorder" for delivered or closed orders and "Track Order" otherwise. Track Order asks for
 * the order status through Utils.getOrderStatus, and the adapter's own listeners handle the reply,
 * opening the tracking screen with the id kept in the oid field. Reorder rebuilds the shared
 * UserCartInfo cart from the order's items and opens the cart. Tapping the summary area opens
 * OrderHistory with that order's JSON.
 */
package com.dravivo.profile.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.profile.activities.MyOrderActivity;
import com.dravivo.profile.activities.OrderHistory;
import com.dravivo.register.models.UserInfo;
import com.dravivo.track_order.activities.ActivityTrackOrder;
import com.preference.PowerPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderViewHolder> {

    Context con;
    JSONArray orderArr;
    /**
     * Order id from the latest Track Order tap, read later by resListner when the reply arrives; a
     * second tap before then overwrites it.
     */
    String oid;

    public MyOrderAdapter(JSONArray orderArr, Context con) {
        this.orderArr = orderArr;
        this.con = con;

    }


    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item, parent, false);

        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {

        try {

            // Recycled holders are reset first, so if a later JSON lookup throws, the row keeps no
            // text or click listeners from an earlier order.
            holder.deliveryDateTv.setText("");
            holder.orderNoTV.setText("");
            holder.orderAmountTv.setText("");
            holder.orderStatusTv.setText("");
            holder.track_order_txt.setText("");
            holder.trackOrderBtn.setOnClickListener(null);
            holder.layout_order_summary.setOnClickListener(null);

            JSONObject jobj = orderArr.getJSONObject(position);

            // UserInfo is read from the default PowerPreference file under "userInfo"; if that
            // read yields null, the NullPointerException lands in the outer catch and the rest of
            // the row stays blank.
            UserInfo object = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
            holder.deliveryNameTV.setText(object.getFirstName() + " " + object.getLastName());
            // Only the text before the first space of order_date is shown, so a value of the form
            // "<date> <time>" displays just "<date>".
            holder.deliveryDateTv.setText(jobj.getJSONObject("details").getString("order_date").split(" ")[0]);
            holder.orderNoTV.setText(jobj.getString("orderid"));

            // Own try block, so a missing grand_total leaves the amount blank while the status,
            // button and listeners are still bound.
            try {
                holder.orderAmountTv.setText(con.getString(R.string.rupee_symbol) + jobj.getJSONObject("details").getString("grand_total"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            holder.orderStatusTv.setText(jobj.getJSONObject("details").getString("status"));

            // Only "closed" gets the theme-colour background; every other status, "delivered"
            // included, gets the green one.
            if(jobj.getJSONObject("details").getString("status").equalsIgnoreCase("closed")){
                holder.trackOrderBtn.setBackgroundResource(R.drawable.app_theme_color_background);
            }else{
                holder.trackOrderBtn.setBackgroundResource(R.drawable.green_corner_background);
            }

            if(jobj.getJSONObject("details").getString("status").equalsIgnoreCase("delivered") || jobj.getJSONObject("details").getString("status").equalsIgnoreCase("closed")){
                holder.track_order_txt.setText("Reorder");
            }
            else {
                holder.track_order_txt.setText("Track Order");
            }

            holder.trackOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // The click branches on the label set during binding, not on the status,
                        // so the label is the only switch and any other text does nothing.
                        if(holder.track_order_txt.getText().toString().equalsIgnoreCase("Track Order")){
                            oid = jobj.getString("orderid");
                            // The context is cast to MyOrderActivity; any other host throws
                            // ClassCastException, which the surrounding catch only prints.
                            Utils.getOrderStatus((MyOrderActivity) con, oid, resListner, errorListener);
                        }
                        else if(holder.track_order_txt.getText().toString().equalsIgnoreCase("Reorder")){
                             // Uses the position captured when the row was bound.
                             createReorderCart(position);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });
            holder.layout_order_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    try {
                        // Re-reads the order at the bound position and passes it whole as a JSON
                        // string under "KEY_JSON_OBJECTS".
                        JSONObject jsonObject = orderArr.getJSONObject(position);
                        Intent intent =new Intent(con, OrderHistory.class);
                        intent.putExtra("KEY_JSON_OBJECTS",jsonObject.toString());
                        con.startActivity(intent);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current cart into previousCart, empties the shared cart, then adds each ordered
     * item as a cart product. If the cart then holds anything, it is saved and the cart screen
     * opens, and the earlier cart items are not put back. Otherwise the code falls through to
     * restore them.
     */
    public void createReorderCart(int position){

        ArrayMap<String, JSONObject> previousCart = new ArrayMap<>();
        try {
            try {

                ArrayMap<String, JSONObject> cartProductsMap = UserCartInfo.getInstance().getCartProductsMap();

                if (cartProductsMap != null && cartProductsMap.size() > 0) {
                    previousCart.putAll(cartProductsMap);
                    // Emptied so that the cart holds only this order's items while they are added.
                    cartProductsMap.clear();
                    UserCartInfo.getInstance().setCartProductsMap(cartProductsMap);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
            JSONArray jsonArray = orderArr.getJSONObject(position).getJSONObject("details").getJSONArray("items");


            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Per-item try: an item missing any key is skipped and the rest are still
                    // added.
                    try {
                        JSONObject jobc = new JSONObject();
                        // split takes a regex, so the dot is escaped; a quantity of "2.0000"
                        // becomes "2".
                        jobc.put("qty", jsonArray.getJSONObject(i).getString("qty_ordered").split("\\.")[0]);
                        jobc.put("product_id", "" + jsonArray.getJSONObject(i).getString("product_id"));
                        jobc.put("cat_id", "" + jsonArray.getJSONObject(i).getString("catid"));
                        jobc.put("product_name", "" + jsonArray.getJSONObject(i).getString("name"));
                        jobc.put("price", "" + jsonArray.getJSONObject(i).getString("price"));
                        // dishtype is copied as-is into the cart's non_veg field.
                        jobc.put("non_veg", jsonArray.getJSONObject(i).getString("dishtype"));

                        // add each item to the cart map
                        UserCartInfo.getInstance().addCartInfoProducts(jobc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ArrayMap<String, JSONObject> cartProductsMap = UserCartInfo.getInstance().getCartProductsMap();

                // Size is checked after the loop, so if every item failed the method falls through
                // and restores the earlier cart.
                if (cartProductsMap != null && cartProductsMap.size() > 0) {
                    openCartActivityWithPreviousItems();
                    return;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing from the order was added, so the earlier cart is put back.
        if (previousCart.size() > 0) {
            UserCartInfo.getInstance().getCartProductsMap().putAll(previousCart);
        }
            }

    /**
     * Collects the cart's values in ArrayMap index order and drops the keys; an empty map gives
     * "[]".
     */
    private JSONArray getFinalCartArray() {

        JSONArray finalCartItemsJsonArr = new JSONArray();
        ArrayMap<String, JSONObject> cartProductsMap = UserCartInfo.getInstance().getCartProductsMap();
        for(int i =0;i<cartProductsMap.size();i++){
            finalCartItemsJsonArr.put(cartProductsMap.valueAt(i));

        }
        return finalCartItemsJsonArr;

    }

    /**
     * Serialises the current cart into preferences before the shared map is replaced by
     * MainActivity.cartProducts, because getFinalCartArray reads whichever map is current. When no
     * user is logged in, the saved cart stays in preferences and only a toast is shown.
     */
    private void openCartActivityWithPreviousItems() {
        // saving final cart locally
        Utils.saveStringToPref(con, Utils.finalCartKey, getFinalCartArray().toString());
        UserCartInfo.getInstance().setCartProductsMap(MainActivity.cartProducts);
        // then open cartActivity
        if (Utils.isUserLogin()) {
            Utils.startCartScreen(con);
        } else
            Toast.makeText(con, "Please login first!", Toast.LENGTH_LONG).show();
    }

    /**
     * Handles the order-status reply: it hides the loader, then a reply with "status" opens
     * ActivityTrackOrder with the raw JSON and oid. A reply with only "message" shows it as a
     * toast. Anything else, and any exception from the cast or parsing, ends silently.
     */
    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            JSONObject jobj = (JSONObject) response;
            if (jobj != null) {
                try {
                    if (jobj.has("status")) {
                        Intent i = new Intent(con, ActivityTrackOrder.class);
                        i.putExtra("response", jobj.toString());
                        i.putExtra("orderId", oid);
                        con.startActivity(i);
                    } else if (jobj.has("message")) {
                        Toast.makeText(con, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }

            }
        }
    };

    /**
     * On a network or server error the loader is dismissed and nothing else is shown.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
        }
    };


    @Override
    public int getItemCount() {
        // Row count comes straight from orderArr, which must not be null.
        return orderArr.length();
    }


    /**
     * Caches the views of one order_item row so binding avoids repeated lookups.
     */
    class MyOrderViewHolder extends RecyclerView.ViewHolder {
        CustomTextView deliveryNameTV;
        CustomTextView deliveryDateTv;
        CustomTextView orderNoTV;
        CustomTextView orderAmountTv;
        CustomTextView orderStatusTv;
        RelativeLayout trackOrderBtn;
        LinearLayout layout_order_summary;
        CustomTextView order_summary_tv;
        CustomTextView track_order_txt;


        MyOrderViewHolder(View view) {
            super(view);
            order_summary_tv = (CustomTextView) view.findViewById(R.id.order_summary_tv);
            deliveryNameTV = (CustomTextView) view.findViewById(R.id.delivery_name_tv);
            track_order_txt = (CustomTextView) view.findViewById(R.id.track_order_txt);
            deliveryDateTv = (CustomTextView) view.findViewById(R.id.delivery_date_tv);
            orderNoTV = (CustomTextView) view.findViewById(R.id.order_no_tv);
            orderAmountTv = (CustomTextView) view.findViewById(R.id.order_amount_tv);
            orderStatusTv = (CustomTextView) view.findViewById(R.id.order_status_tv);
            trackOrderBtn = (RelativeLayout) view.findViewById(R.id.track_order_btn);
            layout_order_summary = (LinearLayout) view.findViewById(R.id.layout_order_summary);
        }
    }


}
