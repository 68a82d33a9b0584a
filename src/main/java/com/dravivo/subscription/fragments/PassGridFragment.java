/*
 * Shows one group of pass plans in a grid and, when a plan is tapped, opens either the scheduler
 * or the plan detail screen. onCreate parses the "planData" argument into plansTypeObject, and
 * onAttach keeps the host context in con. onCreateView takes the "plans" array from
 * plansTypeObject, builds the adapter, and wires the veg-only switch and item clicks. The switch
 * state lives in the "show_veg_only_pass" preference: a user toggle saves it and calls
 * MainActivity.updatePassFrags. onResume and updateVegOnlydata push the state back into this grid
 * through applyVegFilter.
 */
package com.dravivo.subscription.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.subscription.activities.PassScheduler;
import com.dravivo.subscription.activities.SubscriptionPlanDetail;
import com.dravivo.subscription.adapters.PassGridAdapter;
import com.paytm.pgsdk.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass showing a grid of pass plans.
 * Use the {@link PassGridFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PassGridFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The full, unfiltered plan list. getVegOnlyPlans derives a filtered list from it on each
     * call.
     */
    JSONArray planArray;
    JSONObject plansTypeObject;

    GridView gridview;
    PassGridAdapter adapter;
    Switch    vegOnly;
    ScrollView noPlanwrapper;
    CustomTextView subheadingTv;
    Context con;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public PassGridFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PassGridFragment.
     */
    public static PassGridFragment newInstance(String param1, String param2) {
        PassGridFragment fragment = new PassGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().log("in","all plan grid");
        // Restores the saved toggle. The filter is applied only when the saved value is true and
        // the adapter exists. setChecked then runs without counting as a user press, so the
        // preference is not rewritten.
        boolean isVegOnly=Utils.getBooleanFromPref(con,"show_veg_only_pass");
        if(isVegOnly && adapter!=null)
            applyVegFilter(isVegOnly);
        vegOnly.setChecked(isVegOnly);
    }


    /**
     * Called by the host to push a toggle made elsewhere. It needs onCreateView to have run so
     * that vegOnly exists.
     */
    public void updateVegOnlydata(boolean isVegOnly){
        if(adapter!=null)
            applyVegFilter(isVegOnly);
        vegOnly.setChecked(isVegOnly);
    }

    /**
     * Swaps the grid contents. With the filter on and at least one match, the grid shows the
     * filtered list. With no match, the grid is hidden behind the empty-state panel. With the
     * filter off, the full planArray comes back.
     */
    void applyVegFilter(boolean isVegOnly){
        if(isVegOnly){
            JSONArray vegPlans=getVegOnlyPlans();
            if(vegPlans.length()>0) {
                hideNoPlanUI();
                adapter.updateData(vegPlans);
            }else
                showNoPlanUI();
        }else {
            hideNoPlanUI();
            adapter.updateData(planArray);
        }
    }

    void hideNoPlanUI(){
        gridview.setVisibility(View.VISIBLE);
        noPlanwrapper.setVisibility(View.GONE);
    }

    void showNoPlanUI(){
        gridview.setVisibility(View.GONE);
        noPlanwrapper.setVisibility(View.VISIBLE);
        subheadingTv.setText("Oops, no plans yet!");
        subheadingTv.setTextColor(ContextCompat.getColor(con, R.color.black));
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // If the argument is missing or is not valid JSON, the exception is swallowed and
                // plansTypeObject stays null. onCreateView then fails to read plans and leaves the
                // grid without an adapter.
                plansTypeObject = new JSONObject(getArguments().getString("planData"));
            } catch (Exception e) {

            }
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }


    /**
     * Builds a new array of the plans whose veg_nonveg is the string "1", in their original order;
     * for values "3", "1", "2" only the middle plan is kept. A parse error stops the loop and
     * returns the matches found so far, and a null planArray gives an empty array.
     */
    JSONArray getVegOnlyPlans(){
        JSONArray array = new JSONArray();
        try {
        for (int i=0; i<planArray.length(); i++) {
            if(planArray.getJSONObject(i).getString("veg_nonveg").equals("1"))
                array.put(planArray.getJSONObject(i));
        }
        } catch (Exception e) {
        }
        return array;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppController.getInstance().log("Pass","Grid frag");
        View view = inflater.inflate(com.dravivo.Activities.R.layout.fragment_pass_grid, container, false);
        gridview = (GridView) view.findViewById(com.dravivo.Activities.R.id.gridview);
        vegOnly = (Switch) view.findViewById(com.dravivo.Activities.R.id.veg_nveg_switch);
        noPlanwrapper = (ScrollView) view.findViewById(com.dravivo.Activities.R.id.no_plan_wrapper);
        subheadingTv = (CustomTextView) view.findViewById(com.dravivo.Activities.R.id.subheading_tv);
        vegOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONArray vegArray = new JSONArray();
                // Only react to user toggles, not programmatic setChecked calls
                if(buttonView.isPressed()){
                        Utils.saveBooleanToPref(con,"show_veg_only_pass",isChecked);
                        ((MainActivity)con).updatePassFrags(isChecked);
                }
            }
        });
        ViewCompat.setNestedScrollingEnabled(gridview, true);
        try {
            planArray = plansTypeObject.getJSONArray("plans");
            adapter = new PassGridAdapter(con,planArray);
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    try{
                    // Positions index what the grid shows, so when the switch is on, the plan is
                    // taken from a freshly filtered list. For example, with veg_nonveg values "3",
                    // "1", "1", position 0 maps to the second plan.
                    JSONObject planObject = planArray.getJSONObject(position);
                    if(vegOnly.isChecked())
                        planObject = getVegOnlyPlans().getJSONObject(position);
                    // A subscribed plan opens PassScheduler with its order_id as subId, clearing
                    // AppController.isLandingHomeFromPassScheduler first. A subscribed plan
                    // without an order_id does nothing, and any other plan opens
                    // SubscriptionPlanDetail with its plan_id.
                    if (planObject.has("is_subscribed") && planObject.getBoolean("is_subscribed")) {
                        if(planObject.has("order_id")){
                            AppController.isLandingHomeFromPassScheduler = false;
                            Intent intent = new Intent(con, PassScheduler.class);
                            intent.putExtra("subId",planObject.getString("order_id"));
                            con.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(con, SubscriptionPlanDetail.class);
                        intent.putExtra("plan_id",planObject.getString("plan_id"));
                        con.startActivity(intent);
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and onCreateView, so con is set before anything in this
        // fragment uses it.
        this.con = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so onButtonPressed does nothing after detaching.
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
