/*
 * Hosts the login and sign-up flow: it sets its layout, calls changeIcon, then shows a new
 * LoginFragment as the first screen, passing true as replaceFragment's flag.
 */
package com.dravivo.register.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dravivo.Activities.R;
import com.dravivo.common.activities.BaseActivity;
import com.dravivo.register.fragments.LoginFragment;

public class LoginSignUpActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);
        changeIcon();
        replaceFragment(LoginFragment.getInstance(),null,true);
    }

}
