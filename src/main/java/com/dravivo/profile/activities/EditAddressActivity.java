/*
 * Lets the user change a saved delivery address and send it back to the server. onCreate fills the
 * form from the AddressModel in the intent and requests the store list; resListner and
 * updateAreaList turn that list into city and area entries for the spinners. Tapping the area
 * field opens Places autocomplete: onActivityResult takes a sublocality and city from the picked
 * place, getUserStore posts them with the coordinates, and resListnerLocation accepts the result
 * only if its city matches the form's city. On save, validate runs first, then saveAddress posts
 * the fields that these callbacks last wrote (city, selectedArea, regionId, region, postcode).
 */
package com.dravivo.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.Dialog;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.google.PlacesUtil;
import com.dravivo.network.InitRequest;
import com.dravivo.profile.models.profile.AddressModel;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditAddressActivity extends AppCompatActivity {

    EditText nameET, phoneET, addressET, landmarkET, areaET, cityET,companyEt;
    SearchableSpinner areaSpinner;
    CustomTextView areaTv;
    Spinner citySpinner;
    LinearLayout citySpinnerWrapper;
    RelativeLayout saveAddressBtn;
    RadioButton homeRadio, officeRadio;
    RadioGroup addressRg;
    View line;
    /**
     * city and storeId start as "" so the case-insensitive comparisons in updateAreaList work
     * before a model is read; area, region and regionId stay null when no model is passed.
     */
    String selectedArea, city = "", area, region, regionId, storeId = "";
    ArrayAdapter<String> adapter, cityAdapter;
    /**
     * Both lists back the spinner adapters; updateAreaList clears cityList before each rebuild.
     */
    List<String> areaList = new ArrayList<>(), cityList = new ArrayList<>();
    /**
     * Indexes used as the spinners' starting selections; 0 picks the first entry when nothing
     * matched.
     */
    int areaPos = 0, cityPos = 0;
    AddressModel addressModel;
    /**
     * editAddress picks the updateAddress opcode over createAddress; isPass, read from the intent,
     * picks the city spinner over the text field and which store areas are listed.
     */
    boolean editAddress = false, isPass = false;
    /**
     * The "city" array of the store response; each element carries "cityName" and a "storeArea"
     * array of {storeId, area[]} objects.
     */
    JSONArray cityArr;
    /**
     * Tags the Places widget launch so onActivityResult can tell its result apart from the error
     * screen's.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 455;
    /**
     * Only set from the model and sent unchanged in saveAddress.
     */
    String postcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backButton = findViewById(R.id.layout_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The flag defaults to false when the caller does not send it.
        isPass = getIntent().getBooleanExtra("isPass", false);

        CustomTextViewHeading headingText = findViewById(R.id.tv_heading);
        headingText.setText("Edit Address");

        line = findViewById(R.id.line);
        citySpinner = findViewById(R.id.city_spinner);
        citySpinnerWrapper = findViewById(R.id.city_spinner_wrapper);
        nameET = findViewById(R.id.name_et);
        phoneET = findViewById(R.id.mobile_et);
        addressET = findViewById(R.id.address_et);
        landmarkET = findViewById(R.id.street_et);
        companyEt = findViewById(R.id.company_et);
        cityET = findViewById(R.id.city_et);
        saveAddressBtn = findViewById(R.id.add_address_btn);
        // Listener fields are initialised when the instance is built, before onCreate runs, so
        // this listener is not null here.
        saveAddressBtn.setOnClickListener(saveAddressListner);
        areaSpinner = findViewById(R.id.area_spinner);
        homeRadio = findViewById(R.id.home_radio_btn);
        officeRadio = findViewById(R.id.office_radio_btn);
        addressRg = findViewById(R.id.address_type_rg);
        areaTv = findViewById(R.id.area_tv);
        areaET = findViewById(R.id.area_et);
        // Registered before the model is applied, so the setChecked calls below also fire it and
        // show the company field for office addresses.
        addressRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.office_radio_btn)
                    companyEt.setVisibility(View.VISIBLE);
                else
                    companyEt.setVisibility(View.GONE);
            }
        });

        // The searchable area spinner stays hidden; the area comes from areaET and the Places
        // picker, though the spinner is still filled when the store list arrives.
        line.setVisibility(View.GONE);
        areaET.setVisibility(View.VISIBLE);
        areaTv.setVisibility(View.VISIBLE);
        areaSpinner.setVisibility(View.GONE);
        if (isPass) {
            citySpinnerWrapper.setVisibility(View.VISIBLE);
            cityET.setVisibility(View.GONE);
        } else {
            citySpinnerWrapper.setVisibility(View.GONE);
            cityET.setVisibility(View.VISIBLE);
        }

        // If anything here throws, for example a non-numeric address type in parseInt, the fields
        // assigned before that line keep their values and the rest of the form stays empty.
        try {
            addressModel = getIntent().getParcelableExtra("KEY_ADDRESS");

        if (addressModel != null) {
            editAddress = true;
            city = addressModel.getCity();
            area = addressModel.getArea();
            selectedArea = area;
            region = addressModel.getRegion();
            regionId = addressModel.getRegion_id();
            postcode = addressModel.getPostcode();
            // Type 1 is a home address; any other number checks the office button.
            if (Integer.parseInt(addressModel.getAddressType()) == 1)
                homeRadio.setChecked(true);
            else
                officeRadio.setChecked(true);

            addressET.setText(addressModel.getStreet());
            landmarkET.setText(addressModel.getAddressFlatno());
            areaET.setText(area);
            // First and last name are joined with a space, the form validate requires and
            // saveAddress splits again.
            nameET.setText(addressModel.getFirstName() + " " + addressModel.getLastName());
            phoneET.setText(addressModel.getTelephone());
            regionId = addressModel.getRegion_id();
            // Used by updateAreaList to pick this store's areas for non-pass users.
            storeId = addressModel.getStore_id();
        }

        }catch (Exception e){

        }

        // Runs outside the try so the area and city fields are set whether or not a model was
        // read.
        areaET.setText(area);
        cityET.setText(city);
        // The spinners get their adapters only when this request answers, in resListner.
        getAreaData();
        areaSpinner.setTitle("Select delivery area");

        areaET.setOnClickListener(launchGooglePlacesAPI);

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // selectedArea follows the spinner by position in areaList.
                selectedArea = areaList.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the loader and fetches the store list when online, handled by resListner or
     * errorListener; offline it opens the error screen, and its RESULT_OK brings onActivityResult
     * back here.
     */
    void getAreaData() {
        try {
            if (Utils.checkInternetavilabel(EditAddressActivity.this)) {
                Utils.showLoader(EditAddressActivity.this);
                new InitRequest().getJsonObject(EditAddressActivity.this, "https://api.mealservice.example/mobileapi/v6.3/routerget.php?type=store&platform=android", null, resListner, errorListener);
            } else
                Utils.callErrorActivity(EditAddressActivity.this, true);
        } catch (Exception e) {

        }
    }

    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("area", "res" + response);
            Utils.dismissLoader();
            try {
                // A response that is not a JSONObject throws and is caught, and the adapters below
                // are still built from the lists as they stand.
                JSONObject res = (JSONObject) response;
                if (res != null) {
                    // Without a "city" key the lists keep their previous contents.
                    if (res.has("city")) {
                        cityArr = res.getJSONArray("city");
                        updateAreaList();
                    }
                }
            } catch (Exception e) {

            }

            AppController.getInstance().log("list", "size" + areaList.size());
            adapter = new ArrayAdapter<String>(EditAddressActivity.this,
                    android.R.layout.simple_spinner_item, areaList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            areaSpinner.setAdapter(adapter);
            areaSpinner.setSelection(areaPos);

            // Only pass users see the city spinner, so only they get its adapter.
            if (isPass) {
                cityAdapter = new ArrayAdapter<String>(EditAddressActivity.this,
                        android.R.layout.simple_spinner_item, cityList);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);
                citySpinner.setSelection(cityPos);
            }
        }
    };

    /**
     * Builds cityList from every city and collects areas only for the city matching city, ignoring
     * case. Example: storeArea [{storeId "7", area ["A","B"]}, {storeId "9", area ["C"]}] with
     * storeId "9" gives ["C"] for others and ["A","B","C"] for pass users; with area "b", areaPos
     * becomes 1 and selectedArea "B".
     */
    void updateAreaList() {
        try {
            // Stays empty when no city matches, so areaList then gets nothing new.
            JSONArray areaArr = new JSONArray();
            cityList.clear();
            for (int i = 0; i < cityArr.length(); i++) {
                cityList.add(cityArr.getJSONObject(i).getString("cityName"));
                if (cityArr.getJSONObject(i).getString("cityName").equalsIgnoreCase(city)) {
                    // Valid as a cityList index because cityList is cleared and filled in cityArr
                    // order.
                    cityPos = i;
                    JSONArray storeArr = cityArr.getJSONObject(i).getJSONArray("storeArea");
                    for (int j = 0; j < storeArr.length(); j++) {
                        // Pass users get the areas of every store in the city, others only those of the address's store
                        if (!isPass) {
                            if (storeArr.getJSONObject(j).getString("storeId").equalsIgnoreCase(storeId)) {
                                // If several stores share the id, the last one's areas win.
                                areaArr = storeArr.getJSONObject(j).getJSONArray("area");
                            }
                        } else {
                            JSONArray arr = storeArr.getJSONObject(j).getJSONArray("area");
                            for (int k = 0; k < arr.length(); k++) {
                                areaArr.put(arr.getString(k));
                            }
                        }
                    }
                }
            }

            if (areaList != null && areaArr.length() > 0) {
                for (int j = 0; j < areaArr.length(); j++) {
                    // The last area matching the saved area sets the spinner position and
                    // selectedArea.
                    if (areaArr.getString(j).equalsIgnoreCase(area)) {
                        areaPos = j;
                        selectedArea = areaArr.getString(j);
                    }
                    areaList.add(areaArr.getString(j));

                }
            }
        } catch (Exception e) {
        }


    }

    Response.Listener resListnerLocation = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            try {
                Utils.dismissLoader();
                JSONObject res = (JSONObject) response;
                if (res != null) {
                    // Status "1" means the location was resolved; any other status shows the
                    // server's message, if one is sent.
                    if (res.getString("status").equals("1")) {
                        AppController.getInstance().log("res", "loc" + res);

                        if (res.has("data")) {
                            JSONArray data = res.getJSONArray("data");
                            // Only the first entry is used; an empty array throws and is caught,
                            // changing nothing.
                            JSONObject cityArea = data.getJSONObject(0);
                            // Re-reads the city from the spinner for pass users or the text field
                            // otherwise, so this value is also what saveAddress sends as "store".
                            city = isPass && citySpinner.getSelectedItem() != null ? citySpinner.getSelectedItem().toString() : cityET.getText().toString().trim();
                            // The picked location must lie in the address's city
                            if (cityArea.getString("city").equalsIgnoreCase(city)) {
                                // Shows the Places-built text from onActivityResult, while
                                // selectedArea takes the server's area name; on a mismatch neither
                                // changes, nor does regionId.
                                areaET.setText(area);
                                selectedArea = cityArea.getString("area");
                                regionId = cityArea.getString("regionId");
                            } else {
                                showCityNotMatchedDialog(city);
                            }
                        }
                    } else {
                        if (res.has("message"))
                            Toast.makeText(EditAddressActivity.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    View.OnClickListener launchGooglePlacesAPI = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The picked place comes back to onActivityResult under
                // PLACE_AUTOCOMPLETE_REQUEST_CODE.
                PlacesUtil.startPlacesWidget(EditAddressActivity.this, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {

            }
        }
    };

    void showCityNotMatchedDialog(String cityName) {
        // Empty title; the message names the city the location had to come from.
        new Dialog(EditAddressActivity.this).showDialogDraviVo("",
                "Oops! Please select a location from " + cityName + " Area.");
    }

    /**
     * Shared by the store-list and location requests: closes the loader and hands the error to
     * Utils.parseErrorResponse.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, EditAddressActivity.this);
        }
    };

    View.OnClickListener saveAddressListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validate()) {
                saveAddress();
            }
        }
    };

    /**
     * Checks run in order and the first failure shows its toast and returns false; landmark and
     * company are not checked.
     */
    boolean validate() {
        if (nameET.getText().toString().equals("")) {
            Toast.makeText(EditAddressActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Split on single spaces: "Ann Lee" passes, "Ann" fails, and "Ann " also fails because
        // split drops trailing empty pieces.
        if (nameET.getText().toString().split(" ").length <= 1) {
            Toast.makeText(EditAddressActivity.this, "Please enter full name seprated with space", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the length is tested, so 10 or more characters of any kind pass.
        if (phoneET.getText().toString().equals("") || phoneET.getText().toString().length() < 10) {
            Toast.makeText(EditAddressActivity.this, "Please enter 10 digit mobile no.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (addressET.getText().toString().equals("")) {
            Toast.makeText(EditAddressActivity.this, "Please enter address", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Trimmed, so an area of only spaces is rejected.
        if (areaET.getText().toString().trim().equals("")) {
            Toast.makeText(EditAddressActivity.this, "Please select delivery area", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    void saveAddress() {
        try {
            Utils.showLoader(EditAddressActivity.this);
            // "1" home and "2" office, the same coding onCreate reads back from the model.
            String type = "1";
            if (addressRg.getCheckedRadioButtonId() == R.id.office_radio_btn)
                type = "2";

            String name[];
            // "Ann Lee" sends firstname "Ann" and lastname "Lee". With "Ann Mary Lee" the last name
            // is "Mary Lee". Extra spaces before the last name are trimmed.
            name = nameET.getText().toString().trim().split(" ", 2);
            JSONObject param = new JSONObject();
            param.put("type", "dotin_customerAddress");
            // Editing sends the model's address id with updateAddress; a new address has no id.
            if (editAddress) {
                param.put("opcode", "updateAddress");
                param.put("addressId", ""+addressModel.getCustomerAddressId());
            } else {
                param.put("opcode", "createAddress");
            }

            param.put("customerId", "" + Utils.getUserInfo().getCustomerId());
            // Splitting a trimmed, validated name always yields at least one piece.
            param.put("firstname", "" + name[0]);
            if (name.length > 1)
                param.put("lastname", "" + name[1].trim());
            else
                param.put("lastname", "");
            // region, regionId and selectedArea can still be null; org.json's put removes the key
            // for a null value, so such fields are left out of the request.
            param.put("region", region);
            param.put("region_id", regionId);
            param.put("street", "" + addressET.getText().toString().trim());
            param.put("area", selectedArea);
            // The server's "store" field gets the city name.
            param.put("store", city);
            param.put("postcode", postcode);
            param.put("telephone", phoneET.getText().toString().trim());
            param.put("default_billing", "0");
            param.put("default_shipping", "0");
            param.put("addressType", type);
            param.put("addressFlatno", landmarkET.getText().toString().trim());
            param.put("addressCompany", companyEt.getText().toString().trim());
            param.put("appid", "YOUR_APP_ID");
            param.put("platform", "android");
            // The loader shown above is closed by resListnerSaveAddress or
            // errorListenerSaveAddress.
            new InitRequest().getJsonObject(EditAddressActivity.this, "https://api.mealservice.example/mobileapi/v6.3/routerpost.php", param, resListnerSaveAddress, errorListenerSaveAddress);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * On status "1" the caller receives RESULT_OK with an empty intent, the server's data.message
     * is toasted if present, and the screen closes; otherwise the top-level message is shown and
     * the form stays open.
     */
    Response.Listener resListnerSaveAddress = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject res = (JSONObject) response;
            Utils.dismissLoader();
            // A null response only closes the loader and leaves the form as it is.
            if (res != null) {
                try {
                    if (res.getString("status").equals("1")) {
                        Intent i = new Intent();
                        setResult(RESULT_OK, i);
                        if (res.getJSONObject("data").has("message"))
                            Toast.makeText(EditAddressActivity.this, res.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                        finish();


                    } else {
                        if (res.has("message"))
                            Toast.makeText(EditAddressActivity.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    };
    /**
     * The loader is closed and a message tells the user the save did not go through.
     */
    Response.ErrorListener errorListenerSaveAddress = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Toast.makeText(EditAddressActivity.this, "Unable to save address, please try again", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The error screen's OK retries the store-list request; a Places result starts the
        // location lookup.
        if (requestCode == Utils.errorActivityCode && resultCode == RESULT_OK) {
            getAreaData();
        } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE && resultCode == RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            if (place != null) {
                LatLng latLng = place.getLatLng();
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;


                // The first-level sublocality is used as the area name
                String street = "";
                List<AddressComponent> addressComponent = place.getAddressComponents().asList();
                if (addressComponent != null && addressComponent.size() > 0) {
                    for (int i = 0; i < addressComponent.size(); i++) {
                        // Matches on the text of the component's type list; the first component
                        // holding "sublocality_level_1" wins.
                        if (addressComponent.get(i).getTypes().toString().contains("sublocality_level_1")) {
                            street = addressComponent.get(i).getName();
                            break;
                        }
                    }
                }

                // Example: street "Sector 5" and address "Main Road" give "Sector 5, Main Road";
                // with no sublocality the result ", Main Road" loses its first comma and becomes "
                // Main Road".
                area = street + ", " + Utils.getCompleteAddressStringWithoutArea(EditAddressActivity.this, latitude, longitude);
                if (area.startsWith(",")) {
                    area = area.replaceFirst(",", "");
                }
                String cityName = "";
                try {
                    String[] areaAndCity = Utils.getAreaAndCity(EditAddressActivity.this, latitude, longitude);
                    try {
                        // Index 1 holds the city; a shorter array throws here and cityName stays
                        // "".
                        cityName = areaAndCity[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // If getAreaAndCity throws, the request goes out with an empty area.
                    street = "";
                    e.printStackTrace();
                }
                // Text "null" in either value is sent as "" instead.
                if (street == null || street.equalsIgnoreCase("null"))
                    street = "";
                if (cityName == null || cityName.equalsIgnoreCase("null"))
                    cityName = "";

                // Sends only the sublocality as the area, not the full text built above; the
                // answer goes to resListnerLocation.
                getUserStore(street, cityName, latitude, longitude, resListnerLocation, errorListener, true);
            }
        }
    }

    /**
     * Callers pass the listeners, and those must close the loader when isLoader is true;
     * resListnerLocation and errorListener both do. customerId is "" for a user who is not logged
     * in, and offline the error screen opens instead.
     */
    public void getUserStore(String street, String city, double latitude, double longitude, Response.Listener listener, Response.ErrorListener errorListener, boolean isLoader) {
        try {
            if (Utils.checkInternetavilabel(EditAddressActivity.this)) {
                if (isLoader)
                    Utils.showLoader(EditAddressActivity.this);
                JSONObject param = new JSONObject();
                param.put("type", "location");
                param.put("lat", "" + latitude);
                param.put("long", "" + longitude);
                param.put("area", "" + street);
                param.put("city", "" + city);
                param.put("platform", "android");

                if (Utils.isUserLogin())
                    param.put("customerId", Utils.getUserInfo().getCustomerId());
                else
                    param.put("customerId", "");


                new InitRequest().getJsonObject(EditAddressActivity.this, "https://api.mealservice.example/mobileapi/v6.3/routerpost.php", param, listener, errorListener);
            } else {
                Utils.callErrorActivity(EditAddressActivity.this, true);
            }
        } catch (Exception e) {

        }
    }

}
