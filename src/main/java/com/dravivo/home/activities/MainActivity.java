/*
 * Runs the home screen: a four-tab bottom bar swaps fragments into one container, and a checkout
 * strip at the bottom shows the running cart count and total. onCreate builds the tabs, shows the
 * first fragment and stores this instance in static callback fields that adapters and other
 * screens use to report cart events. onDestroy clears those fields again. Every cart event ends in
 * setCheckoutStripValues, which recomputes totals from the shared cartProducts map. Tab taps, back
 * presses, deep links, the pass popup and login results all go through replaceFragment, while
 * AppController.tab_name records which tab decides the strip's visibility.
 */
package com.dravivo.home.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.NetworkImageView;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.dravivo.Activities.FragmentWorkInProgress;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.DraviVoHomepageData;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.common.activities.BaseActivity;
import com.dravivo.eCash.fragments.ECashFragment;
import com.dravivo.eatnow.adapters.ProductListingAdapter;
import com.dravivo.eatnow.fragments.FragmentEatNow;
import com.dravivo.eatnow.fragments.FragmentProductListing;
import com.dravivo.listeners.HomeActivityListener;
import com.dravivo.network.RequestQueueSingelton;
import com.dravivo.profile.fragments.ProfileFragment;
import com.dravivo.register.activities.LoginSignUpActivity;
import com.dravivo.subscription.fragments.FragmentSubscription;
import com.dravivo.subscription.fragments.PassGridFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance receives cart, strip and navigation events through these listener interfaces, and
 * the same instance is assigned to the matching static fields in onCreate.
 */
public class MainActivity extends BaseActivity implements  HomeActivityListener, FragmentProductListing.OnFragmentInteractionListener, FragmentProductListing.showCartStripListner, ProductListingAdapter.addToCartClickListner,ProductListingAdapter.cartEmptyClickListner,ProductListingAdapter.qtyIncreaseListner,ProductListingAdapter.qtyDecreaseListner,CartActivity.showCartStripListner, FragmentWorkInProgress.showStripListner {

    public static final String SHOW_DASHBOARD = "show_dashboard";
    /**
     * Fetched in the constructor, before onCreate; used for the first transaction and by
     * hideHomeTab.
     */
    private FragmentManager fm;
    /**
     * Both statics are overwritten on each replaceFragment call and hold the manager and
     * transaction from the most recent call.
     */
    public static FragmentManager fragmentManager;
    public static FragmentTransaction fragmentTransaction;
    public AHBottomNavigation bottomNavigation;
    /**
     * One fragment per tab, in tab order 0 to 3; only the entry at the starting position is ever
     * attached, and later tab switches create fresh instances instead.
     */
    private List<Fragment> mFragmentList;
    private boolean isAllTabsUnselected;
    /**
     * Last tab index handled by the tab listener; selecting that same index again is ignored. Case
     * 2 stores 2 even when it opens the login screen instead of eCash.
     */
    private int previousTabPosition;
    /**
     * Request code for the login screen started from the eCash tab; onActivityResult uses it to
     * choose between the eCash and profile tabs.
     */
    private final int PROFILE_REQUEST = 1;
    RelativeLayout checkoutWrapper;
    CustomTextView itemsTV;
    CustomTextViewHeading totalTv;
    /**
     * Both totals are reset and recomputed by getCartTotalItems on every strip refresh; the price
     * is the sum of qty times price.
     */
    int cartTotalitems = 0;
    int cartTotalprice = 0;

    /**
     * Assigned from outside this class; onCartCleared calls it whenever the strip was visible, so
     * it has to be set before a cart can be cleared from a visible strip.
     */
    public adjustProductRecyclerUIListner adjustProductRecyclerUIListner;

    /**
     * Cart entries shared with adapters and CartActivity; onResume and getFinalCartArray replace
     * it with the UserCartInfo map. Each value needs "qty" and "price" strings that parse as
     * integers.
     */
    public static ArrayMap<String, JSONObject> cartProducts = new ArrayMap<>();
    /**
     * Each of these statics refers to the live activity between onCreate and onDestroy and is null
     * before and after, so callers see null when no home screen exists.
     */
    public static ProductListingAdapter.addToCartClickListner callback = null;
    public static ProductListingAdapter.cartEmptyClickListner cartEmptyCallback = null;
    public static ProductListingAdapter.qtyDecreaseListner qtyDecreaseCallback = null;
    public static ProductListingAdapter.qtyIncreaseListner qtyIncreasecallback = null;
    public static FragmentProductListing.showCartStripListner showCartStripCallback = null;
    public static CartActivity.showCartStripListner showCartStripCartActivityCallback = null;
    public static FragmentWorkInProgress.showStripListner showStripCallback = null;

