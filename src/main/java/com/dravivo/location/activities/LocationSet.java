/*
 * Lets the user choose a delivery point on a map or through place search, checks it against a
 * store and, for logged-in users, saves it as an address. onCreate reads the starting address,
 * coordinates, area and flags from the intent and sizes the map. The map, the camera-idle listener
 * and the place-search result all write the shared fields latitude, longitude, address and
 * selectedArea. Tapping the set-location layout reads those fields to request a store. The
 * LocationView and AddressView callbacks then move on to the home screen, the location list, a
 * static screen or the save-address sheet, or return a result. The two flags
 * isLocationFromHomePage and isGooglePlacesOpenByDefault decide which exit each callback takes.
 */
package com.dravivo.location.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravivo.Activities.LocationSelection;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.ConnectivityUtils;
import com.dravivo.Utils.DialogUtils;
import com.dravivo.Utils.ExceptionUtils;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.common.utils.ToastUtils;
import com.dravivo.google.PlacesUtil;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.location.presenters.UserStorePresenter;
import com.dravivo.location.presenters.UserStorePresenterImpl;
import com.dravivo.location.views.LocationView;
import com.dravivo.models.BaseVO;
import com.dravivo.profile.activities.AddressSelection;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.models.profile.SaveAddressModel;
import com.dravivo.profile.models.profile.SaveAddressPO;
import com.dravivo.profile.presenters.AddressSavePresenter;
import com.dravivo.profile.presenters.AddressSavePresenterImpl;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserInfo;
import com.dravivo.register.models.UserStoreModel;
import com.dravivo.staticScreen.activities.StaticActivity;
import com.preference.PowerPreference;

import java.util.List;

public class LocationSet extends FragmentActivity implements OnMapReadyCallback, LocationView, AddressView {
    private static final int LOCATION_REQUEST_CODE = 101;
    TextView textview_location_header, textview_location_bottom;
    GoogleMap mGoogleMap;
    LinearLayout layout_set_location;
    /**
     * The currently chosen point. It is set from the intent extras, from the camera centre after a
     * map move, or from a place-search result, and it is read when requesting a store and when
     * saving an address. It stays 0 when the extras are missing.
     */
    double latitude, longitude;
    /**
     * addressType is "1" for the home option and "2" for the office option, as set by the two
     * option clicks in the save sheet. The office option also makes the company name required.
     */
    String address, addressType = "1";
    String selectedArea;
    ImageView btn_back;
    FrameLayout frame_layout_map;
    /**
     * This is in dp, not pixels. It is subtracted from the screen height in dp before being
     * converted back to pixels.
     */
    int bottomLayoutHeight;
    private GoogleMap mMap;
    private UserStorePresenter storePresenter;
    private Dialog pDialog;
    private AddressSavePresenter addressSavePresenter;
    /**
     * One code serves every place-search launch here, so onActivityResult can match results from
     * the header tap, the sheet's search button and the automatic open in onResume.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 455;
    /**
     * Both branches of onResume share this flag. Whichever runs first clears it, so when the save
     * sheet is shown on first resume, the automatic place search is not opened.
     */
    private boolean isFirstTimeScreen = true;
    /**
     * This comes from the GOOGLE_PLACES_OPEN extra, which newAddressIntent sets to true. When
     * true, the place search opens on first resume, cancelling the search closes the screen, the
     * sheet button reads "search", and a saved address simply finishes the screen.
     */
    private boolean isGooglePlacesOpenByDefault = false;
    /**
     * When false, a saved address also sends an empty message to AddressSelection's handler before
     * the result is returned.
     */
    private boolean isPass = false;
    /**
     * This starts false so the first camera-idle event, caused by setPinLocation moving the
     * camera, does not overwrite the intent's address with a reverse-geocoded one. It is reset
     * after a place is picked for the same reason.
     */
    private boolean isAddressFetchfromMapDrag = false;

