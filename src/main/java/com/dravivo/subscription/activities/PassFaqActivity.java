/*
 * Shows FAQ text in one fragment: the value of the "faqs" intent extra is handed to a FAQFragment
 * under the argument key "faq". The back icon and the title label, relabelled "back" in the theme
 * color, both act as back buttons.
 */
package com.dravivo.subscription.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.eCash.fragments.FAQFragment;

public class PassFaqActivity extends AppCompatActivity {

    String faqst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_faq);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A missing extra yields null, which is passed on to the fragment as is.
        faqst = getIntent().getStringExtra("faqs");
        setSupportActionBar(toolbar);

        // Fragment setup errors are only logged, leaving the container empty while the header
        // still works.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("faq", faqst);
            FAQFragment faqFragment = new FAQFragment();
            faqFragment.setArguments(bundle);
            loadFragment(faqFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }


        CustomTextView tv_title = (CustomTextView)findViewById(R.id.tv_title);
        tv_title.setAllCaps(false);
        tv_title.setText("back");
        tv_title.setTextColor(ContextCompat.getColor(PassFaqActivity.this, R.color.app_theme_color));
        ImageView back_lay = (ImageView) findViewById(R.id.layout_back);
        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });


        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * The transaction goes on the back stack, which is why onBackPressed also calls finish: the
     * default back press would otherwise only pop this fragment and leave the empty container on
     * screen.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