    /**
     * Lets the product list change its own layout when the strip appears or disappears;
     * onCartCleared passes false.
     */
    public interface adjustProductRecyclerUIListner {
        void adjustContentUI(boolean isAdjust);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registers this activity with the homepage data singleton so code holding that singleton
        // can reach the current home screen.
        DraviVoHomepageData.getInstance().setHomeActivityInstance(this);
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // The tabs are set up before the first fragment is added, but any tab restore or popup it
        // schedules runs 10 or 100 ms later, after that initial add has committed, so the restored
        // tab replaces it.
        setUpBottomNavigation();

        initializeFragments();

        // The strip views must be found here because tab selections and cart callbacks update them
        // through setCheckoutStripValues.
        checkoutWrapper = (RelativeLayout) findViewById(R.id.checkout_wrapper);
        checkoutWrapper.setOnClickListener(checkoutlistner);
        itemsTV = (CustomTextView) findViewById(R.id.items_tv_checkout);
        totalTv = (CustomTextViewHeading) findViewById(R.id.total_val_tv);

        // Static callbacks let adapters and fragments reach the activity without a reference. They
        // point at the most recently created instance until it is destroyed.
        callback = this;
        cartEmptyCallback = this;
        qtyDecreaseCallback = this;
        qtyIncreasecallback = this;
        showCartStripCallback = this;
        showCartStripCartActivityCallback = this;
        showStripCallback = this;
    }

