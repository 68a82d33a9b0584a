/*
 * Lists the line items of one order from a JSON array. Each row shows the whole-number part of the
 * ordered quantity, the item name and its row total with the rupee symbol.
 */
package com.dravivo.profile.adapters;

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

public class OrderHistoryListAdapter extends RecyclerView.Adapter<OrderHistoryListAdapter.MyViewHolder> {



    JSONArray cartItems;
    Context con;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txt_product_quantity;
        public CustomTextView txt_product_name;
        public CustomTextView txt_product_price;


        public MyViewHolder(View view) {
            super(view);
            txt_product_quantity  =  view.findViewById(R.id.txt_product_quantity);
            txt_product_name  =  view.findViewById(R.id.txt_product_name);
            txt_product_price  = view.findViewById(R.id.txt_product_price);



        }
    }

    public OrderHistoryListAdapter(JSONArray cartItems, Context con) {
        this.cartItems = cartItems;
        this.con = con;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // A missing key stops binding at that field; fields already set stay, and the later ones
        // keep what the recycled holder last showed.
        try {

            JSONObject json = cartItems.getJSONObject(position);
            // qty_ordered is read as text: "3.0000" becomes "3" in the next step, and "3" with no
            // dot passes unchanged.
            String strQty = json.getString("qty_ordered");
            // drop the decimal part of the quantity
            String str = strQty.contains(".") ? strQty.substring(0, strQty.indexOf(".")) : strQty;

            holder.txt_product_quantity.setText(str);
            holder.txt_product_name.setText(json.getString("name"));
            // Shows row_total, the line amount, with the rupee symbol in front.
            holder.txt_product_price.setText(con.getResources().getString(R.string.rupee_symbol)+json.getString("row_total"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's.
        View itemView = LayoutInflater.from(con)
                .inflate(R.layout.order_history_item, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        try{
            // Logs the count through AppController on every call; a logging failure is caught, so
            // the count is still returned.
            AppController.getInstance().log("len","is"+cartItems.length());

        }catch (Exception e){
            e.printStackTrace();
        }
        return cartItems.length();
    }
}
