/*
 * Shows the dish search screen by placing a SearchDishesFragment in the activity's content area.
 */
package com.dravivo.search.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivo.search.fragments.SearchDishesFragment;

/**
 * Hosts the dish search screen.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SearchDishesFragment())
                    .commit();
        }
    }
}