    @Override
    protected void onDestroy() {
        // Only fields still pointing at this instance are cleared, so a newer home screen created
        // before this one is destroyed keeps its registrations.
        if (callback == this) callback = null;
        if (cartEmptyCallback == this) cartEmptyCallback = null;
        if (qtyDecreaseCallback == this) qtyDecreaseCallback = null;
        if (qtyIncreasecallback == this) qtyIncreasecallback = null;
        if (showCartStripCallback == this) showCartStripCallback = null;
        if (showCartStripCartActivityCallback == this) showCartStripCartActivityCallback = null;
        if (showStripCallback == this) showStripCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so cart changes made on other screens show up here.
        cartProducts = UserCartInfo.getInstance().getCartProductsMap();
        try {
            Intent checkDeepLinking = getIntent();
            if (checkDeepLinking != null) {
                final String deeplinkingUrl = checkDeepLinking.getStringExtra("KEY_DEEPLINKING");
                // A deep link needs both a non-empty URL extra and the global isDeepLinking flag.
                // Because onResume runs on every return to the screen and getIntent keeps the same
                // intent, the link is scheduled again each time while both conditions hold.
                if (!deeplinkingUrl.isEmpty() && AppController.getInstance().isDeepLinking == true) {
                    Handler toRender = new Handler();
                    Runnable renderUI = new Runnable() {
                        @Override
                        public void run() {
                            Utils.openParticularScreen(deeplinkingUrl, MainActivity.this);
                        }
                    };
                    // The screen opens one second later, after the initial fragment has been
                    // attached.
                    toRender.postDelayed(renderUI, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insertion order matches the bottom bar positions 0 to 3.
     */
    private void initializeFragments() {
        mFragmentList.add(FragmentSubscription.newInstance());
        mFragmentList.add(FragmentEatNow.newInstance());
        mFragmentList.add(ECashFragment.newInstance());
        mFragmentList.add(ProfileFragment.newInstance());

        // previousTabPosition is still 0 here, so the subscription fragment is shown first, tagged
        // "0". Only this transaction uses position tags; replaceFragment uses class names.
        fm.beginTransaction().add(R.id.frame_container, mFragmentList.get(previousTabPosition), "" + previousTabPosition).commit();
    }

    /**
     * mFragmentList must exist before onCreate calls initializeFragments, which appends to it.
     */
    public MainActivity() {
        fm = getSupportFragmentManager();
        mFragmentList = new ArrayList<>();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Everything the superclass saved, including fragment state, is dropped, so a recreated
        // activity restores no fragments and starts again from the add in initializeFragments.
        outState.clear();
    }

    /**
     * Returns whichever fragment was last added to or replaced into the container.
     */
    Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * These names are stored in AppController.tab_name and compared case-insensitively to restore
     * the tab and to decide strip visibility.
     */
    String tab_subscription = "subscription";
    String tab_eatnow = "eatnow";
    String tab_ecash = "ecash";
    String tab_profile = "profile";

    void setUpBottomNavigation() {
        // The order of addItem below sets positions 0 to 3, which the switch in the listener and
        // every setCurrentItem call rely on.
        AHBottomNavigationItem subscribeItem = new AHBottomNavigationItem(R.string.tab_subscribe, R.mipmap.subscribe_now_icon, R.color.app_theme_color);
        AHBottomNavigationItem eatNowItem = new AHBottomNavigationItem(R.string.tab_eatnow, R.mipmap.eat_now_icon_inactive, R.color.app_theme_color);
        AHBottomNavigationItem eCashItem = new AHBottomNavigationItem(R.string.tab_ecash, R.mipmap.ecash_icon_inactive, R.color.app_theme_color);
        AHBottomNavigationItem profileItem = new AHBottomNavigationItem(R.string.tab_my_profile, R.mipmap.my_profile_icon_inactive, R.color.app_theme_color);

        bottomNavigation.addItem(subscribeItem);
        bottomNavigation.addItem(eatNowItem);
        bottomNavigation.addItem(eCashItem);
        bottomNavigation.addItem(profileItem);

        bottomNavigation.setDefaultBackgroundColor(Color.WHITE);
        bottomNavigation.setAccentColor(Utils.fetchColor(this, R.color.app_theme_color));
        bottomNavigation.setForceTint(true);
        bottomNavigation.setBehaviorTranslationEnabled(false);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {

            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Calls to setCurrentItem elsewhere also reach this listener, so selecting the tab
                // that was last handled does nothing. For example, while previousTabPosition is 1,
                // setCurrentItem(1) does not reload Eat Now.
                if (MainActivity.this.previousTabPosition == position) {
                    return true;
                }
                switch (position) {
                    case 0:
                        MainActivity.this.previousTabPosition = position;
                        replaceFragment(FragmentSubscription.newInstance());
                        AppController.getInstance().tab_name = tab_subscription;
                        // The arguments are ignored by setCheckoutStripValues; the strip is
                        // recomputed from cartProducts against the tab_name set just above.
                        setCheckoutStripValues(0, 0);
                        break;
                    case 1:
                        MainActivity.this.previousTabPosition = position;
                        replaceFragment(FragmentEatNow.newInstance());
                        AppController.getInstance().tab_name = tab_eatnow;
                        setCheckoutStripValues(0, 0);
                        break;
                    case 2:
                        MainActivity.this.previousTabPosition = position;
                        // A logged-out user gets the login screen; the fragment and tab_name stay
                        // unchanged until onActivityResult picks eCash on success or profile on
                        // cancel.
                        if(!Utils.isUserLogin()){
                            Intent intent = new Intent(MainActivity.this, LoginSignUpActivity.class);
                            startActivityForResult(intent, PROFILE_REQUEST);

                        }else{
                            replaceFragment(ECashFragment.newInstance());
                            AppController.getInstance().tab_name = tab_ecash;
                            setCheckoutStripValues(0, 0);
                        }

                        break;
                    case 3:
                        MainActivity.this.previousTabPosition = position;
                        replaceFragment(ProfileFragment.newInstance());
                        AppController.getInstance().tab_name = tab_profile;
                        setCheckoutStripValues(0, 0);
                        break;
                }
                return true;
            }
        });

        // A non-empty tab_name means the app was already showing a tab, and only subscription and
        // Eat Now are restored; eCash or profile leave the initial subscription fragment in place.
        if(!AppController.getInstance().tab_name.isEmpty()){
            if(AppController.getInstance().tab_name.equalsIgnoreCase(tab_subscription)){
                try {
                    Handler toRender = new Handler();
                    Runnable renderUI = new Runnable() {
                        @Override
                        public void run() {
                            bottomNavigation.setCurrentItem(0);
                            replaceFragment(FragmentSubscription.newInstance());
                        }
                    };
                    // The 100 ms delay lets the initial add commit before the replacement.
                    toRender.postDelayed(renderUI, 100);
                }catch (Exception e){e.printStackTrace();}
            }else  if(AppController.getInstance().tab_name.equalsIgnoreCase(tab_eatnow)){
                try {
                    Handler toRender = new Handler();
                    Runnable renderUI = new Runnable() {
                        @Override
                        public void run() {
                            bottomNavigation.setCurrentItem(1);
                            replaceFragment(FragmentEatNow.newInstance());
                        }
                    };
                    toRender.postDelayed(renderUI, 100);
                }catch (Exception e){e.printStackTrace();}
            }
        }
        else {
            // The pass popup is considered only on a fresh start: empty tab_name, no deep link,
            // and not shown before.
            if(AppController.getInstance().isDeepLinking == false) {
                if (!AppController.isPassPopupShown) {
                    // Popup for passes
                    try {
                        if (AppController.show_pass_popup != null && !AppController.show_pass_popup.isEmpty()) {
                            Handler toRender = new Handler();
                            Runnable renderUI = new Runnable() {
                                @Override
                                public void run() {
                                    bottomNavigation.setCurrentItem(1);
                                    replaceFragment(FragmentEatNow.newInstance());
                                    try {
                                        // The static URL is checked again when the runnable runs
                                        // 10 ms later, since it is read at that time and not
                                        // captured.
                                        if (AppController.show_pass_popup != null && !AppController.show_pass_popup.isEmpty()) {
                                            showPassPopup();
                                        }
                                    }catch (Exception e){e.printStackTrace();}
                                }
                            };
                            toRender.postDelayed(renderUI, 10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    void showPassPopup(){
        // custom dialog
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.sub_popup_dialog);
        // With cancel disabled, only the close icon or a tap on the image dismisses the popup.
        dialog.setCancelable(false);

        NetworkImageView subImage = (NetworkImageView)dialog.findViewById(R.id.sub_image);
        ImageView subCloseicon = (ImageView) dialog.findViewById(R.id.sub_close_icon);

        // show_pass_popup is used as the image URL and is loaded through the shared Volley image
        // loader.
        subImage.setImageUrl(AppController.show_pass_popup, RequestQueueSingelton.getInstance(this).getmImageLoader());

        // if the close icon is clicked, close the custom dialog
        subCloseicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        subImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A tap on the image dismisses the popup and switches to the subscription tab.
                bottomNavigation.setCurrentItem(0);
                replaceFragment(FragmentSubscription.newInstance());
            }
        });

        dialog.show();
    }

    View.OnClickListener checkoutlistner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cart is saved as a JSON array string before checkout, so after a login round
            // trip onActivityResult can pass it to CartActivity. getFinalCartArray first reloads
            // cartProducts from UserCartInfo, so the next line writes back that same map.
            Utils.saveStringToPref(MainActivity.this, Utils.finalCartKey, getFinalCartArray().toString());
            UserCartInfo.getInstance().setCartProductsMap(cartProducts);
            // A logged-in user goes straight to the cart; otherwise login is started with
            // loginCode, and onActivityResult continues to the cart when it returns RESULT_OK.
            if(Utils.isUserLogin()){
                Utils.startCartScreen(MainActivity.this);
            }else{
                Intent intent = new Intent(MainActivity.this, LoginSignUpActivity.class);
                startActivityForResult(intent, Utils.loginCode);
            }
        }
    };

    public void updatePassFrags(boolean isVegOnly){
        // The current fragment is cast to FragmentSubscription, so this is meant to run only while
        // the subscription tab is shown. Pass grid pages the adapter has not created yet come back
        // null and are skipped.
        FragmentSubscription fragList = (FragmentSubscription) getCurrentFragment();
        for(int i = 0; i < fragList.passadapter.passDataList.length(); i++) {
            PassGridFragment fragment = (PassGridFragment) fragList.passadapter.getFragment(i);
            if(fragment != null){
                fragment.updateVegOnlydata(isVegOnly);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters: a successful login from checkout is handled first; any cancel then
        // returns to the profile tab if it came from the eCash tab; any other success from
        // PROFILE_REQUEST or eCashErrorCode opens eCash. For example, cancelling the login started
        // by tapping eCash lands on tab 3.
        if(requestCode == Utils.loginCode && resultCode == RESULT_OK) {
            if(Utils.isUserLogin()){
                // Reads back the cart string stored by checkoutlistner.
                Intent intent = new Intent(MainActivity.this, CartActivity.class);
                String finalCart = Utils.getStringFromPref(MainActivity.this, Utils.finalCartKey);
                intent.putExtra("finalCart",finalCart);
                startActivity(intent);
            }
        }else if (resultCode == RESULT_CANCELED) {
            if(PROFILE_REQUEST == requestCode){
                try {
                    bottomNavigation.setCurrentItem(3);
                    replaceFragment(ProfileFragment.newInstance());
                }catch (Exception e){e.printStackTrace();}
            }
        }else if(resultCode == RESULT_OK) {
            if(PROFILE_REQUEST == requestCode || requestCode == Utils.eCashErrorCode){
                try {
                    bottomNavigation.setCurrentItem(2);
                    replaceFragment(ECashFragment.newInstance());
                }catch (Exception e){e.printStackTrace();}
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onLogout() {
        // After logout the Eat Now tab is selected.
        bottomNavigation.setCurrentItem(1);
    }

    @Override
    public void hideHomeTab() {
        // hiding the currently active fragment
        Fragment fragment = fm.findFragmentById(R.id.frame_container);
        if (fragment != null) {
            fm.beginTransaction().hide(fragment).commit();
        }
        isAllTabsUnselected = true;
    }

    @Override
    public void goToHomeTab() {
        // Selects tab 0, the subscription tab, through the tab listener.
        bottomNavigation.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFrag = fragmentManager.findFragmentById(R.id.frame_container);
        // Back handling depends on the class name of the fragment in the container: category tabs
        // pop one back stack entry and refresh the strip, Eat Now and any unlisted fragment close
        // the activity, and the next three cases return to the Eat Now tab.
        if(currentFrag != null && currentFrag.getClass().getName().equals("com.dravivo.eatnow.fragments.FragmentCategoryTabs")){
            fragmentManager.popBackStack();
            setCheckoutStripValues(0, 0);
        } else if(currentFrag != null && currentFrag.getClass().getName().equals("com.dravivo.eatnow.fragments.FragmentEatNow")){
            finish();
        } else if(currentFrag != null && currentFrag.getClass().getName().equals("com.dravivo.Activities.FragmentWorkInProgress")){
            // When previousTabPosition is already 1, the listener ignores setCurrentItem(1), so
            // Eat Now is replaced here directly.
            if (previousTabPosition == 1) replaceFragment(FragmentEatNow.newInstance());
            bottomNavigation.setCurrentItem(1);
        }else if(currentFrag != null && currentFrag.getClass().getName().equals("com.dravivo.eCash.fragments.ECashFragment")){
            if (previousTabPosition == 1) replaceFragment(FragmentEatNow.newInstance());
            bottomNavigation.setCurrentItem(1);
        }else if(currentFrag != null && currentFrag.getClass().getName().equals("com.dravivo.profile.fragments.ProfileFragment")){
            if (previousTabPosition == 1) replaceFragment(FragmentEatNow.newInstance());
            bottomNavigation.setCurrentItem(1);
        }
        else {
            finish();
        }
    }

    public void replaceFragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Eat Now is added on top, not swapped in, after the back stack is emptied. popBackStack
        // is asynchronous, so the pops are queued and run before this transaction. Other fragments
        // replace the container. Both are tagged and back-stacked by class name.
        if(fragment.getClass().getName().equals("com.dravivo.eatnow.fragments.FragmentEatNow")){
            // The count is read once because each popBackStack call removes only one entry.
            int count = fragmentManager.getBackStackEntryCount();
            for(int i = 0; i < count; i++) {
                fragmentManager.popBackStack();
            }
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.add(R.id.frame_container, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName());

        }else {
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.replace(R.id.frame_container, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName());
        }
        // Allowing state loss lets replacements that run from delayed runnables or
        // onActivityResult commit even after state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCartShowed() {
        setCheckoutStripValues(0, 0);
    }

    @Override
    public void onShowed() {
        // The tab is read before setCurrentItem changes nothing for tab 1; if Eat Now was already
        // current, the listener skips it and the fragment is replaced here.
        boolean wasEatNowTab = previousTabPosition == 1;
        bottomNavigation.setCurrentItem(1);
        if (wasEatNowTab) replaceFragment(FragmentEatNow.newInstance());
    }

    @Override
    public void onAddToCartClick(int new_cart_items, int new_cart_price, ArrayMap<String, JSONObject> new_cart_products_map) {
        // The counts passed in are not used; totals come from cartProducts. The same holds for the
        // two quantity callbacks below.
        setCheckoutStripValues(new_cart_items, new_cart_price);
    }

    void setCheckoutStripValues(int new_cart_items, int new_cart_price){
        // Called for its side effect of filling cartTotalitems and cartTotalprice; its return
        // value is not needed here.
        getCartTotalItems();
        if(cartTotalitems > 0) {
            try {
                // With items in the cart, subscription and profile hide the strip, Eat Now shows
                // it after 100 ms, and eCash shows it at once. Any other tab_name leaves the
                // visibility as it was.
                if(AppController.getInstance().tab_name.equalsIgnoreCase(tab_subscription)){
                    checkoutWrapper.setVisibility(View.GONE);
                }else  if(AppController.getInstance().tab_name.equalsIgnoreCase(tab_eatnow)){
                    try {
                        Handler toRender = new Handler();
                        Runnable renderUI = new Runnable() {
                            @Override
                            public void run() {
                                checkoutWrapper.setVisibility(View.VISIBLE);
                            }
                        };
                        toRender.postDelayed(renderUI, 100);
                    }catch (Exception e){e.printStackTrace();}
                }else  if(AppController.getInstance().tab_name.equalsIgnoreCase(tab_ecash)){
                    checkoutWrapper.setVisibility(View.VISIBLE);
                }else  if(AppController.getInstance().tab_name.equalsIgnoreCase(tab_profile)){
                    checkoutWrapper.setVisibility(View.GONE);
                }
            }catch (Exception e){e.printStackTrace();}
        }else{
            // An empty cart hides the strip and removes the extra bottom padding from the
            // container.
            checkoutWrapper.setVisibility(View.GONE);
            adjustUI(false);
        }
        // One item gets the singular form, any other count the plural. For example, 1 shows "1
        // item", 3 shows "3 items", and 0 shows "0 item".
        if(cartTotalitems > 1){
            itemsTV.setText(cartTotalitems + " items");
        }else{
            itemsTV.setText(cartTotalitems + " item");
        }
        // The total is shown after the rupee symbol string. For example, qty 2 at price 50 plus
        // qty 1 at 30 shows 130.
        totalTv.setText(getString(R.string.rupee_symbol)+cartTotalprice);
    }

    int getCartTotalItems(){
        // Both fields restart from zero. The item count is written only after the whole loop
        // succeeds, so one entry with a missing or non-numeric qty or price leaves the count at 0,
        // which hides the strip, while the price keeps the partial sum. For example, entries (qty
        // "2", price "50") and (qty "1", price "30") give 3 items and a price of 130.
        cartTotalprice = 0;
        cartTotalitems = 0;
        int total = 0;
        try {
            for (int i = 0; i < cartProducts.size(); i++) {
                total = total + Integer.parseInt(cartProducts.valueAt(i).getString("qty"));
                cartTotalprice = cartTotalprice + (Integer.parseInt(cartProducts.valueAt(i).getString("qty")) * Integer.parseInt(cartProducts.valueAt(i).getString("price")));
            }
            cartTotalitems = total;
        }catch (Exception e){
        }
        return total;
    }

    public void adjustUI(boolean isCheckout){
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame_container);
        if(isCheckout){
            // 60 dp of bottom padding leaves room for the strip over the fragment; the top padding
            // of 10 is in pixels in both branches.
            int bottom = Utils.dpToPx(60, this);
            frame.setPadding(0,10,0, bottom);
        }else{
            int bottom = Utils.dpToPx(0, this);
            frame.setPadding(0,10,0, bottom);
        }
    }

    @Override
    public void onCartCleared() {
        // The strip and the content layout are adjusted only when the strip was showing, but the
        // cart map is emptied in every case.
        if(checkoutWrapper.getVisibility() == View.VISIBLE){
            checkoutWrapper.setVisibility(View.GONE);
            adjustProductRecyclerUIListner.adjustContentUI(false);
            adjustUI(false);
        }
        cartProducts.clear();
    }

    /**
     * Hides the strip without changing the container padding.
     */
    public void hideCheckoutWrapper(){
        checkoutWrapper.setVisibility(View.GONE);
    }

    @Override
    public void onQtyDecreased(int new_cart_items, int new_cart_price, ArrayMap<String, JSONObject> new_cart_products_map) {
        setCheckoutStripValues(new_cart_items, new_cart_price);
    }

    @Override
    public void onQtyincreased(int new_cart_items, int new_cart_price, ArrayMap<String, JSONObject> new_cart_products_map) {
        setCheckoutStripValues(new_cart_items, new_cart_price);
    }

    JSONArray getFinalCartArray(){
        JSONArray finalcartarray = new JSONArray();
        // This logs the map as it was before the reload on the next line.
        AppController.getInstance().log("final", "cart value"+cartProducts);
        // cartProducts is replaced by the UserCartInfo map, and each product object is added to
        // the array in map order.
        cartProducts = UserCartInfo.getInstance().getCartProductsMap();
        for(int i = 0; i < cartProducts.size(); i++) {
            finalcartarray.put(cartProducts.valueAt(i));
        }
        return finalcartarray;
    }
}
