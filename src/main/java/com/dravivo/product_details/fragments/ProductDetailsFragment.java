/*
 * Shows one product's details and lets the user add it to the cart held by the UserCartInfo
 * singleton and change its quantity there. The product and category id arrive as fragment
 * arguments. onCreateView fills the views and chooses between the add button, the plus/minus
 * controls and a sold-out panel. The listeners change cart quantities and then call
 * setCheckoutStripVals to redraw the bottom bar from cart totals. Quantity is capped by
 * product.getQty(), and a product may only join a cart whose entries share its buffer time.
 * Checkout stores the cart as JSON in preferences and opens the cart screen, going through login
 * first when the user is not logged in.
 */
package com.dravivo.product_details.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.eatnow.models.Products;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.register.activities.LoginSignUpActivity;
import com.moe.pushlibrary.PayloadBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsFragment extends Fragment {
    View view_mirchi_line;

    LinearLayout addToCartwrapper,plus_minus_wrapper;
    RelativeLayout bottomCheckoutBar;
    CustomTextView itemsTV;
    CustomTextViewHeading totalPriceTV;
    CustomTextViewBold qtyTV;
    /**
     * Set from the arguments in onCreateView; every listener and helper below reads it.
     */
    Products product;
    String catid="";

    /**
     * Lowers this product's cart quantity by one; decreaseQty returns the new count, so 2 becomes
     * 1 and the plus/minus controls stay visible.
     */
    OnClickListener minusListner=new OnClickListener() {
        @Override
        public void onClick(View view) {
            int quat=UserCartInfo.getInstance().decreaseQty(product);
            try {
                if(quat==0)
                {
                    bottomCheckoutBar.setVisibility(View.GONE);
                    plus_minus_wrapper.setVisibility(View.GONE);
                    addToCartwrapper.setVisibility(View.VISIBLE);
                    // When exactly one cart entry remains and it has is_prime_product equal to 1,
                    // that entry is removed too and the selected prime id is cleared, so a cart
                    // holding only a prime entry ends up empty. An entry without that key is never
                    // removed here.
                    if(UserCartInfo.getInstance().getCartProductsMap().size()==1
                            && (UserCartInfo.getInstance().getCartProductsMap().valueAt(0).has("is_prime_product") && UserCartInfo.getInstance().getCartProductsMap().valueAt(0).getInt("is_prime_product")==1))
                    {
                        JSONObject jsonObject=UserCartInfo.getInstance().getCartProductsMap().valueAt(0);
                        UserCartInfo.getInstance().removeCartInfoproducts(jsonObject);
                        UserCartInfo.getInstance().setSelectedPrimeId("");

                    }
                }
                // The text is updated even at zero, and any exception, including JSON errors from
                // the prime check, is swallowed.
                qtyTV.setText(""+quat);
                setCheckoutStripVals();
            } catch (Exception e) {

            }
        }
    };
    OnClickListener plusBtnListner = new OnClickListener() {
        @Override
        public void onClick(View view) {
            try{
                // The shown quantity is compared with the stock count. With stock "3" and 2 shown,
                // the quantity rises to 3; with 3 shown, a toast reports that only 3 item(s) are
                // available. A non-numeric value in either makes parseInt throw, and the tap does
                // nothing.
                if(Integer.parseInt(qtyTV.getText().toString())<Integer.parseInt(product.getQty())){
                    int qty=UserCartInfo.getInstance().increaseQty(product);
                    qtyTV.setText(""+qty);
                    setCheckoutStripVals();
                }
                else {
                    try{
                        Toast.makeText(AppController.getInstance(), "Only " + product.getQty() + " item(s) available.", Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
          catch (NumberFormatException e)
          {
              e.printStackTrace();
          }


        }
    };
    OnClickListener checkoutlistner = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cart is serialized into preferences under Utils.finalCartKey before either the
            // cart or the login screen starts, and the singleton's map is then set from
            // MainActivity.cartProducts.
            Utils.saveStringToPref(getActivity(), Utils.finalCartKey, getFinalCartArray().toString());
            UserCartInfo.getInstance().setCartProductsMap(MainActivity.cartProducts);
            if(Utils.isUserLogin())
                Utils.startCartScreen(getActivity());
            else
            {
                // Guests go to login with Utils.loginCode as the request code, which
                // onActivityResult matches.
                Intent intent= new Intent(getActivity(), LoginSignUpActivity.class);
                startActivityForResult(intent,Utils.loginCode);
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Both refresh when the screen comes back into view, because the singleton cart may have
        // changed while another screen was in front.
        setCheckoutStripVals();
        updateQtyTvval();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);

        try {

            // Without arguments, product stays null; the later calls on it throw, are caught by
            // the outer try below, and leave the views as the layout defines them.
            if (getArguments() != null) {
                product = getArguments().getParcelable("product_data");
                catid = getArguments().getString("cat_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView backIv=(ImageView) view.findViewById(R.id.imageview_back);
        ImageView shareIv=(ImageView) view.findViewById(R.id.imageview_share);
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Sharing is not offered on this screen.
        shareIv.setVisibility(View.GONE);
        ImageView productImg = (ImageView) view.findViewById(R.id.product_img_details);
        View view_mirchi_line = view.findViewById(R.id.view_mirchi_line);
        ImageView imageview_mirchi_1 = (ImageView) view.findViewById(R.id.imageview_mirchi_1);
        ImageView imageview_mirchi_2 = (ImageView) view.findViewById(R.id.imageview_mirchi_2);
        CustomTextView textview_tag = (CustomTextView) view.findViewById(R.id.textview_tag);
        CustomTextViewBold dishNameTv = (CustomTextViewBold) view.findViewById(R.id.dish_name_desc);
        CustomTextView priceTv = (CustomTextView) view.findViewById(R.id.price_tv_desc);
        CustomTextView descTv = (CustomTextView) view.findViewById(R.id.desc_tv);
        ImageView vegNonVegIcon = (ImageView) view.findViewById(R.id.veg_nonveg_icon);
        CustomTextViewBold minusQty = (CustomTextViewBold) view.findViewById(R.id.minus_icon_qty);
        CustomTextViewBold plusQty = (CustomTextViewBold) view.findViewById(R.id.plus_icon_qty);
        itemsTV = (CustomTextView) view.findViewById(R.id.items_tv_desc);
        qtyTV = (CustomTextViewBold) view.findViewById(R.id.qty_tv);
        totalPriceTV = (CustomTextViewHeading) view.findViewById(R.id.total_price_tv);
        LinearLayout soldout_wrapper = (LinearLayout) view.findViewById(R.id.soldout_wrapper);
        RelativeLayout checkout_btn_wrapper = (RelativeLayout) view.findViewById(R.id.checkout_btn_wrapper);

        minusQty.setOnClickListener(minusListner);
        plusQty.setOnClickListener(plusBtnListner);
        checkout_btn_wrapper.setOnClickListener(checkoutlistner);
        addToCartwrapper = (LinearLayout) view.findViewById(R.id.addtocart_wrapper_ll);
        plus_minus_wrapper = (LinearLayout) view.findViewById(R.id.plus_minus_wrapper);
        bottomCheckoutBar=(RelativeLayout) view.findViewById(R.id.checkout_bar);
        try {
            GlideUtility.loadImage(productImg, product.getImage());
            textview_tag.setText(product.getTag());
            dishNameTv.setText(product.getName());
            // The price is shown as the rupee symbol followed by the raw price value.
            priceTv.setText(getActivity().getString(R.string.rupee_symbol) + product.getPrice());
            addToCartwrapper.setVisibility(View.VISIBLE);
            descTv.setText(product.getDescription());
            try {
                // A null spice level or the text "null" leaves the chili views as laid out. "0"
                // hides the line and both icons, "1" shows the line and the first icon, and "2"
                // shows the line and the second icon without touching the first. Any other value
                // changes nothing.
                if(product.getSpice_level() != null && !product.getSpice_level().equalsIgnoreCase("null")) {
                    if (product.getSpice_level().equalsIgnoreCase("0")) {
                        view_mirchi_line.setVisibility(View.GONE);
                        imageview_mirchi_1.setVisibility(View.GONE);
                        imageview_mirchi_2.setVisibility(View.GONE);
                    } else if (product.getSpice_level().equalsIgnoreCase("1")) {
                        view_mirchi_line.setVisibility(View.VISIBLE);
                        imageview_mirchi_1.setVisibility(View.VISIBLE);
                        imageview_mirchi_2.setVisibility(View.GONE);
                    } else if (product.getSpice_level().equalsIgnoreCase("2")) {
                        view_mirchi_line.setVisibility(View.VISIBLE);
                        imageview_mirchi_2.setVisibility(View.VISIBLE);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a case-insensitive "Non-vegetarian" dish type gets the non-veg icon; any other
            // value, null included, shows the veg icon.
            if ("Non-vegetarian".equalsIgnoreCase(product.getDishtype())) {
                vegNonVegIcon.setImageResource(R.mipmap.non_veg_icon);

            } else
                vegNonVegIcon.setImageResource(R.mipmap.veg_icon);
            // A stock of zero or less swaps the add button for the sold-out panel; a non-numeric
            // stock throws and skips the rest of setup.
            if (Integer.parseInt(product.getQty()) <= 0) {
                addToCartwrapper.setVisibility(View.GONE);
                soldout_wrapper.setVisibility(View.VISIBLE);
            }

            addToCartwrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isCheckoutAllowed= true;
                    try {
                        // The product may join only if its buffer time equals, ignoring case, the
                        // buffer_time of every cart entry; an empty or null cart allows it. For
                        // example, a cart entry at "30" and a product at "45" stop the loop at
                        // that entry, and the alert below is shown. An entry missing buffer_time
                        // throws JSONException, and the add stays allowed.
                        if(UserCartInfo.getInstance().getCartProductsMap() != null && UserCartInfo.getInstance().getCartProductsMap().size() > 0) {
                            for (int i = 0; i < UserCartInfo.getInstance().getCartProductsMap().size() ; i++) {
                                if(!product.getBufferTime().toString().equalsIgnoreCase(UserCartInfo.getInstance().getCartProductsMap().valueAt(i).getString("buffer_time")))
                                {
                                    isCheckoutAllowed=false;
                                    break;
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if(isCheckoutAllowed) {
                        // Each tracker call sits in its own try, so a failing event log never
                        // blocks the add.
                        try{
                            Bundle bundle = new Bundle();
                            bundle.putString("ITEM_ID",""+product.getProductId());
                            bundle.putString("PRICE",""+product.getPrice());
                            bundle.putString("ITEM_NAME",""+product.getName());
                            AppController.getInstance().mFirebaseAnalytics.logEvent("ITEM_ADD_TO_CART",bundle);
                            AppController.getInstance().getFacebookEventLogger().logEvent("ITEM_ADD_TO_CART",bundle);

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            PayloadBuilder builder=new PayloadBuilder();
                            builder.putAttrString("ITEM_ID",""+product.getProductId()).putAttrString("PRICE",""+product.getPrice()).putAttrString("ITEM_NAME",""+product.getName());
                            AppController.getInstance().getMOEHelper().trackEvent("ITEM_ADD_TO_CART",builder.build());
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        addToCartwrapper.setVisibility(View.GONE);
                        plus_minus_wrapper.setVisibility(View.VISIBLE);
                        bottomCheckoutBar.setVisibility(View.VISIBLE);
                    try {
                        // The new entry starts at quantity "1" and carries buffer_time, which the
                        // check above compares against when later products are added.
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("qty", "1");
                        jsonObject.put("product_id", "" + product.getProductId());
                        jsonObject.put("cat_id", "" + catid);
                        jsonObject.put("product_name", "" + product.getName());
                        jsonObject.put("price", "" + product.getPrice());
                        jsonObject.put("non_veg", product.getDishtype());
                        jsonObject.put("buffer_time", product.getBufferTime());
                        jsonObject.put("iscake", product.getIscake());
                        qtyTV.setText("1");
                        UserCartInfo.getInstance().addCartInfoProducts(jsonObject);
                        setCheckoutStripVals();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    else{
                        Utils.ProductAlertDialog("Cannot checkout "+product.getName()+" with already added product in cart, please checkout this product separately.",getActivity());
                    }
                }
            });
             // If the cart already holds this product id, the quantity controls and the bar are
             // shown at once with the stored quantity.
             if( UserCartInfo.getInstance().getCartProductsMap().indexOfKey(product.getProductId())>=0)
             {
                 bottomCheckoutBar.setVisibility(View.VISIBLE);
                 plus_minus_wrapper.setVisibility(View.VISIBLE);
                 addToCartwrapper.setVisibility(View.GONE);
                 updateQtyTvval();
                 setCheckoutStripVals();

             }


        } catch (Exception e) {
            // Any failure during setup is logged, and the partly filled view is still returned.
            AppController.getInstance().log("err","is"+e.getMessage());
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Reads this product's qty string from the cart map; when the product is not in the cart, get
     * returns null, the call throws, and the shown text is left unchanged.
     */
    void updateQtyTvval(){
        try {
            qtyTV.setText(UserCartInfo.getInstance().getCartProductsMap().get(product.getProductId()).getString("qty"));
        }
        catch (Exception e){

        }
    }


    /**
     * Redraws the bottom bar from totals across the whole cart, not just this product. At zero
     * items it hides the bar and the plus/minus controls and shows the add button unless stock is
     * zero or less. The label reads "1 item" or "3 items", and zero gives "0 item".
     */
    void setCheckoutStripVals() {
        int items = UserCartInfo.getInstance().getCartTotalItems();
        if (items == 0) {
            bottomCheckoutBar.setVisibility(View.GONE);
            plus_minus_wrapper.setVisibility(View.GONE);
            addToCartwrapper.setVisibility(View.VISIBLE);
            try {
                // A stock value that does not parse leaves the add button visible.
                if (Integer.parseInt(product.getQty()) <= 0) {
                    addToCartwrapper.setVisibility(View.GONE);
                } else
                    addToCartwrapper.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        } else
            bottomCheckoutBar.setVisibility(View.VISIBLE);
        if (items > 1)
            itemsTV.setText(items + " items");
        else
            itemsTV.setText(items + " item");

        totalPriceTV.setText(getString(R.string.rupee_symbol) + UserCartInfo.getInstance().getCartProductsTotal());

    }

    /**
     * Copies the cart entries into a JSON array in the map's index order; an empty cart gives an
     * empty array.
     */
    JSONArray getFinalCartArray() {
        JSONArray finalCartArray = new JSONArray();
            ArrayMap<String, JSONObject> arrayItems = UserCartInfo.getInstance().getCartProductsMap();
            for (int i = 0; i < arrayItems.size(); i++) {
                finalCartArray.put(arrayItems.valueAt(i));
            }
        return finalCartArray;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login started from this screen's checkout, the cart opens.
        if (requestCode == Utils.loginCode && resultCode == Activity.RESULT_OK && Utils.isUserLogin()) {
            Utils.startCartScreen(getActivity());
        }
    }
}
