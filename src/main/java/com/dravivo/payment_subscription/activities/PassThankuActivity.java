/*
 * Shows the confirmation screen after a pass purchase. It displays the subscription id from the
 * "subId" extra, fills an optional share card from share texts held on the app-wide AppController
 * instance, and opens chat on request. The go button sets
 * AppController.isLandingHomeFromPassScheduler and hands the same subId to PassScheduler before
 * finishing. Back navigation returns to MainActivity with the subscription section requested
 * rather than popping this screen.
 */
package com.dravivo.payment_subscription.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.subscription.activities.PassScheduler;

public class PassThankuActivity extends AppCompatActivity {
    /**
     * Each starts empty but is overwritten in onCreate; getStringExtra leaves subId null when the
     * launching intent has no such extra.
     */
    String subId="",shareMsgDisplay="",shareMsg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_thanku);

        ImageView imageViewBack = (ImageView) findViewById(R.id.image_back_top);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        subId=getIntent().getStringExtra("subId");
        // The share texts come from the shared AppController instance, not from the launching
        // intent, so whatever was last stored there is what appears.
        shareMsg=AppController.getInstance().shareMsg;
        shareMsgDisplay=AppController.getInstance().shareMsgDisplay;
        final CardView share_card = findViewById(R.id.share_card);
        CustomTextView share_msg_tv=findViewById(R.id.share_msg_tv);
        share_msg_tv.setText(shareMsgDisplay);
        RelativeLayout shareBtn = findViewById(R.id.share_btn);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareCode(shareMsg,PassThankuActivity.this,"Dravivo Pass");
            }
        });
        // The card is shown only when both texts are non-null and non-empty; for example, an empty
        // display text hides it even when a share message exists.
        if(shareMsg != null && !shareMsg.isEmpty() && shareMsgDisplay != null && !shareMsgDisplay.isEmpty()){
            share_card.setVisibility(View.VISIBLE);
        }
        else {
            share_card.setVisibility(View.GONE);
        }
        final CustomTextView thanksTv=(CustomTextView)findViewById(R.id.thanku_heading);
        final CustomTextView passIdTv=(CustomTextView)findViewById(R.id.passid_tv);
        final CustomTextView passIdValTv=(CustomTextView)findViewById(R.id.passid_val_tv);
        thanksTv.setTypeface(thanksTv.getTypeface(), Typeface.BOLD);
        passIdTv.setTypeface(thanksTv.getTypeface(), Typeface.BOLD);
        LinearLayout goBtn=(LinearLayout)findViewById(R.id.go_btn);
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before PassScheduler starts, and finish() then drops this
                // screen so it is not left under the scheduler.
                AppController.isLandingHomeFromPassScheduler=true;
                Intent intent=new Intent(PassThankuActivity.this,PassScheduler.class);
                intent.putExtra("subId",subId);
                startActivity(intent);
                finish();
            }
        });
        passIdValTv.setText(getIntent().getStringExtra("subId"));
        ImageView chatIv=(ImageView)findViewById(R.id.imageview_chat);
        chatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startChat(PassThankuActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        {
            // super.onBackPressed() is not called, so this screen is not finished directly;
            // FLAG_ACTIVITY_CLEAR_TOP removes it when an existing MainActivity lower in the task
            // is brought forward, and show_subscription is passed as true.
            Intent startMain = new Intent(this, MainActivity.class);
            startMain.putExtra("show_subscription", true);
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            return;
        }
    }
}
