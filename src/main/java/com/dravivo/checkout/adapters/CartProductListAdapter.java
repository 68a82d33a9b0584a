/*
 * Shows a cart held as a JSONArray of item objects (product_name, price, qty, product_id, optional
 * non_veg) as rows, and lets each row change its quantity or be removed. The plus and minus
 * buttons rewrite the string "qty" in the shared array, copy the change into the UserCartInfo
 * singleton and tell the host through the listeners. Removal takes the object out of the array,
 * reports it to the host and redraws the list. Rows whose product_id is found in
 * CartActivity.soldOutIds get a sold-out layout whose only control is remove. After a minus or
 * remove tap, the cart-cleared listener fires if the array has become empty.
 */
package com.dravivo.checkout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.base.AppController;
import com.dravivo.checkout.activities.CartActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartProductListAdapter extends RecyclerView.Adapter<CartProductListAdapter.MyViewHolder> {

    /**
     * Each element is a JSONObject whose "qty" is kept as a string; the methods below edit this
     * array in place, so getItemCount drops as items are removed.
     */
    JSONArray cartItems;
    Context con;
    /**
     * Called by the minus and remove click handlers only when the array has no items left after
     * the tap.
     */
    cartEmptyClickListner cartEmptyClickListner;
    qtyIncreaseListner qtyIncreaseListner;
    qtyDecreaseListner qtyDecreaseListner;
    itemRemoveListner itemRemoveListner;

    public interface cartEmptyClickListner{
        void onCartCleared();
    }

    public interface qtyIncreaseListner{
        void onQtyincreased();
    }
    public interface qtyDecreaseListner{
        void onQtyDecreased();
    }
    public interface itemRemoveListner{
        /**
         * Receives the removed object itself, read from the array just before it was taken out.
         */
        void onItemRemoved(JSONObject obj);
    }



    public CartProductListAdapter(JSONArray cartItems,Context con,cartEmptyClickListner cartEmptyClickListner,
                                  qtyIncreaseListner qtyIncreaseListner,qtyDecreaseListner qtyDecreaseListner
    ,itemRemoveListner itemRemoveListner){
        this.cartItems = cartItems;
        this.con = con;
        this.cartEmptyClickListner = cartEmptyClickListner;
        this.qtyIncreaseListner = qtyIncreaseListner;
        this.qtyDecreaseListner = qtyDecreaseListner;
        this.itemRemoveListner = itemRemoveListner;
    }

    /**
     * Holds the views looked up once from cart_product_item, so binding a recycled row does not
     * search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public CustomTextViewBold productHeading;
        public CustomTextView productQty,productPrice;
        ImageView plusBtn,minusBtn,vegNonVegIcon,icon_close;
        RelativeLayout soldOutRV,removeBtn,layout_remove;
        LinearLayout plusMinusWrapper,layout_main;


        public MyViewHolder(View view){
            super(view);
            productHeading = (CustomTextViewBold) view.findViewById(R.id.product_name_cart);
            productPrice = (CustomTextView) view.findViewById(R.id.product_price_cart);
            productQty = (CustomTextView) view.findViewById(R.id.qty_tv);
            plusBtn = (ImageView) view.findViewById(R.id.plus_icon_qty);
            minusBtn = (ImageView) view.findViewById(R.id.minus_icon_qty);
            soldOutRV = (RelativeLayout) view.findViewById(R.id.sold_out_cart);
            removeBtn = (RelativeLayout)view.findViewById(R.id.remove_btn);
            plusMinusWrapper = (LinearLayout)view.findViewById(R.id.plus_minus_wrapper);
            layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
            layout_remove = view.findViewById(R.id.layout_remove);
            vegNonVegIcon = (ImageView)view.findViewById(R.id.cart_icon);
            icon_close = (ImageView) view.findViewById(R.id.icon_close);
        }
    }

    @NonNull
    @Override
    public CartProductListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while RecyclerView attaches it.
        View view = LayoutInflater.from(con).inflate(R.layout.cart_product_item,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {

        try{
            // A bad index or a missing key throws a JSONException that the catch at the end
            // swallows, leaving the recycled row showing its previous item.
            final JSONObject jsonObject = cartItems.getJSONObject(i);
            myViewHolder.productHeading.setText(jsonObject.getString("product_name"));
            myViewHolder.productPrice.setText(con.getString(R.string.rupee_symbol)+jsonObject.getString("price"));
            myViewHolder.productQty.setText(jsonObject.getString("qty"));

            // A null soldOutIds means no row is treated as sold out.
            if(CartActivity.soldOutIds!=null && CartActivity.soldOutIds.indexOf(jsonObject.getString("product_id"))>-1){
                //soldout
                myViewHolder.soldOutRV.setVisibility(View.VISIBLE);
                // Both branches set every view they toggle, because a recycled holder would
                // otherwise keep the state of the row it last showed.
                myViewHolder.layout_main.setVisibility(View.VISIBLE);
                myViewHolder.layout_remove.setVisibility(View.VISIBLE);
                myViewHolder.soldOutRV.setVisibility(View.VISIBLE);
                myViewHolder.productPrice.setVisibility(View.GONE);
                myViewHolder.icon_close.setVisibility(View.GONE);
                myViewHolder.plusMinusWrapper.setVisibility(View.GONE);
            }else {
                //not soldout
                myViewHolder.soldOutRV.setVisibility(View.GONE);
                myViewHolder.layout_main.setVisibility(View.VISIBLE);
                myViewHolder.layout_remove.setVisibility(View.GONE);
                myViewHolder.productPrice.setVisibility(View.VISIBLE);
                myViewHolder.icon_close.setVisibility(View.VISIBLE);
                myViewHolder.plusMinusWrapper.setVisibility(View.VISIBLE);
            }

            myViewHolder.plusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position i is the one captured when this row was bound.
                    increaseQty(i,myViewHolder.productQty);
                }
            });

            myViewHolder.minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseQty(i,myViewHolder.productQty);

                    // Checked after decreaseQty because a quantity reaching zero removes the item
                    // and can empty the cart.
                    if(cartItems.length()==0){
                        cartEmptyClickListner.onCartCleared();
                    }
                }
            });

            // Only the value "Non-vegetarian", in any letter case, gives the non-veg icon; a
            // missing key or any other value shows the veg icon.
            if(jsonObject.has("non_veg") && jsonObject.getString("non_veg").equalsIgnoreCase("Non-vegetarian")){
                myViewHolder.vegNonVegIcon.setImageResource(R.mipmap.non_veg_icon);
            }else {
                myViewHolder.vegNonVegIcon.setImageResource(R.mipmap.veg_icon);
            }

            myViewHolder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three remove controls run the same steps: clear the selected prime id,
                    // remove the item, then report an empty cart.
                    UserCartInfo.getInstance().setSelectedPrimeId("");
                    removeItem(i);
                    if(cartItems.length()==0){
                        cartEmptyClickListner.onCartCleared();
                    }
                }
            });

            myViewHolder.layout_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCartInfo.getInstance().setSelectedPrimeId("");
                    removeItem(i);
                    if(cartItems.length()==0){
                        cartEmptyClickListner.onCartCleared();
                    }
                }
            });
            myViewHolder.icon_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCartInfo.getInstance().setSelectedPrimeId("");
                    removeItem(i);
                    if(cartItems.length()==0){
                        cartEmptyClickListner.onCartCleared();
                    }
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        try{
            // The log call is wrapped so that a logging failure cannot stop the count from being
            // returned.
            AppController.getInstance().log("len","is"+cartItems.length());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  cartItems.length();
    }

    /**
     * Parses "qty", subtracts one and writes it back as a string, then updates UserCartInfo,
     * notifies the host and redraws. Example: "3" becomes 2 and is stored as "2". From "1" the
     * result is 0, so the object is first removed from the array and UserCartInfo, and the steps
     * after that run on the removed object. A non-numeric qty throws before anything changes, and
     * 0 is returned.
     */
    int decreaseQty(int pos,TextView textView){
        int qty = 0;
        try{
            JSONObject jsonObject = cartItems.getJSONObject(pos);
            qty = Integer.parseInt(jsonObject.getString("qty"));
            qty = qty - 1;
            if(qty==0){
                //remove from cart
                cartItems.remove(pos);
                itemRemoveListner.onItemRemoved(jsonObject);
                UserCartInfo.getInstance().removeCartInfoproducts(jsonObject);
            }
            textView.setText(qty+"");
            jsonObject.put("qty",qty+"");
            UserCartInfo.getInstance().updateCartInfoProducts(jsonObject);
            AppController.getInstance().log("final","cart"+cartItems.toString());
            qtyDecreaseListner.onQtyDecreased();
            // Rebinding every row refreshes the positions captured in the click listeners after a
            // removal has shifted them.
            notifyDataSetChanged();

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return qty;
    }

    /**
     * Adds one with no upper limit, e.g. "4" becomes "5". The TextView is set directly and no
     * redraw is requested. Any exception is dropped silently.
     */
    void increaseQty(int pos,TextView textView){
        try{
            JSONObject jsonObject = cartItems.getJSONObject(pos);
            int qty = Integer.parseInt(jsonObject.getString("qty"));
            qty = qty + 1;
            textView.setText(qty+"");
            jsonObject.put("qty",qty+"");
            // Puts the same object back at its own index.
            cartItems.put(pos,jsonObject);
            UserCartInfo.getInstance().updateCartInfoProducts(jsonObject);
            AppController.getInstance().log("final","cart"+cartItems.toString());
            qtyIncreaseListner.onQtyincreased();

        }catch (Exception ex){

        }
    }

    /**
     * Reads the object before removing it so the listener and UserCartInfo both get it; an invalid
     * position throws on that read, so nothing is changed or reported.
     */
    void removeItem(int pos){
        try{
            JSONObject jsonObject = cartItems.getJSONObject(pos);
            //remove from cart
            cartItems.remove(pos);
            itemRemoveListner.onItemRemoved(jsonObject);
            // Redraws all rows so later taps use positions that match the shortened array.
            notifyDataSetChanged();
            UserCartInfo.getInstance().removeCartInfoproducts(jsonObject);

        }catch (Exception ex){

        }
    }

}
