/*
 * Shows the signed-in user's order history in a list. onCreate sets up the toolbar and back
 * button, then checkWebRequestConfig either posts an "order_history" request or opens the error
 * screen, whose RESULT_OK in onActivityResult retries the check. A status "1" response fills the
 * RecyclerView with a MyOrderAdapter built from data.order_history.
 */
package com.dravivo.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.Utils;
import com.dravivo.network.InitRequest;
import com.dravivo.profile.adapters.MyOrderAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends AppCompatActivity {
    RecyclerView orderRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CustomTextViewHeading headingText = findViewById(R.id.tv_heading);
        headingText.setText("My Orders");

        ImageView backButton = findViewById(R.id.layout_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        orderRv = findViewById(R.id.order_rv);
        checkWebRequestConfig();

    }

    /**
     * Offline, the error screen opens and the list stays empty until it returns RESULT_OK.
     */
    void checkWebRequestConfig() {
        if (Utils.checkInternetavilabel(MyOrderActivity.this))
            getUserOrder();
        else
            Utils.callErrorActivity(MyOrderActivity.this, true);
    }

    void getUserOrder() {
        try {
            Utils.showLoader(MyOrderActivity.this);
            JSONObject param = new JSONObject();
            param.put("type", "order_history");
            // String concatenation turns a null preference into the text "null".
            param.put("storeId", "" + Utils.getStringFromPref(MyOrderActivity.this, Utils.storeIdKey));
            param.put("platform", "android");
            param.put("customerId", Utils.getUserInfo().getCustomerId());
            param.put("appid", "YOUR_APP_ID");
            // The loader shown above is closed by resListner or errorListener.
            new InitRequest().getJsonObject(MyOrderActivity.this, "https://api.mealservice.example/mobileapi/v6.3/routerpost.php", param, resListner, errorListener);
        } catch (Exception e) {

        }
    }

    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject res = (JSONObject) response;
            Utils.dismissLoader();
            if (res != null) {
                try {
                    // Any other status toasts the server's message if present; a missing "data" or
                    // "order_history" throws and is caught, leaving the list empty.
                    if (res.getString("status").equals("1")) {
                        JSONArray array = res.getJSONObject("data").getJSONArray("order_history");
                        MyOrderAdapter adapter = new MyOrderAdapter(array, MyOrderActivity.this);
                        // The layout manager and divider are attached only once a successful
                        // response arrives.
                        orderRv.setLayoutManager(new LinearLayoutManager(MyOrderActivity.this, RecyclerView.VERTICAL, false));
                        DividerItemDecoration itemDecorator = new DividerItemDecoration(MyOrderActivity.this, DividerItemDecoration.VERTICAL);
                        itemDecorator.setDrawable(getResources().getDrawable(R.drawable.horizontal_divder));
                        orderRv.addItemDecoration(itemDecorator);
                        orderRv.setAdapter(adapter);
                    } else {
                        if (res.has("message"))
                            Toast.makeText(MyOrderActivity.this, "" + res.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        }
    };
    /**
     * Failures only close the loader; the user sees an empty list and no message.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Utils.errorActivityCode && resultCode == RESULT_OK)
            checkWebRequestConfig();
    }
}
