/*
 * Gives a fragment pager one AllPlanGridFragment per element of a JSONArray. Each fragment gets
 * that element's "plans" array as a JSON string under "planData", and its tab is titled from the
 * element's "plan_type". Fragments built by getItem are also recorded by position in fragList so
 * getFragment can find them later; a position never built returns null.
 */
package com.dravivo.subscription.adapters;

import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravivo.base.AppController;
import com.dravivo.subscription.fragments.AllPlanGridFragment;

import org.json.JSONArray;

public class PassAllPlanAdapter  extends FragmentStatePagerAdapter {

    /**
     * Keys are positions as strings, e.g. "2". A page that is built again replaces its entry, and
     * entries are never removed.
     */
    public ArrayMap<String,Fragment> fragList = new ArrayMap<String, Fragment>();


    JSONArray planDataList;


    public PassAllPlanAdapter(FragmentManager fm, JSONArray data)
    {
        super(fm);
        planDataList = data;
    }


    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new AllPlanGridFragment();

        try {
            Bundle b = new Bundle();

            b.putString("planData",planDataList.getJSONObject(position).getJSONArray("plans").toString());

            fragment.setArguments(b);

           // Recorded only after the arguments are set. An element without "plans" still returns a
           // fragment, but one with no arguments that the map does not hold.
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
        // The array passed to the constructor must be non-null.
        return planDataList.length();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        String title = "";
        try {
            // A missing "plan_type" gives an empty tab title.
            title = planDataList.getJSONObject(position).getString("plan_type");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        AppController.getInstance().log("returning"," title"+title);

        return title;
    }
}
