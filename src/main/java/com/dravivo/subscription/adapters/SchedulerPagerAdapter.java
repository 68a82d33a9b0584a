/*
 * Pages through a date-keyed schedule, creating one SchedulerDayItemFragment per day and a custom
 * tab view per date. getItem puts the day's JSON, the plan id and the subscription id into the
 * fragment's arguments. It also records the fragment in fragList under its date key, so
 * getFragment can later return it by date. Positions are turned into map entries by copying the
 * keys or values into a new list on each call.
 */
package com.dravivo.subscription.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.base.AppController;
import com.dravivo.subscription.fragments.SchedulerDayItemFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * One page per entry of daysMap. Keys are dates in yyyy-MM-dd form (getTabView parses them) and
 * values are that day's JSON. Page order is the map's insertion order.
 */
public class SchedulerPagerAdapter extends FragmentStatePagerAdapter {
    LinkedHashMap<String,JSONObject> daysMap;
    /**
     * Filled only by getItem, so a date has an entry only after its page fragment has been
     * created; a later getItem for the same position replaces it.
     */
    public ArrayMap<String,Fragment> fragList = new ArrayMap<>();
    Context con;
    String planID,SubId;

    public SchedulerPagerAdapter(FragmentManager fm, LinkedHashMap<String, JSONObject> daysData, Context context, String planID,String subId) {
        super(fm);
        this.daysMap=daysData;
        this.con=context;
        this.planID=planID;
        this.SubId=subId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = new SchedulerDayItemFragment();
        Bundle bundle=new Bundle();
        // The values are copied into a list so they can be indexed by position. The JSON is stored
        // as a string because Bundle holds strings, not JSONObject.
        bundle.putString("dayobject",new ArrayList<>(daysMap.values()).get(position).toString());
        bundle.putString("planId",planID);
        bundle.putString("subId",SubId);
        f.setArguments(bundle);
        // The key is the date at the same position as the value above, so getFragment can look the
        // page up by date.
        fragList.put(new ArrayList<>(daysMap.keySet()).get(position),f);
        return f;
    }

    public Fragment getFragment(String key) {
        AppController.getInstance().log("fragment","needed for key"+key+"frag list"+fragList);
        // The ""+key concatenation turns a null key into the text "null", so a null lookup only
        // searches for that string. A date whose page was never created returns null.
        if(fragList.indexOfKey(""+key)>-1){
            return fragList.get(""+key);
        }else{
            return null;
        }
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Titles are empty; getTabView supplies the tab contents instead.
        return "";
    }
    @Override
    public int getCount() {
        return daysMap.size();
    }
    public View getTabView(int position) {
        // Inflated without a parent, so the returned view has no layout params until it is
        // attached.
        View view= LayoutInflater.from(con).inflate(R.layout.date_item,null);
        CustomTextView dateTv=(CustomTextView)view.findViewById(R.id.date_tv);
        CustomTextView dayTv=(CustomTextView)view.findViewById(R.id.day_tv);
        CustomTextView monthTv=(CustomTextView)view.findViewById(R.id.month_item_tv);
        String date = new ArrayList<>(daysMap.keySet()).get(position);
        try{
        // The key is re-formatted to dd-MMMM-yyyy and split on '-'. With an English default
        // locale, day 3 of month 5 gives parts "03" and "May" plus the year. Month and weekday
        // names follow the default locale.
        SimpleDateFormat prod = new SimpleDateFormat( "yyyy-MM-dd" );
        SimpleDateFormat targformat=new SimpleDateFormat("dd-MMMM-yyyy");
            Date prodDate = prod.parse( date );
        String dateobj=targformat.format(prodDate);
        SimpleDateFormat sdf=new SimpleDateFormat("EEE");
            String dayOfTheWeek = sdf.format(prodDate);

        String dateArr[]=dateobj.split("-");
            dateTv.setText(dateArr[0]);
            dayTv.setText(dayOfTheWeek);
            monthTv.setText(dateArr[1]);

        }catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }



}
