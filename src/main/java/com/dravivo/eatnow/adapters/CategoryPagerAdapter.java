/*
 * Supplies one FragmentCategory page per Category. Each page gets the category's values as a
 * serializable "parsedData" argument and takes the category's name as its title. Every fragment
 * getItem creates is recorded in fragList under its position as a string, so callers can fetch it
 * through getFragment; recreating a page replaces the entry. saveState removes the page states
 * before the bundle is returned.
 */
package com.dravivo.eatnow.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravivo.base.AppController;
import com.dravivo.eatnow.fragments.FragmentCategory;
import com.dravivo.eatnow.models.Category;

import java.io.Serializable;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {


    public List<Category> categoryList;
    public ArrayMap<String,Fragment> fragList = new ArrayMap<String,Fragment>();

    public CategoryPagerAdapter(FragmentManager fm, List<Category> categoryList) {
        super(fm);
        this.categoryList = categoryList;

    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle)super.saveState();
        if( bundle != null )
        {
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        }
        return bundle;
    }


    @Override
    public Fragment getItem(int position) {

       Fragment fragment = new FragmentCategory();

       try{

           Bundle bundle = new Bundle();
           // The values list is cast to Serializable. If the cast fails, the exception is caught
           // and the fragment is returned without arguments.
           bundle.putSerializable("parsedData", (Serializable) categoryList.get(position).getValues());
           fragment.setArguments(bundle);

           // Keyed by the position string, such as "3", so a later getItem for the same position
           // overwrites the earlier fragment.
           fragList.put(""+position,fragment);

           AppController.getInstance().log("adding","frag at"+position+"frag list len"+fragList.size());


       }catch (Exception e){
           e.printStackTrace();
       }

       return fragment;

    }


    /**
     * Returns null for positions getItem has not yet created.
     */
    public Fragment getFragment(int position){
        if(fragList.indexOfKey("" + position) > -1) {
            return fragList.get("" + position);
        }else{
            return null;
        }
    }

    @Override
    public int getCount() {
        // categoryList must be non-null, or this throws.
        return categoryList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        String title = "";

        try {
            // Any failure, such as an out-of-range position, leaves the title empty.
            title = categoryList.get(position).getName();
        }catch (Exception e){
            e.printStackTrace();
        }

        AppController.getInstance().log("returning"," title"+title);

        return title;
    }
}
