/*
 * Shows a read-only order summary: the customer name, the stored display area, the cart items and
 * the price breakdown. The breakdown rows arrive as JSON array text in the "KEY_JSON_OBJECTS"
 * extra, and setOrderDetails matches them by title. The item list comes from the static
 * CartActivity.cartArr. Shipping and tax take cached values from UserCartInfo when those are
 * non-zero. The discount and grand total are read from UserCartInfo after the rows are processed,
 * not from the rows.
 */
package com.dravivo.discount.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.discount.adapters.OrderSummaryListAdapter;
import com.dravivo.register.models.UserInfo;
import com.preference.PowerPreference;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSummary extends AppCompatActivity {
    Context context;
    JSONArray cartTotals;
    CustomTextView subtotalValTv;
    CustomTextView discountValtv;
    CustomTextView shippingChargeValTv;
    CustomTextView packagingChargeValtv;
    CustomTextView taxValTv;
    CustomTextView txt_username,txt_address;
    CustomTextViewBold txt_total_amount;
     /**
      * Stays empty when no saved user info exists.
      */
     String userName = "";
    /**
     * Holds the raw text of the totals array from the intent, which is null when the extra is
     * missing.
     */
    String jsonObjectTotal,address;
    RecyclerView  recylerview_items;

    String grandTotal,city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These breakdown labels are filled later by setOrderDetails.
        subtotalValTv = findViewById(R.id.subtotal_val_tv);
        discountValtv = findViewById(R.id.discount_val_tv);
        shippingChargeValTv = findViewById(R.id.shipping_val_tv);
        packagingChargeValtv = findViewById(R.id.packaging_val_tv);
        taxValTv = findViewById(R.id.tax_val_tv);
        ImageView backImg = findViewById(R.id.layout_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        CustomTextViewHeading headingView = findViewById(R.id.tv_heading);

        headingView.setText("SUMMARY");
        ImageView rightImageView = findViewById(R.id.right_icon_toolbar);
        rightImageView.setVisibility(View.GONE);
        // Reads the user info from the default preference file under the "userInfo" key.
        UserInfo uInfo = PowerPreference.getDefaultFile().getObject(
                "userInfo", UserInfo.class);
        if (uInfo != null) {
            // First and last names are joined with a space: "First" + "Last" shows
            // "First Last".
            userName = uInfo.getFirstName() + " " + uInfo.getLastName();
        }
        if (getIntent()!= null) {
            jsonObjectTotal = getIntent().getStringExtra("KEY_JSON_OBJECTS");

        }
        txt_username = findViewById(R.id.txt_username);
        txt_address =  findViewById(R.id.txt_address);
        txt_total_amount =  findViewById(R.id.txt_total_amount);
        recylerview_items =  findViewById(R.id.recylerview_items);
        try {
            txt_username.setText(userName);
            // Hides the address line when the stored display area is empty, so no blank row is
            // shown.
            if(Utils.getStringFromPref(this,Utils.displayAreaKey).isEmpty()){
                txt_address.setVisibility(View.GONE);
            }else{
                txt_address.setVisibility(View.VISIBLE);
                txt_address.setText( Utils.getStringFromPref(this,Utils.displayAreaKey) );
            }

            // Parsing happens inside the try block. Text that is not a JSON array throws, which
            // skips setOrderDetails and the item list. The name and address set above stay shown.
            cartTotals = new JSONArray(jsonObjectTotal);
            setOrderDetails();
            // The item rows come from the cart list held statically by CartActivity, not from this
            // screen's intent.
            OrderSummaryListAdapter cartItems = new OrderSummaryListAdapter(CartActivity.cartArr,this );
            recylerview_items.setAdapter(cartItems);
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(this);
            recylerview_items.setLayoutManager(horizontalLayoutManager);
            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            divider.setDrawable(getResources().getDrawable(R.drawable.horizontal_divider_gray_items));
            recylerview_items.addItemDecoration(divider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills each breakdown label from the totals row whose title contains the matching text. A row
     * lacking "title" or "amount" throws. The catch then skips the remaining rows and also the
     * discount and total lines after the loop.
     */
    void setOrderDetails(){
        try{
            // The discount starts at rupee 0, so the label still has a value if the loop throws
            // before the discount is set below.
            discountValtv.setText(getString(R.string.rupee_symbol)+"0");
            for(int i =0;i< cartTotals.length() ; i++){
                JSONObject jsonObject = cartTotals.getJSONObject(i);
                // Branches are tried in order and the first match wins. "Subtotal incl. Tax" sets
                // only the subtotal. "GST (5%)" and "gst" reach the tax branch, but "Gst" matches
                // nothing. "Shipping Charges (Extended Area)" is caught by the first shipping
                // test, and "Shipping Charge (Extended Area)" by the second.
                if(jsonObject.getString("title").contains("Subtotal")){

                    subtotalValTv.setText(getString(R.string.rupee_symbol)+jsonObject.getString("amount"));
                }else if(jsonObject.getString("title").contains("Shipping Charges") || jsonObject.getString("title").contains("Shipping Charge (Extended Area)")){
                    // The cached shipping charge is used only when it is not zero.
                    // For example, 45.5 shows the cached value, while 0.0 falls back to the row's
                    // "amount".
                    if(UserCartInfo.getInstance().getShippingCharges() != 0)
                    {
                        shippingChargeValTv.setText(getString(R.string.rupee_symbol)+ UserCartInfo.getInstance().getShippingCharges());
                    }else{
                        shippingChargeValTv.setText(getString(R.string.rupee_symbol)+jsonObject.getString("amount"));
                    }
                }
                else if (jsonObject.getString("title").contains("Packaging Charges")) {

                    // Packaging is always taken from the row, with no cached override.
                    packagingChargeValtv.setText(getString(R.string.rupee_symbol)+jsonObject.getString("amount"));
                }else if(jsonObject.getString("title").contains("Tax") || jsonObject.getString("title").contains("GST") || jsonObject.getString("title").contains("gst")){
                    // Same rule as shipping: a cached VAT of zero falls back
                    // to the row's "amount".
                    if(UserCartInfo.getInstance().getVat() != 0)
                    {
                        taxValTv.setText(getString(R.string.rupee_symbol)+UserCartInfo.getInstance().getVat());
                    }else{
                        taxValTv.setText(getString(R.string.rupee_symbol)+jsonObject.getString("amount"));
                    }
                }else if(jsonObject.getString("title").contains("Grand Total")){

                }
                else if(jsonObject.getString("title").contains("Discount")){
                }

            }

            // Grand Total and Discount rows are passed over in the loop. The discount label shows
            // the wallet amount when a wallet was applied and the discount amount otherwise. The
            // total comes from getAmountIncTax.
            if(UserCartInfo.getInstance().isIswalletApplied()){
                discountValtv.setText(getString(R.string.rupee_symbol)+ UserCartInfo.getInstance().getWalletAmount());
            }else{
                discountValtv.setText(getString(R.string.rupee_symbol)+ UserCartInfo.getInstance().getDiscountAmount());
            }
            txt_total_amount.setText(getString(R.string.rupee_symbol)+UserCartInfo.getInstance().getAmountIncTax());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
