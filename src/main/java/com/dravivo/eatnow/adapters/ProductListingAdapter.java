/*
 * Shows a flat list of Products in a RecyclerView with two row kinds, category header rows and
 * dish rows, picked by each product's view type. It also supplies the sticky-header callbacks so
 * the header above the top visible row stays pinned. Each dish row shows either an add button or a
 * plus/minus quantity control, depending on whether its product id is a key in the shared static
 * MainActivity.cartProducts map. Clicks go through addToCart, increaseQty and decreaseQty, which
 * edit that map and this adapter's running count and value, then pass both numbers and the map to
 * the owning screen's listeners.
 */
package com.dravivo.eatnow.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.Custom.StickHeaderItemDecoration;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.eatnow.models.Products;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.product_details.activities.ProductDetailsActivity;
import com.dravivo.search.views.ShowCartStripInterface;
import com.moe.pushlibrary.PayloadBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * Headers and dishes are interleaved in this one list, so an index here is also the adapter
     * position. updatedata swaps in a new list reference.
     */
    List<Products> productArr;
    Context con;
    /**
     * Compared against Products.getViewType(). onCreateViewHolder builds a dish row for any type
     * other than this header value.
     */
    int itemTypeHeader = 1;
    int itemTypeItem = 2;
    /**
     * catID is stored in every cart entry this adapter creates and is passed to the product
     * details screen.
     */
    String catName, catDes, catID;
    addToCartClickListner addListner;
    cartEmptyClickListner cartEmptyClickListner;
    qtyIncreaseListner qtyIncreaseListner;
    qtyDecreaseListner qtyDecreaseListner;
    /**
     * Both start at zero for each adapter instance and change in this class only in addToCart,
     * increaseQty and decreaseQty, so items placed in the cart elsewhere are not counted. Example:
     * adding a product priced "120" and then pressing plus gives totalCartItems 2 and cartValue
     * 240.
     */
    int cartValue = 0, totalCartItems = 0;
    /**
     * This map is created empty and is not filled here. The add, increase and decrease paths write
     * their entries into MainActivity.cartProducts, which is the map handed to listener callbacks.
     */
    ArrayMap<String, JSONObject> cartProducts;
    /**
     * Called with true after a product is added and with false when the cart ends up empty.
     */
    adjustRecyclerUIListner adjustUIListner;
    /**
     * Only the second constructor sets this, so with the first one it stays null; every call site
     * checks for null first.
     */
    ShowCartStripInterface mShowCartStripListener;

    public ProductListingAdapter(List<Products> productArr, Context con, String catName, String catDes, String catID, addToCartClickListner addListner, cartEmptyClickListner cartEmptyClickListner, qtyIncreaseListner qtyIncreaseListner,
                                 qtyDecreaseListner qtyDecreaseListner, adjustRecyclerUIListner adjustUIListner) {
        this.productArr = productArr;
        this.con = con;
        this.catName = catName;
        this.catDes = catDes;
        this.catID = catID;
        this.addListner = addListner;
        this.adjustUIListner = adjustUIListner;
        this.cartEmptyClickListner = cartEmptyClickListner;
        this.qtyIncreaseListner = qtyIncreaseListner;
        this.qtyDecreaseListner = qtyDecreaseListner;
        cartProducts = new ArrayMap<>();
    }

    /**
     * Same setup as the other constructor, plus the optional listener that is told to show the
     * cart strip after each cart change.
     */
    public ProductListingAdapter(List<Products> productArr, Context con, String catName, String catDes, String catID, addToCartClickListner addListner, cartEmptyClickListner cartEmptyClickListner, qtyIncreaseListner qtyIncreaseListner,
                                 qtyDecreaseListner qtyDecreaseListner, adjustRecyclerUIListner adjustUIListner, ShowCartStripInterface mShowCartStripListener) {
        this.productArr = productArr;
        this.con = con;
        this.catName = catName;
        this.catDes = catDes;
        this.catID = catID;
        this.addListner = addListner;
        this.adjustUIListner = adjustUIListner;
        this.cartEmptyClickListner = cartEmptyClickListner;
        this.qtyIncreaseListner = qtyIncreaseListner;
        this.qtyDecreaseListner = qtyDecreaseListner;
        cartProducts = new ArrayMap<>();
        this.mShowCartStripListener = mShowCartStripListener;
    }

    /**
     * Views of one dish row are looked up once when the row is inflated. The holder is then reused
     * for other positions when RecyclerView recycles it, so bind code sets visibilities on both
     * branches rather than relying on the layout's defaults.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView dishNameTv, shortDescTv, priceTv, calTv;
        public CustomTextViewBold qtyTv, plusButton, minusButton;
        public LinearLayout addToCartLayout, plusMinusLayout, soldOutWrapper;
        public ImageView productImg, vegNonvegIcon;
        public View view_mirchi_line;
        public ImageView imageview_mirchi_1, imageview_mirchi_2;

        public MyViewHolder(View view) {
            super(view);
            dishNameTv = view.findViewById(R.id.dish_name);
            productImg = view.findViewById(R.id.product_img);
            shortDescTv = view.findViewById(R.id.product_short_desc);
            priceTv = view.findViewById(R.id.price_tv);
            calTv = view.findViewById(R.id.cal_tv);
            qtyTv = view.findViewById(R.id.qty_tv);
            addToCartLayout = view.findViewById(R.id.addtocart_wrapper);
            plusMinusLayout = view.findViewById(R.id.plus_minus_wrapper);
            plusButton = view.findViewById(R.id.plus_icon_qty);
            minusButton = view.findViewById(R.id.minus_icon_qty);
            vegNonvegIcon = view.findViewById(R.id.veg_nonveg_icon);
            soldOutWrapper = view.findViewById(R.id.soldout_wrapper);
            view_mirchi_line = view.findViewById(R.id.view_mirchi_line);
            imageview_mirchi_1 = (ImageView) view.findViewById(R.id.imageview_mirchi_1);
            imageview_mirchi_2 = (ImageView) view.findViewById(R.id.imageview_mirchi_2);
        }
    }

    /**
     * Holds the views of a category header row.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        CustomTextViewHeadingBold catHeadingTv;
        CustomTextView catDescTv;

        public HeaderViewHolder(View view) {
            super(view);
            catHeadingTv = view.findViewById(R.id.cat_heading);
            catDescTv = view.findViewById(R.id.cat_description);
        }
    }


    /**
     * Receives this adapter's totals and the shared cart map right after a new product has been
     * written to the map.
     */
    public interface addToCartClickListner {
        void onAddToCartClick(int totalItems, int cartValue, ArrayMap<String, JSONObject> cartProducts);

    }

    /**
     * Fired when a decrease leaves the shared map empty, or when a prime product left alone in the
     * cart is dropped.
     */
    public interface cartEmptyClickListner {
        void onCartCleared();

    }

    public interface qtyIncreaseListner {
        void onQtyincreased(int totalItems, int cartValue, ArrayMap<String, JSONObject> cartProducts);

    }

    public interface qtyDecreaseListner {
        void onQtyDecreased(int totalItems, int cartValue, ArrayMap<String, JSONObject> cartProducts);

    }

    public interface adjustRecyclerUIListner {
        void adjustUI(boolean animate);
    }

    @Override
    public int getItemViewType(int position) {
        // A header row is just a Products entry whose view type equals itemTypeHeader.
        return productArr.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return productArr.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == itemTypeHeader) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.product_header_row, viewGroup, false);
            return new HeaderViewHolder(itemView);
        } else {
            // content
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.product_list_row, viewGroup, false);
            return new MyViewHolder(itemView);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Final so that the click listeners created below can capture it. Those listeners also
        // capture position as it was at bind time.
        final MyViewHolder itemHolder;
        // Any exception in binding, such as a non-numeric stock string, is logged and the row is
        // left only partly bound.
        try {
            if (viewHolder instanceof MyViewHolder) {
                itemHolder = (MyViewHolder) viewHolder;
                itemHolder.dishNameTv.setText(productArr.get(position).getName());
                // A null value, the literal text "null" and an empty string all count as missing,
                // and the full description is shown instead.
                if (productArr.get(position).getShort_description() != null && !productArr.get(position).getShort_description().equalsIgnoreCase("null")&& !productArr.get(position).getShort_description().isEmpty()) {
                    itemHolder.shortDescTv.setText(productArr.get(position).getShort_description());
                } else
                    itemHolder.shortDescTv.setText(productArr.get(position).getDescription());

                // The price string is shown exactly as stored, after the rupee symbol resource.
                itemHolder.priceTv.setText(con.getString(R.string.rupee_symbol) + productArr.get(position).getPrice());
                String image=productArr.get(position).getImage();
                GlideUtility.loadImage(itemHolder.productImg,image);

                itemHolder.productImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The whole Products object travels as an intent extra, together with
                            // this list's category id.
                            Intent intent=new Intent(con, ProductDetailsActivity.class);
                            intent.putExtra("product_data",productArr.get(position));
                            intent.putExtra("cat_id",catID);
                            con.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                // Cart state comes from the static map keyed by product id. When the product is
                // present, the stored "qty" string is shown in the plus/minus control.
                if (MainActivity.cartProducts != null) {
                    if (MainActivity.cartProducts.containsKey(productArr.get(position).getProductId())) {
                        itemHolder.addToCartLayout.setVisibility(View.GONE);
                        itemHolder.plusMinusLayout.setVisibility(View.VISIBLE);
                        itemHolder.qtyTv.setText(MainActivity.cartProducts.get(productArr.get(position).getProductId()).getString("qty"));
                    } else {
                        itemHolder.addToCartLayout.setVisibility(View.VISIBLE);
                        itemHolder.plusMinusLayout.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.addToCartLayout.setVisibility(View.VISIBLE);
                    itemHolder.plusMinusLayout.setVisibility(View.GONE);
                }

                // getQty here is available stock. Zero or less hides the add button and shows the
                // sold-out label.
                if (Integer.parseInt(productArr.get(position).getQty()) <= 0) {
                    itemHolder.addToCartLayout.setVisibility(View.GONE);
                    itemHolder.soldOutWrapper.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.soldOutWrapper.setVisibility(View.GONE);
                }

                try{
                    // Levels "0", "1" and "2" show zero, one or two chili icons, plus the divider
                    // for one or more. Any other value changes none of the three views.
                    if(productArr.get(position).getSpice_level()!=null && !productArr.get(position).getSpice_level().equalsIgnoreCase("null")){
                        if( productArr.get(position).getSpice_level().equalsIgnoreCase("0")){
                            itemHolder.view_mirchi_line.setVisibility(View.GONE);
                            itemHolder.imageview_mirchi_1.setVisibility(View.GONE);
                            itemHolder.imageview_mirchi_2.setVisibility(View.GONE);
                        }
                        else if(productArr.get(position).getSpice_level().equalsIgnoreCase("1")){
                            itemHolder.view_mirchi_line.setVisibility(View.VISIBLE);
                            itemHolder.imageview_mirchi_1.setVisibility(View.VISIBLE);
                            itemHolder.imageview_mirchi_2.setVisibility(View.GONE);
                        }
                        else if(productArr.get(position).getSpice_level().equalsIgnoreCase("2")){
                            itemHolder.view_mirchi_line.setVisibility(View.VISIBLE);
                            itemHolder.imageview_mirchi_1.setVisibility(View.VISIBLE);
                            itemHolder.imageview_mirchi_2.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                itemHolder.addToCartLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // products with a different buffer time cannot share the cart
                        boolean isSameproRestrictions = true;
                        // Compares this product's buffer time, via toString, with the
                        // "buffer_time" of each entry in the UserCartInfo map, which is a
                        // different map from the one addToCart writes to. The first mismatch
                        // blocks the add. Example: the cart holds "30" and the product has "60",
                        // so the dialog shows. A null or empty map allows the add.
                        try {
                            if (UserCartInfo.getInstance().getCartProductsMap() != null && UserCartInfo.getInstance().getCartProductsMap().size() > 0) {
                                for (int i = 0; i < UserCartInfo.getInstance().getCartProductsMap().size(); i++) {
                                    if (!productArr.get(position).getBufferTime().toString().equalsIgnoreCase(UserCartInfo.getInstance().getCartProductsMap().valueAt(i).getString("buffer_time"))) {
                                        isSameproRestrictions = false;
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // An entry without "buffer_time" ends the loop here, and the flag
                            // keeps whatever value it had reached.
                            e.printStackTrace();
                        }

                        // addToCart must run before addListner so the totals passed on already
                        // include this product. The row is switched to the quantity control with
                        // "1" before either call.
                        if (isSameproRestrictions) {
                            itemHolder.addToCartLayout.setVisibility(View.GONE);
                            itemHolder.plusMinusLayout.setVisibility(View.VISIBLE);
                            itemHolder.qtyTv.setText("1");
                            addToCart(productArr.get(position));
                            addListner.onAddToCartClick(totalCartItems, cartValue, MainActivity.cartProducts);
                            adjustUIListner.adjustUI(true);
                            try {
                                if (mShowCartStripListener != null)
                                    mShowCartStripListener.onShowStrip();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.ProductAlertDialog("Cannot checkout " + productArr.get(position).getName() + " with already added product in cart, please checkout this product separately.", con);
                        }
                    }
                });


                // Both buttons carry the product id as their tag, and the handlers read it back
                // from the clicked view.
                itemHolder.plusButton.setTag(productArr.get(position).getProductId());
                itemHolder.minusButton.setTag(productArr.get(position).getProductId());

                itemHolder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The number shown in the row is treated as the current cart quantity
                            // and compared against stock. Example: stock "3" with "3" shown
                            // produces "Only 3 item(s) available." A non-numeric value on either
                            // side is caught below and nothing happens.
                            if (Integer.parseInt(itemHolder.qtyTv.getText().toString()) < Integer.parseInt(productArr.get(position).getQty())) {
                                increaseQty((String) v.getTag(), itemHolder.qtyTv);
                                try {
                                    if (mShowCartStripListener != null)
                                        mShowCartStripListener.onShowStrip();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // Uses the application context from AppController rather than
                                    // the adapter's context.
                                    Toast.makeText(AppController.getInstance(), "Only " + productArr.get(position).getQty() + " item(s) available.", Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });

                itemHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return of 0 means the entry was removed, so the row goes back to
                        // showing the add button.
                        int qty = decreaseQty((String) v.getTag(), itemHolder.qtyTv);
                        try {
                            if (qty == 0) {
                                itemHolder.addToCartLayout.setVisibility(View.VISIBLE);
                                itemHolder.plusMinusLayout.setVisibility(View.GONE);
                                AppController.getInstance().log("cart", "is" + cartProducts.toString());
                            }
                            // Checked after every decrease, so removing the last product tells the
                            // screen that the cart is cleared and collapses the layout without
                            // animation.
                            if (MainActivity.cartProducts != null && MainActivity.cartProducts.size() == 0) {
                                cartEmptyClickListner.onCartCleared();
                                adjustUIListner.adjustUI(false);
                            }
                            try {
                                if (mShowCartStripListener != null)
                                    mShowCartStripListener.onShowStrip();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // Compared without regard to case. Anything else, including null, shows the veg
                // icon.
                if ("Non-vegetarian".equalsIgnoreCase(productArr.get(position).getDishtype())) {
                    itemHolder.vegNonvegIcon.setImageResource(R.mipmap.non_veg_icon);
                } else {
                    itemHolder.vegNonvegIcon.setImageResource(R.mipmap.veg_icon);
                }
            } else if (viewHolder instanceof HeaderViewHolder) {
                final HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
                // Only the category name is bound on header rows.
                headerHolder.catHeadingTv.setText(productArr.get(position).getCategoryName());
            }
        } catch (Exception e) {
            AppController.getInstance().log("err", "is" + e.getMessage());
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backwards from itemPosition to the nearest header row and falls back to 0 if none
        // is found. Example: with headers at 0 and 5, item 7 returns 5.
        int headerPosition = 0;
        int i = itemPosition;
        do {
            if (this.isHeader(i)) {
                headerPosition = i;
                break;
            }
            i -= 1;
        } while (i >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // The pinned header is inflated from the same layout as header rows in the list.
        return R.layout.product_header_row;
    }

    /**
     * Fills the pinned header with the category name of the header row found by
     * getHeaderPositionForItem.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        ((CustomTextViewHeadingBold) header.findViewById(R.id.cat_heading)).setText(productArr.get(headerPosition).getCategoryName());
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return productArr.get(itemPosition).getViewType() == itemTypeHeader;
    }

    /**
     * Three separate try blocks mean that a failure in either analytics call cannot stop the cart
     * entry from being written. The cart write comes last.
     */
    void addToCart(Products product) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ITEM_ID", product.getProductId());
            bundle.putString("PRICE", product.getPrice());
            bundle.putString("ITEM_NAME", product.getName());

            AppController.getInstance();
            AppController.mFirebaseAnalytics.logEvent("ITEM_ADD_TO_CART", bundle);
            AppController.getInstance().getFacebookEventLogger().logEvent("ITEM_ADD_TO_CART", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Sends the same item id, price and name as the bundle above, this time through the
            // push library's event payload.
            PayloadBuilder payload = new PayloadBuilder();
            payload.putAttrString("ITEM_ID", product.getProductId())
                    .putAttrString("PRICE", product.getPrice())
                    .putAttrString("ITEM_NAME", product.getName());

            AppController.getInstance().getMOEHelper().trackEvent("ITEM_ADD_TO_CART", payload.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Every value is stored as given. "qty" starts as the string "1", and increaseQty and
            // decreaseQty later parse "qty" and "price" back from these entries.
            JSONObject obj = new JSONObject();

            obj.put("product_id", product.getProductId());
            obj.put("cat_id", catID);
            obj.put("price", product.getPrice());
            obj.put("product_name", product.getName());
            obj.put("qty", "1");
            obj.put("non_veg", product.getDishtype());
            obj.put("buffer_time", product.getBufferTime());
            obj.put("iscake", product.getIscake());

            // put replaces any earlier entry for the same id, which resets its qty to "1", while
            // the totals still go up by one item and one price.
            MainActivity.cartProducts.put(product.getProductId(), obj);
            this.totalCartItems = this.totalCartItems + 1;
            // The price must parse as an int. A value such as "99.50" throws after the map write
            // and the item count increase, so cartValue stays unchanged.
            this.cartValue = this.cartValue + Integer.parseInt(product.getPrice());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the entry for the id, adds one to "qty" and writes it back as a string, then reports
     * the new totals. Example: qty "2" at price "150" becomes "3", and cartValue rises by 150. If
     * the id is not in the map, the lookup gives null and the exception is caught before any state
     * changes.
     */
    void increaseQty(String productId, TextView qtyTextView) {
        try {
            int mapIndex = MainActivity.cartProducts.indexOfKey(productId);
            JSONObject obj = MainActivity.cartProducts.get(productId);
            int qty = Integer.parseInt(obj.getString("qty")) + 1;
            totalCartItems = totalCartItems + 1;
            cartValue = cartValue + Integer.parseInt(obj.getString("price"));
            qtyTextView.setText("" + qty);
            obj.put("qty", "" + qty);
            MainActivity.cartProducts.setValueAt(mapIndex, obj);
            qtyIncreaseListner.onQtyincreased(totalCartItems, cartValue, MainActivity.cartProducts);
            AppController.getInstance().log("final", "cart" + MainActivity.cartProducts.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of increaseQty, returning the new quantity. Example: qty "1" becomes 0, the entry is
     * removed and 0 is returned. It also returns 0 when an exception happens before qty is
     * assigned, such as a missing id, and the caller then shows the add button.
     */
    int decreaseQty(String productId, TextView qtyTextView) {
        int qty = 0;
        try {
            // The index is taken before any removal and is used only for this product's own entry.
            int mapIndex = MainActivity.cartProducts.indexOfKey(productId);
            JSONObject obj = MainActivity.cartProducts.get(productId);
            qty = Integer.parseInt(obj.getString("qty")) - 1;
            qtyTextView.setText("" + qty);
            totalCartItems = totalCartItems - 1;
            cartValue = cartValue - Integer.parseInt(obj.getString("price"));
            if (qty == 0) {
                MainActivity.cartProducts.removeAt(mapIndex);
                // a prime product left alone in the cart is removed as well
                if (MainActivity.cartProducts.size() == 1 && MainActivity.cartProducts.valueAt(0).has("is_prime_product") && MainActivity.cartProducts.valueAt(0).getInt("is_prime_product") == 1) {
                    // The prime entry must have an integer "is_prime_product" of 1. It is removed
                    // from both the static map and UserCartInfo, and the selected prime id is
                    // cleared before the screen is told the cart is empty.
                    JSONObject primeProduct = MainActivity.cartProducts.valueAt(0);
                    MainActivity.cartProducts.removeAt(0);
                    UserCartInfo.getInstance().removeCartInfoproducts(primeProduct);
                    UserCartInfo.getInstance().setSelectedPrimeId("");
                    cartEmptyClickListner.onCartCleared();
                    adjustUIListner.adjustUI(false);
                }
                // Called after the removals, so the listener sees the map without this product and
                // possibly without the prime entry.
                qtyDecreaseListner.onQtyDecreased(totalCartItems, cartValue, MainActivity.cartProducts);

                return qty;
            }
            // Quantities above zero are written back as strings into the same map slot, matching
            // the format addToCart uses.
            obj.put("qty", "" + qty);
            MainActivity.cartProducts.setValueAt(mapIndex, obj);
            qtyDecreaseListner.onQtyDecreased(totalCartItems, cartValue, MainActivity.cartProducts);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return qty;
    }

    /**
     * Replaces the whole list and redraws every row. The cart map and this adapter's totals are
     * left as they are.
     */
    public void updatedata(List<Products> productArr){
        this.productArr=productArr;
        notifyDataSetChanged();
    }
}
