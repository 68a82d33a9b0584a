/*
 * Shows the checkout cart built from the JSON array in the "finalCart" extra. It keeps the
 * subtotal and eCash strip current as quantities change or cross-sell items are added, and it
 * drives the order-placement chain. Deliver Now and Deliver Later both need a saved checkout
 * address and start with an inventory check. The inventory reply then flags sold-out products,
 * opens the date and slot sheet, or creates the cart. A successful cart creation passes through an
 * optional paid-shipping notice, a wallet/referral request and an eCash settings request before
 * DiscountActivity opens with the server totals; fields such as the server date, slot lists,
 * delivery flags and cartTotalDetails carry state between these asynchronous steps, so each step
 * relies on the one before it having run.
 */
package com.dravivo.checkout.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomSpinnerAdapter;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.ConnectivityUtils;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.checkout.adapters.CartProductListAdapter;
import com.dravivo.checkout.adapters.CrossSellAdapter;
import com.dravivo.checkout.models.CreateCartVO;
import com.dravivo.checkout.models.CrossSellPO;
import com.dravivo.checkout.models.CrossSellVO;
import com.dravivo.checkout.models.ProductsOutOfStocksPO;
import com.dravivo.checkout.models.ProductsOutOfStocksVO;
import com.dravivo.checkout.models.TimeSlotsPO;
import com.dravivo.checkout.models.TimeSlotsVO;
import com.dravivo.checkout.models.Total;
import com.dravivo.checkout.presenters.CreateCartPresenter;
import com.dravivo.checkout.presenters.CreateCartPresenterImpl;
import com.dravivo.checkout.presenters.CrossSellPresenter;
import com.dravivo.checkout.presenters.CrossSellPresenterImpl;
import com.dravivo.checkout.presenters.ProductsOutOfStockPresenter;
import com.dravivo.checkout.presenters.ProductsOutOfStockPresenterImpl;
import com.dravivo.checkout.presenters.TimeSlotsPresenter;
import com.dravivo.checkout.presenters.TimeSlotsPresenterImpl;
import com.dravivo.checkout.views.CreateCartView;
import com.dravivo.checkout.views.CrossSellView;
import com.dravivo.checkout.views.ProductsOutOfStocksView;
import com.dravivo.checkout.views.TimeSlotsView;
import com.dravivo.discount.activities.DiscountActivity;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.location.activities.LocationSet;
import com.dravivo.network.InitRequest;
import com.dravivo.profile.activities.AddressSelection;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.models.profile.SaveAddressModel;
import com.dravivo.profile.presenters.AddressViewPresenter;
import com.dravivo.profile.presenters.AddressViewPresenterImpl;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserInfo;
import com.dravivo.register.models.UserStoreModel;
import com.preference.PowerPreference;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the cart and cross-sell adapters and as the view for five
 * presenters. Every presenter reply lands in one of the show or on methods below.
 */
