/*
 * Lists the user's pass refunds. Each time the screen resumes it posts a "pass_list_refunds"
 * request with the customer id; the response listener either fills a vertical list with dividers
 * or, for a non-success status with a message, shows that message as a toast and switches to the
 * empty-state panel. The back icon uses the normal back handling.
 */
package com.dravivo.subscription.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.Utils;
import com.dravivo.network.InitRequest;
import com.dravivo.subscription.adapters.RefundAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundActivity extends AppCompatActivity {

    CustomTextView subHeadingTv;
    RecyclerView refundRv;
    LinearLayout noRefundWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);

        subHeadingTv = findViewById(R.id.subheading_tv);
        // Empty-state message set in code; it shows whenever the empty panel is visible.
        subHeadingTv.setText("You don't have any refunds!");
        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        refundRv = findViewById(R.id.refund_rv);
        noRefundWrapper = findViewById(R.id.no_refund_wrapper);


    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserRefunds();
    }

    void getUserRefunds() {

        // Offline, it opens the error screen without a request code, so no retry is wired here;
        // the next resume tries again.
        if (Utils.checkInternetavilabel(this)) {

            try {

                Utils.showLoader(this);

                JSONObject params = new JSONObject();
                params.put("type", "pass_list_refunds");
                params.put("platform", "android");
                // If building the parameters throws, the exception is swallowed and no request is
                // sent.
                params.put("customerId", Utils.getUserInfo().getCustomerId());
                params.put("appid", "ExampleKitchen");

                String url = "https://api.kitchen.example/mobileapi/v6.3/routerpost.php";

                InitRequest request = new InitRequest();
                request.getJsonObject(this, url, params, resListner, errorListener);

            } catch (Exception e) {}
        } else {
            Utils.callErrorActivity(this, true);

        }

    }

    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            JSONObject responseObj = (JSONObject) response;
            Utils.dismissLoader();
            if (responseObj != null) {
                try {
                    // Status must equal "1" exactly, with case mattering; a non-success without a
                    // message changes nothing on screen, and parse errors are swallowed.
                    if (responseObj.has("status") && responseObj.getString("status").equals("1")) {
                        JSONArray data = responseObj.getJSONArray("data");
                        refundRv.setVisibility(View.VISIBLE);
                        noRefundWrapper.setVisibility(View.GONE);
                        RefundAdapter rca = new RefundAdapter(data, RefundActivity.this);
                        refundRv.setLayoutManager(new LinearLayoutManager(RefundActivity.this, RecyclerView.VERTICAL, false));
                        DividerItemDecoration divider = new DividerItemDecoration(RefundActivity.this, DividerItemDecoration.VERTICAL);
                        Drawable horizontalDivider = getResources().getDrawable(R.drawable.horizontal_divder);
                        divider.setDrawable(horizontalDivider);
                        // Because each resume reloads, the divider is added only while the list
                        // has no decoration, so repeated loads do not stack dividers.
                        if (refundRv.getItemDecorationCount() == 0) refundRv.addItemDecoration(divider);
                        refundRv.setAdapter(rca);
                    } else if (responseObj.has("message")) {
                        Toast.makeText(RefundActivity.this, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                        refundRv.setVisibility(View.GONE);
                        noRefundWrapper.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }

            }
        }
    };

    /**
     * Failures only dismiss the loader; the list or empty panel stays as it was.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();

        }
    };
}
