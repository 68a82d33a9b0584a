/*
 * Hosts the pass plans screen: on creation it places a PassAllPlansFragment through the base
 * activity's replaceFragment. Its header has a back button that closes the screen and a refunds
 * button that opens RefundActivity on top of it.
 */
package com.dravivo.subscription.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dravivo.Activities.R;
import com.dravivo.common.activities.BaseActivity;
import com.dravivo.subscription.fragments.PassAllPlansFragment;

public class MyPlanActivity extends BaseActivity implements View.OnClickListener{
    public static final String FRAGMENT_ID = "frg_id";
    public final static int MY_PLANS = 1;
    public final static int All_PLANS = 2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_plans_activity_layout);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.refund_btn).setOnClickListener(this);

        replaceFragment(new PassAllPlansFragment(), null, true);

    }

    @Override
    public void onClick(View view) {

        // Only the two buttons registered in onCreate reach this listener; any other id does
        // nothing.
        switch (view.getId()){

            case R.id.back_btn:
                finish();
                break;

            case R.id.refund_btn:
                showMyRefunds();
                break;
        }
    }

    private void showMyRefunds() {
        Intent refundIntent = new Intent(this, RefundActivity.class);
        startActivity(refundIntent);
    }
}
