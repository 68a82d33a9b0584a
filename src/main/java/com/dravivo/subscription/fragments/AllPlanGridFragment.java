package com.dravivo.subscription.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.subscription.adapters.MySubscriptionsVerticalAdapter;

import org.json.JSONArray;

/**
 * Shows the given plans in a vertical list, or a "see all plans" card
 * when there are none.
 * Use the {@link AllPlanGridFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AllPlanGridFragment extends Fragment {
    private static final String ARG_PARAM1 = "planData";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView mRecyclerViewMySubscriptions;
    private OnFragmentInteractionListener mListener;
    JSONArray planData;
    public AllPlanGridFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Plan data as a JSON array string.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllPlanGridFragment.
     */
    public static AllPlanGridFragment newInstance(String param1, String param2) {
        // param1 must be JSON array text. Anything else leaves planData null, and only the see-all
        // card is shown.
        AllPlanGridFragment fragment = new AllPlanGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            try {
                // planData stays null when param1 is null or not a JSON array; the exception is
                // dropped.
                planData = new JSONArray(mParam1);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_all_plan_grid, container, false);
        mRecyclerViewMySubscriptions = rootView.findViewById(R.id.recyclerview_my_subscriptions);
        CardView seeAllPlanView=(CardView)rootView.findViewById(R.id.see_all_plan_view);
        seeAllPlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card opens MainActivity with show_plans=true instead of listing plans here.
                Intent startIntent=new Intent(getActivity(), MainActivity.class);
                startIntent.putExtra("show_plans",true);
                getActivity().startActivity(startIntent);
            }
        });
        // A null or empty planData shows only the card. Otherwise only the list shows. Both views
        // are set each time, so neither keeps a stale visibility.
        if(planData!=null && planData.length()>0){
            seeAllPlanView.setVisibility(View.GONE);
            mRecyclerViewMySubscriptions.setVisibility(View.VISIBLE);
            // Each created view gets a new adapter over the same planData array.
            MySubscriptionsVerticalAdapter myAdapter=new MySubscriptionsVerticalAdapter(getActivity(),planData);
            mRecyclerViewMySubscriptions.setAdapter(myAdapter);
            mRecyclerViewMySubscriptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        }else{
            seeAllPlanView.setVisibility(View.VISIBLE);
            mRecyclerViewMySubscriptions.setVisibility(View.GONE);
        }
        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
