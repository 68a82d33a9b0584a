// Stand-in for Google Sign-In's account picker (the sign-in service is not rebuilt): it returns at
// once, with no account unless one is handed in as extras (id, email, displayName).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
    static final String EXTRA_ID = "id", EXTRA_EMAIL = "email", EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_REQUEST_EMAIL = "requestEmail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean given = getIntent().getStringExtra(EXTRA_ID) != null;
        setResult(given ? RESULT_OK : RESULT_CANCELED, given ? getIntent() : null);
        finish();
    }
}