    /**
     * Opens this screen to add an address at the saved location, with the place search open. If a
     * stored latitude or longitude is not a numeric string, parseDouble throws. Nothing catches it,
     * so the caller's click fails.
     */
    public static Intent newAddressIntent(Context context) {
        Intent intent = new Intent(context, LocationSet.class);
        // These extra keys are the ones onCreate reads back. The area saved in preferences becomes
        // selectedArea, which takes priority over the geocoded area on the set-location tap.
        intent.putExtra("KEY_ADDRESS", Utils.getStringFromPref(context, Utils.displayAreaKey));
        intent.putExtra("KEY_SELECTED_AREA", Utils.getStringFromPref(context, Utils.areaKey));
        intent.putExtra("KEY_LATITUDE", Double.parseDouble(Utils.getStringFromPref(context, Utils.KEY_LATITUDE)));
        intent.putExtra("KEY_LONGITUDE", Double.parseDouble(Utils.getStringFromPref(context, Utils.KEY_LONGITUDE)));
        intent.putExtra("GOOGLE_PLACES_OPEN", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_set);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        frame_layout_map = findViewById(R.id.frame_layout_map);
        btn_back = findViewById(R.id.btn_back);
        textview_location_header = findViewById(R.id.textview_location_header);
        textview_location_bottom = findViewById(R.id.textview_location_bottom);
        layout_set_location = findViewById(R.id.layout_set_location);
        //one layout placed in bottom. get the height of that layout and substract it from full map height
        //this will give us the height of the map
        //then set this height to the parent map layout
        try {
            bottomLayoutHeight = 200;
            float newHeight;
            try {
                // The height is worked out in dp and then converted back to pixels. For example,
                // 2400 px at density 3 gives 800 dp; minus 200 that is 600 dp, which
                // applyDimension turns back into 1800 px for the map frame.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float density = dm.density;
                float screenHeight = dm.heightPixels / density;
                newHeight = screenHeight - bottomLayoutHeight;
            }catch (Exception e){
                e.printStackTrace();
                //default height of map
                newHeight = 300;
            }
            newHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newHeight, getResources().getDisplayMetrics());
            // The frame's width is WRAP_CONTENT and its height is the rounded pixel value. Any
            // failure here leaves the layout's own size in place.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Math.round(newHeight));
            frame_layout_map.setLayoutParams(mLayoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = getIntent();
        if (intent != null) {
            address = intent.getStringExtra("KEY_ADDRESS");
            // A missing extra leaves the coordinate at 0, so the first pin would be placed at 0,0.
            // A missing address makes both text views show null text.
            latitude = intent.getDoubleExtra("KEY_LATITUDE", 0);
            longitude = intent.getDoubleExtra("KEY_LONGITUDE", 0);
            selectedArea = intent.getStringExtra("KEY_SELECTED_AREA");
            isGooglePlacesOpenByDefault = intent.getBooleanExtra("GOOGLE_PLACES_OPEN", false);
            isPass = intent.getBooleanExtra("IS_PASS", false);
            setLocationText();
        }
        // Tapping the header opens place search. The chosen place comes back through
        // onActivityResult.
        textview_location_header.setOnClickListener(launchPlacesAPI);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both presenters get this activity as their view, so their replies arrive through the
        // LocationView and AddressView methods implemented below.
        storePresenter = new UserStorePresenterImpl(this);
        addressSavePresenter = new AddressSavePresenterImpl(this);
        layout_set_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // area and city start empty. Any failure while geocoding leaves them empty, and
                // the check below then shows the toast instead of requesting a store.
                String area = "";
                String city = "";
                try {
                    String[] addressObject = Utils.getAreaAndCity(LocationSet.this, latitude, longitude);
                    try {
                        // An area chosen earlier, from the intent, a camera move or a place
                        // search, wins over the one geocoded from the coordinates. The city always
                        // comes from geocoding.
                        if(selectedArea != null && !selectedArea.isEmpty()){
                            area = selectedArea;
                        }else{
                            area = addressObject[0];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        city = addressObject[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Besides null and empty, the literal text "null" in any case is rejected, which
                // catches values built by string concatenation from a null part.
                if (area != null && !area.equalsIgnoreCase("null") && !area.equalsIgnoreCase("") &&
                        city != null && !city.equalsIgnoreCase("null") && !city.equalsIgnoreCase("")) {
                    // The store request uses the current point. Its outcome reaches
                    // startMainActivity, goToLocationActivity or goToStaticActivity.
                    storePresenter.getUserStore(latitude, longitude, area, city);

                    try {
                        // Only selectedPostalCode is read later, when the save sheet builds the
                        // address. Each part is guarded separately, so a one-element result still
                        // keeps the street.
                        String[] pincodeAddressObject = Utils.getStreetAndPostalCode(LocationSet.this, latitude, longitude);
                        try {
                            selectedStreet = pincodeAddressObject[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            selectedPostalCode = pincodeAddressObject[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // The header text, which may come from a place search or a camera move, is
                        // stored under the static-screen display key.
                        Utils.saveStringToPref(AppController.getAppContext(), Utils.displayAreaKeyForStatic, textview_location_header.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(AppController.getAppContext(), "Please select the right area to order your favourites.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    View.OnClickListener launchPlacesAPI = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openGooglePlaces();
        }
    };

    private void openGooglePlaces() {
        try {
            // Failures to launch are only logged. Nothing changes on screen, and no result will
            // arrive.
            PlacesUtil.startPlacesWidget(this, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }
    private void setLocationText() {
        textview_location_header.setText(address);
        textview_location_bottom.setText(address);
    }

    private void setPinLocation() {
        // The dot is scaled to 50 by 50 pixels without filtering. clear() removes earlier markers
        // so only one pin shows after each call.
        Bitmap bmSource = ((BitmapDrawable)getResources().getDrawable(R.drawable.black_dot)).getBitmap();
        Bitmap bmResult = Bitmap.createScaledBitmap(bmSource, 50, 50, false);
        LatLng latLng = new LatLng(latitude, longitude);
        try {
            mGoogleMap.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
        mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(address)).setIcon(BitmapDescriptorFactory.fromBitmap(bmResult));
        // The camera is moved to the pin, then animated. The final zoomTo(15) over 100 ms sets the
        // resulting zoom level. Each of these moves ends in a camera-idle event, which
        // isAddressFetchfromMapDrag has to account for.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 100, null);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The pin is placed at the point read from the intent as soon as the map exists.
        setPinLocation();
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // After the first idle is skipped, each idle takes the camera centre as the new
                // point. The pin itself is not moved. Only the coordinates, texts and area change.
                if (isAddressFetchfromMapDrag) {
                    latitude = mGoogleMap.getCameraPosition().target.latitude;
                    longitude = mGoogleMap.getCameraPosition().target.longitude;
                    address = Utils.getCompleteAddressString(LocationSet.this, latitude, longitude);
                    // When reverse geocoding gives nothing, the texts keep the previous address
                    // even though latitude and longitude already hold the new centre.
                    if (address != null && !address.isEmpty()) {
                        setLocationText();
                    }

                    try {
                        String[] addressObject = Utils.getAreaAndCity(LocationSet.this, latitude, longitude);
                        try {
                            // This replaces any area from the intent or a place search, so the
                            // set-location tap will use the area geocoded for the dragged point.
                            // If geocoding throws, the previous area is kept.
                            selectedArea = addressObject[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    isAddressFetchfromMapDrag = true;
                }
            }
        });
        mGoogleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the place-search code is handled. RESULT_OK with a null intent falls through to the
        // error and cancel checks, and neither of those matches it.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    String placeName="";
                    if (place != null) {
                        LatLng latlng = place.getLatLng();
                        latitude = latlng.latitude;
                        longitude = latlng.longitude;
                        // The area name is the first component whose type list, as text, contains
                        // sublocality_level_1. If none matches, placeName stays empty. A null
                        // component list throws and is caught below, which shows the status toast.
                        List<AddressComponent> addressComponent = place.getAddressComponents().asList();
                        if(addressComponent != null && addressComponent.size() >0){
                            for(int k=0;k<addressComponent.size();k++){
                                List<String> list = addressComponent.get(k).getTypes();
                                if(list.toString().contains("sublocality_level_1")){
                                    placeName = addressComponent.get(k).getName();
                                    break;
                                }
                            }
                        }
                        // When placeName is empty, the text starts with ", ", and replaceFirst
                        // removes only the comma. For example ", Main Rd" becomes " Main Rd" with
                        // a leading space.
                        address = placeName + ", " + Utils.getCompleteAddressStringWithoutArea(this, latitude, longitude);
                        if (address.startsWith(",")) {
                            address = address.replaceFirst(",", "");
                        }
                        // selectedArea becomes the sublocality name, possibly empty. An empty
                        // value lets the set-location tap fall back to the geocoded area.
                        selectedArea = placeName;
                        // This makes the camera-idle event caused by setPinLocation be skipped, so
                        // the place's address text is not replaced by a reverse-geocoded one.
                        isAddressFetchfromMapDrag = false;
                        setLocationText();
                        setPinLocation();
                        Utils.saveStringToPref(AppController.getAppContext(), Utils.displayAreaKeyForStatic, address);
                    } else {
                        ToastUtils.showToast(this, "" + Autocomplete.getStatusFromIntent(data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, "" + Autocomplete.getStatusFromIntent(data));
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                ToastUtils.showToast(this, "" + Autocomplete.getStatusFromIntent(data));
            } else if (resultCode == RESULT_CANCELED) {
                try {
                    // Cancelling closes the screen only when the search was opened automatically.
                    // Otherwise the user stays on the map.
                    if(isGooglePlacesOpenByDefault){
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideProgressView(String message) {
        try {
            // This and hideLoadingDialogView do the same thing: they hide the last dialog created
            // by showLoadingDialogView if it is still showing.
            if (pDialog != null && pDialog.isShowing()) {
                DialogUtils.hideDialog(pDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadingDialogView(String message) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                DialogUtils.hideDialog(pDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingDialogView() {
        try {
            // Each call stores the new dialog in pDialog, and the hide methods act only on that
            // stored one.
            pDialog = DialogUtils.showLoadingDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startMainActivity(BaseVO baseVO) {
        // The location from the store reply is saved before either branch. Guests then go to the
        // home screen with CLEAR_TOP and this screen closes.
        Utils.parseAndSaveUserLocation(baseVO);
        //go to save addresses bottom sheet. present here
        if (Utils.isUserLogin()) {
          showSaveAddressLayout();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * selectedPostalCode is filled on the set-location tap and read when the sheet saves an
     * address. Until that tap it is null, and an empty postcode is sent.
     */
    private String selectedPostalCode, selectedStreet;
    /**
     * This is kept so onDestroy can dismiss a sheet that is still showing.
     */
    private BottomSheetDialog saveAddressDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // The sheet opens automatically on the first resume only when no address is marked saved
        // for checkout, the flow did not start from the home page, and the user is logged in.
        if (!Utils.getBooleanFromPref(this, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT)) {
            if (!AppController.isLocationFromHomePage) {
                if (isFirstTimeScreen == true) {
                    //show address only for the first time
                    isFirstTimeScreen = false;
                    if (Utils.isUserLogin()) {
                        showSaveAddressLayout();
                    }
                }
            }
        }
        // This is reached with isFirstTimeScreen still true only when the branch above did not
        // clear it, so the search opens once at most.
        if (isGooglePlacesOpenByDefault) {
            if (isFirstTimeScreen == true) {
                //show google places map only for the first time
                isFirstTimeScreen = false;
                openGooglePlaces();
            }
        }
    }

    private void showSaveAddressLayout() {
        // Each new sheet starts on the home option, matching the company field being hidden below.
        addressType = "1";
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        saveAddressDialog = dialog;
        dialog.setContentView(R.layout.dialog_save_address);
        dialog.setCancelable(true);

        CustomTextViewHeading txt_skip = (CustomTextViewHeading) dialog.findViewById(R.id.txt_skip);
        final EditText name_et = (EditText) dialog.findViewById(R.id.name_et);
        final EditText mobile_et = (EditText) dialog.findViewById(R.id.mobile_et);
        final EditText flat_et = (EditText) dialog.findViewById(R.id.flat_et);
        final EditText street_et = (EditText) dialog.findViewById(R.id.street_et);
        final EditText locationEt = (EditText) dialog.findViewById(R.id.location_et);
        final EditText company_et = (EditText) dialog.findViewById(R.id.company_et);
        LinearLayout layout = dialog.findViewById(R.id.layout_save_address);
        final LinearLayout address_home_layout = dialog.findViewById(R.id.address_home_layout);
        final LinearLayout address_office_layout = dialog.findViewById(R.id.address_office_layout);
        final ImageView address_home_image = dialog.findViewById(R.id.address_home_image);
        final ImageView address_office_image = dialog.findViewById(R.id.address_office_image);
        final CustomTextView address_home_text = dialog.findViewById(R.id.address_home_text);
        final CustomTextView address_office_text = dialog.findViewById(R.id.address_office_text);

        company_et.setVisibility(View.GONE);

        address_home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address_home_layout.setBackground(getResources().getDrawable(R.drawable.address_type_selected));
                address_office_layout.setBackground(getResources().getDrawable(R.drawable.address_type_unselected));
                address_home_image.setColorFilter(ContextCompat.getColor(LocationSet.this, R.color.app_theme_color), PorterDuff.Mode.MULTIPLY);
                address_office_image.setColorFilter(ContextCompat.getColor(LocationSet.this, R.color.address_default_color), PorterDuff.Mode.MULTIPLY);
                address_home_text.setTextColor(LocationSet.this.getResources().getColor(R.color.app_theme_color));
                address_office_text.setTextColor(LocationSet.this.getResources().getColor(R.color.address_default_color));
                addressType = "1";
                company_et.setVisibility(View.GONE);
            }
        });

        address_office_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address_office_layout.setBackground(getResources().getDrawable(R.drawable.address_type_selected));
                address_home_layout.setBackground(getResources().getDrawable(R.drawable.address_type_unselected));
                address_office_image.setColorFilter(ContextCompat.getColor(LocationSet.this, R.color.app_theme_color), PorterDuff.Mode.MULTIPLY);
                address_home_image.setColorFilter(ContextCompat.getColor(LocationSet.this, R.color.address_default_color), PorterDuff.Mode.MULTIPLY);
                address_office_text.setTextColor(LocationSet.this.getResources().getColor(R.color.app_theme_color));
                address_home_text.setTextColor(LocationSet.this.getResources().getColor(R.color.address_default_color));
                addressType = "2";
                company_et.setVisibility(View.VISIBLE);
            }
        });

        flat_et.requestFocus();
        // The name and mobile fields are prefilled from the stored user info when it exists. The
        // name becomes first and last name joined by a space.
        UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
        if (userInfo != null) {
            name_et.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
            mobile_et.setText(userInfo.getMobileNumber());
        }
        try{
            // The location field mirrors the header text and is read-only. To change it, the user
            // has to pick a new point.
            locationEt.setText(textview_location_header.getText().toString());
            locationEt.setEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The label and the action at the click must agree, so both use the same condition: from
        // the home page without the automatic search, the button skips to the home screen;
        // otherwise it reopens place search.
        if(AppController.isLocationFromHomePage && !isGooglePlacesOpenByDefault){
            txt_skip.setText(getResources().getString(R.string.skip));
        }else{
            txt_skip.setText(getResources().getString(R.string.search));
        }
        txt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either path clears the saved-for-checkout mark, so the automatic sheet in
                // onResume can show again in a later session.
                Utils.saveBooleanToPref(LocationSet.this, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT, false);
                if(AppController.isLocationFromHomePage && !isGooglePlacesOpenByDefault){
                    // Without a network nothing happens, and the sheet stays open.
                    if (ConnectivityUtils.isNetworkEnabled(LocationSet.this, true)) {
                        Intent intent = new Intent(LocationSet.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    try{
                        // The sheet is dismissed before the search opens. A picked place comes
                        // back through onActivityResult.
                        dialog.dismiss();
                        PlacesUtil.startPlacesWidget(LocationSet.this, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                    }catch (Exception e){
                        ExceptionUtils.logException(e);
                    }
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and only the first failure is shown. "Ann" fails the
                // space check. " Ann" passes it because split gives two parts, and the trimmed
                // split below then leaves the last name empty.
                if (name_et.getText().toString().equals("")) {
                    Toast.makeText(LocationSet.this, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (!name_et.getText().toString().matches("[a-zA-Z ]*")) {
                    ToastUtils.showToast(LocationSet.this, "Name can only contain alphabets");
                } else if (name_et.getText().toString().split(" ").length <= 1) {
                    Toast.makeText(LocationSet.this, "Please enter full name seprated with space", Toast.LENGTH_SHORT).show();
                } else if (mobile_et.getText().toString().equals("") || mobile_et.getText().toString().length() < 10) {
                    Toast.makeText(LocationSet.this, "Please enter 10 digit mobile no.", Toast.LENGTH_SHORT).show();
                } else if (flat_et.getText().toString().equals("")) {
                    Toast.makeText(LocationSet.this, "Please enter Flat No.", Toast.LENGTH_SHORT).show();
                } else if (street_et.getText().toString().equals("")) {
                    Toast.makeText(LocationSet.this, "Please enter Street", Toast.LENGTH_SHORT).show();
                } else if (addressType.equalsIgnoreCase("2") && company_et.getText().toString().trim().equals("")) {
                    Toast.makeText(LocationSet.this, "Please enter company name", Toast.LENGTH_SHORT).show();
                } else if (ConnectivityUtils.isNetworkEnabled(LocationSet.this, true) && Utils.isUserLogin()) {
                    SaveAddressPO saveAddressPO = new SaveAddressPO();

                    // The first word is the first name and the rest is the last name. "Ann Marie
                    // Lee" is saved as first name "Ann" and last name "Marie Lee".
                    String[] name = name_et.getText().toString().trim().split("\\s+", 2);

                    saveAddressPO.setFirstname(name[0]);
                    if (name.length > 1) {
                        saveAddressPO.setLastname(name[1]);
                    } else {
                        saveAddressPO.setLastname("");
                    }

                    saveAddressPO.setTelephone(mobile_et.getText().toString());
                    saveAddressPO.setType("dotin_customerAddress");
                    saveAddressPO.setOpcode("createAddress");
                    saveAddressPO.setCustomerId("" + Utils.getUserInfo().getCustomerId());

                    // Region, store and area come from stored preferences, not from the map point.
                    // Only the coordinates and postcode come from this screen's fields.
                    saveAddressPO.setRegion_id(Utils.getStringFromPref(LocationSet.this, Utils.regionIDKey));
                    saveAddressPO.setRegion(Utils.getStringFromPref(LocationSet.this, Utils.regionNameKey));

                    saveAddressPO.setStreet(street_et.getText().toString());
                    saveAddressPO.setStore(Utils.getStringFromPref(LocationSet.this, Utils.cityKey));
                    saveAddressPO.setArea(Utils.getStringFromPref(LocationSet.this, Utils.areaKey));
                    if (selectedPostalCode != null && !selectedPostalCode.isEmpty()) {
                        saveAddressPO.setPostcode(selectedPostalCode);
                    } else {
                        saveAddressPO.setPostcode("");
                    }
                    // "0" marks the new address as neither the default billing nor the default
                    // shipping address.
                    saveAddressPO.setDefault_billing("0");
                    saveAddressPO.setDefault_shipping("0");
                    saveAddressPO.setAddressType(addressType);
                    saveAddressPO.setAddressFlatno(flat_et.getText().toString());
                    saveAddressPO.setAddressCompany(company_et.getText().toString());
                    // The coordinates are sent as decimal text. onAddressSave parses them back
                    // when saving the user's position.
                    saveAddressPO.setLatitude("" + latitude);
                    saveAddressPO.setLongitude("" + longitude);
                    addressSavePresenter.saveAddress(saveAddressPO);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void goToLocationActivity() {
        // This screen is closed and the location list is opened with not_serving set to 1.
        Intent intent = new Intent(this, LocationSelection.class);
        intent.putExtra("not_serving", 1);
        startActivity(intent);
        finish();
    }

    boolean validate() {
        return true;
    }

    @Override
    public void goToStaticActivity(String message) {
        // Like the sheet button, this condition decides the exit: from the home page without the
        // automatic search, the static screen replaces this one; otherwise a dialog shows the
        // message, and the map stays open for another try.
        if(AppController.isLocationFromHomePage && !isGooglePlacesOpenByDefault){
            Intent intent = new Intent(this, StaticActivity.class);
            startActivity(intent);
            finish();
        }else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.activity_location_illustration);

            TextView textview_messsage = (TextView) dialog.findViewById(R.id.textview_messsage);
            textview_messsage.setText(message);
            LinearLayout layout_chat = (LinearLayout) dialog.findViewById(R.id.layout_chat);
            RelativeLayout search_again = (RelativeLayout) dialog.findViewById(R.id.search_again);

            search_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Search again only dismisses the dialog, so the user can move the map or
                    // search for a new point.
                    dialog.dismiss();
                }
            });
            layout_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.startChat(LocationSet.this);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onAddressClicked(boolean isDefaultAddress, UserStoreModel userStoreModel, double latitude, double longitude) {

    }

    @Override
    public void onAddressLoaded(List<AddressModel> addresses) {

    }

    @Override
    public void onAddressSave(SaveAddressModel saveAddressModel) {
        try {
            // The store code is sent empty. Only the store id from the saved address is carried
            // over.
            UserStoreModel userStore = new UserStoreModel();
            userStore.setStore(saveAddressModel.getStore_id());
            userStore.setStore_code("");

            // The seven parts are joined with ", ". A null part appears as the text "null".
            String address = saveAddressModel.getAddressFlatno() +
                    ", " + saveAddressModel.getStreet() +
                    ", " + saveAddressModel.getArea() +
                    ", " + saveAddressModel.getCity() +
                    ", " + saveAddressModel.getRegion() +
                    ", " + saveAddressModel.getCountry() +
                    ", " + saveAddressModel.getPostcode();
            // This branch is taken only when the flat number is an empty string, because a null
            // part becomes the text "null". It then drops only the leading comma.
            if (address != null && !address.isEmpty() && address.startsWith(",")) {
                userStore.setDisplayArea(address.substring(1).trim());
            } else {
                userStore.setDisplayArea(address);
            }
            userStore.setCity(saveAddressModel.getCity());
            userStore.setArea(saveAddressModel.getArea());
            userStore.setRegionId(saveAddressModel.getRegion_id());
            userStore.setRegion_name(saveAddressModel.getRegion());
            userStore.setAddress_type(saveAddressModel.getAddressType());
            userStore.setAddress_id(saveAddressModel.getCustomer_address_id());
            // There are three exits. From the home page without the automatic search, the location
            // is saved and the home screen opens. Without the automatic search otherwise, the
            // location is saved and an address result is returned. With the automatic search, the
            // screen only closes.
            if(AppController.isLocationFromHomePage && !isGooglePlacesOpenByDefault){
                Utils.parseAndSaveUserLocationWhileSelectingAddress(userStore);
                try {
                    // Coordinates that do not parse are skipped, but the display location above is
                    // already saved and navigation still goes ahead.
                    Utils.saveUserLatitudeAndLongitude(Double.parseDouble(saveAddressModel.getLatitude()),
                            Double.parseDouble(saveAddressModel.getLongitude()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else if(!isGooglePlacesOpenByDefault){
                Utils.parseAndSaveUserLocationWhileSelectingAddress(userStore);
                try {
                    Utils.saveUserLatitudeAndLongitude(Double.parseDouble(saveAddressModel.getLatitude()),
                            Double.parseDouble(saveAddressModel.getLongitude()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Marking the address as saved for checkout stops onResume from opening the sheet
                // automatically again.
                Utils.saveBooleanToPref(LocationSet.this, Utils.KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT, true);
                if (!isPass) {
                    try {
                        // Any exception from sending the message is caught, so the result is still
                        // returned below.
                        AddressSelection.h.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String selectedAddressId = userStore.getAddress_id();
                String displayAddress = userStore.getDisplayArea();
                Intent selectAddressintent = new Intent();
                // The "" + prefix turns a null address id into the text "null" rather than a
                // missing extra.
                selectAddressintent.putExtra("selectedAddress", "" + selectedAddressId);
                selectAddressintent.putExtra("displayAddress", displayAddress);
                setResult(RESULT_OK, selectAddressintent);
                finish();
            }else if(isGooglePlacesOpenByDefault) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A sheet still showing is dismissed so its window is not left attached to a destroyed
        // activity.
        if (saveAddressDialog != null && saveAddressDialog.isShowing()) {
            saveAddressDialog.dismiss();
        }
        super.onDestroy();
    }
}
