/*
 * Lets the user pick a saved delivery address from Home and Office tabs. Depending on how it was
 * launched, it then either stores the address as the checkout location or returns it to the
 * caller. Addresses come from the "address_data" intent extra; when that is absent or empty they
 * are fetched through AddressViewPresenter, which calls back onAddressLoaded. showAddress splits
 * the list by address type and opens the Home tab. The adapter reports taps to onAddressClicked,
 * which records the chosen model and coordinates for the continue button. Another screen can close
 * this activity through the static handler h, which onDestroy clears.
 */
package com.dravivo.profile.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dravivo.profile.adapters.AddressListVerticalAdapter;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.models.profile.SaveAddressModel;
import com.dravivo.profile.presenters.AddressViewPresenter;
import com.dravivo.profile.presenters.AddressViewPresenterImpl;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserStoreModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddressSelection extends AppCompatActivity implements AddressView {

    RecyclerView addressRV;
    AddressListVerticalAdapter addressListAdapter;
    ArrayList<AddressModel> addressList;
    LinearLayout addNewAddress;
    LinearLayout layout_continue_with_this_address;
    LinearLayout layout_no_address;
    CustomTextViewBold txt_no_address;
    LinearLayout eCashStripWrapper;
    LinearLayout eCashStrip;
    CustomTextViewHeading eCashTv;
    JSONArray cartTotalDetails;
    AddressListAdapter.itemClicked itemClicked;
    /**
     * Set by onAddressClicked; the continue button does nothing until
     * selectedAddressUserStoreModel is non-null.
     */
    private double selectedAddressLatitude,selectedAddressLongitude;
    private UserStoreModel selectedAddressUserStoreModel;
    private AddressViewPresenter addressViewPresenter;
    /**
     * Filled only in pass mode, just before the address id is put into the result intent.
     */
    String selectedAddressId;
    /**
     * Read from the launch intent in pass mode and echoed back in every result intent this screen
     * sends.
     */
    String mealType;
    /**
     * h is a static handle that lets another screen send message 0 to finish this activity.
     * ownHandler remembers this instance's handler, so onDestroy clears h only if h still points
     * to it.
     */
    public static Handler h;
    private Handler ownHandler;
    /**
     * True only when the launch intent carries isPass=true; it switches the continue and
     * add-address flows from saving the checkout location to returning a result.
     */
    boolean isPass=false;

    /**
     * Built by showAddress from addressList; each list keeps its own selected flags on the
     * AddressModel objects.
     */
    ArrayList<AddressModel> listAddressHome,listAddressOffice;

    CustomTextViewBold txt_btn_home,txt_btn_office;
    /**
     * Records which tab was shown last, so onAddressClicked knows which other tab's selections to
     * clear.
     */
    boolean isHomeTabClicked=false,isOfficeTabClicked=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        eCashStripWrapper = findViewById(R.id.ecash_wrapper);
        eCashTv = findViewById(R.id.ecash_tv);
        eCashStrip = findViewById(R.id.ecash_strip);
        addressViewPresenter = new AddressViewPresenterImpl(this);


        layout_no_address=(LinearLayout)findViewById(R.id.layout_no_address);
        txt_no_address=(CustomTextViewBold)findViewById(R.id.txt_no_address);

        ImageView ivBack = (ImageView) findViewById(R.id.layout_back);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressSelection.this.onBackPressed();
            }
        });
        addressRV = findViewById(R.id.address_rv);
        CustomTextViewHeading headingTv = findViewById(R.id.tv_heading);
        headingTv.setText("Choose Address");
        addNewAddress = (LinearLayout) findViewById(R.id.add_new_address_wrapper);
        addNewAddress.setOnClickListener(addNewAddListner);
        layout_continue_with_this_address = (LinearLayout) findViewById(R.id.layout_continue_with_this_address);
        // Stays hidden until the visible tab has a selected address or onAddressClicked reports
        // one.
        layout_continue_with_this_address.setVisibility(View.GONE);
        layout_continue_with_this_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAddressUserStoreModel == null) {
                    return;
                }
                if(!isPass) {
                    // Normal mode: saves the store model, the coordinates and a flag marking the
                    // address as saved for checkout, then finishes without setting a result.
                    Utils.parseAndSaveUserLocationWhileSelectingAddress(selectedAddressUserStoreModel);
                    Utils.saveUserLatitudeAndLongitude(selectedAddressLatitude, selectedAddressLongitude);
                    Utils.saveBooleanToPref(AddressSelection.this, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT, true);
                    finish();
                }else {

                    selectedAddressId = selectedAddressUserStoreModel.getAddress_id();
                    String displayArea = selectedAddressUserStoreModel.getDisplayArea();

                    // Pass mode: the id is joined with "", so a null id is sent as the text
                    // "null"; the display area and meal type go back alongside it.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("selectedAddress", "" + selectedAddressId);
                    resultIntent.putExtra("displayAddress", displayArea);
                    resultIntent.putExtra("mealType", mealType);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // An extra that is missing or holds an empty list falls through to a server fetch;
                // any exception is only logged, which leaves the lists empty.
                addressList = (ArrayList<AddressModel>) intent.getSerializableExtra("address_data");
                if (addressList != null && addressList.size() > 0) {
                    showAddress();
                } else {
                    getAddressList();
                }
            }
        }catch (Exception e){
            e.printStackTrace();}
        try {
            // These are read after the address list has been set up; that order works because
            // isPass and mealType are only used later, in click handlers and onActivityResult.
            if (getIntent().hasExtra("isPass")) {
                isPass = getIntent().getBooleanExtra("isPass", false);
                mealType = getIntent().getStringExtra("mealType");
            } else {
                isPass = false;
            }
        }catch (Exception e){e.printStackTrace();}
        // The e-cash strip is always hidden on this screen.
        eCashStripWrapper.setVisibility(View.GONE);

        txt_btn_home=(CustomTextViewBold)findViewById(R.id.txt_btn_home);
        txt_btn_office=(CustomTextViewBold)findViewById(R.id.txt_btn_office);
        // Each tab button restyles both buttons so that only the tapped one looks selected, then
        // rebuilds the list for its tab.
        txt_btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_btn_home.setTextColor(getResources().getColor(R.color.white));
                txt_btn_home.setBackground(getResources().getDrawable(R.drawable.app_theme_left_selected));

                txt_btn_office.setTextColor(getResources().getColor(R.color.app_theme_color));
                txt_btn_office.setBackground(getResources().getDrawable(R.drawable.app_theme_right_unselected));
                showHomeAddresses();
            }
        });
        txt_btn_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_btn_home.setTextColor(getResources().getColor(R.color.app_theme_color));
                txt_btn_home.setBackground(getResources().getDrawable(R.drawable.app_theme_left_unselected));

                txt_btn_office.setTextColor(getResources().getColor(R.color.white));
                txt_btn_office.setBackground(getResources().getDrawable(R.drawable.app_theme_right_selected));
                showOfficeAddresses();
            }
        });
        try{
            // The no-argument Handler binds to the looper of the thread running onCreate, which is
            // the main thread, so finish() runs on the UI thread.
            h=ownHandler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what==0){
                        finish();
                    }
                }
            };}catch (Exception e){e.printStackTrace();}

    }

    View.OnClickListener addNewAddListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Launch data for LocationSet comes from the last stored location in prefs;
            // Double.parseDouble throws if a stored coordinate is missing or not numeric.
            String selectedAddress = Utils.getStringFromPref(AddressSelection.this, Utils.displayAreaKey);
            double latitude = Double.parseDouble(Utils.getStringFromPref(AddressSelection.this, Utils.KEY_LATITUDE));
            double longitude = Double.parseDouble(Utils.getStringFromPref(AddressSelection.this, Utils.KEY_LONGITUDE));
            String selectedArea_ID = Utils.getStringFromPref(AddressSelection.this, Utils.areaKey);
            Intent intent = new Intent(AddressSelection.this, LocationSet.class);
            intent.putExtra("KEY_ADDRESS", selectedAddress);
            intent.putExtra("KEY_SELECTED_AREA", selectedArea_ID);
            intent.putExtra("KEY_LATITUDE", latitude);
            intent.putExtra("KEY_LONGITUDE", longitude);
            // In pass mode, request code 100 brings the new address back to onActivityResult;
            // otherwise LocationSet is started with no result expected.
            if(isPass){
                intent.putExtra("IS_PASS",true);
                AddressSelection.this.startActivityForResult(intent, 100);
                }else{
                AddressSelection.this.startActivity(intent);
            }
        }
    };


    private void getAddressList() {
        // A fetch happens only when the network is enabled and the user is logged in; the
        // presenter's result arrives in onAddressLoaded.
        if (ConnectivityUtils.isNetworkEnabled(this, true)) {
            if (Utils.isUserLogin())
                addressViewPresenter.getAddress();
        }
    }

    private void showAddress() {
        if (addressList != null && addressList.size() > 0) {
            listAddressHome = new ArrayList<>();
            listAddressOffice = new ArrayList<>();

            // Type "1" goes to Home and type "2" goes to Office; any other type is dropped and
            // appears in neither tab.
            for(int i=0;i<addressList.size();i++){
                if(addressList.get(i).getAddressType().equalsIgnoreCase("1")){
                    listAddressHome.add(addressList.get(i));
                }else if(addressList.get(i).getAddressType().equalsIgnoreCase("2")){
                    listAddressOffice.add(addressList.get(i));
                }
            }
            // The Home tab is always the one shown after the list is (re)built.
            showHomeAddresses();
        }
    }
    private void showHomeAddresses(){
        isHomeTabClicked=true;
        isOfficeTabClicked=false;
        if (listAddressHome != null && listAddressHome.size() > 0) {
             // A new adapter is created on every tab switch; selection survives the switch because
             // it is stored in the AddressModel objects.
             addressListAdapter = new AddressListVerticalAdapter(listAddressHome, AddressSelection.this);
            addressRV.setAdapter(addressListAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(AddressSelection.this);
            addressRV.setLayoutManager(manager);
            addressRV.setVisibility(View.VISIBLE);
            layout_no_address.setVisibility(View.GONE);

            // The continue button shows only if an address in this tab is already flagged, for
            // example after returning to a tab where an address was tapped earlier.
            boolean isAddressSelected=false;
            for (int i=0;i<listAddressHome.size();i++){
                if(listAddressHome.get(i).isSelected()){
                    isAddressSelected=true;
                    break;
                }
            }
            if(isAddressSelected){
                layout_continue_with_this_address.setVisibility(View.VISIBLE);
            }else{
                layout_continue_with_this_address.setVisibility(View.GONE);
            }
        } else {
            addressRV.setVisibility(View.GONE);
            layout_continue_with_this_address.setVisibility(View.GONE);
            layout_no_address.setVisibility(View.VISIBLE);
            // An empty tab shows a hint that points to the other tab.
            txt_no_address.setText("Try switching to 'OFFICE'.");
        }
    }
    private void showOfficeAddresses(){
        isHomeTabClicked=false;
        isOfficeTabClicked=true;
        if (listAddressOffice != null && listAddressOffice.size() > 0) {
            addressListAdapter = new AddressListVerticalAdapter(listAddressOffice, AddressSelection.this);
            addressRV.setAdapter(addressListAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(AddressSelection.this);
            addressRV.setLayoutManager(manager);
            addressRV.setVisibility(View.VISIBLE);
            layout_no_address.setVisibility(View.GONE);

            boolean isAddressSelected=false;
            for (int i=0;i<listAddressOffice.size();i++){
                if(listAddressOffice.get(i).isSelected()){
                    isAddressSelected=true;
                    break;
                }
            }
            if(isAddressSelected){
                layout_continue_with_this_address.setVisibility(View.VISIBLE);
            }else{
                layout_continue_with_this_address.setVisibility(View.GONE);
            }
        } else {
            addressRV.setVisibility(View.GONE);
            layout_continue_with_this_address.setVisibility(View.GONE);
            layout_no_address.setVisibility(View.VISIBLE);
            txt_no_address.setText("Try switching to 'HOME'.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results from adding an address or from the error screen need no handling; a successful
        // cart-error result calls createCart.
        if ((requestCode == Utils.addAddressCode
                || requestCode == Utils.errorActivityCode) && resultCode == RESULT_OK) {
            // No action for these results.
        }else if (requestCode == Utils.createCartErrorCode && resultCode == RESULT_OK) {
            createCart();
        }else if(requestCode==100&&resultCode==RESULT_OK){
            if(data != null) {
            String displayAddress = data.getStringExtra("displayAddress");
             String selectedAddressId = data.getStringExtra("selectedAddress");
            Intent resultIntent = new Intent();
                resultIntent.putExtra("selectedAddress", "" + selectedAddressId);
                resultIntent.putExtra("displayAddress", displayAddress);
                resultIntent.putExtra("mealType", mealType);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    @Override
    public void showLoadingDialogView() {

    }

    @Override
    public void hideLoadingDialogView(String message) {

    }

    @Override
    public void onAddressSave(SaveAddressModel saveAddressModel) {

    }

    void createCart() {

    }

    /**
     * Sends the cart totals JSON to DiscountActivity both as an extra and in prefs;
     * cartTotalDetails must be non-null, because toString is called on it.
     */
    void callSavingScreen() {
        Intent intent = new Intent(AddressSelection.this, DiscountActivity.class);
        intent.putExtra("cartTotals", cartTotalDetails.toString());
        Utils.saveStringToPref(this, Utils.cartTotalsKey, cartTotalDetails.toString());
        startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled, so the user must tap OK, which opens the savings screen.
     */
    void showDeliveryChargeDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddressSelection.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callSavingScreen();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideProgressView(String messagey) {

    }

    @Override
    public void onAddressLoaded(List<AddressModel> addressModels) {
        try {
            if(addressModels != null && addressModels.size() > 0) {
                addressList = new ArrayList<>();
                addressList.addAll(addressModels);
                showAddress();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAddressClicked(boolean isAddress, UserStoreModel model, double lat, double lng) {

        // Clears the selected flags in the tab that is not visible, so switching back there does
        // not show the continue button for an old choice.
        if(isHomeTabClicked){
            if(listAddressOffice!=null&&listAddressOffice.size()>0) {
                for (int i = 0; i < listAddressOffice.size(); i++)
                    listAddressOffice.get(i).setSelected(false);
            }
        }else if(isOfficeTabClicked){
            if(listAddressHome!=null&&listAddressHome.size()>0) {
                for (int i = 0; i < listAddressHome.size(); i++)
                    listAddressHome.get(i).setSelected(false);
            }
        }


        // The adapter's isAddress flag alone decides whether the continue button shows for this
        // tap.
        if (isAddress)
            layout_continue_with_this_address.setVisibility(View.VISIBLE);
        else
            layout_continue_with_this_address.setVisibility(View.GONE);
        selectedAddressUserStoreModel = model;
        selectedAddressLatitude = lat;
        selectedAddressLongitude = lng;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages so none reach a destroyed activity; the static h is cleared
        // only if it still refers to this instance, so a newer AddressSelection keeps its handler.
        if (ownHandler != null) {
            ownHandler.removeCallbacksAndMessages(null);
            if (h == ownHandler) {
                h = null;
            }
            ownHandler = null;
        }
    }
}
