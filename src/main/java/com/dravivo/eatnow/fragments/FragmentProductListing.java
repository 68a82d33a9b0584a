/*
 * Shows the products of one category as a scrolling list with sticky headers, and lets the user
 * jump to a subcategory or hide non-vegetarian items. onCreate reads the category id and name from
 * the arguments. onCreateView binds the views, hides the list, error screen and subcategory bar,
 * and then getProductByCatId sends a request through the presenter. The presenter answers through
 * showProductList or notifyViewOnFailure. showProductList flattens the response into allProducts
 * and subcatList, which the popup menu, onVegOnlyShown and the deep-link scroll all read later. It
 * also reads and clears deep-link state held on AppController.
 */
package com.dravivo.eatnow.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.StickHeaderItemDecoration;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.eatnow.adapters.ProductListingAdapter;
import com.dravivo.eatnow.models.CatAndSubCatData;
import com.dravivo.eatnow.models.Products;
import com.dravivo.eatnow.models.ProductsPO;
import com.dravivo.eatnow.models.ProductsVO;
import com.dravivo.eatnow.models.ProductsWithCategory;
import com.dravivo.eatnow.models.Subcat;
import com.dravivo.eatnow.presenters.ProductsByCategoryIdPresenter;
import com.dravivo.eatnow.presenters.ProductsByCategoryIdPresenterImpl;
import com.dravivo.eatnow.views.ProductsView;
import com.dravivo.home.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener and ProductsView, so the fragment passes itself both to the
 * adapter it builds and to the presenter it creates.
 */
