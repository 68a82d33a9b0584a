/*
 * Handles the return from an external payment flow delivered as an intent data URI, branching on
 * its first path segment. A first segment of "success" records a subscribe event, forwards the
 * subscription id saved in preferences to PassThankuActivity, and closes this screen. Any other
 * value dismisses the loader and shows the error panel, whose back button simply finishes.
 */
package com.dravivo.payment_subscription.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dravivo.Activities.R;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;

import java.util.List;

public class PaypalSubProcessComplete extends AppCompatActivity {
    LinearLayout errorWrapper;
    CardView backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_sub_process_complete);
        // The loader stays up until one of the branches below dismisses it.
        Utils.showLoader(this);
        Uri data = getIntent().getData();
        List<String> pathSegments = data.getPathSegments();
        AppController.getInstance().log("res","paypal is"+pathSegments.toString());
        errorWrapper=findViewById(R.id.error_wrapper);
        backBtn=findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only an exact, case-sensitive "success" counts: a path like /success/... matches, while
        // /cancel shows the error panel.
        if(pathSegments.get(0).equals("success")) {
            errorWrapper.setVisibility(View.GONE);
            // The analytics call has its own try so a failure there cannot stop the hand-off
            // below.
            try{
                Utils.hitSubscribeEvent();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                Intent resIntent = new Intent(PaypalSubProcessComplete.this, PassThankuActivity.class);
                resIntent.putExtra("subId", Utils.getStringFromPref(PaypalSubProcessComplete.this, "subId"));
                resIntent.putExtra("shareMsg", "");
                resIntent.putExtra("shareMsgDisplay", "");
                // The stored id is copied into the intent first and only then cleared, so a later
                // return cannot pick up the same id.
                Utils.saveStringToPref(this, "subId", "");
                startActivity(resIntent);
                Utils.dismissLoader();
                finish();
            }
            catch (Exception e)
            {}

        }
        else{
            Utils.dismissLoader();
            errorWrapper.setVisibility(View.VISIBLE);
        }
    }
}
