/*
 * Shows the summary of one past order. It parses the order JSON passed in the KEY_JSON_OBJECTS
 * intent extra and fills the header with the stored user's name, the shipping street and city, and
 * the grand total. It then lists the order's items through OrderHistoryListAdapter. All parsing
 * and view filling happen once, in onCreate.
 */
package com.dravivo.profile.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.profile.adapters.OrderHistoryListAdapter;
import com.dravivo.register.models.UserInfo;
import com.preference.PowerPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory extends AppCompatActivity {
    Context context;
    String userName = "";
    /**
     * Values pulled from the order JSON: jsonObjectDetails holds the raw extra, and the others are
     * read from its details object.
     */
    String jsonObjectDetails, address, city, grandTotal;
    JSONObject reqObj;
    RecyclerView recylerview_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ImageView layout_back = findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CustomTextViewHeading tv_heading = findViewById(R.id.tv_heading);
        tv_heading.setText("SUMMARY");
        ImageView right_icon_toolbar = findViewById(R.id.right_icon_toolbar);
        right_icon_toolbar.setVisibility(View.GONE);

        // The full name is built from the userInfo object kept in the default PowerPreference
        // file, joined with one space, so first name "A" and last name "B" give "A B".
        UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
        userName = userInfo.getFirstName() + " " + userInfo.getLastName();

        if (getIntent() != null) {
            jsonObjectDetails = getIntent().getStringExtra("KEY_JSON_OBJECTS");
        }

        CustomTextView txt_username = findViewById(R.id.txt_username);
        CustomTextView txt_address = findViewById(R.id.txt_address);
        CustomTextViewBold txt_total_amount = findViewById(R.id.txt_total_amount);

        recylerview_items = findViewById(R.id.recylerview_items);


        try {
            // The extra is expected to hold an object whose details member carries
            // shipping_address (with street and city), grand_total and an items array.
            reqObj = new JSONObject(jsonObjectDetails);

            address = reqObj.getJSONObject("details").getJSONObject("shipping_address").getString("street");
            city = reqObj.getJSONObject("details").getJSONObject("shipping_address").getString("city");
            grandTotal = reqObj.getJSONObject("details").getString("grand_total");

            txt_username.setText(userName);
            txt_address.setText(address + ", " + city);
            // The total is shown as the rupee_symbol string followed by grand_total exactly as
            // received, with no number formatting.
            txt_total_amount.setText(getResources().getString(R.string.rupee_symbol) + grandTotal);

            JSONArray itemArray = reqObj.getJSONObject("details").getJSONArray("items");

            // The adapter receives the raw items JSONArray; no model list is built here.
            OrderHistoryListAdapter orderHistoryListAdapter = new OrderHistoryListAdapter(itemArray, OrderHistory.this);
            recylerview_items.setAdapter(orderHistoryListAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(OrderHistory.this);
            recylerview_items.setLayoutManager(mLayoutManager);

            // Rows are separated by a vertical-list divider that uses the gray horizontal divider
            // drawable instead of the default one.
            DividerItemDecoration itemDecorator = new DividerItemDecoration(OrderHistory.this, DividerItemDecoration.VERTICAL);
            itemDecorator.setDrawable(getResources().getDrawable(R.drawable.horizontal_divider_gray_items));
            recylerview_items.addItemDecoration(itemDecorator);


        } catch (JSONException e) {
            // A missing key stops parsing at that point. Views set before the failure keep their
            // values, and if it happens before the adapter is attached, the list stays empty.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
