// Stand-in for the Facebook login screen (the sign-in service is not rebuilt): it returns at once,
// with no login unless a token is handed in as extras (access_token plus profile fields).
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean given = getIntent().getStringExtra(EXTRA_ACCESS_TOKEN) != null;
        setResult(given ? RESULT_OK : RESULT_CANCELED, given ? getIntent() : null);
        finish();
    }
}
