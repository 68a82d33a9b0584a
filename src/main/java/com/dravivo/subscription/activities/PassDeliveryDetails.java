/*
 * Collects a start date and, for each meal type, a delivery address and time slot for a meal-plan
 * pass, then places a subscription order and opens the payment screen. onCreate reads the plan
 * from the launching intent and posts a plan_timeslots request. Its response stores the slots and
 * the date window, and for renewals the default delivery details, then builds one row per meal
 * type. Spinners, the address picker result and the date picker each write into
 * deliveryDetailsList and call setCTA, which relabels the pay button with the first missing
 * choice. The pay button sends a pass_subscription request only when that label reads Pay Now.
 * Addresses are fetched again on every resume.
 */
package com.dravivo.subscription.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.ConnectivityUtils;
import com.dravivo.Utils.PlanBeanForMoengage;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.network.InitRequest;
import com.dravivo.payment_subscription.activities.PassPayment;
import com.dravivo.profile.activities.AddressSelection;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.models.profile.SaveAddressModel;
import com.dravivo.profile.presenters.AddressViewPresenter;
import com.dravivo.profile.presenters.AddressViewPresenterImpl;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserStoreModel;
import com.moe.pushlibrary.PayloadBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AddressView so the presenter can deliver the saved address list through
 * onAddressLoaded; the other callbacks do nothing here.
 */
public class PassDeliveryDetails extends AppCompatActivity implements AddressView {

    RelativeLayout payNowBtn;
    CustomTextView payNowBtnTv;
    /**
     * Server array of meal types, each with meal_type, meal_type_id and a time_slot string array;
     * it is assigned only when the slots response has a non-empty data array.
     */
    JSONArray slotsArr;
    ArrayList<String> currentSlots;
    /**
     * The initializer of 1 is replaced in onCreate by the weekendOn extra, which defaults to 0,
     * and may be replaced again by the server's is_weekend_on value.
     */
    int planDays, isWeekendOn = 1;
    boolean isRenew = false;
    LinearLayout detailsWrapper,dateWrapper;
    ArrayList<AddressModel> addressList;
    /**
     * Holds the chosen date in dd-MMM-yyyy display form; an empty value means no date is chosen,
     * which is what setCTA tests.
     */
    String userSelectedDate="";

