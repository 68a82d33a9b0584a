/*
 * Builds the plans screen. When the view is created it hides the host's checkout wrapper, clears a
 * veg-only preference and posts a pass_all_plans request with the store and customer ids. The
 * response listener dismisses the loader and passes the JSON to callAdapterData. That method shows
 * the plans section, loads the pass pager and its tabs, fills the banners and either the user's
 * plans or the why-subscribe block, and caches the why-subscribe, how-works, terms and FAQ content
 * in preferences. rootView is shared state that setUpAllPlans reads after the response arrives.
 * Tapping location or view-all opens other screens.
 */
package com.dravivo.subscription.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTabLayout;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.location.activities.LocationSearch;
import com.dravivo.network.InitRequest;
import com.dravivo.subscription.activities.MyPlanActivity;
import com.dravivo.subscription.adapters.BannersHorizontalAdapter;
import com.dravivo.subscription.adapters.MySubscriptionsHorizontalAdapter;
import com.dravivo.subscription.adapters.PassPagerAdapter;

import it.sephiroth.android.library.tooltip.Tooltip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class
 * to handle plans page
 */
public class FragmentSubscription extends BaseFragment {
    /**
     * Bundle keys used by newInstance(String, String) and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private BannersHorizontalAdapter bannersListAdapter;
    private MySubscriptionsHorizontalAdapter mySubscriptionsListAdapter;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerViewBanners, mRecyclerViewMySubscriptions;
    LinearLayout layout_why_subscribe, layout_my_subscription;
    /**
     * Set by callAdapterData from why_subscribe just before addWhySubUI reads it.
     */
    JSONArray whySubArr;
    TextView textview_location;
    CustomTextViewHeadingBold textview_view_all;

    /**
     * Looked up in setUpAllPlans, so it stays null until a response has been handled.
     */
    public ViewPager passPager;
    CustomTabLayout passtabs;

    /**
     * Replaced with a new adapter on each successful response.
     */
    public PassPagerAdapter passadapter;
    LinearLayout layout_location, whySubParentLL,allPlansWrapper;
    /**
     * Kept as a field because setUpAllPlans finds the tabs and pager through it after onCreateView
     * has returned.
     */
    View rootView;

    public FragmentSubscription() {
        // Required empty public constructor
    }

