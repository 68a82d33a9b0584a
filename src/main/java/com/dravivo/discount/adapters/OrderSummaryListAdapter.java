/*
 * Shows each order line from a JSON array as quantity, product name and line total.
 * onBindViewHolder reads the item at the row position, trims the quantity to its whole part and
 * multiplies it by the unit price with BigDecimal, so the total has no binary floating-point
 * rounding. The holder finds its three text views once, and getItemCount logs and returns the
 * array length.
 */
package com.dravivo.discount.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.base.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

public class OrderSummaryListAdapter extends RecyclerView.Adapter<OrderSummaryListAdapter.MyViewHolder> {

    Context con;
    JSONArray cartItems;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView txt_product_quantity, txt_product_name, txt_product_price;

        public MyViewHolder(View view) {
            super(view);
            txt_product_quantity = (CustomTextView) view.findViewById(R.id.txt_product_quantity);
            txt_product_name = (CustomTextView) view.findViewById(R.id.txt_product_name);
            txt_product_price = (CustomTextView) view.findViewById(R.id.txt_product_price);
        }
    }


    public OrderSummaryListAdapter(JSONArray array, Context con) {
        this.cartItems = array;
        this.con = con;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        try {

            JSONObject jobject = cartItems.getJSONObject(i);
            String qty = jobject.getString("qty");
            // Cuts at the first dot, so "2.5" is shown and multiplied as "2". The same trimmed
            // string feeds both the quantity label and the BigDecimal below.
            if (qty.contains(".")) {
                qty = qty.substring(0, qty.indexOf("."));
            }
            myViewHolder.txt_product_quantity.setText(qty);

            myViewHolder.txt_product_name.setText(jobject.getString("product_name"));

            // The quantity is a whole number and the price may have a decimal part. For example,
            // qty "3.0" and price "40" give 3 × 40 = 120, shown as the rupee symbol followed by
            // 120, and price "40.50" gives 121.50.
            String totalPrice = new BigDecimal(qty).multiply(new BigDecimal(jobject.getString("price"))).toPlainString();
            myViewHolder.txt_product_price.setText(con.getResources().getString(R.string.rupee_symbol) + totalPrice);
        } catch (Exception e) {
            // A missing key or a quantity or price that is not a number throws inside this block,
            // and the exception is only printed.
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public OrderSummaryListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reuses the order_history_item layout. attachToRoot is false because RecyclerView adds
        // the row view to the list itself.
        View itemView = LayoutInflater.from(con).inflate(R.layout.order_history_item, viewGroup, false);
        return new OrderSummaryListAdapter.MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        try {
            // The length is logged on every call.
            AppController.getInstance().log("len", "is" + cartItems.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartItems.length();
    }
}