public class FragmentProductListing extends Fragment implements ProductListingAdapter.adjustRecyclerUIListner,ProductsView{
    /**
     * Set to this in onCreateView and handed to every adapter that showProductList creates.
     */
    ProductListingAdapter.adjustRecyclerUIListner adjustRecyclerUIListner;
    RecyclerView productRv;
    LinearLayout layout_error_screen;
    ProductListingAdapter productListingAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Read from the "parsedData" argument in onCreate. showProductList passes its category name
     * and id to the adapter.
     */
    public CatAndSubCatData catAndSubCatData;
    private String mCatId;
    private String mCatName;
    private ProductsByCategoryIdPresenter productsByCategoryIdPresenter;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentProductListing.
     */
    public static FragmentProductListing newInstance(String param1, String param2) {
        // Stores the two strings under the ARG_PARAM1 and ARG_PARAM2 keys of a new Bundle.
        FragmentProductListing fragment = new FragmentProductListing();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    LinearLayout layout_subcat;
    TextView textview_maincat,textview_subcat;
    ImageView imageview_subcat;
    List<Subcat> subcatList;
    /**
     * Index into subcatList of the last popup choice, set from the tapped row's tag.
     */
    int selectedSubCategoryPosition = 0;
    /**
     * Holds header rows and products in display order. Its indices are used directly as
     * RecyclerView scroll targets.
     */
    List<Products> allProducts;
    private PopupWindow popupWindow;
    public interface showCartStripListner {
        void onCartShowed();
    }
    public FragmentProductListing() {
        // Required empty public constructor
    }
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mCatId and mCatName stay null, so the subcategory label reads "null
        // Menu ".
        if (getArguments() != null) {
            catAndSubCatData =(CatAndSubCatData) getArguments().get("parsedData");
            mCatId = catAndSubCatData.getCatId();
            mCatName = catAndSubCatData.getCatName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_listing, container, false);
        layout_error_screen = (LinearLayout) view.findViewById(R.id.layout_error_screen);
        productRv = (RecyclerView) view.findViewById(R.id.product_recyclerview);
        adjustRecyclerUIListner = this;
        ((MainActivity) getActivity()).adjustProductRecyclerUIListner = new MainActivity.adjustProductRecyclerUIListner() {
            @Override
            public void adjustContentUI(boolean isAdjust) {
                adjustUI(isAdjust);
            }
        };
        layout_subcat = (LinearLayout) view.findViewById(R.id.layout_subcat);
        textview_maincat = (TextView) view.findViewById(R.id.textview_maincat);
        imageview_subcat = (ImageView) view.findViewById(R.id.imageview_subcat);
        textview_subcat = (TextView) view.findViewById(R.id.textview_subcat);
        // All three areas start hidden. showProductList or onVegOnlyShown later shows the list or
        // the error screen once data arrives.
        layout_subcat.setVisibility(View.GONE);
        productRv.setVisibility(View.GONE);
        layout_error_screen.setVisibility(View.GONE);
        textview_maincat.setText(mCatName);
        textview_subcat.setText(mCatName + " Menu ");
        imageview_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpMenu(imageview_subcat);
            }
        });
        productsByCategoryIdPresenter = new ProductsByCategoryIdPresenterImpl(this);
        // The first call treats a null cart map as empty. The later call in showProductList does
        // not check for null.
        if(UserCartInfo.getInstance().getCartProductsMap()!=null && UserCartInfo.getInstance().getCartProductsMap().size()>0){

            adjustUI(true);
        }
        else{
            adjustUI(false);
        }

        // The request starts every time the view is created, so a recreated view fetches its
        // category again.
        getProductByCatId(mCatId);
        return view;
    }

    /**
     * Inflates the filter layout, fills it with one row per subcategory through addFilterTv, and
     * shows it below the anchor view. Each tap builds a new window and overwrites popupWindow. The
     * row click listeners dismiss whichever window the field holds at click time.
     */
    void showPopUpMenu(View view){
        LayoutInflater layoutInflater
                = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout parameters of the XML root are not resolved against a
        // parent.
        View popupView = layoutInflater.inflate(R.layout.filter_popup, null);

        LinearLayout layout = popupView.findViewById(R.id.filter_content_wrapper);
        addFilterTv(layout);

        popupWindow = new PopupWindow(
                popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // A background is set together with outside-touchable and non-focusable, so a touch
        // outside the window closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopUpOnDismissListener());

        popupWindow.showAsDropDown(view);

    }

    /**
     * Calls dismiss on the window currently held in popupWindow when a window reports that it was
     * dismissed.
     */
    class PopUpOnDismissListener implements PopupWindow.OnDismissListener {
        public void onDismiss() {
            popupWindow.dismiss();
        }
    }
    /**
     * Adds one clickable row per subcategory and a white divider between rows, but not after the
     * last one. For example, 3 subcategories give 3 rows and 2 dividers. When subcatList is null
     * or empty, nothing is added. Any exception is swallowed silently, so the popup may stay
     * partly filled.
     */
    void addFilterTv(LinearLayout layout){

        try{
            if(subcatList!=null &&subcatList.size()>0) {

                for (int i = 0; i < subcatList.size(); i++) {
                    TextView tv = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(30, 30, 60, 30);
                    tv.setLayoutParams(layoutParams);
                    tv.setText(subcatList.get(i).getSubcatName());
                    tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tv.setTextSize(14f);
                    // The tag stores the row's index in subcatList, and the click handler reads it
                    // back.
                    tv.setTag(i);
                    tv.setAllCaps(true);
                    // The divider spans the full width and is 2 pixels high.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    LinearLayout layout2 = new LinearLayout(getActivity());
                    layout2.setLayoutParams(params1);
                    layout2.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    LinearLayout llAddLayout = new LinearLayout(getActivity());
                    llAddLayout.addView(tv);
                    llAddLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedSubCategoryPosition = (int) tv.getTag();
                            popupWindow.dismiss();


                            // Stays 0 when no product matches or when allProducts is null (the
                            // exception is caught), so the list scrolls to the top.
                            int final_pos = 0;
                            try {
                                for (int k = 0; k < allProducts.size(); k++) {
                                    // Category ids that are null, empty or the text "null" are
                                    // skipped.
                                    if (allProducts.get(k).getCategoryId() != null && !allProducts.get(k).getCategoryId().isEmpty()
                                            && !allProducts.get(k).getCategoryId().equalsIgnoreCase("null")) {
                                        if (allProducts.get(k).getCategoryId().equalsIgnoreCase(subcatList.get(selectedSubCategoryPosition).getSubcatId())) {
                                            // For example, if the first product with the chosen
                                            // subcategory id is at index 4, the list scrolls to
                                            // position 5.
                                            final_pos = k + 1;
                                            break;
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            productRv.smoothScrollToPosition(final_pos);
                        }
                    });
                    layout.addView(llAddLayout);

                    if (i < subcatList.size() - 1) {
                        layout.addView(layout2);
                    }

                }
            }

        }
        catch (Exception e){

        }



    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (productListingAdapter != null) {
                productListingAdapter.notifyDataSetChanged();
                try {
                    MainActivity.showCartStripCallback.onCartShowed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Forwards the uri to the attached host, if any.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideProgressView(String message) {

    }

    @Override
    public void showProductList(ProductsVO productsVO) {
        try{
            // Rebuilt from scratch on every response. subcatList is rebuilt only when there is
            // more than one group, so with a single group it keeps its earlier value.
            allProducts =new ArrayList<>();
        if(productsVO.getData()!=null && productsVO.getData().size()>0){
            // With several groups, each one adds a header row (view type 1) before its products,
            // and the subcategory bar is shown. For example, groups of 3 and 2 products give 7
            // rows: header, 3 products, header, 2 products.
            if(productsVO.getData().size()>1) {
                subcatList = new ArrayList<>();
                layout_subcat.setVisibility(View.VISIBLE);
            }
            else{
                layout_subcat.setVisibility(View.GONE);
            }
            for(int k=0;k<productsVO.getData().size();k++) {
                if(productsVO.getData().size()>1) {
                    subcatList.add(new Subcat(productsVO.getData().get(k).getId(), productsVO.getData().get(k).getName()));
                    allProducts.add(new Products(1, productsVO.getData().get(k).getId(), productsVO.getData().get(k).getName()));
                }
                // All items are kept, so veg-only can be switched off again; the adapter gets
                // the filtered list when veg-only is on.
                allProducts.addAll(productsVO.getData().get(k).getData());
            }

            // allProducts is never null here. It is empty only when every group is empty, and in
            // that case the error screen is shown.
            if(allProducts!=null && allProducts.size()>0){
                // The adapter gets allProducts, or its veg-only copy. onVegOnlyShown later
                // swaps in filtered or full data.
                productListingAdapter = new ProductListingAdapter(AppController.getInstance().isVegOnlySelected ? getVegOnlyProducts(allProducts) : allProducts,getActivity(),catAndSubCatData.getCatName(), "", catAndSubCatData.getCatId(), MainActivity.callback, MainActivity.cartEmptyCallback, MainActivity.qtyIncreasecallback, MainActivity.qtyDecreaseCallback, adjustRecyclerUIListner);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                productRv.setAdapter(productListingAdapter);
                productRv.setLayoutManager(linearLayoutManager);
                // A new decoration is added on each response. getProductByCatId removes the
                // decoration at index 0 before the next request.
                productRv.addItemDecoration(new StickHeaderItemDecoration(productListingAdapter));
                productRv.setVisibility(View.VISIBLE);
                layout_error_screen.setVisibility(View.GONE);
            }
            else{
                productRv.setVisibility(View.GONE);
                layout_error_screen.setVisibility(View.VISIBLE);
            }
        }
        else{
            productRv.setVisibility(View.GONE);
            layout_error_screen.setVisibility(View.VISIBLE);
        }
            // Applies when deep linking is active and either no subcategory is targeted or the
            // targeted category is this one. With no subcategory, the flag is just cleared in the
            // else branch.
            if(AppController.getInstance().isDeepLinking && (AppController.getInstance().subcatDeepLinking.isEmpty() || AppController.getInstance().catDeepLinking.equalsIgnoreCase(mCatId))) {
                if (!AppController.getInstance().subcatDeepLinking.isEmpty()) {
                    // Deep linking ends once the linked category's page loads, whether or not a
                    // row matches. With no match the list scrolls to the top.
                    AppController.getInstance().isDeepLinking = false;
                    AppController.getInstance().scrollPositionDeepLinking = 0;
                    try {
                        for (int k = 0; k < allProducts.size(); k++) {
                            if (allProducts.get(k).getCategoryId() != null && !allProducts.get(k).getCategoryId().isEmpty()
                                    && !allProducts.get(k).getCategoryId().equalsIgnoreCase("null")) {
                                if (allProducts.get(k).getCategoryId().equalsIgnoreCase(AppController.getInstance().subcatDeepLinking)) {
                                    AppController.getInstance().scrollPositionDeepLinking = k + 1;
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The no-argument Handler binds to the calling thread's Looper, so this
                    // callback must run on a Looper thread. The scroll target is read when the
                    // delayed task runs, 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            productRv.smoothScrollToPosition(AppController.getInstance().scrollPositionDeepLinking);
                        }
                    }, 1000);
                }
                else{
                    AppController.getInstance().isDeepLinking = false;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Runs whether or not the block above threw. It updates the cart UI and the cart strip,
        // then dismisses the loader that getProductByCatId showed.
        try{
            if(UserCartInfo.getInstance().getCartProductsMap().size()>0){
                adjustUI(true);
            }
            else{
                adjustUI(false);
            }
            try{
                MainActivity.showCartStripCallback.onCartShowed();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try{
                Utils.dismissLoader();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void notifyViewOnFailure(String message) {
        // On failure, only the loader is dismissed, so the list and error screen keep whatever
        // visibility they had before.
        Utils.dismissLoader();
    }

    @Override
    public void showLoadingDialogView() {

    }

    @Override
    public void hideLoadingDialogView(String message) {

    }

    @Override
    public void adjustUI(boolean isVisible) {

    }

    /**
     * Switches the current adapter between the veg-only copy and the full list. It does nothing
     * until a response has set an adapter on the RecyclerView. The filtered list is rebuilt on
     * each call to getVegOnlyProducts here.
     */
    public void onVegOnlyShown(boolean isVisible){
        AppController.getInstance().log("show","veg only");
        ProductListingAdapter productListingAdapter = (ProductListingAdapter)productRv.getAdapter();
        if(productListingAdapter!= null){
            if(isVisible){
                if(getVegOnlyProducts(allProducts)!=null && getVegOnlyProducts(allProducts).size()>0){
                    productListingAdapter.updatedata(getVegOnlyProducts(allProducts));
                    productRv.setVisibility(View.VISIBLE);
                    layout_error_screen.setVisibility(View.GONE);
                }
                else {
                    productRv.setVisibility(View.GONE);
                    layout_error_screen.setVisibility(View.VISIBLE);
                }
            }
            else{
                if(allProducts!=null && allProducts.size()>0){
                    productListingAdapter.updatedata(allProducts);
                    productRv.setVisibility(View.VISIBLE);
                    layout_error_screen.setVisibility(View.GONE);
                }
                else {
                    productRv.setVisibility(View.GONE);
                    layout_error_screen.setVisibility(View.VISIBLE);
                }
            }

        }
    }
    /**
     * Keeps header rows (view type 1) and products whose dish type is present, is not the text
     * "null", and is not "Non-vegetarian", compared without case. For example, [header, Veg,
     * Non-vegetarian, null type] gives [header, Veg]. A header is kept even when none of its
     * products remain. A null input is caught and yields an empty list.
     */
    public List<Products> getVegOnlyProducts(List<Products> productList){

        List<Products> products_vegonly = new ArrayList<Products>();

        try{
            for(int k=0;k<productList.size();k++){
                if(productList.get(k).getViewType() == 1){
                    products_vegonly.add(productList.get(k));
                    continue;
                }
                if(productList.get(k).getDishtype()!=null && !productList.get(k).getDishtype().equalsIgnoreCase("null")) {
                    if (!productList.get(k).getDishtype().equalsIgnoreCase("Non-vegetarian")) {

                        products_vegonly.add(productList.get(k));
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return products_vegonly;

    }
    void getProductByCatId(String catId) {
        try {
            // Removes the first item decoration before a new response adds another, so sticky
            // headers do not stack. This happens only when the current adapter has items.
            if (productRv.getAdapter() != null && productRv.getAdapter().getItemCount() > 0) {
                if(productRv.getItemDecorationAt(0)!=null) {
                    productRv.removeItemDecorationAt(0);
                }
            }
            // Without a connection, the error activity opens and no loader is shown. Otherwise the
            // request carries the type "catProductList", the category id and the store id from
            // preferences.
            if (Utils.checkInternetavilabel(getActivity())) {
                Utils.showLoader(getActivity());
                ProductsPO po = new ProductsPO();
                po.setType("catProductList");
                po.setCid(catId);
                po.setSid(Utils.getStringFromPref(Utils.storeIdKey));
                productsByCategoryIdPresenter.getProductsByCategoryIdDetails(po);
            } else {
                Utils.callErrorActivity(getActivity(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
