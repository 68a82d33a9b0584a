/*
 * Contact screen with two ways to reach support. Tapping the mail row hands the fixed address to
 * any app that accepts a send intent, and tapping the chat row starts chat through
 * Utils.startChat. The back icon uses the normal back navigation.
 */
package com.dravivo.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.Utils;

public class ContactUs extends AppCompatActivity {

    /**
     * The same value is shown in the text view and placed in EXTRA_EMAIL, so changing it here
     * updates both.
     */
    String emaiilAddress = "hello@contact.example";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ImageView backTopBtn = findViewById(R.id.image_back_top);
        backTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        CustomTextView mailAddress = findViewById(R.id.txt_email_address);
        LinearLayout mailWrapper = (LinearLayout) findViewById(R.id.mail_wrapper);
        mailWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        LinearLayout chatWrapper =  (LinearLayout) findViewById(R.id.chat_wrapper);
        chatWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startChat(ContactUs.this);
            }
        });
        mailAddress.setText(emaiilAddress);
    }

    void sendEmail(){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emaiilAddress});

        // resolveActivity returns null when no installed app can handle the intent; the tap then
        // does nothing instead of throwing ActivityNotFoundException.
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent);
        }
    }
}
