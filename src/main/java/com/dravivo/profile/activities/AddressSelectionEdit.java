/*
 * Shows the signed-in user's saved addresses as a list with two tabs, home and office, and offers
 * a way to add a new address. Each onResume asks the presenter for addresses when the network is
 * on and the user is logged in. The presenter answers through onAddressLoaded, which copies the
 * result and calls pageLoad to split it by address type and show the home tab. The tab handlers
 * rebuild the RecyclerView adapter from the matching list, or show the empty-state layout instead.
 * A static Handler lets other code close this screen.
 */
package com.dravivo.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.ConnectivityUtils;
import com.dravivo.Utils.Utils;
import com.dravivo.discount.activities.DiscountActivity;
import com.dravivo.location.activities.LocationSet;
import com.dravivo.profile.adapters.AddressListAdapter;
import com.dravivo.profile.adapters.AddressListEditVerticalAdapter;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.models.profile.SaveAddressModel;
import com.dravivo.profile.presenters.AddressViewPresenter;
import com.dravivo.profile.presenters.AddressViewPresenterImpl;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserStoreModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddressSelectionEdit extends AppCompatActivity implements AddressView {
    // Finishes this screen when it receives message 0
    public static Handler h;
    /**
     * Remembers which Handler this instance stored in the shared static field, so that onDestroy
     * clears the static only while it still points at this instance's handler.
     */
    private Handler ownHandler;
    LinearLayout eCashStripWrapper, addNewAddress;
    CustomTextViewHeading eCashTv;
    LinearLayout eCashStrip, layout_no_address;
    JSONArray cartTotalDetails;
    boolean isPass = false;
    String mealType, selectedAddressId;
    AddressListAdapter.itemClicked itemClicked;
    ArrayList<AddressModel> addressList;
    private AddressViewPresenter addressViewPresenter;
    private UserStoreModel selectedAddressUserStoreModel;
    private double selectedAddressLatitude, selectedAddressLongitude;
    AddressListEditVerticalAdapter addressListAdapter;
    RecyclerView addressRV;
    CustomTextViewBold txt_btn_home, txt_btn_office, txt_no_address;
    /**
     * Updated by the two show methods to track which tab is active.
     */
    boolean isHomeTabClicked = false, isOfficeTabClicked = false  ;
    /**
     * Built by pageLoad from addressList; both stay null until the first successful load, which is
     * why the show methods check for null before using them.
     */
    ArrayList<AddressModel> listAddressHome, listAddressOffice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_selection_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        eCashStripWrapper = findViewById(R.id.ecash_wrapper);
        eCashTv = findViewById(R.id.ecash_tv);
        eCashStrip = findViewById(R.id.ecash_strip);
        layout_no_address = (LinearLayout)findViewById(R.id.layout_no_address);
        txt_no_address = findViewById(R.id.txt_no_address);
        ImageView backIV = findViewById(R.id.layout_back);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The presenter gets this activity as its AddressView, so loaded addresses come back
        // through onAddressLoaded.
        addressViewPresenter = new AddressViewPresenterImpl(AddressSelectionEdit.this);
        addressRV = (RecyclerView)findViewById(R.id.address_rv);
        CustomTextViewHeading titleTV = (CustomTextViewHeading) findViewById(R.id.tv_heading);
        titleTV.setText("Address Book");
        addNewAddress = (LinearLayout) findViewById(R.id.add_new_address_wrapper);
        addNewAddress.setOnClickListener(addNewAddListner);

        eCashStripWrapper.setVisibility(View.GONE);

        txt_btn_home = findViewById(R.id.txt_btn_home);
        txt_btn_office = findViewById(R.id.txt_btn_office);
        txt_btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHomeAddresses();
            }
        });

        txt_btn_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOfficeAddresses();
            }
        });

        try{
            // A new Handler is made on each onCreate and overwrites the static field, so message 0
            // finishes the most recently created instance. The no-argument Handler constructor
            // binds to the current thread's Looper, which here is the main thread.
            h = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == 0){
                        finish();
                    }
                }
            };
            ownHandler = h;
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // If a newer instance has already replaced h, this one leaves it alone. Otherwise pending
        // messages are removed and the field is nulled, so the static no longer keeps a destroyed
        // activity reachable.
        if (ownHandler != null && h == ownHandler) {
            h.removeCallbacksAndMessages(null);
            h = null;
        }
        ownHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up an address added through LocationSet once the user
        // returns to this screen.
        getAddressList();
    }

    private void getAddressList() {
        // When the device is offline or the user is logged out, no request is made and the list
        // keeps whatever it showed before.
        if (ConnectivityUtils.isNetworkEnabled(this, true)) {
            if (Utils.isUserLogin())
                addressViewPresenter.getAddress();
        }
    }

    // Splits the loaded addresses into home ("1") and office ("2") lists
    private void pageLoad() {
        if (addressList!=null){
            listAddressHome = new ArrayList<>();
            listAddressOffice  = new ArrayList<>();

            // Types other than "1" and "2" go into neither list and never appear. For example,
            // types "1", "2", "3" give one home entry and one office entry, and the third address
            // is not shown.
            for (int i=0; i<addressList.size(); i++){
                if (addressList.get(i).getAddressType().equalsIgnoreCase("1")){
                    listAddressHome.add(addressList.get(i));
                }else  if (addressList.get(i).getAddressType().equalsIgnoreCase("2")){
                    listAddressOffice.add(addressList.get(i));
                }
            }

            // After every load the home tab is shown, whichever tab was active before.
            isHomeTabClicked = true;
            isOfficeTabClicked = false;
            showHomeAddresses();
        }

    }

    View.OnClickListener addNewAddListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // LocationSet is started without asking for a result, so a new address shows up only
            // through the reload in onResume.
            startActivity(LocationSet.newAddressIntent(AddressSelectionEdit.this));
        }
    };

    private void showHomeAddresses() {
        // Marks the home tab as selected (white text on the selected left drawable) and the office
        // tab as unselected; showOfficeAddresses applies the mirror image.
        txt_btn_home.setTextColor(getResources().getColor(R.color.white));
        txt_btn_home.setBackground(getResources().getDrawable(R.drawable.app_theme_left_selected));
        txt_btn_office.setTextColor(getResources().getColor(R.color.app_theme_color));
        txt_btn_office.setBackground(getResources().getDrawable(R.drawable.app_theme_right_unselected));

        isHomeTabClicked = true;
        isOfficeTabClicked = false;

        // A fresh adapter and layout manager are created on each call, so switching tabs shows the
        // list from the top.
        if (listAddressHome!=null && listAddressHome.size()>0){
            addressListAdapter = new AddressListEditVerticalAdapter(listAddressHome ,this, AddressSelectionEdit.this);
            addressRV.setAdapter(addressListAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            addressRV.setLayoutManager(linearLayoutManager);
            addressRV.setVisibility(View.VISIBLE);
            layout_no_address.setVisibility(View.GONE);
            for (int i=0; i<listAddressHome.size(); i++){
                if (listAddressHome.get(i).isSelected()){
                    break;
                }
            }

        }else {
            addressRV.setVisibility(View.GONE);
            layout_no_address.setVisibility(View.VISIBLE);
            // The empty-state text points the user to the other tab, where addresses may exist.
            txt_no_address.setText("Try switching to 'OFFICE'.");
        }

    }

    private void showOfficeAddresses() {
        txt_btn_home.setTextColor(getResources().getColor(R.color.app_theme_color));
        txt_btn_home.setBackground(getResources().getDrawable(R.drawable.app_theme_left_unselected));
        txt_btn_office.setTextColor(getResources().getColor(R.color.white));
        txt_btn_office.setBackground(getResources().getDrawable(R.drawable.app_theme_right_selected));

        isHomeTabClicked = false;
        isOfficeTabClicked = true;

        // Same flow as the home tab, using the office list.
        if (listAddressOffice!=null && listAddressOffice.size()>0){
            addressListAdapter = new AddressListEditVerticalAdapter(listAddressOffice ,this, AddressSelectionEdit.this);
            addressRV.setAdapter(addressListAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            addressRV.setLayoutManager(linearLayoutManager);
            addressRV.setVisibility(View.VISIBLE);
            layout_no_address.setVisibility(View.GONE);
            for (int i=0; i<listAddressOffice.size(); i++){
                if (listAddressOffice.get(i).isSelected()){
                    break;
                }
            }

        }else{
            addressRV.setVisibility(View.GONE);
            layout_no_address.setVisibility(View.VISIBLE);
            // Mirrors the home tab's hint and points back to the home tab.
            txt_no_address.setText("Try switching to 'HOME'.");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if((requestCode == Utils.addAddressCode || requestCode == Utils.errorActivityCode) && resultCode == RESULT_OK){
        }else if(requestCode == Utils.createCartErrorCode && resultCode == RESULT_OK){
            // Only a RESULT_OK reply to the createCartErrorCode request reaches createCart;
            // results for other request codes do nothing here.
            createCart();
        }
    }

    void createCart(){

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingDialogView(String message) {

    }

    @Override
    public void showLoadingDialogView() {

    }

    @Override
    public void hideProgressView(String message) {

    }

    /**
     * Sends the cart totals JSON to DiscountActivity as the "cartTotals" extra, and also stores
     * the same string in preferences under Utils.cartTotalsKey. cartTotalDetails must be non-null
     * before this is called, or toString throws.
     */
    void callSavingScreen(){
        Intent intent = new Intent(AddressSelectionEdit.this, DiscountActivity.class);
        intent.putExtra("cartTotals",cartTotalDetails.toString());
        Utils.saveStringToPref(AddressSelectionEdit.this, Utils.cartTotalsKey, cartTotalDetails.toString());
        startActivity(intent);
    }

    @Override
    public void onAddressSave(SaveAddressModel saveAddressModel) {

    }

    @Override
    public void onAddressClicked(boolean selected, UserStoreModel userStoreModel, double latitude, double longitude) {
    }

    @Override
    public void onAddressLoaded(List<AddressModel> addresses) {
        try {
            // A null result returns without touching the lists, so the previously shown
            // addresses stay on screen.
            if (addresses != null) {
                // A new list is built from the result rather than keeping the presenter's list
                // object.
                addressList = new ArrayList<>();
                addressList.addAll(addresses);
                pageLoad();
            }
        } catch (Exception e) {
            // Any exception while splitting or binding is printed and dropped, so the screen stays
            // as it was.
            e.printStackTrace();
        }

    }
}
