/*
 * Shows one subscription plan fetched from the server and lets a logged-in user go on to delivery
 * details. onCreate binds the views, wires the back and subscribe buttons, then posts a
 * plan_detail request for the "plan_id" extra. The success listener saves the why-subscribe,
 * how-it-works, T&C and FAQ content to preferences and passes the plan's data object to
 * setUpPlanDetailsUI, which reads that content back and builds the lists, prices and meal rows.
 * The weekend switch drives setPrices and setProducts, and through them the isWeekendOn field,
 * which callDeliveryDetails forwards. A logged-out subscribe opens login for a result, and
 * onActivityResult resumes the flow on success.
 */
package com.dravivo.subscription.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.Dialog;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.network.InitRequest;
import com.dravivo.register.activities.LoginSignUpActivity;
import com.dravivo.subscription.adapters.MealPlanProductAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionPlanDetail extends AppCompatActivity {

    /**
     * planID is set only once the plan detail arrives; t_n_cST and faqSt are filled from
     * preferences in setUpPlanDetailsUI and read by the T&C and FAQ click handlers.
     */
    String planID,faqSt,t_n_cST;
    ImageView planImg;
    CustomTextViewHeading planName;
    CustomTextView planDesc;
    LinearLayout whySubParentLL,weekendWrapper;
    RecyclerView mealPlanProductRv;

    /**
     * Stays null until the response is handled, so any earlier call to setPrices, setProducts or
     * callDeliveryDetails throws inside its own try block and does nothing.
     */
    JSONObject planObj;
    JSONArray whySubArr,howItWorksArr;
    LinearLayout howWorksParentLL;
    RelativeLayout subscribeBtn;

    MealPlanProductAdapter mealAdapter;

    Switch weekendSwitch;
    CustomTextView planPrice,perMealPrice;
    CustomTextViewBold weeklyTv;
    CardView planOfferCard;
    CustomTextView planOfferPrice,perMealOfferPrice;

    CustomTextView passFaqs,passTerms;
    /**
     * Holds 1 or 0 and is written only by setPrices; it starts at 1 to match the switch being
     * checked at first.
     */
    int isWeekendOn=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_plan_detail);

        planImg=findViewById(R.id.plan_img);
        planName=findViewById(R.id.plan_name);
        planDesc=findViewById(R.id.plan_desciption);
        whySubParentLL=findViewById(R.id.why_subscribe_parent_ll);
        weekendSwitch=findViewById(R.id.weekend_switch);
        planPrice=findViewById(R.id.plan_price);
        weeklyTv=findViewById(R.id.weekly_tv);
        perMealPrice=findViewById(R.id.plan_per_meal_price);
        planOfferPrice=findViewById(R.id.plan_offer_price);
        perMealOfferPrice=findViewById(R.id.plan_per_meal_offer_price);

        planOfferCard=findViewById(R.id.offer_price_card);
        howWorksParentLL=findViewById(R.id.how_works_parent_ll);
        mealPlanProductRv=findViewById(R.id.meal_plan_product);
        passFaqs=findViewById(R.id.pass_faqs);
        passTerms=findViewById(R.id.pass_terms);

        ImageView backImg=findViewById(R.id.back_img_details);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        subscribeBtn=findViewById(R.id.subscribe_btn);
        weekendWrapper=findViewById(R.id.weekend_wrapper);
        // When the user is logged in, delivery details open at once; otherwise login starts with
        // Utils.SubLoginCode so that onActivityResult can continue the same flow.
        subscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isUserLogin()){
                    callDeliveryDetails();
                }else {
                    Intent intent = new Intent(SubscriptionPlanDetail.this, LoginSignUpActivity.class);
                    startActivityForResult(intent, Utils.SubLoginCode);
                }
                
            }
        });

        getPlanDetail(getIntent().getStringExtra("plan_id"));

    }

    /**
     * Called only from the success listener. Everything sits in one try block, so a missing key
     * such as "image_path" stops the prices, lists and meal rows below it from being set.
     */
    void setUpPlanDetailsUI(JSONObject planObject) {
        try{
            planObj=planObject;
            planID=planObj.getString("plan_id");
            GlideUtility.loadImage(planImg,planObj.getString("image_path"));
            planName.setText(planObj.getString("display_name"));
            planDesc.setText(planObj.getString("description"));

            // Both click handlers read t_n_cST and faqSt when tapped, so they see the values
            // assigned further down this method.
            passTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new Dialog(SubscriptionPlanDetail.this).showDialogDraviVo("Subscription T&C",t_n_cST);

                }
            });

            passFaqs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(SubscriptionPlanDetail.this,PassFaqActivity.class);
                    intent.putExtra("faqs",faqSt);
                    startActivity(intent);
                }
            });
            planName.setTypeface(planName.getTypeface(),Typeface.BOLD);

            // The switch row is shown only when is_weekend_on is "1". When it is hidden, the
            // switch stays checked, so weekend-on prices and meal counts apply.
            if(planObj.getString("is_weekend_on").equalsIgnoreCase("1")){
                weekendWrapper.setVisibility(View.VISIBLE);
            }else {
                weekendWrapper.setVisibility(View.GONE);
            }

            // The switch is checked and setPrices(true) is called before the listener is attached,
            // so setProducts does not run here and the full meal list from addMealPlanProducts is
            // kept.
            weekendSwitch.setChecked(true);
            setPrices(true);
            weekendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    setPrices(b);
                    setProducts(b);

                }
            });


            // Reads back what the success listener saved just before calling this method; if that
            // content were saved afterwards, these would be stale or missing.
            whySubArr=new JSONArray(Utils.getStringFromPref(this,"whySub"));
            howItWorksArr=new JSONArray(Utils.getStringFromPref(this,"howWorks"));
            t_n_cST=Utils.getStringFromPref(this,"passTnC");
            faqSt=Utils.getStringFromPref(this,"passFaqs");

            addWhySubUI();
            addHowWorksUi();
            addMealPlanProducts();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the loader before sending; both listeners dismiss it. The request body is
     * {"type":"plan_detail","plan_id":planID}.
     */
    void getPlanDetail(String planID) {

        try {
            if (Utils.checkInternetavilabel(this)) {
                Utils.showLoader(this);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "plan_detail");
                jsonObject.put("plan_id", planID);

                new InitRequest().getJsonObject(this, "https://api.example/mobileapi/v6.3/routerpost.php", jsonObject, resListnerDetails, errorListener);


            } else {
                Utils.checkInternetavilabel(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies each entry of "meals" into a new array so that the removals below leave planObj
     * unchanged for the next toggle.
     */
    void setProducts(boolean isWeekendOn){
        try {
            JSONArray planArr=new JSONArray();
            for (int i = 0; i < planObj.getJSONArray("meals").length(); i++) {
                planArr.put(planObj.getJSONArray("meals").getJSONArray(i));
            }

            // with weekends off, the last two entries of a full week are dropped
            if(!isWeekendOn && planArr.length()>=7){
                planArr.remove(planArr.length()-1);
                planArr.remove(planArr.length()-1);
            }

            // A fresh adapter and layout manager replace the previous ones on every switch toggle.
            mealAdapter = new MealPlanProductAdapter(this, planArr);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mealPlanProductRv.setLayoutManager(mLayoutManager);
            mealPlanProductRv.setNestedScrollingEnabled(false);

            mealPlanProductRv.setAdapter(mealAdapter);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the texts from the rupee symbol resource, a price string and a suffix. For example,
     * with price "499" and no_of_days "7", the price reads the symbol then "499/plan"; with
     * no_of_days "1", it reads "499/day" and the label becomes "Day". Any exception is swallowed,
     * so a non-numeric no_of_days leaves every text unchanged.
     */
    void setPrices(boolean isChecked){
        try {

            String duration="/plan";

            if(Integer.parseInt(planObj.getString("no_of_days"))==1){
                duration="/day";
                weeklyTv.setText("Day");
            }

            // Checked reads the base keys and unchecked reads the weekend_off_ keys. isWeekendOn
            // is updated first, so callDeliveryDetails gets the choice even if a later lookup
            // fails.
            if(isChecked){
                isWeekendOn=1;
                planPrice.setText(getString(R.string.rupee_symbol)+planObj.getString("price")+duration);
                perMealPrice.setText(getString(R.string.rupee_symbol)+planObj.getString("item_price")+"/meal");

                // The offer card appears only when the discount parses to a number above 0. "0"
                // hides it, and "99.5" shows it.
                if(planObj.has("discounted_price") && Double.parseDouble(planObj.getString("discounted_price"))>0){
                    planOfferCard.setVisibility(View.VISIBLE);
                    perMealOfferPrice.setText(getString(R.string.rupee_symbol)+planObj.getString("item_discounted_price")+"/meal");
                    planOfferPrice.setText(getString(R.string.rupee_symbol)+planObj.getString("discounted_price")+duration);
                }else {
                    planOfferCard.setVisibility(View.GONE);
                }

            }else {
                isWeekendOn=0;
                planPrice.setText(getString(R.string.rupee_symbol)+planObj.getString("weekend_off_price")+duration);
                perMealPrice.setText(getString(R.string.rupee_symbol)+planObj.getString("weekend_off_item_price")+"/meal");

                // Same rule as the weekend-on case, applied to the weekend_off_ keys.
                if(planObj.has("weekend_off_discounted_price") && Double.parseDouble(planObj.getString("weekend_off_discounted_price"))>0){
                    planOfferCard.setVisibility(View.VISIBLE);
                    perMealOfferPrice.setText(getString(R.string.rupee_symbol)+planObj.getString("weekend_off_item_discounted_price")+"/meal");
                    planOfferPrice.setText(getString(R.string.rupee_symbol)+planObj.getString("weekend_off_discounted_price")+duration);
                }else {
                    planOfferCard.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Inflates one row per entry and appends it to the parent layout; an entry missing "image_url"
     * or "description" throws before addView, so only that row is skipped.
     */
    void addWhySubUI(){

        for (int i = 0; i <whySubArr.length() ; i++) {

            View subui = getLayoutInflater().inflate(R.layout.why_subscribe_item, null);
            // setPaddingRelative takes pixels, so this is 10px of start and end padding whatever
            // the screen density.
            subui.setPaddingRelative(10,0,10,0);
            ImageView subIcon=subui.findViewById(R.id.sub_icon);
            CustomTextView subTv=subui.findViewById(R.id.sub_tv);

            try {
                GlideUtility.loadImage(subIcon,whySubArr.getJSONObject(i).getString("image_url"));
                subTv.setText(whySubArr.getJSONObject(i).getString("description"));

                whySubParentLL.addView(subui);


            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds rows the same way as addWhySubUI, and also uses each row's divider.
     */
    void addHowWorksUi(){
        for (int i = 0; i <howItWorksArr.length() ; i++) {

            View howui = getLayoutInflater().inflate(R.layout.how_works_item, null);

            ImageView howIcon=howui.findViewById(R.id.works_icon);
            CustomTextView howTv=howui.findViewById(R.id.works_tv);
            LinearLayout divLl=howui.findViewById(R.id.how_divider);

            try {
                AppController.getInstance().log("Img","url is"+howItWorksArr.getJSONObject(i).getString("image_url"));
                GlideUtility.loadImage(howIcon,howItWorksArr.getJSONObject(i).getString("image_url"));
                howTv.setText(howItWorksArr.getJSONObject(i).getString("description"));

                howWorksParentLL.addView(howui);

                // Hides the divider only on the last row, so dividers appear between rows; three
                // entries give dividers under the first two.
                if(i==howItWorksArr.length()-1){
                    divLl.setVisibility(View.GONE);
                }



            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs only when "meals" exists and is non-empty; otherwise the list keeps no adapter. Unlike
     * setProducts, it passes planObj's own array and leaves nested scrolling as it is.
     */
    void addMealPlanProducts() {
        try {
            if(planObj.has("meals") && planObj.getJSONArray("meals").length()>0){

                mealAdapter = new MealPlanProductAdapter(this, planObj.getJSONArray("meals"));
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                mealPlanProductRv.setLayoutManager(mLayoutManager);

                mealPlanProductRv.setAdapter(mealAdapter);

            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loader first. A status of "1" counts as success; any other status shows
     * "message" if present.
     */
    Response.Listener resListnerDetails = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            try {
                Utils.dismissLoader();
                JSONObject res = (JSONObject) response;
                AppController.getInstance().log("detail","res"+res);
                if (res != null && res.has("status") && res.getString("status").equalsIgnoreCase("1")) {

                    // All four content keys must be present: getJSONArray or getString throws on a
                    // missing one, the empty catch swallows it, and the page is never filled.
                    Utils.saveStringToPref(SubscriptionPlanDetail.this,"whySub",res.getJSONArray("why_subscribe").toString());
                    Utils.saveStringToPref(SubscriptionPlanDetail.this,"howWorks",res.getJSONArray("how_works").toString());
                    Utils.saveStringToPref(SubscriptionPlanDetail.this,"passTnC",res.getString("tnc"));
                    Utils.saveStringToPref(SubscriptionPlanDetail.this,"passFaqs",res.getJSONArray("faq").toString());


                    if(res.has("data") && res.getJSONObject("data")!=null){

                        setUpPlanDetailsUI(res.getJSONObject("data"));

                    }

                } else {
                    if (res.has("message"))
                        Toast.makeText(SubscriptionPlanDetail.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {

            }

        }


    };
    /**
     * Clears the loader and passes the Volley error to Utils.parseErrorResponse.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error,SubscriptionPlanDetail.this);
        }
    };

    /**
     * Forwards the plan id, the weekend choice as 1 or 0, the name, the type and a meal count,
     * read from weekendon_no_meals or weekendoff_no_meals to match isWeekendOn. If planObj is
     * still null, or one of these keys is missing, the exception is swallowed and nothing opens.
     */
    void callDeliveryDetails(){

        try {
            Intent intent = new Intent(SubscriptionPlanDetail.this, PassDeliveryDetails.class);
            intent.putExtra("planID", planID);

            intent.putExtra("weekendOn", isWeekendOn);
            intent.putExtra("plan_name", planObj.getString("display_name"));
            intent.putExtra("plan_type",planObj.getString("plan_type"));
            if (isWeekendOn == 1)
                intent.putExtra("plan_meals", planObj.getInt("weekendon_no_meals"));
            else
                intent.putExtra("plan_meals", planObj.getInt("weekendoff_no_meals"));

            startActivity(intent);
        }catch (Exception e){

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a login started by the subscribe button that ends in RESULT_OK continues to
        // delivery details; a cancelled login leaves the user on this page.
        if(requestCode==Utils.SubLoginCode && resultCode==Activity.RESULT_OK){
          
            callDeliveryDetails();
        }
    }
}
