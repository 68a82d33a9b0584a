/*
 * Loads the category and subcategory list for the current store and the selected category type,
 * then shows it as scrollable tabs over a pager with one page per category. onCreateView builds
 * the presenter and fires the request, and the presenter replies through showCatAndSubCatDetails.
 * That method calls setUpAllCategory, which looks up the tab and pager views and registers the tab
 * listener, then sets the adapter and links the tabs to the pager. A category id passed under
 * "KEY_CAT_ID" is jumped to on the first tab selection and then cleared. The veg-only switch
 * stores its state in AppController and pushes it to each created FragmentProductListing page
 * after a short delay.
 */
package com.dravivo.eatnow.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTabLayout;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.eatnow.adapters.CategoryTabPagerAdapter;
import com.dravivo.eatnow.models.CatAndSubCatData;
import com.dravivo.eatnow.models.CatAndSubCatPO;
import com.dravivo.eatnow.models.CatAndSubCatVO;
import com.dravivo.eatnow.presenters.CatAndSubCatPresenter;
import com.dravivo.eatnow.presenters.CatAndSubCatPresenterImpl;
import com.dravivo.eatnow.views.CatAndSubCatView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategoryTabs extends BaseFragment implements CatAndSubCatView {


    private ViewPager categoryPager;
    private CategoryTabPagerAdapter categoryadapter;
    private CustomTabLayout categorytabs;
    private LinearLayout layout_back;
    private TextView textview_heading;
    private CatAndSubCatPresenter catAndSubCatPresenter;
    /**
     * Copy of the category list from the latest response; it is null until the first response, and
     * updateFoodCategory uses it to bound its page loop.
     */
    List<CatAndSubCatData> listOfCategoryMain;
    /**
     * Category id to preselect, read from the arguments; after one use it becomes "" so later tab
     * selections follow the tab position.
     */
    String selectedCatId;

    public static BaseFragment newInstance() {
        return new FragmentCategoryTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                selectedCatId = getArguments().getString("KEY_CAT_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into the inherited mFragmentView so that setUpAllCategory can find the tab and
        // pager views later, when the response arrives.
        mFragmentView = inflater.inflate(R.layout.fragment_category_tabs, container, false);
        textview_heading = (TextView) mFragmentView.findViewById(R.id.textview_heading);
        layout_back = (LinearLayout) mFragmentView.findViewById(R.id.layout_back);

        CardView cardview_tab_layout = (CardView) mFragmentView.findViewById(R.id.layout_vegonly);
        cardview_tab_layout.setVisibility(View.VISIBLE);
        Switch vegNonVegSwitch = (Switch) mFragmentView.findViewById(R.id.veg_nveg_switch);
        // The switch starts from the app-wide flag, so the choice carries over between screens.
        vegNonVegSwitch.setChecked(AppController.getInstance().isVegOnlySelected);
        vegNonVegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new value is passed directly to the delayed runnable, so the pages receive
                // isChecked and do not read the shared flag.
                updateFoodCategory(isChecked);
                AppController.getInstance().isVegOnlySelected = isChecked;
            }
        });

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The presenter has to exist before refreshNetworkRequest, which calls it straight away.
        catAndSubCatPresenter = new CatAndSubCatPresenterImpl(this);
        refreshNetworkRequest();

        return mFragmentView;
    }

    /**
     * Posts the update 300 ms later on a Handler bound to the calling thread's looper. Each call
     * posts its own runnable, so quick toggles are delivered in order. If categories or the
     * adapter are not ready yet, nothing happens.
     */
    public void updateFoodCategory(final boolean isVeg) {
        Handler pageChangeHandler = new Handler();
        pageChangeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // categories may not be loaded yet
                if (listOfCategoryMain == null || categoryadapter == null) {
                    return;
                }
                for (int i = 0; i < listOfCategoryMain.size(); i++) {
                    // Pages are looked up in the adapter's fragList by their position as a string
                    // key, for example "2" for index 2; pages not yet created return null and are
                    // skipped.
                    FragmentProductListing proListing = (FragmentProductListing) categoryadapter.fragList.get(i + "");
                    if (proListing != null) {
                        proListing.onVegOnlyShown(isVeg);
                    }
                }
            }
        }, 300);
    }


    private void setUpAllCategory(final List<CatAndSubCatData> listOfCategory) {
        // A fresh list is filled on every response, so it holds only the latest categories.
        listOfCategoryMain = new ArrayList<CatAndSubCatData>();

        listOfCategoryMain.addAll(listOfCategory);
        categorytabs = (CustomTabLayout) mFragmentView.findViewById(R.id.tablayout_category);
        categoryPager = (ViewPager) mFragmentView.findViewById(R.id.pager_category);

        // Scrollable mode lets many categories fit, unlike the fixed tabs on the home screen.
        categorytabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        categorytabs.initTabMinWidth(2.7);

        categorytabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // While a preselected id is pending, the list is searched for a
                    // case-insensitive id match. With ids "a12" and "b7" and selectedCatId "B7",
                    // the position is 1; with no match it stays 0.
                    if (selectedCatId != null && !selectedCatId.isEmpty()) {
                        if (listOfCategory != null && listOfCategory.size() > 0) {
                            int position = 0;
                            for (int i = 0; i < listOfCategory.size(); i++) {
                                if (listOfCategory.get(i).getCatId().equalsIgnoreCase(selectedCatId)) {
                                    position = i;
                                    break;
                                }
                            }
                            // false jumps to the page without the smooth-scroll animation.
                            categoryPager.setCurrentItem(position, false);
                            selectedCatId = "";
                        } else {
                            categoryPager.setCurrentItem(tab.getPosition(), false);
                        }
                    } else {
                        categoryPager.setCurrentItem(tab.getPosition(), false);
                    }
                } catch (Exception e) {
                    // Any failure while matching ids falls back to the tapped tab's position.
                    categoryPager.setCurrentItem(tab.getPosition(), false);
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void refreshNetworkRequest() {
        // The request uses type "menu_type", the stored store id, and the category type name that
        // FragmentEatNow records when a tab is selected.
        CatAndSubCatPO catAndSubCatPO =new CatAndSubCatPO();
        catAndSubCatPO.setType("menu_type");
        catAndSubCatPO.setSid(Utils.getStringFromPref(Utils.storeIdKey));
        catAndSubCatPO.setName(AppController.getInstance().selectedCategoryTypeName);
        catAndSubCatPresenter.getCatAndSubCatDetails(catAndSubCatPO);

    }

    @Override
    public void showCatAndSubCatDetails(CatAndSubCatVO catAndSubCatVO) {
        // Null or empty data leaves the screen unchanged.
        if (catAndSubCatVO.getData() != null && catAndSubCatVO.getData().size() > 0) {
            // This must run before setAdapter, because it assigns categoryPager and categorytabs.
            setUpAllCategory(catAndSubCatVO.getData());
            categoryadapter = new CategoryTabPagerAdapter(getActivity(), getChildFragmentManager(), catAndSubCatVO.getData());
            categoryPager.setAdapter(categoryadapter);
            try {
                // The limit equals the page count, so once pages are created they stay alive
                // instead of being destroyed when scrolled away.
                categoryPager.setOffscreenPageLimit(catAndSubCatVO.getData().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Linked after the adapter is set, so the tabs are built from the adapter's pages.
            categorytabs.setupWithViewPager(categoryPager);
        }
    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        // Hands the presenter to BaseFragment; the loading and failure callbacks below are empty.
        return catAndSubCatPresenter;
    }

    @Override
    public void hideLoadingDialogView(String message) {

    }

    @Override
    public void showLoadingDialogView() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideProgressView(String message) {

    }

    @Override
    public void notifyViewOnFailure(String reason) {

    }

    @Override
    protected void onLogout() {

    }


}
