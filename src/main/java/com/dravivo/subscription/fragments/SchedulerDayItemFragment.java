package com.dravivo.subscription.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.subscription.adapters.SchedulerMealPlanProductAdapter;

import org.json.JSONObject;

/**
 * One day page of the meal planner. The day object arrives as JSON text in "dayobject"; its
 * "meals" array (one object per meal type) is listed by SchedulerMealPlanProductAdapter, which
 * needs the host PassScheduler as its context.
 */
public class SchedulerDayItemFragment extends Fragment {
    SchedulerMealPlanProductAdapter adapter;

    public SchedulerDayItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheduler_day_item, container, false);
        RecyclerView mealsRv = view.findViewById(R.id.scheduler_day_rv);
        mealsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        try {
            JSONObject dayObj = new JSONObject(getArguments().getString("dayobject"));
            adapter = new SchedulerMealPlanProductAdapter(getActivity(), dayObj.getJSONArray("meals"),
                    getArguments().getString("planId"), dayObj.optString("day_id"), getArguments().getString("subId"));
            mealsRv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Hands the address picked for a reschedule to the adapter's open bottom sheet.
     */
    public void callAdapterDataUpdate(String displayAddress, String selectedAddressId) {
        if (adapter != null) {
            adapter.updateDeliveryAddress(displayAddress, selectedAddressId);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
