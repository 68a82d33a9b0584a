/*
 * Fetches the signed-in customer's pass history from the server and shows it as tabbed pages.
 * onCreateView binds the tab strip and the pager, then calls loadPassHistory. loadPassHistory
 * posts a JSON request through InitRequest and hands the reply to resListner or errorListener. On
 * a successful reply, resListner builds a PassAllPlanAdapter from the data array, puts it on the
 * pager and links the tabs to it, so the tabs appear only once the reply arrives. Both listeners
 * close the loading indicator that loadPassHistory opened.
 */
package com.dravivo.subscription.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTabLayout;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.network.InitRequest;
import com.dravivo.subscription.adapters.PassAllPlanAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass showing the customer's pass plans in tabs.
 * Use the {@link PassAllPlansFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PassAllPlansFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // Sample pass history response
    String tempSt = "{\"status\":\"1\",\"message\":\"\",\"data\":[{\"plan_type\":\"Active\",\"plans\":[{\"display_name\":\"7 Day Keto Plan\",\"order_id\":\"11545383997\",\"description\":\"Here, is the description for 7 Day Keto Plan.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/planimage.png\",\"filter_name\":\"Keto\",\"price\":\"1299\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"3\",\"plan_id\":\"1\",\"discounted_price\":\"1199\",\"weekend_off_price\":\"999\",\"status\":\"Active\"},{\"display_name\":\"7 Day Keto Plan\",\"order_id\":\"11545393326\",\"description\":\"Here, is the description for 7 Day Keto Plan.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/planimage.png\",\"filter_name\":\"Keto\",\"price\":\"1299\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"3\",\"plan_id\":\"1\",\"discounted_price\":\"1199\",\"weekend_off_price\":\"999\",\"status\":\"Active\"},{\"display_name\":\"Lunch Super Bowls\",\"order_id\":\"11545466755\",\"description\":\"Enjoy the perfect chicken diet with our Non-Veg Bowls. Pick from our wide range of bowl options including Chicken Black Rice Bowl, Burrito Bowl (Chicken), Grilled Chicken & Brown Rice Bowl.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/plan_sample.jpeg\",\"filter_name\":\"Lunch\",\"price\":\"2099\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"2\",\"plan_id\":\"16\",\"discounted_price\":\"1949\",\"weekend_off_price\":\"1499\",\"status\":\"Active\"},{\"display_name\":\"Ultimate Veg Breakfast Plan\",\"order_id\":\"11545466912\",\"description\":\"Break that fast with the wholesome and satisfying meal.  We have built an ideal spot for healthy breakfast options from protein-rich sprouts salad to blushing beetroot idlis.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/planimage.png\",\"filter_name\":\"Breakfast\",\"price\":\"1099\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"1\",\"plan_id\":\"17\",\"discounted_price\":\"949\",\"weekend_off_price\":\"799\",\"status\":\"Active\"},{\"display_name\":\"7 Day Keto Plan\",\"order_id\":\"241545510979\",\"description\":\"Here, is the description for 7 Day Keto Plan.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/planimage.png\",\"filter_name\":\"Keto\",\"price\":\"1299\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"3\",\"plan_id\":\"1\",\"discounted_price\":\"1199\",\"weekend_off_price\":\"999\",\"status\":\"Active\"},{\"display_name\":\"Ultimate Veg Breakfast Plan\",\"order_id\":\"11545636447\",\"description\":\"Break that fast with the wholesome and satisfying meal.  We have built an ideal spot for healthy breakfast options from protein-rich sprouts salad to blushing beetroot idlis.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/planimage.png\",\"filter_name\":\"Breakfast\",\"price\":\"1099\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"1\",\"plan_id\":\"17\",\"discounted_price\":\"949\",\"weekend_off_price\":\"799\",\"status\":\"Active\"},{\"display_name\":\"Dinner Super Bowl\",\"order_id\":\"11545641677\",\"description\":\"\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/planimage.png\",\"filter_name\":\"Dinner\",\"price\":\"1949\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"1\",\"plan_id\":\"34\",\"discounted_price\":\"1799\",\"weekend_off_price\":\"1499\",\"status\":\"Active\"},{\"display_name\":\"Ultimate Veg Breakfast Plan\",\"order_id\":\"11545645149\",\"description\":\"Break that fast with the wholesome and satisfying meal.  We have built an ideal spot for healthy breakfast options from protein-rich sprouts salad to blushing beetroot idlis.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/planimage.png\",\"filter_name\":\"Breakfast\",\"price\":\"1099\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"1\",\"plan_id\":\"17\",\"discounted_price\":\"949\",\"weekend_off_price\":\"799\",\"status\":\"Active\"}]},{\"plan_type\":\"Inactive\",\"plans\":[{\"display_name\":\"Lunch Super Bowls\",\"order_id\":\"11545391135\",\"description\":\"Enjoy the perfect chicken diet with our Non-Veg Bowls. Pick from our wide range of bowl options including Chicken Black Rice Bowl, Burrito Bowl (Chicken), Grilled Chicken & Brown Rice Bowl.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/plan_sample.jpeg\",\"filter_name\":\"Lunch\",\"price\":\"2099\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"2\",\"plan_id\":\"16\",\"discounted_price\":\"1949\",\"weekend_off_price\":\"1499\",\"status\":\"Processing\"},{\"display_name\":\"7 Day Keto Plan\",\"order_id\":\"11545393210\",\"description\":\"Here, is the description for 7 Day Keto Plan.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/planimage.png\",\"filter_name\":\"Keto\",\"price\":\"1299\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"3\",\"plan_id\":\"1\",\"discounted_price\":\"1199\",\"weekend_off_price\":\"999\",\"status\":\"Processing\"},{\"display_name\":\"Lunch Super Bowls\",\"order_id\":\"11545466680\",\"description\":\"Enjoy the perfect chicken diet with our Non-Veg Bowls. Pick from our wide range of bowl options including Chicken Black Rice Bowl, Burrito Bowl (Chicken), Grilled Chicken & Brown Rice Bowl.\",\"no_of_days\":\"7\",\"image_path\":\"https:\\/\\/qa.plans-cdn.example\\/media\\/wysiwyg\\/pass\\/plan_sample.jpeg\",\"filter_name\":\"Lunch\",\"price\":\"2099\",\"is_weekend_on\":\"1\",\"veg_nonveg\":\"2\",\"plan_id\":\"16\",\"discounted_price\":\"1949\",\"weekend_off_price\":\"1499\",\"status\":\"Processing\"}]}]}";
    /**
     * Runs when the pass history request returns. The response is cast to JSONObject, so
     * InitRequest.getJsonObject must deliver that type, or the cast throws and is caught below. It
     * reads allPlanPager and allPlantabs, which are assigned only in onCreateView.
     */
    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            try {
                // Closes the loader before any parsing, so the indicator goes away even when a
                // later step throws into the catch block.
                Utils.dismissLoader();
                JSONObject jsonObject = (JSONObject) response;

                if (jsonObject != null) {
                    // Only a status of exactly "1" counts as success. Any other status shows the
                    // server's message as a toast. A reply with neither key changes nothing on
                    // screen and leaves the pager empty.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("1")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Uses the child fragment manager, so the page fragments belong to this
                        // fragment rather than to the activity. Each successful reply replaces the
                        // adapter with one built from the fresh data array.
                        allPlanadapter = new PassAllPlanAdapter(getChildFragmentManager(), dataArray);
                        allPlanPager.setAdapter(allPlanadapter);
                        // Links the tab strip to the pager, so tabs are created from the adapter's
                        // pages and follow swipes.
                        allPlantabs.setupWithViewPager(allPlanPager);
                    } else if(jsonObject.has("message")) {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles a failed request by logging the Volley message and closing the loader. Nothing is
     * shown to the user, and the pager stays without an adapter.
     */
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            AppController.getInstance().log("error","is"+error.getMessage());
            Utils.dismissLoader();
        }
    };
    /**
     * Assigned in onCreateView before loadPassHistory is called, which resListner relies on when
     * it sets the adapter.
     */
    CustomTabLayout allPlantabs;
    ViewPager allPlanPager;
    PassAllPlanAdapter allPlanadapter;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Android recreates fragments through this no-argument constructor, so arguments must travel
     * in the Bundle set by newInstance rather than through constructor parameters.
     */
    public PassAllPlansFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PassAllPlansFragment.
     */
    public static PassAllPlansFragment newInstance(String param1, String param2) {
        PassAllPlansFragment fragment = new PassAllPlansFragment();
        // Stores both strings under ARG_PARAM1 and ARG_PARAM2. onCreate reads them back into
        // mParam1 and mParam2, and the Bundle is kept when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pass_all_plans, container, false);

        allPlantabs = (CustomTabLayout) view.findViewById(R.id.tablayout_all_plan);
        allPlanPager = (ViewPager) view.findViewById(R.id.pager_all_plan);
        allPlantabs.initTabMinWidth(2.7);

        // Selecting a tab moves the pager to the same index. The unselected and reselected
        // callbacks do nothing.
        allPlantabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                allPlanPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Called after the views are bound, so the asynchronous reply can find the pager and tabs.
        // Each new view triggers a fresh request.
        loadPassHistory();

        return view;
    }

    /**
     * Starts the history request when the device is online; otherwise it hands off to the shared
     * error screen with Utils.allPlanErrorCode. The result arrives later on resListner or
     * errorListener, not as a return value.
     */
    void loadPassHistory(){
        try {
            if (Utils.checkInternetavilabel(getActivity())) {
                // The loader opened here is closed by whichever listener runs.
                Utils.showLoader(getActivity());
                JSONObject objectpost = new JSONObject();
                // The request body names the router action in type and identifies the customer by
                // the id from Utils.getUserInfo(). appid is sent with every call.
                objectpost.put("type", "pass_customer_hist");
                objectpost.put("customerId", Utils.getUserInfo().getCustomerId());
                objectpost.put("appid", "YOUR_APP_ID");
                InitRequest initRequest = new InitRequest();
                // Posts objectpost to the router endpoint. The call returns at once, and the
                // outcome is delivered to the two listeners.
                initRequest.getJsonObject(getActivity(), "https://api.meal-service.example/mobileapi/v6.3/routerpost.php", objectpost, resListner, errorListener);
            } else
                Utils.callErrorActivity(getActivity(), true, Utils.allPlanErrorCode);
        }catch (Exception e){
            // A failure while building the request is only printed, so no listener runs.
            e.printStackTrace();
        }
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the Uri only when a listener is set. mListener is cleared in onDetach, so calls
        // after detaching do nothing.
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
