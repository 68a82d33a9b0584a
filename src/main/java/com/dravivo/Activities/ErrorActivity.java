/*
 * Shows a failed request on its own screen. The caller's boolean extra isNetError picks a network
 * or a general title, and the error_msg extra supplies the message text.
 */
package com.dravivo.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a network or server error. Retry closes it with RESULT_OK, so the caller can try again.
 */
public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // A missing extra reads as false, so the general title is shown.
        boolean isNetError = getIntent().getBooleanExtra("isNetError", false);
        ((TextView) findViewById(R.id.error_activity_title)).setText(isNetError ? R.string.error_activity_title_net : R.string.error_activity_title_other);
        ((TextView) findViewById(R.id.error_activity_msg)).setText(getIntent().getStringExtra("error_msg"));
        findViewById(R.id.error_activity_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing back leaves the result at RESULT_CANCELED, so the caller can tell a
                // retry from a dismissal.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
