/*
 * Gives a fragment pager one PassGridFragment per element of a JSONArray. Each fragment gets the
 * whole element as a JSON string under "planData", and its tab is titled from "plan_type". getItem
 * records each fragment it creates by position in fragList so getFragment can return it; a
 * position never built returns null. saveState drops the per-page saved fragment states from the
 * base bundle.
 */
package com.dravivo.subscription.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravivo.base.AppController;
import com.dravivo.subscription.fragments.PassGridFragment;

import org.json.JSONArray;

public class PassPagerAdapter extends FragmentStatePagerAdapter {


    public ArrayMap<String,Fragment> fragList = new ArrayMap<String, Fragment>();


    /**
     * Public and held by reference, so getCount reports its current length. It must be non-null.
     */
    public JSONArray passDataList;


    public PassPagerAdapter(FragmentManager fm, JSONArray data)
    {
        super(fm);
        passDataList = data;
    }


    @Override
    public Parcelable saveState() {
        // A null bundle from the base class is passed through as is. Otherwise only the "states"
        // entry is cleared, and the rest of the bundle is kept.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Never maintain any states from the base class, just null it out
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }


    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new PassGridFragment();

        try {
            Bundle b = new Bundle();

            b.putString("planData",passDataList.getJSONObject(position).toString());

            fragment.setArguments(b);

            // Stored only after the arguments are set, so a failed read leaves an argument-less
            // fragment that the map does not hold. A page built again replaces its key.
            fragList.put(""+position,fragment);

            AppController.getInstance().log("adding","frag at"+position+"frag list len"+fragList.size());

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return fragment;

    }


    public Fragment getFragment(int pos)
    {
        AppController.getInstance().log("fragment","needed for pos"+pos+"frag list"+fragList);

        if(fragList.indexOfKey(""+pos) > -1)
            return fragList.get(""+pos);

        return null;
    }

    @Override
    public int getCount() {
        return passDataList.length();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        String title = "";
        try {
            // A missing "plan_type" gives an empty tab title.
            title = passDataList.getJSONObject(position).getString("plan_type");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        AppController.getInstance().log("returning"," title"+title);

        return title;
    }
}
