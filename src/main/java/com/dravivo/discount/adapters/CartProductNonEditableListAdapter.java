/*
 * Binds a JSON array of cart items into read-only RecyclerView rows that show name, price,
 * quantity and a veg or non-veg icon. The holder looks up its four views once when it is created.
 * onBindViewHolder then reads the item at the row's position and fills those views, and
 * getItemCount reports the array length. The array is kept by reference, so later changes the
 * caller makes to it show up only after the adapter is notified.
 */
package com.dravivo.discount.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.base.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartProductNonEditableListAdapter extends RecyclerView.Adapter<CartProductNonEditableListAdapter.MyViewHolder> {

    /**
     * Row index i maps directly to element i of this array.
     */
    JSONArray cartItems;
    Context con;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomTextViewBold productHeading;
        public CustomTextView productPrice;
        public CustomTextViewBold productQty;
        ImageView vegNonVegIcon;
        public MyViewHolder(View view) {
            super(view);
            productHeading = (CustomTextViewBold) view.findViewById(R.id.product_name_cart);
            productPrice = (CustomTextView) view.findViewById(R.id.product_price_cart);
            productQty = (CustomTextViewBold) view.findViewById(R.id.qty_tv);
            vegNonVegIcon = (ImageView) view.findViewById(R.id.cart_icon);
        }
    }

    public CartProductNonEditableListAdapter(JSONArray cartItems,Context con) {
        this.cartItems = cartItems;
        this.con=con;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        try {
            // getString throws when a key is missing, so an item without "product_name", "price"
            // or "qty" stops binding at that field and the exception is only printed.
            JSONObject jobj = cartItems.getJSONObject(i);
            myViewHolder.productHeading.setText(jobj.getString("product_name"));
            // The price string is shown exactly as stored, after the rupee symbol: "120" is shown
            // as the symbol followed by 120.
            myViewHolder.productPrice.setText(con.getString(R.string.rupee_symbol) + jobj.getString("price"));
            myViewHolder.productQty.setText("x " + jobj.getString("qty"));
            // Every branch sets an image because holders are reused for other items. Only
            // "Non-vegetarian", in any letter case, gets the non-veg icon. Any other value, such
            // as "Vegetarian", or a missing key gets the veg icon.
            if (jobj.has("non_veg")){
                if(jobj.getString("non_veg").equalsIgnoreCase("Non-vegetarian")){
                    myViewHolder.vegNonVegIcon.setImageResource(R.mipmap.non_veg_icon);
                }
                else
                {
                    myViewHolder.vegNonVegIcon.setImageResource(R.mipmap.veg_icon);
                }
            }
            else
            {
                myViewHolder.vegNonVegIcon.setImageResource(R.mipmap.veg_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(con).inflate(R.layout.cart_product_non_editable_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        try {
            // RecyclerView calls this often, so the length is logged again on each call.
            AppController.getInstance().log("len", "is" + cartItems.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartItems.length();
    }
}
