/*
 * Fetches the customer's eCash data over the network and shows it in a two-tab pager: a history
 * tab first and an FAQ tab second. onCreateView finds the views and calls getECashData, which
 * shows a loader and posts the request. On success, resListner stores the response's "data" object
 * in the shared field, builds the pager through setupViewPager and sets the bottom padding from
 * the cart state through adjustUI. The history tab calls back through onEarnClicked to switch the
 * pager to the FAQ tab. With no connection, an error screen opens instead of the request.
 */
package com.dravivo.eCash.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTabLayout;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.eCash.adapters.ECashAdapter;
import com.dravivo.network.InitRequest;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ECashFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ECashFragment extends Fragment  implements ECashHistory.onEarnClick {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Response "data" object. It stays null until resListner runs, and setupViewPager reads it, so
     * the tabs can only be built after a successful response.
     */
    JSONObject data;
    private CustomTabLayout    tabLayout;
    private ViewPager viewPager;
    private OnFragmentInteractionListener mListener;
    LinearLayout errorGraphic,eCashWrapper;
    ProgressDialog   progressDialog;
    Button             retryButton;

    public ECashFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ECashFragment.
     */

    public static Fragment newInstance() {
        ECashFragment fragment = new ECashFragment();
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View    view = inflater.inflate(R.layout.fragment_ecash, container, false);

        tabLayout = (CustomTabLayout) view.findViewById(R.id.ecash_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.eCash_viewpager);
        eCashWrapper = (LinearLayout) view.findViewById(R.id.ecash_frag_wrapper);
        tabLayout.initTabMinWidth(2.0);
        // Runs on every view creation, so a recreated view issues a fresh request.
        getECashData();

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
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Adds history at index 0 and FAQ at index 1; onEarnClicked depends on this order. Any
     * exception, such as a missing "ecash_faq" array, is printed and the pager is left without an
     * adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        ECashAdapter adapter = new ECashAdapter(getChildFragmentManager());

        try {
            // History receives the whole data object as a string and parses it again in its own
            // onCreate.
            adapter.addFragment(ECashHistory.newInstance(data.toString(), "",getActivity()), "eCash History");
            adapter.addFragment(FAQFragment.newInstance(data.getJSONArray("ecash_faq").toString(), ""), "FAQs");
            viewPager.setAdapter(adapter);
            // Tabs are linked only after setAdapter so they take their titles from the adapter.
            // applyFont must come after this, because the tab text views exist only from this
            // point.
            tabLayout.setupWithViewPager(viewPager);
            applyFont((ViewGroup) tabLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }
    /**
     * Walks the view tree recursively and sets the asset typeface on every TextView at any depth;
     * nested ViewGroups are descended into. The typeface is loaded from assets once per call and
     * needs an attached activity.
     */
    protected void applyFont(ViewGroup container) {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/SairaRegular.ttf");
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                applyFont((ViewGroup) child);
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onEarnClicked() {
        // Index 1 is the FAQ tab, in the order set by setupViewPager.
        viewPager.setCurrentItem(1);
    }



    /**
     * Posts a body with the request type, the stored customer id and the platform. Exceptions from
     * building the body or sending the request are printed.
     */
    public void getECashData() {
        try {
            if (Utils.checkInternetavilabel(getActivity())) {
                Utils.showLoader(getActivity());
                JSONObject object = new JSONObject();
                object.put("type", "ecash_transactions");
                object.put("customerId", Utils.getUserInfo().getCustomerId());
                object.put("platform", "android");
                new InitRequest().getJsonObject(getActivity(), "https://api.foodapp.example/mobileapi/v6.3/routerpost.php", object, resListner, errorListener);
            } else {
                Utils.callErrorActivity(getActivity(), true, Utils.eCashErrorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dismisses the loader and casts the response to JSONObject. A response without "data" leaves
     * the screen unchanged, and any exception here is swallowed without output.
     */
    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            AppController.getInstance().log("res", "is" + response);

            try {
                Utils.dismissLoader();
                JSONObject res = (JSONObject) response;
                if (res != null && res.has("data")) {
                    data = res.getJSONObject("data");
                    setupViewPager(viewPager);
                    // The cart counts as non-empty only when the products map exists and holds at
                    // least one entry.
                    if( UserCartInfo.getInstance().getCartProductsMap() != null && UserCartInfo.getInstance().getCartProductsMap().size() > 0){
                        adjustUI(true);
                    }else{
                        adjustUI(false);
                    }

                }
            } catch (Exception e) {
            }

        }
    };

    /**
     * On a request failure, dismisses the loader and passes the error to Utils.parseErrorResponse
     * with the activity.
     */
    Response.ErrorListener  errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, getActivity());
        }
    };

    /**
     * A non-empty cart gets 60dp of bottom padding, converted to pixels; otherwise the bottom
     * padding is 0. The top padding of 10 is raw pixels, not dp.
     */
    public void adjustUI(boolean cartNotEmpty){

        if(cartNotEmpty){
            eCashWrapper.setPadding(0,10,0, Utils.dpToPx(60,getActivity()));
        }else{
            eCashWrapper.setPadding(0,10,0,Utils.dpToPx(0,getActivity()));
        }
    }

}
