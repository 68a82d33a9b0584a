/*
 * Shows a vertical list of Value items that arrive in the fragment arguments under the key
 * "parsedData", rendered by a CategoryAdapter inside a RecyclerView. onCreate reads the list and
 * onCreateView hands it to the adapter, so the fragment lifecycle order matters. The class also
 * holds a veg-only flag and can filter a JSON plan array down to entries whose "veg_nonveg" field
 * is "1".
 */
package com.dravivo.eatnow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.ExceptionUtils;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.eatnow.adapters.CategoryAdapter;
import com.dravivo.eatnow.models.Value;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCategory extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from the arguments in onCreate and passed to the adapter in onCreateView; it stays null
     * when there are no arguments or the cast throws.
     */
    List<Value> arrayList;
    private RecyclerView mRecyclerView;
    private CategoryAdapter adapter;
    /**
     * Assigned only when the fragment is hosted directly inside a ViewPager; otherwise it stays
     * null.
     */
    private ViewPager parentViewPager;
    private boolean isVegOnly;
    private NestedScrollView noPlanwrapper;
    private CustomTextView subheadingTv;
    private JSONArray planArray;
    private JSONObject plansTypeObject;

    public FragmentCategory() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentCategory.
     */
    public static FragmentCategory newInstance(String param1, String param2) {
        // Puts the two strings under the param1 and param2 keys of a fresh Bundle before attaching
        // it as the fragment arguments.
        FragmentCategory fragment = new FragmentCategory();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only records the flag in isVegOnly.
     */
    public void updateVegOnlydata(boolean isVegOnly) {
        this.isVegOnly = isVegOnly;
    }

    /**
     * Both views are looked up in onCreateView, so calling this before the view exists throws a
     * NullPointerException.
     */
    void hideNoPlanUI() {
        mRecyclerView.setVisibility(View.VISIBLE);
        noPlanwrapper.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // An unchecked cast; any exception is swallowed and arrayList keeps its previous
                // value.
                arrayList = (List<Value>) getArguments().get("parsedData");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a new array holding every planArray entry whose "veg_nonveg" string equals "1"; for
     * entries marked "1", "0", "1" it returns two objects. Any exception, such as a missing key or
     * a null planArray, ends the loop and returns whatever was collected so far.
     */
    JSONArray getVegOnlyPlans() {
        JSONArray jsonArray = new JSONArray();
        try {

            for (int i = 0; i < planArray.length(); i++) {
                if (planArray.getJSONObject(i).getString("veg_nonveg").equals("1")) {
                    jsonArray.put(planArray.getJSONObject(i));
                }
            }

        } catch (Exception e) {
        }
        return jsonArray;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container instanceof ViewPager) {
            parentViewPager = (ViewPager) container;
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_category);
        noPlanwrapper = (NestedScrollView) v.findViewById(R.id.no_plan_wrapper);
        subheadingTv = (CustomTextView) v.findViewById(R.id.subheading_tv);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);

        // If adapter setup fails, the exception is logged and the inflated view is still returned
        // without a list.
        try {
            adapter = new CategoryAdapter(mActivity, arrayList);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

        return v;

    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        return null;
    }

    @Override
    protected void refreshNetworkRequest() {

    }

    @Override
    protected void onLogout() {

    }
}
