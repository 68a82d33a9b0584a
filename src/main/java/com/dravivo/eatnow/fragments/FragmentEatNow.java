/*
 * Drives the home screen: a location label, a search entry point, a horizontal strip of offer
 * banners, and fixed tabs of category types over a pager. onCreateView wires the click handlers,
 * shows a location tooltip once if the shared flag asks for it, builds the presenter and requests
 * the "catList" data for the stored store id. The presenter answers through showCategoryDetails,
 * which fills the banners and the categories separately. Selecting a tab records its category name
 * in AppController, where FragmentCategoryTabs reads it when it builds its own request. A loading
 * dialog is kept in pDialog between the show and hide callbacks.
 */
package com.dravivo.eatnow.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTabLayout;
import com.dravivo.Utils.DialogUtils;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.eatnow.adapters.CategoryPagerAdapter;
import com.dravivo.eatnow.adapters.OffersHorizontalAdapter;
import com.dravivo.eatnow.models.Banner;
import com.dravivo.eatnow.models.Category;
import com.dravivo.eatnow.models.CategoryPO;
import com.dravivo.eatnow.models.CategoryVO;
import com.dravivo.eatnow.presenters.CategoryPresenter;
import com.dravivo.eatnow.presenters.CategoryPresenterImpl;
import com.dravivo.eatnow.views.CategoryView;
import com.dravivo.location.activities.LocationSearch;
import com.dravivo.search.activities.SearchActivity;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.List;

public class FragmentEatNow extends BaseFragment implements CategoryView {

    /**
     * Hidden as soon as the view is inflated.
     */
    CardView cardview_tab_layout;
    LinearLayout layout_location;
    TextView textview_location;
    private CategoryPagerAdapter categoryadapter;
    private CategoryPresenter categoryPresenter;
    private CustomTabLayout categorytabs;
    private ViewPager categoryPager;
    private RecyclerView mRecyclerView;
    private OffersHorizontalAdapter offersListAdapter;
    /**
     * Set by showLoadingDialogView and passed to hideLoadingDialogView.
     */
    private Dialog pDialog;

    public static BaseFragment newInstance() {
        return new FragmentEatNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_eat_now, container, false);
        RelativeLayout searchVoice = (RelativeLayout) mFragmentView.findViewById(R.id.search_voice);
        layout_location = (LinearLayout) mFragmentView.findViewById(R.id.layout_location);
        textview_location = (TextView) mFragmentView.findViewById(R.id.textview_location);
        mRecyclerView = (RecyclerView) mFragmentView.findViewById(R.id.recyclerview_offers);
        cardview_tab_layout = (CardView) mFragmentView.findViewById(R.id.cardview_tab_layout);
        cardview_tab_layout.setVisibility(View.GONE);
        RelativeLayout search_wrapper = (RelativeLayout) mFragmentView.findViewById(R.id.search_wrapper);

        search_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(i);
            }
        });


        try {
            // If the preference read throws, the label keeps its layout text.
            textview_location.setText(Utils.getStringFromPref(getActivity(), Utils.displayAreaKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a shared flag before opening the location search screen.
                AppController.getInstance().isLocationFromHomePage = true;
                Intent ad = new Intent(getActivity(), LocationSearch.class);
                startActivity(ad);
            }
        });

        try {
            // The flag is cleared before the tooltip is built, so the tooltip appears at most once
            // each time the flag is set, even if building it fails.
            if (AppController.getInstance().isLocationChangedPopupShown) {
                AppController.getInstance().isLocationChangedPopupShown = false;
                // Anchored below the location text; it closes on a touch inside or outside it, or
                // after 5000 ms. Only Resources.NotFoundException is caught here.
                Tooltip toolTip = Tooltip.make(getActivity(),
                        new Tooltip.Builder(101)
                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                .anchor(textview_location, Tooltip.Gravity.BOTTOM)
                                .closePolicy(new Tooltip.ClosePolicy()
                                        .insidePolicy(true, false)
                                        .outsidePolicy(true, false), 5000)

                                .text(getActivity().getResources().getString(R.string.tooltip_location_text))
                                .withArrow(true)
                                .withOverlay(false)
                                .build()
                );
                toolTip.show();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The presenter must exist before refreshNetworkRequest uses it.
        categoryPresenter = new CategoryPresenterImpl(this);
        refreshNetworkRequest();

        return mFragmentView;
    }


    /**
     * Fixed mode spreads the tabs evenly. The tabs come from the same list through
     * setupWithViewPager, so a tab's position indexes categoryList directly.
     */
    private void setUpAllCategory(final List<Category> categoryList) {
        categorytabs = (CustomTabLayout) mFragmentView.findViewById(R.id.tablayout_category);
        categoryPager = (ViewPager) mFragmentView.findViewById(R.id.pager_category);

        categorytabs.setTabMode(TabLayout.MODE_FIXED);
        categorytabs.initTabMinWidth(2.7);
        categorytabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                categoryPager.setCurrentItem(tab.getPosition());
                // With categories named "A" and "B", selecting tab 1 records "B".
                AppController.getInstance().selectedCategoryTypeName = categoryList.get(tab.getPosition()).getName();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Offers scroll horizontally; the adapter also receives this fragment.
     */
    private void showOffers(List<Banner> listOfBanners) {
        offersListAdapter = new OffersHorizontalAdapter(getActivity(), listOfBanners, this);
        mRecyclerView.setAdapter(offersListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void refreshNetworkRequest() {
        CategoryPO categoryPO = new CategoryPO();
        categoryPO.setType("catList");
        // The store id comes from shared preferences, the same source FragmentCategoryTabs uses.
        categoryPO.setSid(Utils.getStringFromPref(Utils.storeIdKey));
        categoryPresenter.getCategoryDetails(categoryPO);
    }

    @Override
    public void showCategoryDetails(CategoryVO categoryVO) {
        // Banners and categories sit in separate try blocks, so a failure in one does not stop the
        // other; a null getData() is caught by both.
        try {
            if (categoryVO.getData().getBanners() != null && categoryVO.getData().getBanners().size() > 0) {
                showOffers(categoryVO.getData().getBanners());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (categoryVO.getData().getCategory() != null && categoryVO.getData().getCategory().size() > 0) {
                // This must run before setAdapter, because it looks up categoryPager and
                // categorytabs.
                setUpAllCategory(categoryVO.getData().getCategory());
                categoryadapter = new CategoryPagerAdapter(getChildFragmentManager(), categoryVO.getData().getCategory());
                categoryPager.setAdapter(categoryadapter);
                // Linked after the adapter is set, so the tabs mirror the adapter's pages.
                categorytabs.setupWithViewPager(categoryPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadingDialogView(String message) {
        // Hiding errors are only printed, so a missing dialog does not crash the screen.
        try {
            DialogUtils.hideDialog(pDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingDialogView() {
        try {
            // Each call replaces pDialog, so hide acts on the most recently shown dialog.
            pDialog = DialogUtils.showLoadingDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        // Returns null instead of categoryPresenter; the remaining view callbacks are empty.
        return null;
    }

    @Override
    public void hideProgressView(String message) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void notifyViewOnFailure(String reason) {

    }

    @Override
    protected void onLogout() {

    }
}
