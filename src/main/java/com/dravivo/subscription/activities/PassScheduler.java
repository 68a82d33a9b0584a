/*
 * Shows a day-by-day meal planner for the subscription named by the "subId" intent extra.
 * getSubdata sends a GET request; the response listener stores the plan id and cut-off message,
 * turns the "days" array into an ordered date-to-day map, builds a pager of day fragments with a
 * matching scrollable tab row, then moves to the server's current date. Tab selection drives both
 * the pager page and tab styling. Results from other screens either update the current day's
 * address or, after the offline error screen, retry the fetch.
 */
package com.dravivo.subscription.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTabLayout;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.network.InitRequest;
import com.dravivo.subscription.adapters.SchedulerPagerAdapter;
import com.dravivo.subscription.fragments.SchedulerDayItemFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PassScheduler extends AppCompatActivity implements SchedulerDayItemFragment.OnFragmentInteractionListener {

    /**
     * Pager positions follow the map's insertion order (the server's days): list indices map between a date and its page.
     * The adapter and this activity must therefore read the same map instance.
     */
    LinkedHashMap<String, JSONObject> daysData;
    public ViewPager schedulerPager;
    CustomTabLayout schedulertabs;
    SchedulerPagerAdapter adapter;
    String subId;
    CardView monthCard;
    CustomTextView monthTv;
    CustomTextViewHeadingBold mealPlanName;
    String planID;
    /**
     * Request code checked in onActivityResult for an address selection whose result is forwarded
     * to the current day's fragment.
     */
    int addressRequestCode = 980;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_scheduler);

        ImageView backBtn = findViewById(R.id.image_back_top);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Depending on the shared AppController flag, back either opens the home screen
                // asking it to show subscriptions, clearing activities above an existing home
                // instance, or simply closes this screen; onBackPressed makes the same choice.
                if (AppController.isLandingHomeFromPassScheduler) {
                    Intent intent = new Intent(PassScheduler.this, MainActivity.class);
                    intent.putExtra("show_subscription", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        CustomTextViewHeadingBold headerText = findViewById(R.id.textview_header_name);
        headerText.setText("Meal Planner");
        headerText.setVisibility(View.GONE);

        monthCard = findViewById(R.id.month_card);
        monthTv = findViewById(R.id.month_tv);
        mealPlanName = findViewById(R.id.meal_plan_name_tv);


        schedulertabs = findViewById(R.id.tablayout_scheduler);
        schedulerPager = findViewById(R.id.pager_scheduler);

        schedulertabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        schedulertabs.initTabMinWidth(7);

        // Added before any tabs exist; tabs created by setupWithViewPager are first selected
        // before they have a custom view, so changeTabColors does nothing then, which is why the
        // response handler styles tab 0 itself.
        schedulertabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                schedulerPager.setCurrentItem(tab.getPosition());
                changeTabColors(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabColors(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        subId = getIntent().getStringExtra("subId");

        getSubdata();



    }

    @Override
    public void onBackPressed() {
        if (AppController.isLandingHomeFromPassScheduler) {
            Intent intent = new Intent(PassScheduler.this, MainActivity.class);
            intent.putExtra("show_subscription", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Selection gives white date and day text on the themed circle and shows the month card with
     * that tab's month label; deselection gives black text on a transparent circle and hides the
     * card while keeping its space. The card is shared by all tabs, and it ends visible on a tab
     * change because TabLayout reports the old tab's deselection before the new tab's selection.
     */
    void changeTabColors(boolean isSelected, TabLayout.Tab tab) {

        View tabView = tab.getCustomView();
        if(tabView != null) {
            LinearLayout circleBg = tabView.findViewById(R.id.circle_background);
            CustomTextView date = tabView.findViewById(R.id.date_tv);
            CustomTextView day = tabView.findViewById(R.id.day_tv);
            CustomTextView month = tabView.findViewById(R.id.month_item_tv);

            if (isSelected) {

                date.setTextColor(ContextCompat.getColor(this, R.color.white));
                day.setTextColor(ContextCompat.getColor(this, R.color.white));
                circleBg.setBackground(getDrawable(R.drawable.circle_app_theme));
                monthCard.setVisibility(View.VISIBLE);
                monthTv.setText(month.getText());

            } else {

                date.setTextColor(ContextCompat.getColor(this, com.paytm.pgsdk.R.color.black));
                day.setTextColor(ContextCompat.getColor(this, com.paytm.pgsdk.R.color.black));
                circleBg.setBackground(getDrawable(R.drawable.circle_trans));
                monthCard.setVisibility(View.INVISIBLE);

            }

        }

    }

    /**
     * Shows the loader and starts the request; resListner or errorListener dismisses it. Offline,
     * it opens the error screen with schedulerErrorCode, and onActivityResult refetches when that
     * screen returns RESULT_OK. Exceptions here are swallowed.
     */
    void getSubdata() {

        try {

            if (Utils.checkInternetavilabel(this)) {

                Utils.showLoader(this);

                String url = "https://api.kitchen.example/mobileapi/v6.3/routerget.php?type=pass_all_products&sub_id=" + subId;

                InitRequest request = new InitRequest();
                request.getJsonObject(this, url, null, resListner, errorListener);


            } else {
                Utils.callErrorActivity(this, true, Utils.schedulerErrorCode);

            }

        } catch (Exception e) {

        }
    }

    /**
     * Builds a fresh map on each call, so a retry keeps no old days. A null input or a missing
     * "days" array leaves it empty. A repeated date keeps its first position but takes the later
     * object, so duplicates become one page. An error part way through keeps the days read so far.
     */
    void parseData(JSONObject responseObj) {

        try {

            daysData = new LinkedHashMap<>();

            if (responseObj != null) {
                JSONArray days = responseObj.getJSONArray("days");
                for (int i = 0; i < days.length(); i++) {
                    daysData.put(days.getJSONObject(i).getString("date"), days.getJSONObject(i));
                }
            }

        } catch (Exception e) {}
    }

    /**
     * Only a status of "1", compared ignoring case, builds the planner; another status shows the
     * server message as a toast when present, else nothing changes. Any exception, such as a
     * missing required key, is logged and leaves the screen as built so far.
     */
    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject responseObj = (JSONObject) response;
            int currentDateIndex = 0;

            try {
                Utils.dismissLoader();
                if (responseObj != null) {
                    if (responseObj.has("status") && responseObj.getString("status").equalsIgnoreCase("1")) {
                        JSONObject responseData = responseObj.getJSONObject("data");

                        if (responseData != null) {
                            planID = responseData.getString("plan_id");
                            mealPlanName.setText(responseData.getString("plan_name"));
                            if (responseData.has("cutoff_message")) {
                                // Stored in a shared static on Utils, so it outlives this screen
                                // and is not cleared when a response lacks the key.
                                Utils.cutOffMsg = responseData.getString("cutoff_message");
                            }
                            // parseData must run before indexOf. indexOf returns -1
                            // when current_date is not among the days, and ViewPager then
                            // clamps the item to the first page.
                            parseData(responseData);
                            String currentDate = responseData.getString("current_date");
                            // Example: for days dated A, B, C in that order and current_date B,
                            // the key list is [A, B, C] and the index is 1.
                            currentDateIndex = new ArrayList<>(daysData.keySet()).indexOf(currentDate);

                            adapter = new SchedulerPagerAdapter(getSupportFragmentManager(), daysData, PassScheduler.this, responseData.getString("plan_id"), subId);

                            schedulerPager.setAdapter(adapter);
                            schedulertabs.setupWithViewPager(schedulerPager);

                            // Custom tab views come from the adapter by position; tab 0 is styled
                            // by hand because it was selected before its custom view existed.
                            for (int i = 0; i < schedulertabs.getTabCount(); i++) {
                                TabLayout.Tab customTab = schedulertabs.getTabAt(i);
                                customTab.setCustomView(adapter.getTabView(i));
                                if (i == 0) {
                                    changeTabColors(true, customTab);
                                }
                            }
                            // Moving to another page fires the tab listener, which restyles tab 0
                            // as deselected and the current date's tab as selected; if the page
                            // stays on the first one, tab 0 keeps its manual styling.
                            schedulerPager.setCurrentItem(currentDateIndex);
                        }
                    } else if (responseObj.has("message")) {
                        Toast.makeText(PassScheduler.this, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Network failures only dismiss the loader; no message is shown and the pager stays as it was.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();

        }
    };

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * The pager position is turned back into its date through the map's key order, e.g. page 2 of
     * [A, B, C] gives C, and the adapter returns that date's fragment; this needs daysData and
     * adapter from a successful load.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == addressRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                String displayAddress = data.getStringExtra("displayAddress");
                String selectedAddressId = data.getStringExtra("selectedAddress");

                SchedulerDayItemFragment sdf = (SchedulerDayItemFragment) adapter.getFragment(new ArrayList<>(daysData.keySet()).get(schedulerPager.getCurrentItem()));
                sdf.callAdapterDataUpdate(displayAddress, selectedAddressId);

            }
        } else if (requestCode == Utils.schedulerErrorCode && resultCode == RESULT_OK) {
            getSubdata();
        }
    }
}