public class CartActivity extends AppCompatActivity implements CartProductListAdapter.cartEmptyClickListner, CartProductListAdapter.qtyIncreaseListner, CartProductListAdapter.qtyDecreaseListner, CrossSellAdapter.addToCartClickListner, CartProductListAdapter.itemRemoveListner, CrossSellView, TimeSlotsView, ProductsOutOfStocksView, AddressView, CreateCartView {
    RecyclerView cartProductRv,crossSellRv;
    LinearLayout crossSellWrapper;
    CartProductListAdapter mAdapter;
    CrossSellAdapter crossSellAdapter;
    /**
     * Each of these listener fields is assigned this activity in onCreate and then passed to the
     * adapters.
     */
    CartProductListAdapter.cartEmptyClickListner cartEmptyCallback;
    CartProductListAdapter.qtyIncreaseListner qtyIncreasecallback;
    CartProductListAdapter.qtyDecreaseListner qtyDecreaseCallback;
    CartProductListAdapter.itemRemoveListner itemRemoveListner;
    CrossSellAdapter.addToCartClickListner addToCartClickListner;
    /**
     * Last subtotal computed by getCartTotal. The showEcashStrip calls read this field, so
     * getCartTotal must run before them.
     */
    int cartTotal = 0;
    CustomTextView cartTotalTv;
    /**
     * Static so other classes can read the current cart. It is replaced from the intent extra in
     * onCreate and appended to by onAddToCartClick. Its items are read with string fields
     * product_id, qty and price.
     */
    public static JSONArray cartArr;
    LinearLayout emptyCartWrapper;
    private CrossSellPresenter crossSellPresenter;
    private TimeSlotsPresenter timeSlotsPresenter;
    ImageView cartEmptyView;
    RelativeLayout contentWrapper;
    LinearLayout eCashStripWrapper, eCashStrip;
    CustomTextViewHeading eCashTv;
    RelativeLayout deliverNowBtn, deliverLaterBtn;
    CustomTextView deliverNwBtnTv;
    /**
     * Server date and time from the time-slot reply. cureentDateStr is parsed as dd-MMM-yyyy, is
     * the default delivery date, and is compared with userSelectedDate to pick a slot list.
     */
    String cureentDateStr, currentTimeStr;
    /**
     * slots holds the raw list for the cart type. slotsListAll keeps every slot for other dates,
     * slotsList keeps only slots at or after slotCutoffIndex for today, and slotsListAdapter is
     * what the sheet's spinner starts with.
     */
    List<String> slots = new ArrayList<>();
    List<String> slotsList = new ArrayList<>();
    List<String> slotsListAll = new ArrayList<>();
    List<String> slotsListAdapter = new ArrayList<>();
    /**
     * Slot chosen in the Deliver Later sheet. Deliver Now resets it to empty, and the sheet's
     * confirm button refuses to continue while it is empty.
     */
    String userSelectedSlot = "";
    LinearLayout layout_bottom;
    private ProductsOutOfStockPresenter productsOutOfStockPresenter;
    /**
     * Product ids that the last inventory check reported with zero or negative stock. It stays
     * null until a check returns entries.
     */
    public static ArrayList<String> soldOutIds;
    /**
     * Mirrors the server's deliver_now flag and decides whether the Deliver Now button is enabled.
     */
    boolean delivernowEnabled = true;
    int slotCutoffIndex = 0;
    /**
     * True while the Deliver Later path is running. After the inventory check it chooses between
     * the slot sheet and immediate cart creation, and it sets deliveryDate and orderType in the
     * request.
     */
    boolean deliverLaterFlag = false;
    String userSelectedDate;
    private CreateCartPresenter createCartPresenter;
    private AddressViewPresenter addressViewPresenter;
    ArrayList<AddressModel> addressList;
    LinearLayout layout_left_arrow, layout_right_arrow;
    ImageView imageview_left_arrow, imageview_right_arrow, imageview_address_add;
    LinearLayout layout_address_change, layout_address_add;
    CustomTextView txt_address_type,txt_name,txt_address;
    RelativeLayout layout_btn_change;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Set by Deliver Now so that the inventory callback keeps the loader up through cart creation
     * instead of dismissing it.
     */
    private boolean isClickOnDeliverNow = false;
    /**
     * Totals from the create-cart reply. They are later passed to DiscountActivity and saved to
     * prefs.
     */
    JSONArray cartTotalDetails;
    private Dialog pDialog;
    /**
     * Binds the views and creates the presenters, then builds the cart list from the extra and
     * fires the cross-sell and time-slot requests. A failure while parsing or showing the cart
     * skips the rest of that block, including both requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        CustomTextViewHeading tv_heading = findViewById(R.id.tv_heading);
        tv_heading.setText("CheckOut");
        isClickOnDeliverNow = false;
        addressViewPresenter = new AddressViewPresenterImpl(this);
        horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layout_left_arrow = findViewById(R.id.layout_left_arrow);
        layout_right_arrow = findViewById(R.id.layout_right_arrow);
        imageview_left_arrow = findViewById(R.id.imageview_left_arrow);
        imageview_right_arrow = findViewById(R.id.imageview_right_arrow);
        layout_address_change = findViewById(R.id.layout_address_change);
        layout_address_add = findViewById(R.id.layout_address_add);
        txt_address_type = findViewById(R.id.txt_address_type);
        txt_name = findViewById(R.id.txt_name);
        txt_address = findViewById(R.id.txt_address);
        layout_btn_change = findViewById(R.id.layout_btn_change);
        imageview_address_add = findViewById(R.id.imageview_address_add);
        imageview_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });
        crossSellPresenter = new CrossSellPresenterImpl(this);
        timeSlotsPresenter = new TimeSlotsPresenterImpl(this);
        productsOutOfStockPresenter = new ProductsOutOfStockPresenterImpl(this);
        createCartPresenter = new CreateCartPresenterImpl(this);
        ImageView layout_back = findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                try {
                    // MainActivity exposes this callback as a static field; the catch covers the
                    // case where it is unset.
                    MainActivity.showCartStripCartActivityCallback.onCartShowed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        cartProductRv = findViewById(R.id.cart_product_rv);
        crossSellRv = findViewById(R.id.cross_sell_rv);
        crossSellWrapper = findViewById(R.id.cross_sell_wrapper);
        cartTotalTv = findViewById(R.id.cart_subtotal);
        emptyCartWrapper = findViewById(R.id.empty_cart_wrapper);
        // The activity implements every adapter listener itself.
        cartEmptyCallback = this;
        qtyDecreaseCallback = this;
        qtyIncreasecallback = this;
        addToCartClickListner = this;
        itemRemoveListner = this;
        cartEmptyView = findViewById(R.id.cart_empty_view);
        contentWrapper = findViewById(R.id.cart_content_wrapper);
        eCashStripWrapper = findViewById(R.id.ecash_wrapper);
        eCashTv = findViewById(R.id.ecash_tv);
        eCashStrip = findViewById(R.id.ecash_strip);
        deliverNowBtn = findViewById(R.id.deliver_now_btn);
        deliverNwBtnTv = findViewById(R.id.deliver_nw_tv);
        deliverLaterBtn = findViewById(R.id.deliver_later_btn);
        layout_bottom = findViewById(R.id.layout_bottom);

        // Looks up the same view as imageview_address_add and replaces its earlier listener, so
        // tapping it opens the address flow.
        ImageView image_add_exiting = findViewById(R.id.imageview_address_add);
        image_add_exiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressAddOrChange();
            }
        });


        layout_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressAddOrChange();
            }
        });

        layout_address_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressAddOrChange();
            }
        });

        deliverNowBtn.setOnClickListener(deliverNowListner);
        deliverLaterBtn.setOnClickListener(deliverLaterListner);
        // Passes the stored eCash settings to saveEcashMessages before the first showEcashStrip
        // call below.
        Utils.saveEcashMessages(Utils.getEcashdata(this));
        try {
            AppController.getInstance().log("final", "cart is" + getIntent().getStringExtra("finalCart"));
            // Throws if the extra is missing or is not a JSON array. That jumps to the catch and
            // skips the rest of this block.
            cartArr = new JSONArray(getIntent().getStringExtra("finalCart"));
            mAdapter = new CartProductListAdapter(cartArr, this, cartEmptyCallback, qtyIncreasecallback, qtyDecreaseCallback, itemRemoveListner);
            cartProductRv.setAdapter(mAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            cartProductRv.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.horizontal_divder));
            cartProductRv.addItemDecoration(dividerItemDecoration);
            // getCartTotal recomputes cartTotal as a side effect, so it must run before
            // showEcashStrip reads that field.
            cartTotalTv.setText(getString(R.string.rupee_symbol) + getCartTotal());
            showEcashStrip(cartTotal);
            // Both requests answer asynchronously through showCrossSellProducts and showTimeSlots.
            // The delivery sheet depends on the slot data arriving first.
            getCrossSellProducts();
            getTimeSlots();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scroll arrows start hidden. Their handlers move the cross-sell row one item at a
        // time using horizontalLayoutManager, which showCrossSellProducts attaches to crossSellRv.
        layout_left_arrow.setVisibility(View.GONE);
        layout_right_arrow.setVisibility(View.GONE);
        imageview_left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Steps back one item. It goes to the start instead when the first visible
                    // position is 0 or is -1, meaning none.
                    if (horizontalLayoutManager.findFirstVisibleItemPosition() > 0) {
                        crossSellRv.smoothScrollToPosition(horizontalLayoutManager.findFirstVisibleItemPosition() - 1);
                    } else {
                        crossSellRv.smoothScrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageview_right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Targets the item just past the last visible one.
                    crossSellRv.smoothScrollToPosition(horizontalLayoutManager.findLastVisibleItemPosition() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter callback that hides the cart content and bottom bar and shows the empty-cart view.
     */
    @Override
    public void onCartCleared() {
        contentWrapper.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);
        emptyCartWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Quantity callbacks recompute the whole subtotal from cartArr on each change rather than
     * adjusting it by a difference.
     */
    @Override
    public void onQtyDecreased() {
        cartTotalTv.setText(getString(R.string.rupee_symbol) + getCartTotal());
        showEcashStrip(cartTotal);
    }

