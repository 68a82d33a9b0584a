/*
 * Hosts profile screens as fragments, choosing which one to show from the integer FRAGMENT_ID
 * intent extra.
 */
package com.dravivo.profile.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dravivo.Activities.R;
import com.dravivo.common.activities.BaseActivity;
import com.dravivo.profile.fragments.MyRefundsFragment;
import com.dravivo.profile.fragments.ViewAddressFragment;

public class ProfileActivity extends BaseActivity {

    public static final int ABOUT_US = 1;
    public static final int CONTACT_US = 2;
    public static final int ADDRESS_BOOK = 3;
    public static final int MY_REFUNDS = 4;
    public static final int MY_PLANS = 5;

    public static final String FRAGMENT_ID = "frg_id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_layout);
        changeIcon();
        Intent aIntent = getIntent();
        // A missing extra reads as 0. Only ADDRESS_BOOK (3) and MY_REFUNDS (4) open a fragment
        // here, so 0, ABOUT_US, CONTACT_US, MY_PLANS or any other value leave the layout without
        // one from this method.
        int frg = aIntent.getIntExtra(FRAGMENT_ID, 0);
        if (frg == ADDRESS_BOOK) {
            replaceFragment(ViewAddressFragment.newInstance(), null, true);
        } else if (frg == MY_REFUNDS) {
            replaceFragment(MyRefundsFragment.newInstance(), null, true);
        }
    }
}