    /**
     * for fragment argument to create new instance
     *
     * @param param1
     * @param param2
     * @return object of FragmentSubscription
     */
    public static FragmentSubscription newInstance(String param1, String param2) {
        FragmentSubscription fragment = new FragmentSubscription();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so mParam1 and mParam2 stay null.
     */
    public static BaseFragment newInstance() {
        FragmentSubscription fragment = new FragmentSubscription();
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         rootView = inflater.inflate(R.layout.fragment_subscription, container, false);
        layout_location = (LinearLayout) rootView.findViewById(R.id.layout_location);
        textview_location = (TextView) rootView.findViewById(R.id.textview_location);
        mRecyclerViewBanners = (RecyclerView) rootView.findViewById(R.id.recyclerview_banners);
        mRecyclerViewMySubscriptions = (RecyclerView) rootView.findViewById(R.id.recyclerview_my_subscriptions);
        textview_view_all = (CustomTextViewHeadingBold) rootView.findViewById(R.id.textview_view_all);
        layout_why_subscribe = (LinearLayout) rootView.findViewById(R.id.layout_why_subscribe);
        layout_my_subscription = (LinearLayout) rootView.findViewById(R.id.layout_my_subscription);
        whySubParentLL = (LinearLayout) rootView.findViewById(R.id.why_subscribe_parent_ll);
        allPlansWrapper=(LinearLayout)rootView.findViewById(R.id.first_wrapper);
        ((MainActivity)getActivity()). hideCheckoutWrapper();
        Utils.saveBooleanToPref(getActivity(), "show_veg_only_pass", false);
        // Called on every view creation, so each time the view is rebuilt the plans are requested
        // again.
        getAllPlans();
        try {
            textview_location.setText(Utils.getStringFromPref(getActivity(), Utils.displayAreaKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks on the shared AppController that location search was opened from here,
                // before that screen starts.
                AppController.getInstance().isLocationFromHomePage = true;
                Intent locationIntent = new Intent(getActivity(), LocationSearch.class);
                startActivity(locationIntent);
            }
        });
        try {

            if (AppController.getInstance().isLocationChangedPopupShown) {
                // The flag is cleared before the tooltip is built, so each time the flag is set
                // the tooltip shows once.
                AppController.getInstance().isLocationChangedPopupShown = false;


                // Get the text to display
                String text = getActivity().getResources().getString(R.string.tooltip_location_text);
                // Create the Tooltip
                Tooltip.Builder builder = new Tooltip.Builder(101)
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .anchor(textview_location, Tooltip.Gravity.BOTTOM)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 5000L)
                        .text(text)
                        .withArrow(true)
                        .withOverlay(false);

                // Display the Tooltip
                Tooltip.make(getActivity(), builder.build()).show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        textview_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyPlanActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Shows banners as a horizontal list; called only when the banners array is non-empty.
     */
    private void showBanners(JSONArray jsonArray) {
        bannersListAdapter = new BannersHorizontalAdapter(getActivity(), jsonArray);
        mRecyclerViewBanners.setAdapter(bannersListAdapter);
        mRecyclerViewBanners.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void showMySubscriptions(JSONArray jsonArray) {
        // Also made visible by the caller, so the section shows even when this method is called
        // directly.
        layout_my_subscription.setVisibility(View.VISIBLE);
        mySubscriptionsListAdapter = new MySubscriptionsHorizontalAdapter(getActivity(), jsonArray);
        mRecyclerViewMySubscriptions.setAdapter(mySubscriptionsListAdapter);
        mRecyclerViewMySubscriptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * shows the plans section and links
     * the pass tabs to the pass pager
     */

    void setUpAllPlans()
    {
        // Runs for every parsed response, including ones whose status is not "1", so the plans
        // wrapper becomes visible either way.
        allPlansWrapper.setVisibility(View.VISIBLE);
        passtabs = (CustomTabLayout) rootView.findViewById(R.id.tablayout_pass);
        passPager = (ViewPager) rootView.findViewById(R.id.pager_pass);
        passtabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        passtabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's index, relying on tabs and pages having the
                // same order.
                passPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }


    public void getAllPlans() {
        try {
            // Without a connection no request is sent, and the error screen opens with
            // passErrorCode instead.
            if (Utils.checkInternetavilabel(getActivity())) {
                // The loader shown here is dismissed by both resListner and errorListener.
                Utils.showLoader(getActivity());
                JSONObject inputobj = new JSONObject();
                // The request type plus the stored store id and the current customer id select
                // which plans the server returns.
                inputobj.put("type", "pass_all_plans");
                inputobj.put("storeId", Utils.getStringFromPref(Utils.storeIdKey));
                inputobj.put("customerId", "" + Utils.getUserInfo().getCustomerId());
                inputobj.put("appid", "YOUR_APP_ID");

                // The response goes to resListner, and a failure goes to errorListener.
                new InitRequest().getJsonObject(getActivity(), "https://api.mealplans.example/mobileapi/v6.3/routerpost.php", inputobj, resListner, errorListener);
            } else {
                Utils.callErrorActivity(getActivity(), true, Utils.passErrorCode);
            }


        } catch (Exception e) {
        }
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

    @Override
    protected IViewControllerListener getBasePresenter() {
        return null;
    }

    @Override
    protected void onLogout() {

    }

    @Override
    protected void refreshNetworkRequest() {

    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    Response.Listener resListner=new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            try {

                // The loader is dismissed before parsing, so it closes even when callAdapterData
                // throws.
                Utils.dismissLoader();
                callAdapterData(response);



            } catch (Exception e) {
            }


        }
    };
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On error the loader is dismissed and the message is logged; the plans section stays
            // hidden.
            AppController.getInstance().log("error","is"+error.getMessage());
            Utils.dismissLoader();
        }
    };

    void callAdapterData(Object response)
    {

        try{
            // A response that is not a JSONObject throws ClassCastException, which the outer catch
            // discards.
            JSONObject res=(JSONObject)response;
            AppController.getInstance().log("pass","res is"+res.toString());
            if (res != null) {
                setUpAllPlans();
                // org.json's getString converts a numeric status to text, so both 1 and "1" pass
                // this check.
                if (res.getString("status").equals("1")) {


                    // Each element of data becomes one page of the pass pager.
                    passadapter = new PassPagerAdapter(getChildFragmentManager(), res.getJSONArray("data"));
                    passPager.setAdapter(passadapter);
                    if(res.has("current_index_id"))
                    {
                        // The page is selected before the tabs are linked, so setupWithViewPager
                        // starts with the tab matching current_index_id selected.
                        passPager.setCurrentItem(res.getInt("current_index_id"));
                    }

                    passtabs.setupWithViewPager(passPager);

                    try{
                        // Each section has its own try, so a missing or malformed key skips only
                        // that section.
                        if (res.getJSONArray("banners") != null && res.getJSONArray("banners").length() > 0) {
                            showBanners(res.getJSONArray("banners"));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        // A non-empty my_plans array replaces the why-subscribe block. An empty or
                        // missing one hides the my-subscriptions section instead.
                        if (res.getJSONArray("my_plans") != null && res.getJSONArray("my_plans").length() > 0) {
                            layout_why_subscribe.setVisibility(View.GONE);
                            layout_my_subscription.setVisibility(View.VISIBLE);
                            showMySubscriptions(res.getJSONArray("my_plans"));
                        }else{
                            layout_why_subscribe.setVisibility(View.VISIBLE);
                            layout_my_subscription.setVisibility(View.GONE);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{

                        // The four values are saved in order, and a missing key stops the sequence
                        // there. For example, with no how_works, whySub is saved but passTnC and
                        // passFaqs are not.
                        Utils.saveStringToPref(getActivity(),"whySub",res.getJSONArray("why_subscribe").toString());
                        Utils.saveStringToPref(getActivity(),"howWorks",res.getJSONArray("how_works").toString());
                        Utils.saveStringToPref(getActivity(),"passTnC",res.getString("tnc"));
                        Utils.saveStringToPref(getActivity(),"passFaqs",res.getJSONArray("faq").toString());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    try {
                        // A missing why_subscribe throws here and is caught, so no rows are added.
                        if (res.getJSONArray("why_subscribe") != null && res.getJSONArray("why_subscribe").length() > 0) {

                            whySubArr = res.getJSONArray("why_subscribe");

                            addWhySubUI();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // With a status other than "1", only the server's message is shown, and only
                    // when present.
                    if(res.has("message"))
                    {
                        Toast.makeText(getActivity(),res.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }






            }

        }catch(Exception e){
        }

    }
    void addWhySubUI() {
        View baseView;
        // One inflated row is added per array element, with 10 px of start and end padding.
        for (int i = 0; i < whySubArr.length(); i++) {
            baseView = getLayoutInflater().inflate(R.layout.why_subscribe_item, null);
            baseView.setPaddingRelative(10, 0, 10, 0);
            CustomTextView subTv;
            ImageView subIcon;
            subIcon=(ImageView) baseView.findViewById(R.id.sub_icon);
            subTv = (CustomTextView) baseView.findViewById(R.id.sub_tv);
            try {
                // The row is added only after both the image and the text are set, so an element
                // without image_url or description is skipped.
                GlideUtility.loadImage(subIcon,whySubArr.getJSONObject(i).getString("image_url"));

                subTv.setText(whySubArr.getJSONObject(i).getString("description"));
                whySubParentLL.addView(baseView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
