/*
 * Shows a list of CrossSellProducts as suggestion cards with a struck-through original price, a
 * final price, a veg or non-veg icon, an image and an add control. Whether a card shows add or
 * added depends on whether its product_id is found in CartActivity.cartArr, checked when bound and
 * again when tapped. Tapping a product not yet in the cart logs an add-to-cart event to Firebase
 * Analytics, the Facebook event logger and the push library's tracker, each in its own try so one
 * failure does not stop the others. It then builds a one-unit cart item and hands it to
 * addToCartClickListner. The adapter never edits cartArr itself.
 */
package com.dravivo.checkout.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.base.AppController;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.checkout.models.CrossSellProducts;
import com.dravivo.downloads.GlideUtility;
import com.moe.pushlibrary.PayloadBuilder;

import java.util.List;

import org.json.JSONObject;

public class CrossSellAdapter extends RecyclerView.Adapter<CrossSellAdapter.MyViewHolder> {

    /**
     * Cards are bound by index into this list, and getItemCount returns its size.
     */
    List<CrossSellProducts> mList;
    Context con;
    /**
     * Receives each new cart item built in the add-to-cart click handler.
     */
    addToCartClickListner addListner;

    public interface addToCartClickListner{
        void onAddToCartClick(JSONObject obj);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView productImg,imageview_add,icon_veg_non_veg;
        CustomTextView productName,productPrice,addToCart,finalPrice;
        //add to cart and addedtocart text wrapper
        LinearLayout addToCartWrapper,addedtocart_wrapper;

        public MyViewHolder(View view){
            super(view);
            imageview_add = view.findViewById(R.id.imageview_add);
            icon_veg_non_veg = view.findViewById(R.id.icon_veg_non_veg);
            productImg = (ImageView) view.findViewById(R.id.cross_sell_img);
            productPrice = (CustomTextView) view.findViewById(R.id.cross_sell_price);
            productName = (CustomTextView) view.findViewById(R.id.cross_sell_name);
            addToCartWrapper = (LinearLayout) view.findViewById(R.id.addtocart_wrapper);
            addedtocart_wrapper = (LinearLayout) view.findViewById(R.id.addedtocart_wrapper);
            finalPrice = (CustomTextView) view.findViewById(R.id.cross_sell_final_price);
            addToCart = (CustomTextView) view.findViewById(R.id.add_to_cart);
        }


    }

    public CrossSellAdapter(List<CrossSellProducts> mList,Context con,addToCartClickListner lstn){
        this.mList = mList;
        this.con = con;
        addListner = lstn;
    }

    /**
     * Scans CartActivity.cartArr in order and returns true on the first item whose product_id
     * matches, ignoring letter case. If cartArr is null or an item has no product_id, the
     * exception is swallowed and false is returned, so the card shows as addable.
     */
    boolean checkCrossSellAdded(String productId){
        boolean ret = false;
        try{
            for(int i=0;i<CartActivity.cartArr.length();i++){
                JSONObject tempObj = CartActivity.cartArr.getJSONObject(i);
                if(tempObj.getString("product_id").equalsIgnoreCase(productId)){
                    return true;
                }
            }
        }catch (Exception ex){

        }
        return  ret;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context rather than the stored one.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cross_sell_item,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {

        try{
            final CrossSellProducts product = mList.get(i);
            myViewHolder.productName.setText(product.getName());
            myViewHolder.productPrice.setText(con.getString(R.string.rupee_symbol)+product.getPrice());
            myViewHolder.finalPrice.setText(product.getFinalPrice());
            // OR-ing keeps the existing paint flags and adds strike-through; the flag is never
            // cleared, so every card shows its original price struck through.
            myViewHolder.productPrice.setPaintFlags(myViewHolder.productPrice.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            String imgUrl = product.getImage();
            // Both branches set both wrappers so a recycled card does not keep the previous
            // product's state.
            if(checkCrossSellAdded(product.getProductId())){
                myViewHolder.addToCartWrapper.setVisibility(View.GONE);
                myViewHolder.addedtocart_wrapper.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.addToCartWrapper.setVisibility(View.VISIBLE);
                myViewHolder.addedtocart_wrapper.setVisibility(View.GONE);
            }

            // A null dish type shows the veg icon.
            if("Non-vegetarian".equalsIgnoreCase(product.getDishtype())){
                myViewHolder.icon_veg_non_veg.setImageResource(R.mipmap.non_veg_icon);
            }else {
                myViewHolder.icon_veg_non_veg.setImageResource(R.mipmap.veg_icon);
            }


            myViewHolder.addToCartWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Checked again on tap because the cart may have gained the product since
                        // this card was bound.
                        if(checkCrossSellAdded(product.getProductId())){
                            Toast.makeText(con,"Item already added in cart",Toast.LENGTH_SHORT).show();
                        }else {


                            try {
                                Bundle params = new Bundle();
                                params.putString("ITEM_ID", product.getProductId());
                                params.putString("PRICE", product.getFinalPrice());
                                params.putString("ITEM_NAME", product.getName());
                                AppController.getInstance();
                                AppController.mFirebaseAnalytics.logEvent("ITEM_ADD_TO_CART", params);
                                AppController.getInstance().getFacebookEventLogger().
                                        logEvent("ITEM_ADD_TO_CART", params);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                PayloadBuilder builder = new PayloadBuilder();
                                builder.putAttrString("ITEM_ID", product.getProductId())
                                        .putAttrString("PRICE", product.getFinalPrice())
                                        .putAttrString("ITEM_NAME", product.getName());

                                // Sends the same three attributes as the analytics bundle above.
                                AppController.getInstance().getMOEHelper().trackEvent("ITEM_ADD_TO_CART",
                                        builder.build());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Uses the keys CartProductListAdapter reads for a cart row: the price
                            // is the final price, the quantity is "1", is_cross_sell is set to
                            // "1", and non_veg holds the dish type, so "Non-vegetarian" shows the
                            // non-veg icon there as well.
                            JSONObject obj = new JSONObject();
                            obj.put("product_name",product.getName());
                            obj.put("product_id",product.getProductId());
                            obj.put("price",product.getFinalPrice());
                            obj.put("qty","1");
                            obj.put("is_cross_sell","1");
                            obj.put("non_veg",product.getDishtype());
                            addListner.onAddToCartClick(obj);
                        }
                    }catch (Exception ex){

                    }
                }
            });

            // The image loads last inside the try, so an exception in any earlier step leaves this
            // card without its image.
            GlideUtility.loadImage(myViewHolder.productImg, imgUrl);

        }catch (Exception ex){

        }
    }
}