    /**
     * currentDate holds the server's today value in yyyy-MM-dd form and is where the picker opens
     * for new passes; deliveryCTA and timeSlotCTA keep the last label the check methods built.
     */
    String currentAddress,currentAddressID,currentDate,currentSlot, deliveryCTA="",planType,planName,subId="";
    /**
     * Points at the address text of the row whose picker was opened last, so onActivityResult
     * knows which row to update.
     */
    CustomTextView deliveryAddressTv,startingDateTv;
    /**
     * Keyed by meal_type_id; each value holds meal_type_id, timeslot and address_id, plus
     * display_address for renewal defaults, and the values become the delivery_details array of
     * the order.
     */
    ArrayMap<String,JSONObject> deliveryDetailsList;
    /**
     * Maps meal_type_id to its display name; it is rebuilt in addDeliveryDetailsUI and stays null
     * until that method runs.
     */
    ArrayMap<String,String> mealTypes;
    JSONArray defaultDeliveryDetails;
    /**
     * The server's no_days value, used as the length of the date-picker window counted from its
     * start date.
     */
    int allowedDays;
    /**
     * The server's next_start_date in yyyy-MM-dd form, used as the start date and picker origin
     * for renewals.
     */
    String planId="", timeSlotCTA="",nextDate;
    private AddressViewPresenter addressViewPresenter;
    /**
     * Request code that lets onActivityResult tell the address picker's result from any other
     * result.
     */
    int addressRequestCode=980;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_delivery_details);
        try{
            payNowBtn = (RelativeLayout) findViewById(R.id.pay_btn);

            payNowBtnTv = (CustomTextView) findViewById(R.id.pay_now_tv);
            currentSlots=new ArrayList<>();
            // The missing-extra defaults are 0 for the weekend flag and meal count and false for
            // the renewal flag, and planId, subId, planType and planName become null when absent.
            isWeekendOn=getIntent().getIntExtra("weekendOn",0);
            planId= getIntent().getStringExtra("planID");
            subId= getIntent().getStringExtra("subId");
            isRenew=getIntent().getBooleanExtra("isRenew",false);
            planDays= getIntent().getIntExtra("plan_meals",0);
            planType= getIntent().getStringExtra("plan_type");
            planName= getIntent().getStringExtra("plan_name");

            deliveryDetailsList=new ArrayMap<>();
            addressViewPresenter = new AddressViewPresenterImpl(PassDeliveryDetails.this);

            ((ImageView) findViewById(R.id.layout_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            detailsWrapper=(LinearLayout)findViewById(R.id.delivery_details_wrapper);
            dateWrapper=(LinearLayout)findViewById(R.id.date_wrapper);
            startingDateTv=(CustomTextView) findViewById(R.id.starting_date_tv);
            dateWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Renewals open the picker at next_start_date and new passes at the server's
                    // today value; both must be yyyy-MM-dd, or showDatePicker only logs the parse
                    // failure.
                    if(isRenew)
                        showDatePicker(nextDate);
                    else
                        showDatePicker(currentDate);
                }
            });

            // Rows exist only once this request answers; until then detailsWrapper is empty and
            // mealTypes is null.
            getPlanSlots();
        }
        catch(Exception e){

        }
        // This listener is attached outside the try above, so it is set even when part of the
        // setup threw.
        payNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when setCTA has already written the Pay Now label.
                if(validate()){
                    // The request is asynchronous, so the checkout events below are logged right
                    // after sending it, whatever the server answers.
                    buyPass(planId,userSelectedDate);

                    try {
                        Bundle params = new Bundle();
                        params.putString("PLAN_ID", planId);
                        params.putString("PLAN_NAME", planName);
                        params.putString("PLAN_CATEGORY", planType);
                        // The two blocks catch separately, so a failure in one analytics call does
                        // not stop the other.
                        AppController.getInstance().mFirebaseAnalytics.logEvent("PLAN_CHECKOUT", params);

                        AppController.getInstance().getFacebookEventLogger().logEvent("PLAN_CHECKOUT", params);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }

                    try {

                        PayloadBuilder builder=new PayloadBuilder();
                        builder.putAttrString("PLAN_ID", planId);
                        builder.putAttrString("PLAN_NAME", planName);
                        builder.putAttrString("PLAN_CATEGORY", planType);
                        AppController.getInstance().getMOEHelper().trackEvent("PLAN_CHECKOUT",builder.build());
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    private void getAddressList() {
        // Fetches only with a network and a logged-in user; the result arrives through
        // onAddressLoaded.
        if (ConnectivityUtils.isNetworkEnabled(PassDeliveryDetails.this, true)) {
            if (Utils.isUserLogin()) {
                addressViewPresenter.getAddress();
            }

        }
    }
    @Override
    public void onAddressClicked(boolean isAddAddress, UserStoreModel selectedAddressModel, double latitude, double longitude) {

    }

    @Override
    public void onAddressSave(SaveAddressModel addressModel) {

    }

    @Override
    public void onAddressLoaded(List<AddressModel> addressModels) {
        try{
            // A null or empty result leaves addressList as it was, which is null if nothing was
            // ever loaded, and that is what the address picker receives.
            if(addressModels!=null){
                if(addressModels.size()>0){
                    addressList=new ArrayList<>();
                    addressList.addAll(addressModels);

                }


            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void showLoadingDialogView() {

    }

    @Override
    public void hideLoadingDialogView(String s) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideProgressView(String s) {

    }

    boolean validate(){
        boolean isValid=false;
        // The button label doubles as the form state; setCTA writes Pay Now only when a date,
        // every meal's address and every meal's slot are present.
        if(payNowBtnTv.getText().toString().equalsIgnoreCase("Pay Now")){
            isValid=true;
        }
        else{
            // Prefixes the current label, so an unchosen date shows "Please Select start date".
            Toast.makeText(PassDeliveryDetails.this,"Please "+payNowBtnTv.getText().toString(),Toast.LENGTH_SHORT).show();
        }




        return isValid;
    }

    void setCTA(){
        // parseDate returns an empty string on failure, so an unparseable pick also counts as no
        // date.
        if(userSelectedDate.length()>1){
            // Address gaps are checked before slot gaps, so a meal missing both an address and a
            // slot first asks for the address.
            if(checkDeliveryCTA()){
                payNowBtnTv.setText(deliveryCTA);
            }
            else if(checkTimeSlotCTA()){
                payNowBtnTv.setText(timeSlotCTA);
            }
            else{
                payNowBtnTv.setText("Pay Now");
            }
        }
        else{
            payNowBtnTv.setText("Select start date");
        }

    }

    boolean checkDeliveryCTA(){
        boolean hasCTA=false;
        // Walks mealTypes in ArrayMap order, which follows key hashes rather than the server's
        // order, so the first missing meal is picked in that order.
        for(int i=0;i<mealTypes.size();i++){
            if(deliveryDetailsList.containsKey(mealTypes.keyAt(i))){
                JSONObject obj=deliveryDetailsList.get(mealTypes.keyAt(i));
                // When the entry has both an address and a slot, the loop moves on to the next
                // meal type.
                if(obj.has("address_id")){
                    if(obj.has("timeslot")){

                    }
                    else{
                        // a missing time slot is reported by checkTimeSlotCTA
                        break;
                    }
                }
                else{
                    hasCTA=true;
                    deliveryCTA="Select "+mealTypes.valueAt(i)+" delivery address";
                    break;
                }

            }
            else{
                hasCTA=true;
                deliveryCTA="Select "+mealTypes.valueAt(i)+" delivery address";
                break;
            }
        }

        return hasCTA;
    }

    boolean checkTimeSlotCTA(){
        boolean hasCTA=false;
        // Reports the first meal type that has no entry yet or whose entry has no timeslot key.
        for(int i=0;i<mealTypes.size();i++){
            if(deliveryDetailsList.containsKey(mealTypes.keyAt(i))){
                JSONObject obj=deliveryDetailsList.get(mealTypes.keyAt(i));

                if(obj.has("timeslot")){

                }
                else{
                    hasCTA=true;
                    timeSlotCTA="Select "+mealTypes.valueAt(i)+" time slot";
                    break;
                }




            }
            else{
                hasCTA=true;
                timeSlotCTA="Select "+mealTypes.valueAt(i)+" time slot";
                break;
            }
        }

        return hasCTA;
    }

    /**
     * Fills a spinner with one meal's slots; for renewals it preselects the previous slot,
     * otherwise the placeholder at index 0.
     */
    void addSlots(Spinner slotsSpinner, JSONArray slotsArr,boolean hasPreviousSlot,String previousSlot){
        final ArrayList<String> arrayList = new ArrayList<>();
        int selectedPosition=0;
        try {
            // New passes get a placeholder at index 0, which the selection listener ignores unless
            // renewing.
            if(!hasPreviousSlot) {
                arrayList.add("Select delivery time slot");
            }
            for (int i = 0; i < slotsArr.length(); i++) {
                arrayList.add((String) slotsArr.get(i));
            }
            if(hasPreviousSlot) {
                // With no placeholder, a previous slot's index is its position in the server
                // array.
                selectedPosition=arrayList.indexOf(previousSlot);
            }

            ArrayAdapter adapter = new ArrayAdapter(PassDeliveryDetails.this, android.R.layout.simple_spinner_item, arrayList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            slotsSpinner.setAdapter(adapter);
            // Once the spinner lays out, this selection triggers onItemSelected, which for
            // renewals writes the preselected slot back into deliveryDetailsList.
            slotsSpinner.setSelection(selectedPosition);
        }
        catch(Exception e){

        }
    }

    /**
     * Builds one inflated row per entry of slotsArr and rebuilds mealTypes; an exception in any
     * row stops the rows after it, with no message.
     */
    void addDeliveryDetailsUI(){
        LayoutInflater inflater;
        mealTypes=new ArrayMap<>();
        try{

            for(int i=0;i<slotsArr.length();i++){
                inflater  = getLayoutInflater();
                // Inflated with no parent, so the row has no layout params until they are set
                // further down.
                View vg = inflater.inflate(R.layout.pass_delivery_detail_item, null);
                ((CustomTextViewHeading)vg.findViewById(R.id.meal_type)).setText(slotsArr.getJSONObject(i).getString("meal_type"));
                final LinearLayout deliveryAddressWrapper=(LinearLayout)vg.findViewById(R.id.delivery_address_wrapper);
                LinearLayout changeAddressWrapper=(LinearLayout)vg.findViewById(R.id.delivery_address_change);
                LinearLayout timeslotWrapper=(LinearLayout)vg.findViewById(R.id.timeslotWrapper);
                CustomTextViewHeading addressHeading=(CustomTextViewHeading)vg.findViewById(R.id.delivery_add_heading);
                addressHeading.setTypeface(addressHeading.getTypeface(), Typeface.BOLD);

                CustomTextViewHeading heading=(CustomTextViewHeading)timeslotWrapper.findViewById(R.id.timeslot_heading);
                heading.setTypeface(heading.getTypeface(), Typeface.BOLD);

                // Renewal defaults are stored by setDefaultValues before this runs, so the row can
                // show the saved address straight away.
                if(isRenew){
                    if(deliveryDetailsList.containsKey(slotsArr.getJSONObject(i).getString("meal_type_id"))){
                    ((CustomTextView)deliveryAddressWrapper.findViewById(R.id.delivery_addresss_tv)).setText(deliveryDetailsList.get(slotsArr.getJSONObject(i).getString("meal_type_id")).getString("display_address"));
                    }
                }

                mealTypes.put(slotsArr.getJSONObject(i).getString("meal_type_id"),slotsArr.getJSONObject(i).getString("meal_type"));
                final Spinner slotsSpinner=(Spinner)vg.findViewById(R.id.pass_slots_spinner);
                // The tag carries meal_type_id so the shared listener code knows which entry to
                // update.
                slotsSpinner.setTag(""+slotsArr.getJSONObject(i).getString("meal_type_id"));

                slotsSpinner.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                // On selecting a spinner item
                                if(pos!=0||isRenew){
                                    try {
                                        String item = parent.getItemAtPosition(pos).toString();
                                        String indexOfSlot=(String)slotsSpinner.getTag();
                                        // Updating an existing entry keeps any address_id already
                                        // stored for that meal.
                                        if (deliveryDetailsList.indexOfKey(indexOfSlot) > -1) {
                                            JSONObject obj = deliveryDetailsList.get(indexOfSlot);
                                            obj.put("timeslot", item);
                                            deliveryDetailsList.put(indexOfSlot, obj);
                                        } else {
                                            JSONObject obj = new JSONObject();
                                            obj.put("timeslot", item);
                                            obj.put("meal_type_id", indexOfSlot);
                                            deliveryDetailsList.put(indexOfSlot, obj);
                                        }

                                        AppController.getInstance().log("delivery", "details" + deliveryDetailsList.toString());

                                        setCTA();
                                    }
                                    catch(Exception e){

                                    }

                                }
                            }

                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                if(isRenew){
                    // Renewals read the previous slot from deliveryDetailsList, so each meal type
                    // needs a default entry; a missing one throws, and the catch ends the building
                    // of rows.
                    addSlots(slotsSpinner,slotsArr.getJSONObject(i).getJSONArray("time_slot"),true,deliveryDetailsList.get(slotsArr.getJSONObject(i).getString("meal_type_id")).getString("timeslot"));
                }
                else{
                    addSlots(slotsSpinner,slotsArr.getJSONObject(i).getJSONArray("time_slot"),false,"");
                }



                // The address wrapper's tag is sent as the mealType extra and is expected back in
                // the picker result.
                deliveryAddressWrapper.setTag(slotsArr.getJSONObject(i).getString("meal_type_id"));
                timeslotWrapper.setTag(slotsArr.getJSONObject(i).getString("meal_type_id"));

                deliveryAddressWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before the picker opens, marking that address selection did not
                        // start from the home page.
                        AppController.getInstance().isLocationFromHomePage = false;
                        deliveryAddressTv =(CustomTextView)deliveryAddressWrapper.findViewById(R.id.delivery_addresss_tv);
                        Intent intent1 = new Intent(PassDeliveryDetails.this, AddressSelection.class);
                        // Passes the last loaded list, which may be null if no addresses were
                        // loaded.
                        intent1.putExtra("address_data", addressList);
                        intent1.putExtra("isPass", true);
                        intent1.putExtra("mealType",""+deliveryAddressWrapper.getTag());

                        startActivityForResult(intent1, addressRequestCode);


                    }
                });

                // The change link opens the same picker with the same extras as tapping the
                // address itself.
                changeAddressWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().isLocationFromHomePage = false;
                        deliveryAddressTv =(CustomTextView)deliveryAddressWrapper.findViewById(R.id.delivery_addresss_tv);
                        Intent intent1 = new Intent(PassDeliveryDetails.this, AddressSelection.class);
                        intent1.putExtra("address_data", addressList);
                        intent1.putExtra("isPass", true);
                        intent1.putExtra("mealType",""+deliveryAddressWrapper.getTag());

                        startActivityForResult(intent1, addressRequestCode);


                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // Gives each row a 10 dp margin on the left, top and right, with none at the
                // bottom.
                layoutParams.setMargins(Utils.dpToPx(10, PassDeliveryDetails.this), Utils.dpToPx(10, PassDeliveryDetails.this), Utils.dpToPx(10, PassDeliveryDetails.this), 0);
                vg.setLayoutParams(layoutParams);
                detailsWrapper.addView(vg);

            }

        }
        catch(Exception e){

        }
    }

    /**
     * Turns a dd/MM/yyyy string into dd-MMM-yyyy, so "5/3/YYYY" becomes "05-Mar-YYYY" with month
     * names from the default locale; any parse failure returns an empty string.
     */
    String parseDate(String dateinput){

        String outputDateStr="";
        try{
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");


            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
            Date date = inputFormat.parse(dateinput);
            outputDateStr = outputFormat.format(date);
        }
        catch(Exception e){

        }

        return  outputDateStr;
    }

    void showDatePicker(String nextPassDate){
        try{
            // Takes the yyyy-MM-dd start string; a null or malformed value throws here and no
            // picker opens.
            Date dateCustom = new SimpleDateFormat("yyyy-MM-dd").parse(nextPassDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateCustom);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePicker = new DatePickerDialog(PassDeliveryDetails.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {

                    // The picker's month is zero-based, hence the +1; choosing the 5th of March
                    // builds "5/3/YYYY", which parseDate turns into "05-Mar-YYYY".
                    userSelectedDate=parseDate(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
                    startingDateTv.setText(userSelectedDate);
                    AppController.getInstance().log("date","curr"+currentDate+"sele "+userSelectedDate);
                    setCTA();

                }
            }, year,
                    month, day);


                // The start date is the earliest date that can be picked.
                datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
                // With allowedDays 30, 30*24*60*60 gives 2,592,000 seconds, and times 1000L gives
                // 2,592,000,000 ms, so the last date is 30 days after the start.
                datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis() + allowedDays * 24 * 60 * 60 * 1000L);


            datePicker.show();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only address-picker results are handled, and a cancelled pick changes nothing.
        if(requestCode==addressRequestCode){
            if(resultCode== RESULT_OK){
                if(data!=null){
                    String displayAddress = data.getStringExtra("displayAddress");

                    // Writes into the row recorded by the last address tap.
                    deliveryAddressTv.setText(displayAddress);
                    try {
                        // Meal type id returned by the picker, matching the tag sent when it was
                        // opened.
                        String mealType=data.getStringExtra("mealType");
                        if (deliveryDetailsList.indexOfKey(mealType) > -1) {
                            JSONObject obj = deliveryDetailsList.get(mealType);
                            // Updating an existing entry keeps any timeslot already chosen for
                            // that meal.
                            obj.put("address_id", data.getStringExtra("selectedAddress"));
                            deliveryDetailsList.put(mealType, obj);
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.put("address_id", data.getStringExtra("selectedAddress"));
                            obj.put("meal_type_id", data.getStringExtra("mealType"));
                            deliveryDetailsList.put(data.getStringExtra("mealType"), obj);
                        }
                        setCTA();

                        AppController.getInstance().log("delivery","details"+deliveryDetailsList.toString());

                    }
                    catch(Exception e){

                    }


                }
            }

        }
    }

    /**
     * Serializes the map's values in ArrayMap order as a JSON array string; callers parse it again
     * to embed a real array.
     */
    String getdeliverydetails(){
        JSONArray jsonArray=new JSONArray();
        for(int i=0;i<deliveryDetailsList.size(); i++){
            jsonArray.put(deliveryDetailsList.valueAt(i));
        }
        return jsonArray.toString();
    }

    /**
     * Reverses parseDate's output, turning "05-Mar-YYYY" into "YYYY-03-05"; it parses with the
     * same default locale as parseDate and returns an empty string on failure.
     */
    String formatDate(String sourceDate){
        String outputDateStr="";
        try{
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");


            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(sourceDate);
            outputDateStr = outputFormat.format(date);
        }
        catch(Exception e){

        }

        return  outputDateStr;
    }
    void buyPass(String planID,String startDate) {
        try {
            // Offline, no loader is shown and no request is sent.
            if (Utils.checkInternetavilabel(PassDeliveryDetails.this)) {
                Utils.showLoader(PassDeliveryDetails.this);

                JSONObject object = new JSONObject();
                object.put("type", "pass_subscription");
                object.put("customerId", "" + Utils.getUserInfo().getCustomerId());
                object.put("platform", "android");
                // The source tag is built from the installed app's version name.
                object.put("source", "android- v" + PassDeliveryDetails.this.getPackageManager().getPackageInfo(PassDeliveryDetails.this.getPackageName(), 0).versionName);
                // The server receives the chosen date as yyyy-MM-dd.
                object.put("start_date",formatDate(startDate));
                object.put("plan_id", planID);
                object.put("store_id", Utils.getStringFromPref(PassDeliveryDetails.this, Utils.storeIdKey));
                object.put("is_weekend_on",""+isWeekendOn);
                // Parsed back into a JSONArray so delivery_details is sent as an array and not as
                // a quoted string.
                object.put("delivery_details", new JSONArray(getdeliverydetails()));

                new InitRequest().getJsonObject(this, "https://api.mealservice.example/mobileapi/v6.3/routerpost.php", object, resListner, errorListener);
            } else {
                Utils.checkInternetavilabel(PassDeliveryDetails.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("res", "is" + response);

            try {


                // The loader is dismissed first, so it closes even when parsing below fails.
                Utils.dismissLoader();

                JSONObject res = (JSONObject) response;
                // Success is the string "1" in status; any other response goes to the message
                // branch.
                if (res != null && res.has("status") && res.getString("status").equals("1")) {


                    JSONObject data=res.getJSONObject("data");
                    // Without an order_id nothing further happens and no message is shown.
                    if(data!=null&&data.has("order_id")){
                        try {
                            PlanBeanForMoengage model= AppController.getInstance().getPlanBeanForMoengage();

                            if(model!=null){
                                // Fields are blanked before being set, so a getString that throws
                                // partway leaves blanks and not the previous plan's values.
                                model.setPlan_name("");
                                model.setNo_days("");
                                model.setStart_date("");
                                model.setEnd_date("");
                                model.setTime_slot("");
                                model.setWeekend("");
                                model.setPlan_type("");
                                model.setCurrency("");
                                model.setAmount("");

                                model.setPlan_name(data.getString("plan_name"));
                                model.setNo_days(data.getString("no_days"));
                                model.setPlan_type(data.getString("veg_nonveg"));
                                model.setStart_date(data.getString("start_date"));
                                model.setEnd_date(data.getString("end_date"));
                                model.setTime_slot(data.getString("time_slot"));
                                // Only "0" maps to Off; any other value counts as On.
                                if(data.getString("is_weekend_on").equalsIgnoreCase("0")){
                                    model.setWeekend("Off");
                                }
                                else{
                                    model.setWeekend("On");
                                }

                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }

                        // The payment screen gets the server's order id and totals plus the plan
                        // values held here, with the start date converted back to yyyy-MM-dd.
                        Intent i = new Intent(PassDeliveryDetails.this, PassPayment.class);
                        i.putExtra("subPlanId", data.getString("order_id"));
                        i.putExtra("totals", data.getString("totals"));
                        i.putExtra("plan_name", planName);
                        i.putExtra("plan_meals", planDays);
                        i.putExtra("plan_type", planType);
                        i.putExtra("start_date", formatDate(userSelectedDate));
                        i.putExtra("plan_id", planId);
                        i.putExtra("is_weekend_on",""+isWeekendOn);

                        i.putExtra("delivery_details",new JSONArray(getdeliverydetails()).toString());
                        startActivity(i);
                    }

                } else {
                    // A failed status shows the server message when one is present.
                    if (res.has("message"))
                        Toast.makeText(PassDeliveryDetails.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    };

    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared error handler for both the slots request and the order request.
            Utils.dismissLoader();
            Utils.parseErrorResponse(error,PassDeliveryDetails.this);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the address picker, so the list given to
        // the next pick is current.
        getAddressList();
    }

    void getPlanSlots(){
        try {
            if (Utils.checkInternetavilabel(PassDeliveryDetails.this)) {
                Utils.showLoader(PassDeliveryDetails.this);

                JSONObject object = new JSONObject();
                object.put("type", "plan_timeslots");
                object.put("plan_id", planId);
                object.put("customerId", "" + Utils.getUserInfo().getCustomerId());
                object.put("appid", "DraviVo");

                // The order id is sent only when subId is non-null and non-empty.
                if(subId!=null&&!subId.isEmpty()){
                    object.put("order_id",subId);
                }
                if(isRenew){
                    // Sent as a JSON boolean and only when true.
                    object.put("is_renew",isRenew);
                }

                new InitRequest().getJsonObject(this, "https://api.mealservice.example/mobileapi/v6.3/routerpost.php", object, resListnerSlots, errorListener);
            } else {
                // With no network the slots are never requested and an error screen opens instead.
                Utils.callErrorActivity(this, true, Utils.homeErrorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts nextDate from yyyy-MM-dd to dd/MM/yyyy and then through parseDate, so "YYYY-03-05"
     * becomes "05-Mar-YYYY", and stores one entry per default delivery detail; an exception skips
     * the rest.
     */
    void setDefaultValues(){
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(nextDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate=sdf1.format(date);
            userSelectedDate=parseDate(formattedDate);
            startingDateTv.setText(userSelectedDate);
            for(int i=0;i<defaultDeliveryDetails.length();i++){

                JSONObject obj=new JSONObject();
                obj.put("timeslot",defaultDeliveryDetails.getJSONObject(i).getString("default_time_slot"));
                obj.put("meal_type_id",defaultDeliveryDetails.getJSONObject(i).getString("meal_type_id"));
                obj.put("address_id",defaultDeliveryDetails.getJSONObject(i).getString("default_address_id"));
                obj.put("display_address",defaultDeliveryDetails.getJSONObject(i).getString("default_address_data"));

                // Keyed by meal_type_id, so each default replaces any earlier entry for that meal.
                deliveryDetailsList.put(defaultDeliveryDetails.getJSONObject(i).getString("meal_type_id"),obj);
            }
        }
        catch(Exception e){

        }
    }
    Response.Listener resListnerSlots = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("res", "is" + response);

            try {
                Utils.dismissLoader();
                JSONObject res = (JSONObject) response;
                if (res != null && res.has("status") && res.getString("status").equals("1")) {


                    JSONArray data=res.getJSONArray("data");
                    String today=res.getString("today");
                    int noDays=res.getInt("no_days");


                    // Each optional field keeps its previous value when the response omits it.
                    if(res.has("next_start_date")){
                        nextDate=res.getString("next_start_date");
                    }
                    if(res.has("is_weekend_on")){
                        isWeekendOn=res.getInt("is_weekend_on");
                    }
                    if(res.has("delivery_details")){
                        defaultDeliveryDetails=res.getJSONArray("delivery_details");
                    }

                    if(isRenew) {
                        if (res.has("no_meals")) {
                            // The renewal meal count arrives as a string and replaces the intent
                            // value.
                            planDays = Integer.parseInt(res.getString("no_meals"));

                        }
                        // This must run before addDeliveryDetailsUI, because the rows read the
                        // stored defaults for addresses and preselected slots.
                        setDefaultValues();
                    }
                    // An empty data array builds no rows and leaves slotsArr, currentDate and
                    // allowedDays unset.
                    if(data!=null&&data.length()>0){

                        slotsArr =data;
                        currentDate =today;
                        allowedDays=noDays;
                        addDeliveryDetailsUI();
                    }


                } else {
                    if (res.has("message"))
                        Toast.makeText(PassDeliveryDetails.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                }

                // Runs after failed responses too, setting the first button label, Select start
                // date unless renewal defaults chose a date.
                setCTA();
            } catch (Exception e) {

            }
        }
    };

}