    @Override
    public void onQtyincreased() {
        cartTotalTv.setText(getString(R.string.rupee_symbol) + getCartTotal());
        showEcashStrip(cartTotal);
    }

    /**
     * Refreshes the cross-sell row only when the removed item came from it, marked by
     * is_cross_sell "1". An item without that key throws and is ignored, but the subtotal is still
     * recomputed.
     */
    @Override
    public void onItemRemoved(JSONObject removedobj) {
        try {
            if (removedobj.getString("is_cross_sell").equalsIgnoreCase("1")) {
                crossSellAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        cartTotalTv.setText(getString(R.string.rupee_symbol) + getCartTotal());
        showEcashStrip(cartTotal);
    }

    @Override
    public void onAddToCartClick(JSONObject jsonObject) {
        cartArr.put(jsonObject);
        mAdapter.notifyDataSetChanged();
        cartTotalTv.setText(getString(R.string.rupee_symbol) + getCartTotal());
        showEcashStrip(cartTotal);
        UserCartInfo.getInstance().addCartInfoProducts(jsonObject);
        try {
            crossSellAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes normally, then notifies MainActivity through its static callback. A missing
     * callback is only logged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            MainActivity.showCartStripCartActivityCallback.onCartShowed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddressClicked(boolean isDefault, UserStoreModel storeModel, double latitude, double longitude) {

    }

    @Override
    public void onAddressSave(SaveAddressModel saveAddressModel) {

    }

    /**
     * Replaces addressList only when the result is non-empty. An empty or null reply keeps
     * whatever list was loaded before, which addressAddOrChange then uses.
     */
    @Override
    public void onAddressLoaded(List<AddressModel> addressModelList) {
        try {
            if (addressModelList != null && addressModelList.size() > 0) {
                addressList = new ArrayList<>();
                addressList.addAll(addressModelList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback type with a single notification, fired whenever this screen is left by back
     * navigation.
     */
    public interface showCartStripListner {
        void onCartShowed();
    }

    /**
     * Sums qty times price over cartArr, parsing both as integers. For example, qty "2" at price
     * "150" plus qty "1" at price "40" gives 340. A missing or non-integer field stops the loop
     * and returns the sum up to that item. The result is also stored in cartTotal.
     */
    public String getCartTotal() {
        try {
            cartTotal = 0;
            for (int i = 0; i < cartArr.length(); i++) {
                cartTotal = cartTotal + (Integer.parseInt(cartArr.getJSONObject(i).getString("qty")) * Integer.parseInt(cartArr.getJSONObject(i).getString("price")));
            }
        } catch (Exception e) {

        }
        return cartTotal + "";
    }

    /**
     * With saved addresses loaded, opens AddressSelection with the list. Otherwise it opens
     * LocationSet seeded from the stored area text, area and coordinates. The coordinates are
     * stored as strings and parsed here, so a non-numeric stored value throws.
     */
    private void addressAddOrChange() {
        AppController.getInstance();
        // Marks the location flow as started from checkout rather than from the home page.
        AppController.isLocationFromHomePage = false;
        if (addressList != null && addressList.size() > 0) {
            Intent intent = new Intent(this, AddressSelection.class);
            intent.putExtra("address_data", addressList);
            startActivity(intent);
        } else {
            String address_txt = Utils.getStringFromPref(this, Utils.displayAreaKey);
            double latitude = Double.parseDouble(Utils.getStringFromPref(this, Utils.KEY_LATITUDE));
            double longitude = Double.parseDouble(Utils.getStringFromPref(this, Utils.KEY_LONGITUDE));
            String area_txt = Utils.getStringFromPref(CartActivity.this, Utils.areaKey);
            Intent locationIntent = new Intent(this, LocationSet.class);
            locationIntent.putExtra("KEY_ADDRESS", address_txt);
            locationIntent.putExtra("KEY_SELECTED_AREA", area_txt);
            locationIntent.putExtra("KEY_LATITUDE", latitude);
            locationIntent.putExtra("KEY_LONGITUDE", longitude);
            startActivity(locationIntent);
        }
    }

    /**
     * Runs on first show and on every return from the address screens. It therefore reloads the
     * address list and redraws the address card from prefs each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
        if (Utils.getBooleanFromPref(this, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT)) {
            layout_address_add.setVisibility(View.GONE);
            layout_address_change.setVisibility(View.VISIBLE);
            // Address type "1" shows Home and "2" shows Office; any other value leaves the
            // previous label.
            if (Utils.getStringFromPref(this, Utils.addressTypeKey).equalsIgnoreCase("1")) {
                txt_address_type.setText("Home");
            } else if (Utils.getStringFromPref(this, Utils.addressTypeKey).equalsIgnoreCase("2")) {
                txt_address_type.setText("Office");
            }

            // The name comes from the userInfo object in the default preference file.
            UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
            txt_name.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
            txt_address.setText(Utils.getStringFromPref(this, Utils.displayAreaKey));
        } else {
            layout_address_add.setVisibility(View.VISIBLE);
            layout_address_change.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches addresses only when the network is available and a user is logged in. The reply
     * arrives in onAddressLoaded.
     */
    private void getAddressList() {
        if (ConnectivityUtils.isNetworkEnabled(this, true)) {
            if (Utils.isUserLogin()) {
                addressViewPresenter.getAddress();
            }
        }
    }

    /**
     * Deliver Now sets order type 1, clears any slot left from an earlier Deliver Later attempt
     * and starts the inventory check. Without a saved checkout address it only shows a toast.
     */
    View.OnClickListener deliverNowListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isClickOnDeliverNow = true;
            UserCartInfo.getInstance().setOrderType(1);
            if (Utils.getBooleanFromPref(CartActivity.this, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT)) {
                deliverLaterFlag = false;
                userSelectedSlot = "";
                checkInventory();
            } else {
                Toast.makeText(CartActivity.this, "Please select an address to deliver.", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Deliver Later sets the flag that makes the inventory callback open the slot sheet. Order
     * type 0 is set only when a slot is confirmed in that sheet.
     */
    View.OnClickListener deliverLaterListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isClickOnDeliverNow = false;
            if (Utils.getBooleanFromPref(CartActivity.this, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT)) {
                deliverLaterFlag = true;
                checkInventory();
            } else {
                Toast.makeText(CartActivity.this, "Please select an address to deliver.", Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * Bottom sheet for choosing a delivery date and slot. It opens on the server's current date
     * with today's slot list, and picking another date swaps the spinner to all slots. Confirming
     * stores the date and slot in prefs and creates the cart. It needs showTimeSlots to have set
     * cureentDateStr first.
     */
    void showDeliverLaterDialog() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        final Dialog d = new BottomSheetDialog(this);
        d.setContentView(R.layout.slots_dialog);
        // The sheet can't be cancelled, so the close button is the way out, and that button resets
        // deliverLaterFlag.
        d.setCancelable(false);
        ImageView closeBtn = (ImageView) d.findViewById(R.id.close_btn);
        RelativeLayout dateLayout = d.findViewById(R.id.date_layout);
        RelativeLayout slotLayout = d.findViewById(R.id.slots_layout);
        RelativeLayout btnDeliverBtn = d.findViewById(R.id.deliver_later_btn);
        CustomTextView tv = (CustomTextView) d.findViewById(R.id.date_tv);
        Spinner spinner = d.findViewById(R.id.slots_spinner);
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, slotsListAdapter);
        btnDeliverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm is refused until a slot is set. An Android Spinner reports its initial
                // selection, so when any slots are listed one is already chosen.
                if (userSelectedSlot.length() >= 1) {
                    Utils.saveStringToPref(CartActivity.this, Utils.dateKey, userSelectedDate);
                    Utils.saveStringToPref(CartActivity.this, Utils.slotKey, userSelectedSlot);
                    UserCartInfo.getInstance().setOrderType(0);
                    createCart();
                    d.dismiss();
                } else {
                    Toast.makeText(CartActivity.this, "Please select delivery slot.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i refers to whichever list backs the spinner: slotsList for today and
                // slotsListAll for other dates. This date test must match the list chosen in
                // onDateSet below.
                if (cureentDateStr.equals(userSelectedDate)) {
                    userSelectedSlot = slotsList.get(i);//if Date is current then normal adopter
                } else {
                    userSelectedSlot = slotsListAll.get(i);//if Date is nor current then full slot adpter
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tv.setText(cureentDateStr);
        userSelectedDate = cureentDateStr;
        d.show();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverLaterFlag = false;
                d.dismiss();
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Parses the server date with the dd-MMM-yyyy pattern to seed the picker and
                    // set its bounds.
                    Date myDate = sdf.parse(cureentDateStr);
                    Calendar c = Calendar.getInstance();
                    c.setTime(myDate);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(CartActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, hence month + 1. parseDate turns
                            // day/month/year into the same dd-MMM-yyyy text as cureentDateStr, so
                            // the two can be compared as strings.
                            userSelectedDate = parseDate(dayOfMonth + "/" + (month + 1) + "/" + year);
                            tv.setText(userSelectedDate);
                            AppController.getInstance().log("date", "curr" + cureentDateStr + "sele " + userSelectedDate);
                            if (!cureentDateStr.equals(userSelectedDate)) {
                                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(CartActivity.this, slotsListAll);
                                spinner.setAdapter(adapter);
                            } else {
                                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(CartActivity.this, slotsList);
                                spinner.setAdapter(adapter);
                            }
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                    // Selectable dates run from the server date to seven days later.
                    // 1000*60*60*24*7 is 604,800,000 ms, which fits in an int.
                    datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis() + (1000 * 60 * 60 * 24 * 7));
                    datePickerDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        slotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Reformats a day/month/year string into a two-digit day, short month name and four-digit year
     * joined by hyphens. It returns an empty string if parsing fails.
     */
    String parseDate(String dateStr1) {
        String parsedDate = "";
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            Date myDate = sdf1.parse(dateStr1);
            parsedDate = sdf.format(myDate);
        } catch (Exception e) {

        }
        return parsedDate;
    }

    public void hideECashStrip() {
        eCashStripWrapper.setVisibility(View.GONE);
    }

    /**
     * Branches on Utils.getEcashTotalVal. A positive amount shows a green strip with the earn
     * message, and 0 hides the strip. -1 shows a red minimum-cart message, but only when a minimum
     * amount is configured. An empty message hides the strip in either shown case, and any other
     * negative value leaves its visibility unchanged.
     */
    public void showEcashStrip(int cartValue) {
        int ecashTotalVal = Utils.getEcashTotalVal(this, cartValue);
        if (ecashTotalVal > 0) {
            eCashStripWrapper.setVisibility(View.VISIBLE);
            eCashStrip.setBackgroundColor(ContextCompat.getColor(this, R.color.app_green_dravivo));
            String eCashText = Utils.geteCashEarnMsg(ecashTotalVal);
            AppController.getInstance().log("test", "code" + "".length());
            if (eCashText.length() > 0) {
                eCashTv.setText(eCashText);
            } else {
                eCashStripWrapper.setVisibility(View.GONE);
            }

        } else if (ecashTotalVal == 0) {
            eCashStripWrapper.setVisibility(View.GONE);
        } else if (ecashTotalVal == -1) {
            if (Utils.getMinAmtToEarnECash(this) > 0) {
                eCashStripWrapper.setVisibility(View.VISIBLE);
                eCashStrip.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                String message = Utils.getMinCartMsg(this);
                if (message.length() > 0) {
                    eCashTv.setText(message);
                } else {
                    eCashStripWrapper.setVisibility(View.GONE);
                }
            } else {
                eCashStripWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Error path of the wallet/referral request: closes the loader and passes the error to
     * Utils.parseErrorResponse.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, CartActivity.this);
        }
    };

    /**
     * Handles the ecash_transactions reply. Only when both the outer and data status are "1" does
     * it store the referral data, wallet amount and address id, then request eCash settings with
     * the loader still up. A data status other than "1", or an outer status "0", closes the
     * loader. JSON errors are swallowed.
     */
    Response.Listener resListnerRef = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject object = (JSONObject) response;
            if (object != null) {
                try {
                    if (object.getString("status").equals("1")) {
                        JSONObject dataObj = object.getJSONObject("data");
                        if (dataObj.getString("status").equals("1")) {
                            UserCartInfo.getInstance().setReferalData(dataObj);
                            UserCartInfo.getInstance().setWalletPoints(dataObj.getInt("walletAmt"));
                            UserCartInfo.getInstance().setAddressId(Utils.getStringFromPref(CartActivity.this, Utils.addressIdKey));
                            getEcashData();
                        } else {
                            Utils.dismissLoader();
                        }
                    } else if (object.getString("status").equals("0")) {
                        Utils.dismissLoader();
                        if (object.has("message")) {
                            Toast.makeText(CartActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {

                }
            }
        }
    };
    /**
     * Closes the loader and takes the first object of the settings array. Only when that object
     * has ecash_settings does it save them and open DiscountActivity; without that key, or on a
     * parse error, the chain stops here.
     */
    Response.Listener resListnerSettings = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            JSONArray object = (JSONArray) response;
            AppController.getInstance().log("app", "settings" + object.toString());
            try {
                JSONObject dobj = object.getJSONObject(0);
                if (dobj.has("ecash_settings")) {
                    dobj.getJSONObject("ecash_settings");
                    Utils.saveEcashData(dobj.getJSONObject("ecash_settings"), CartActivity.this);
                    Utils.saveEcashMessages(dobj.getJSONObject("ecash_settings"));
                    callSavingScreen();
                }
            } catch (Exception e) {

            }

        }
    };
    /**
     * The settings request failed: closes the loader and asks the user to try again.
     */
    Response.ErrorListener errorListenerSettings = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            error.printStackTrace();
            Toast.makeText(CartActivity.this, "Please try again!", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Shows the suggestions row only when the reply has items; otherwise the wrapper keeps its
     * layout visibility. The row uses horizontalLayoutManager, the same manager the arrow handlers
     * query.
     */
    @Override
    public void showCrossSellProducts(CrossSellVO crossSellVO) {
        if (crossSellVO != null && crossSellVO.getData() != null && crossSellVO.getData().size() > 0) {
            crossSellWrapper.setVisibility(View.VISIBLE);
            crossSellAdapter = new CrossSellAdapter(crossSellVO.getData(), this, addToCartClickListner);
            crossSellRv.setAdapter(crossSellAdapter);
            crossSellRv.setLayoutManager(horizontalLayoutManager);
        }
    }

    /**
     * Stores the server date, time and deliver-now flag, then picks cake or meal slots depending
     * on whether any cart product has iscake "Yes". It then splits those slots by the cutoff
     * index. Example: slots [a, b, c, d] with cutoff 2 give slotsListAll [a, b, c, d] and
     * slotsList [c, d].
     */
    @Override
    public void showTimeSlots(TimeSlotsVO timeSlotsVO) {
        try {
            if (timeSlotsVO != null && timeSlotsVO.getTime_slots() != null) {
                delivernowEnabled = timeSlotsVO.getTime_slots().isDeliver_now();
                cureentDateStr = timeSlotsVO.getTime_slots().getDate();
                currentTimeStr = timeSlotsVO.getTime_slots().getTime();
                // carts containing a cake use the cake slot list
                boolean isCake = false;
                try {

                    // Scans UserCartInfo's cart products, not cartArr. A product without iscake
                    // throws and ends the scan with isCake still false, because a match would
                    // already have broken out.
                    if (UserCartInfo.getInstance().getCartProductsMap() != null && UserCartInfo.getInstance().getCartProductsMap().size() > 0) {
                        for (int i = 0; i < UserCartInfo.getInstance().getCartProductsMap().size(); i++) {
                            if ("Yes".equalsIgnoreCase(UserCartInfo.getInstance().getCartProductsMap().valueAt(i).getString("iscake"))) {
                                isCake = true;
                                break;
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (isCake) {
                        slots = timeSlotsVO.getTime_slots().getCake_slots();
                        slotCutoffIndex = timeSlotsVO.getTime_slots().getCake_slots_index_key();
                    } else {
                        slots = timeSlotsVO.getTime_slots().getMeal_slots();
                        slotCutoffIndex = timeSlotsVO.getTime_slots().getMeal_slots_index_key();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    slots = timeSlotsVO.getTime_slots().getMeal_slots();
                    slotCutoffIndex = timeSlotsVO.getTime_slots().getMeal_slots_index_key();
                }
                // The server decides whether immediate delivery is offered right now.
                if (!delivernowEnabled) {
                    deliverNowBtn.setEnabled(false);
                    deliverNowBtn.setClickable(false);

                } else {
                    deliverNowBtn.setEnabled(true);
                    deliverNowBtn.setClickable(true);
                }
                try {
                    if (slots != null && slots.size() > 0) {
                        // Adds to the existing lists without clearing them first.
                        for (int i = 0; i < slots.size(); i++) {
                            slotsListAll.add(slots.get(i));

                            if (i >= slotCutoffIndex) {
                                slotsList.add(slots.get(i));
                            }
                        }
                        // slotsListAdapter now refers to slotsList itself, so the sheet's first
                        // adapter shows today's slots.
                        slotsListAdapter = slotsList;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inventory reply for both delivery buttons. Products with qty at or below 0 go into
     * soldOutIds; if there are any, a toast shows, the cart list is redrawn and the order stops.
     * With none, Deliver Later opens the slot sheet and Deliver Now creates the cart. A reply with
     * no inventory entries leads to neither.
     */
    @Override
    public void showProductsOutOfStocks(ProductsOutOfStocksVO productsOutOfStocksVO) {
        try {
            // For Deliver Now the loader stays up through cart creation. The later path closes it
            // so that the sheet can be used.
            if (!isClickOnDeliverNow) {
                Utils.dismissLoader();
            }
            if (productsOutOfStocksVO != null && productsOutOfStocksVO.getProduct_inventory() != null && productsOutOfStocksVO.getProduct_inventory().size() > 0) {
                soldOutIds = new ArrayList<>();
                for (int i = 0; i < productsOutOfStocksVO.getProduct_inventory().size(); i++) {
                    if (productsOutOfStocksVO.getProduct_inventory().get(i).getQty() <= 0) {
                        soldOutIds.add(productsOutOfStocksVO.getProduct_inventory().get(i).getProduct_id());
                    }
                }
                if (soldOutIds != null && soldOutIds.size() > 0) {
                    Toast.makeText(CartActivity.this, getResources().getString(R.string.sold_out_msg), Toast.LENGTH_SHORT).show();
                    mAdapter.notifyDataSetChanged();
                    try {

                        Utils.dismissLoader();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (deliverLaterFlag) {
                        showDeliverLaterDialog();
                    } else {
                        createCart();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends every product_id in cartArr with the store id. The reply arrives in
     * showCrossSellProducts.
     */
    void getCrossSellProducts() {
        try {
            CrossSellPO crossSellPO = new CrossSellPO();
            crossSellPO.setType("getCrossSellProduct");
            crossSellPO.setStoreId(Utils.getStringFromPref(Utils.storeIdKey));
            List<String> products = new ArrayList<>();
            for (int i = 0; i < cartArr.length(); i++) {
                products.add(cartArr.getJSONObject(i).getString("product_id"));
            }
            crossSellPO.setProduct(products);
            crossSellPresenter.getCrossSellProducts(crossSellPO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests slots for the stored store id. The reply arrives in showTimeSlots.
     */
    void getTimeSlots() {
        try {
            TimeSlotsPO po = new TimeSlotsPO();
            po.setType("timeSlot");
            po.setStoreId("" + Utils.getStringFromPref(this, Utils.storeIdKey));
            timeSlotsPresenter.getTimeSLots(po);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the loader and asks for the stock of every product in cartArr; without internet it
     * opens the error screen instead. The result arrives in showProductsOutOfStocks.
     */
    void checkInventory() {
        try {
            if (Utils.checkInternetavilabel(this)) {
                Utils.showLoader(this);
                ProductsOutOfStocksPO productsOutOfStocksPO = new ProductsOutOfStocksPO();
                productsOutOfStocksPO.setType("getProductOutofStock");
                productsOutOfStocksPO.setStoreId("" + Utils.getStringFromPref(this, Utils.storeIdKey));
                List<String> prodcts = new ArrayList<>();
                for (int i = 0; i < cartArr.length(); i++) {
                    prodcts.add(cartArr.getJSONObject(i).getString("product_id"));
                }
                productsOutOfStocksPO.setProdct(prodcts);
                productsOutOfStockPresenter.getProductsOutOfStock(productsOutOfStocksPO);
            } else {
                Utils.callErrorActivity(this, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request, adds addressId, hands the object to UserCartInfo and sends it; the reply
     * comes to showCreateCartResponse. If createCartRequest returned an empty string, new
     * JSONObject throws and nothing is sent.
     */
    void createCart() {
        String reqStr = createCartRequest();
        try {
            if (Utils.checkInternetavilabel(this)) {
                JSONObject reqObj = new JSONObject(reqStr);
                reqObj.put("addressId",Utils.getStringFromPref(this, Utils.addressIdKey));
                UserCartInfo.getInstance().setCartRequestObj(reqObj);
                createCartPresenter.getCreateCartData(reqObj);
            } else {
                Utils.callErrorActivity(this, true, Utils.createCartErrorCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Serializes the checkout request. Deliver Later sends the picked date, the slot and orderType
     * "0". Deliver Now sends the server's current date, the empty slot set by its button and
     * orderType "1". The cart array is also handed to UserCartInfo. On a JSON error it returns an
     * empty string.
     */
    String createCartRequest() {
        try {
            JSONObject reqobj = new JSONObject();
            reqobj.put("type", "dotin_checkout");
            reqobj.put("opcode", "create");
            reqobj.put("customerId", Utils.getUserInfo().getCustomerId());
            reqobj.put("storeId", Utils.getStringFromPref(Utils.storeIdKey));
            reqobj.put("appid", "SampleApp");
            reqobj.put("shoppingCartId", "");
            if (deliverLaterFlag) {
                reqobj.put("deliveryDate", userSelectedDate);
            } else {
                reqobj.put("deliveryDate", cureentDateStr);
            }
            reqobj.put("timeSlot", userSelectedSlot);
            reqobj.put("couponCode", "");
            JSONObject itemsObj = new JSONObject();
            itemsObj.put("order_list", cartArr);
            UserCartInfo.getInstance().setCartItems(cartArr);
            reqobj.put("product", itemsObj);
            if (deliverLaterFlag) {
                reqobj.put("orderType", "0");//deliver later
            } else {
                reqobj.put("orderType", "1");//deliver now
            }
            reqobj.put("platform", "android");
            return reqobj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * On success, saves the shopping cart id and converts the totals list to a JSONArray via Gson
     * for the discount screen. It then continues to the referral request, first showing a blocking
     * notice when shipping is paid and a message exists. Status "0" at either level closes the
     * loader and shows any server message.
     */
    @Override
    public void showCreateCartResponse(CreateCartVO createCartVO) {
        if (createCartVO != null) {
            try {
                if (createCartVO.getStatus().equals("1")) {
                    if (createCartVO.getData() != null && createCartVO.getData().getStatus().equals("1")) {
                        Utils.saveStringToPref(this, Utils.shoopingCartIDkey, createCartVO.getData().getShoppingCartId());
                        Gson gson = new Gson();
                        // The TypeToken keeps the list's element type for Gson's serialization.
                        Type type = new TypeToken<ArrayList<Total>>() {
                        }.getType();
                        String totalStr = gson.toJson(createCartVO.getData().getTotals(), type);
                        cartTotalDetails = new JSONArray(totalStr);
                        if (createCartVO.getData().getShippingMsg() != null && !createCartVO.getData().getShippingMsg().isEmpty() && createCartVO.getData().getIsPaidShipping().equals("1")) {
                            showDeliveryChargeDialog(createCartVO.getData().getShippingMsg());
                        } else {
                            getReferraldata();
                        }

                    } else if (createCartVO.getData().getStatus().equals("0")) {
                        Utils.dismissLoader();
                        if (createCartVO.getData().getMessage() != null) {
                            Toast.makeText(this, createCartVO.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else if (createCartVO.getStatus().equals("0")) {
                    Utils.dismissLoader();
                    if (createCartVO.getMessage() != null) {
                        Toast.makeText(this, createCartVO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Needs cartTotalDetails from showCreateCartResponse. It passes that array as the cartTotals
     * extra and also saves it in prefs.
     */
    void callSavingScreen() {
        Intent intent = new Intent(this, DiscountActivity.class);
        intent.putExtra("cartTotals", cartTotalDetails.toString());
        Utils.saveStringToPref(this, Utils.cartTotalsKey, cartTotalDetails.toString());
        startActivity(intent);
    }

    /**
     * The dialog can't be cancelled, so OK is the only way on, and OK continues to the referral
     * request.
     */
    void showDeliveryChargeDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getReferraldata();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the loader and posts the ecash_transactions request for this customer and store;
     * resListnerRef or errorListener handles the reply. An exception while building the request is
     * swallowed and nothing is sent.
     */
    void getReferraldata() {
        try {
            Utils.showLoader(this);
            JSONObject reqObj = new JSONObject();
            reqObj.put("type", "ecash_transactions");
            reqObj.put("storeId", "" + Utils.getStringFromPref(this, Utils.storeIdKey));
            reqObj.put("platform", "android");
            reqObj.put("customerId", Utils.getUserInfo().getCustomerId());
            InitRequest initRequestobj = new InitRequest();
            initRequestobj.getJsonObject(CartActivity.this, "https://api.shop.example/mobileapi/v6.3/routerpost.php", reqObj, resListnerRef, errorListener);

        } catch (Exception e) {

        }
    }

    /**
     * Fetches the settings array with no request body; resListnerSettings continues on to the
     * discount screen. Without internet it opens the error screen.
     */
    void getEcashData() {
        try {
            if (Utils.checkInternetavilabel(this)) {
                InitRequest initRequestobj = new InitRequest();
                initRequestobj.getJsonArrayRequest(CartActivity.this, "https://api.shop.example/mobileapi/v6.3/check_version.php?type=android", null, resListnerSettings, errorListenerSettings);
            } else {
                Utils.callErrorActivity(this, true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * These loading callbacks are empty; the loader is shown and closed through Utils instead.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideProgressView(String message) {

    }

    /**
     * Presenter failure: only closes the loader, without showing any message.
     */
    @Override
    public void notifyViewOnFailure(String message) {
        Utils.dismissLoader();
    }

    @Override
    public void showLoadingDialogView() {

    }

    @Override
    public void hideLoadingDialogView(String message) {

    }
}
