/*
 * Hosts a single ProductDetailsFragment, copying the "product_data" parcelable and the "cat_id"
 * string from the launching intent into the fragment's arguments. Any exception while building the
 * fragment is only printed, leaving the container empty.
 */
package com.dravivo.product_details.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravivo.Activities.R;
import com.dravivo.base.AppController;
import com.dravivo.eatnow.models.Products;
import com.dravivo.product_details.fragments.ProductDetailsFragment;

public class ProductDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        AppController.getInstance().log("product","data"+getIntent().getParcelableExtra("product_data"));
        getIntent().getBooleanExtra("isPass",false);
        try {
            Intent intent= getIntent();
            if(intent != null) {
                Products product = intent.getParcelableExtra("product_data");
                String cat_id = intent.getStringExtra("cat_id");
                Bundle bundle = new Bundle();
                bundle.putParcelable("product_data",product);
                bundle.putString("cat_id",cat_id);
                ProductDetailsFragment fragment = new ProductDetailsFragment();
                fragment.setArguments(bundle);
                loadFragment(fragment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * replace() swaps out whatever frame_container holds, and addToBackStack records the
     * transaction on the fragment back stack.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {

        // Because the fragment sits on the back stack, super alone would only pop it and leave an
        // empty activity; the following finish() makes one back press close the whole screen.
        super.onBackPressed();
        finish();


    }

}
