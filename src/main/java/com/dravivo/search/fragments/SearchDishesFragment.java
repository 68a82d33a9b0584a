/*
 * Runs a product search screen. On creation it fetches hot search terms by GET and lists them
 * through HotSearchAdapter. Typing three or more characters posts a search and shows matching
 * products in a ProductListingAdapter. Three layouts (hot terms, results, no result) are switched
 * by visibility: every response path shows one and hides the other two. searchInput holds the
 * latest query so late responses for older text are dropped. A bottom strip mirrors the
 * UserCartInfo totals and leads to the cart or, when logged out, to login first.
 */
package com.dravivo.search.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.eatnow.adapters.ProductListingAdapter;
import com.dravivo.eatnow.models.Products;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.network.InitRequest;
import com.dravivo.register.activities.LoginSignUpActivity;
import com.dravivo.search.adapters.HotSearchAdapter;
import com.dravivo.search.views.SearchViewInterface;
import com.dravivo.search.views.ShowCartStripInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchDishesFragment extends Fragment implements ProductListingAdapter.adjustRecyclerUIListner, SearchViewInterface, ShowCartStripInterface {

    /**
     * This is set at the start of onCreateView and used for the preferences and the hot-search
     * adapter.
     */
    Activity activity;
    ProductListingAdapter.adjustRecyclerUIListner adjustRecyclerUIListner;
    SearchViewInterface mListener;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * This holds the latest text of three or more characters. Search responses are passed on only
     * when their query still equals it.
     */
    String searchInput;
    Button btn_clear;
    EditText et_search;
    RelativeLayout checkout_bar;
    CustomTextViewHeading total_price_tv;
    CustomTextView items_tv_desc;
    private ProgressBar progress_bar;
    /**
     * This is the last parsed response, written by both the hot-search and the search listeners.
     */
    private JSONObject obj;
    private RecyclerView recyclerview_actual_search, recyclerview_hot_search;
    /**
     * This stays null until the first non-empty result arrives. onResume refreshes it only when it
     * is set.
     */
    ProductListingAdapter productListingAdapter;
    ShowCartStripInterface mShowCartStripListener;
    private LinearLayout layout_no_result_found, layout_hot_search, layout_actual_search;

    public SearchDishesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_search_dishes, container, false);
        // The fragment serves as its own adapter, search and cart-strip listener, and these fields
        // hand it to the adapters it builds.
        adjustRecyclerUIListner = this;
        mListener = this;
        mShowCartStripListener = this;
        checkout_bar = (RelativeLayout) view.findViewById(R.id.checkout_bar);
        items_tv_desc = (CustomTextView) view.findViewById(R.id.items_tv_desc);
        total_price_tv = (CustomTextViewHeading) view.findViewById(R.id.total_price_tv);
        checkout_bar.setOnClickListener(checkoutlistner);
        et_search = (EditText) view.findViewById(R.id.et_search);
        btn_clear = (Button) view.findViewById(R.id.btn_clear);
        progress_bar = (ProgressBar) view.findViewById(com.facebook.login.R.id.progress_bar);
        btn_clear.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        et_search.requestFocus();
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers onTextChanged with length 0, which hides the
                // button and the no-result layout.
                et_search.setText("");
                layout_hot_search.setVisibility(View.VISIBLE);
                layout_actual_search.setVisibility(View.GONE);
            }
        });
        layout_no_result_found = (LinearLayout) view.findViewById(R.id.layout_no_result_found);
        layout_hot_search = (LinearLayout) view.findViewById(R.id.layout_hot_search);
        layout_actual_search = (LinearLayout) view.findViewById(R.id.layout_actual_search);
        recyclerview_hot_search = (RecyclerView) view.findViewById(R.id.recyclerview_hot_search);
        recyclerview_actual_search = (RecyclerView) view.findViewById(R.id.recyclerview_actual_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerview_hot_search.setLayoutManager(layoutManager);
        recyclerview_actual_search.setLayoutManager(layoutManager2);
        final ImageView back = (ImageView) view.findViewById(R.id.imageview_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // This opens the same "Saved_search" preferences file the saved-search adapter reads.
        preferences = activity.getSharedPreferences("Saved_search", Context.MODE_PRIVATE);
        editor = preferences.edit();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Example: typing "p" then "pi" only reveals the clear button. "piz" sends a
                // request, and every further keystroke sends another. Deleting back to "pi"
                // changes no layout, so the last results stay visible.
                if (s.length() > 2) {
                    searchInput = s.toString();
                    getSearchResult(s);
                } else if (s.length() > 0) {
                    btn_clear.setVisibility((View.VISIBLE));

                } else if (s.length() == 0) {
                    layout_hot_search.setVisibility((View.VISIBLE));
                    layout_actual_search.setVisibility(View.GONE);
                    layout_no_result_found.setVisibility(View.GONE);
                    btn_clear.setVisibility(View.GONE);

                }

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done only hides the keyboard and consumes the action. It starts no search.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppController.getInstance().hideKeyBoard(et_search);

                    return true;
                }
                return false;
            }
        });
        // Hot terms are shown up front while the request below is still loading.
        layout_hot_search.setVisibility((View.VISIBLE));
        layout_actual_search.setVisibility(View.GONE);
        layout_no_result_found.setVisibility(View.GONE);
        getHotSearches();
        return view;
    }

    /**
     * This shows a blocking loader that both hot-search listeners dismiss.
     */
    public void getHotSearches() {
        try {
            Utils.showLoader(getActivity());
            // The store id saved in preferences is sent as the sid query parameter.
            String url = "https://api.shop.example/mobileapi/v6.3/routerget.php?type=search_screen&sid="
                    + Utils.getStringFromPref(Utils.storeIdKey)
                    + "&platform=android";
            new InitRequest().getJsonObject(getActivity(), url, null, resListnerHotSearches, errorListenerHotSearches);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSearchResult(CharSequence s) {
        try {
            // The inline progress bar is hidden by resListner and by errorListener.
            progress_bar.setVisibility(View.VISIBLE);
            // The query is captured per request. Example: after "piz" then "pizz", a late "piz"
            // response fails the equals check against "pizz" and is dropped, while its progress
            // bar stays up until the "pizz" response arrives.
            final String query = s.toString();
            JSONObject params = new JSONObject();
            params.put("type", "search");
            params.put("text", s);
            params.put("storeId", Utils.getStringFromPref(Utils.storeIdKey));
            params.put("platform", "android");
            String url = "https://api.shop.example/mobileapi/v6.3/routerpost.php";
            // Only the success path is filtered by query. errorListener runs for every failed
            // request, including ones for older text.
            new InitRequest().getJsonObject(getActivity(), url, params, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    if (query.equals(searchInput)) {
                        resListner.onResponse(response);
                    }
                }
            }, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This expects data.search.text to be an array. A missing key throws JSONException, which is
     * printed, and the layouts stay as they were.
     */
    Response.Listener resListnerHotSearches = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("res", "is" + response);
            try {
                // The loader is dismissed before parsing, so it closes even when parsing fails.
                Utils.dismissLoader();
                obj = (JSONObject) response;
                if (obj != null) {
                    JSONArray jsonArray = (obj.getJSONObject("data").getJSONObject("search")).getJSONArray("text");
                    if (jsonArray != null) {
                        try {
                            layout_hot_search.setVisibility((View.VISIBLE));
                            layout_actual_search.setVisibility(View.GONE);
                            layout_no_result_found.setVisibility(View.GONE);
                            // A new adapter replaces the list each time a response arrives.
                            final HotSearchAdapter hotSearchAdapter = new HotSearchAdapter(activity, jsonArray, mListener);
                            recyclerview_hot_search.setAdapter(hotSearchAdapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * A failure only closes the loader, and the hot list stays empty.
     */
    Response.ErrorListener errorListenerHotSearches = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                Utils.dismissLoader();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Each response for the current query replaces the adapter.
     */
    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            AppController.getInstance().log("res", "is" + response);
            try {
                // The bar is hidden before parsing, so a response without "productList" still
                // clears it before the exception is printed.
                progress_bar.setVisibility(View.GONE);
                obj = (JSONObject) response;
                if (obj.getJSONArray("productList").length() > 0) {
                    try {

                        JSONArray jsonArray = obj.getJSONArray("productList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic List<Products> type, which Gson
                            // needs in order to build typed elements.
                            Type REVIEW_TYPE = new TypeToken<List<Products>>() {
                            }.getType();
                            List<Products> productsList = gson.fromJson(
                                    jsonArray.toString(), REVIEW_TYPE);
                            // The cast relies on Gson building an ArrayList for a List target. The
                            // cart callbacks come from static fields on MainActivity.
                            productListingAdapter = new ProductListingAdapter((ArrayList<Products>) productsList, getActivity(), "", "", "",
                                    MainActivity.callback, MainActivity.cartEmptyCallback, MainActivity.qtyIncreasecallback, MainActivity.qtyDecreaseCallback, adjustRecyclerUIListner, mShowCartStripListener);
                            layout_no_result_found.setVisibility(View.GONE);
                            layout_hot_search.setVisibility(View.GONE);
                            layout_actual_search.setVisibility(View.VISIBLE);
                            recyclerview_actual_search.setAdapter(productListingAdapter);
                        } else {
                            layout_no_result_found.setVisibility(View.VISIBLE);
                            layout_hot_search.setVisibility(View.GONE);
                            layout_actual_search.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else {
                    // An empty productList shows the no-result layout.
                    layout_no_result_found.setVisibility(View.VISIBLE);
                    layout_hot_search.setVisibility(View.GONE);
                    layout_actual_search.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Hides the progress bar and shows the no-result view.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            try {
                progress_bar.setVisibility(View.GONE);
                layout_no_result_found.setVisibility(View.VISIBLE);
                layout_hot_search.setVisibility(View.GONE);
                layout_actual_search.setVisibility(View.GONE);
                Utils.parseErrorResponse(error, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void adjustUI(boolean check) {

    }


    @Override
    public void onHotSearchClicked(String s) {
        // Setting the text triggers onTextChanged, so a term of three or more characters starts a
        // search at once. The cursor then moves to the end.
        et_search.setText(s);
        et_search.setSelection(et_search.getText().length());
        btn_clear.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowStrip() {
        // This is called through the ShowCartStripInterface the fragment passes to
        // ProductListingAdapter.
        setCheckoutStripVals();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The cart may have changed on another screen, so the strip and the result rows are
            // refreshed on return.
            setCheckoutStripVals();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (productListingAdapter != null) {
                productListingAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener checkoutlistner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The current UserCartInfo map is saved as a JSON array under finalCartKey before the
            // next line replaces that map with MainActivity.cartProducts. The order matters,
            // because the saved array reflects the map as it was before the swap.
            Utils.saveStringToPref(getActivity(), Utils.finalCartKey, getFinalCartArray().toString());
            UserCartInfo.getInstance().setCartProductsMap(MainActivity.cartProducts);
            if (Utils.isUserLogin()) {

                Utils.startCartScreen(getActivity());

            } else {
                Intent intent = new Intent(getActivity(), LoginSignUpActivity.class);
                // This is started for a result so that onActivityResult can open the cart once
                // login succeeds.
                startActivityForResult(intent, Utils.loginCode);

            }

        }
    };

    /**
     * Example: 0 items hides the strip, 1 shows "1 item", and 3 shows "3 items". The total is
     * prefixed with the rupee_symbol string.
     */
    void setCheckoutStripVals() {
        int totalItemsValue = UserCartInfo.getInstance().getCartTotalItems();
        if (totalItemsValue == 0) {
            checkout_bar.setVisibility(View.GONE);
        } else {
            checkout_bar.setVisibility(View.VISIBLE);
            if (totalItemsValue > 1) {
                items_tv_desc.setText(totalItemsValue + " items");
            } else {
                items_tv_desc.setText(totalItemsValue + " item");
            }
            total_price_tv.setText(getString(R.string.rupee_symbol) + UserCartInfo.getInstance().getCartProductsTotal());
        }
    }

    /**
     * This copies the ArrayMap values in index order and drops the keys. An empty map gives [].
     */
    private JSONArray getFinalCartArray() {
        JSONArray finalJSONarray = new JSONArray();
        ArrayMap<String, JSONObject> finalMap = UserCartInfo.getInstance().getCartProductsMap();
        for (int i = 0; i < finalMap.size(); i++) {
            finalJSONarray.put(finalMap.valueAt(i));
        }

        return finalJSONarray;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login started from this screen's checkout, the cart opens.
        if (requestCode == Utils.loginCode && resultCode == Activity.RESULT_OK && Utils.isUserLogin()) {
            Utils.startCartScreen(getActivity());
        }
    }
}
