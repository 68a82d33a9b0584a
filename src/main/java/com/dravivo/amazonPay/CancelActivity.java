/*
 * Puts details from the launching intent into the cancel screen's text view, then shows the SDK's
 * error-message toast and closes the activity right away.
 */
package com.dravivo.amazonPay;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivo.Activities.R;

public class CancelActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel);
        TextView textView = (TextView)findViewById(R.id.cancelMoreInfoView);
        // The returned response object is not used here, unlike in CompletionActivity, which
        // branches on its type.
        ResponseProcessor.processIntentForTextView(getIntent(), textView, getLocalClassName());
                // onCreate already runs on the main thread, so runOnUiThread runs this toast at
                // once instead of queueing it.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                Toast.makeText(CancelActivity.this, getResources().getString(com.valdano.android.sdk.R.string.error_msg),
                                        Toast.LENGTH_LONG).show();
                        }
                });
                finish();
    }
}
