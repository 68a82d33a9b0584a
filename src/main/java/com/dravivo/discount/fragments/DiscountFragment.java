/*
 * Builds the savings screen from a cart-totals JSON array and keeps each amount it parses in the
 * shared UserCartInfo singleton. onCreateView resets or restores that state, then runs setTotals
 * and after it showEcash. setTotals always ends in updatePayable, which turns the grand total and
 * any eCash into the payable amount. applyPromo sends a coupon; a successful reply clears eCash
 * and reruns setTotals with the server's new totals. Ticking eCash is refused while a coupon is
 * applied. Progress and errors go through the shared Utils loader.
 */
package com.dravivo.discount.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Utils.Dialog;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.discount.activities.CouponListing;
import com.dravivo.discount.adapters.CartProductNonEditableListAdapter;
import com.dravivo.network.InitRequest;
import com.dravivo.payment.activities.PaymentsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Savings screen inside DiscountActivity: the cart items, the server totals, an order coupon or
 * the usable eCash (one or the other), then on to PaymentsActivity. Everything PaymentsActivity
 * needs is left in UserCartInfo and in the cartTotals preference.
 */
public class DiscountFragment extends Fragment {
    LinearLayout summaryWrapper, haveCouponWrapper, appliedCouponWrapper, eCashWrapper;
    TextView appliedCouponTv, congoMsgTv, amountTv, eCashBalanceTv, eCashMsgTv;
    CheckBox eCashCb;
    /**
     * Set only by a "Grand Total" row, so it stays 0 if the totals contain no such row.
     */
    float grandTotal = 0;
    /**
     * Whole eCash points this order may use, set by showEcash; ticking the box applies exactly
     * this amount.
     */
    int usableEcash = 0;
    /**
     * The code sent by applyPromo, held until the reply so the success path knows which code was
     * accepted.
     */
    String appliedCoupon = "";

    public DiscountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount, container, false);
        summaryWrapper = view.findViewById(R.id.discount_summary_wrapper);
        haveCouponWrapper = view.findViewById(R.id.discount_have_coupon_wrapper);
        appliedCouponWrapper = view.findViewById(R.id.discount_applied_coupon_wrapper);
        appliedCouponTv = view.findViewById(R.id.discount_applied_coupon_tv);
        congoMsgTv = view.findViewById(R.id.discount_congo_msg_tv);
        amountTv = view.findViewById(R.id.discount_amount_tv);
        eCashWrapper = view.findViewById(R.id.discount_ecash_wrapper);
        eCashBalanceTv = view.findViewById(R.id.discount_ecash_balance_tv);
        eCashMsgTv = view.findViewById(R.id.discount_ecash_msg_tv);
        eCashCb = view.findViewById(R.id.discount_ecash_cb);

        UserCartInfo cartInfo = UserCartInfo.getInstance();
        String totals = getActivity().getIntent().getStringExtra("cartTotals");
        // savedInstanceState is null on a fresh creation. After a recreation the singleton still
        // holds the user's choices, and the latest totals, possibly changed by a coupon, are read
        // back from the preference instead of the intent's original ones.
        if (savedInstanceState == null) {
            // A freshly created cart carries no coupon and no eCash yet.
            cartInfo.setCouponCode("");
            cartInfo.setDiscountApplied(false);
            cartInfo.setDiscountAmount(0);
            cartInfo.setIswalletApplied(false);
            cartInfo.setWalletAmount(0f);
            AppController.isPaymentRetry = false;
        } else {
            totals = Utils.getStringFromPref(getActivity(), Utils.cartTotalsKey);
        }
        setTotals(totals);
        // After a recreation with a coupon already applied, the applied-coupon panel is shown
        // again.
        if (cartInfo.isDiscountApplied()) {
            showAppliedCoupon(cartInfo.getCouponCode());
        }

        // Without cart items the list gets no adapter and stays empty.
        if (cartInfo.getCartItems() != null) {
            RecyclerView itemsRv = view.findViewById(R.id.discount_items_rv);
            itemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            itemsRv.setAdapter(new CartProductNonEditableListAdapter(cartInfo.getCartItems(), getActivity()));
        }

        // The result comes back to DiscountActivity, which hands the code to applyPromo.
        haveCouponWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling the activity's startActivityForResult keeps Utils.orderCouponCode
                // unchanged as the request code the activity sees.
                getActivity().startActivityForResult(new Intent(getActivity(), CouponListing.class), Utils.orderCouponCode);
            }
        });
        view.findViewById(R.id.discount_ecash_tnc_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog(getActivity()).showDialogDraviVo("T&C", Utils.eCashTandC);
            }
        });
        view.findViewById(R.id.discount_proceed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PaymentsActivity.class));
            }
        });
        // Runs after setTotals, so the redemption limit is looked up for the subtotal just parsed.
        showEcash();
        return view;
    }

    /**
     * Keeps the totals for OrderSummary, stores them in UserCartInfo by title (as PaymentsActivity
     * does after a coupon) and lists them. Discount amounts arrive negative and are kept unsigned.
     */
    void setTotals(String totals) {
        try {
            // A null or malformed string throws here, before the preference is written, so the
            // screen keeps its old rows.
            JSONArray rows = new JSONArray(totals);
            // Written only once the string has parsed, so a recreation reads back the last totals
            // that parsed.
            Utils.saveStringToPref(getActivity(), Utils.cartTotalsKey, totals);
            UserCartInfo cartInfo = UserCartInfo.getInstance();
            // Clearing first lets a coupon reply redraw the list without duplicating rows.
            summaryWrapper.removeAllViews();
            for (int i = 0; i < rows.length(); i++) {
                // Titles are trimmed before matching; amounts stay as the server sent them.
                String title = rows.getJSONObject(i).getString("title").trim();
                String amount = rows.getJSONObject(i).getString("amount");
                // The checks run in order and the first match wins: exact Subtotal, then Shipping,
                // then Packaging, then tax, then exact Grand Total, then Discount. For example, a
                // "GST (5%)" row sets vat and keeps its title for display. A non-numeric amount
                // throws in Float.valueOf and ends the loop, so later rows are not drawn.
                if (title.equals("Subtotal")) {
                    cartInfo.setTotalAmount(Float.valueOf(amount));
                } else if (title.contains("Shipping")) {
                    cartInfo.setShippingCharges(Float.valueOf(amount));
                } else if (title.contains("Packaging")) {
                    cartInfo.setPackagingCharges(Float.valueOf(amount));
                } else if (title.equals("Tax") || title.contains("GST") || title.contains("gst")) {
                    cartInfo.setVat(Float.valueOf(amount));
                    cartInfo.setTaxTitle(title);
                } else if (title.equals("Grand Total")) {
                    grandTotal = Float.valueOf(amount);
                } else if (title.contains("Discount")) {
                    // For example, an amount of "-50.00" is stored as 50.0 and shown as "- ", the
                    // rupee sign and 50.00.
                    cartInfo.setDiscountAmount(Float.valueOf(amount.replace("-", "")));
                }
                // Every parsed row is drawn, including rows that match none of the titles above.
                View row = getLayoutInflater().inflate(R.layout.order_summary_item, summaryWrapper, false);
                ((TextView) row.findViewById(R.id.heading_tv)).setText(title);
                ((TextView) row.findViewById(R.id.val_tv)).setText((title.contains("Discount") ? "- " : "")
                        + getString(R.string.rupee_symbol) + amount.replace("-", ""));
                // The grand total row is drawn without its divider.
                if (title.equals("Grand Total")) {
                    row.findViewById(R.id.summary_divider).setVisibility(View.GONE);
                }
                summaryWrapper.addView(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so the payable amount uses whatever grandTotal was last
        // set.
        updatePayable();
    }

    /**
     * The eCash used is sent with the order (createOrder "amount"), so the payable amount is the
     * grand total less that eCash.
     */
    void updatePayable() {
        UserCartInfo cartInfo = UserCartInfo.getInstance();
        // For example, a grand total of 500 with 40 eCash applied gives 460, which is stored as
        // amountIncTax and shown as 460.00.
        float payable = cartInfo.isIswalletApplied() ? grandTotal - cartInfo.getWalletAmount() : grandTotal;
        cartInfo.setAmountIncTax(payable);
        amountTv.setText(getString(R.string.rupee_symbol) + String.format("%.2f", payable));
    }

    /**
     * Balance from the ecash_transactions reply; the usable part follows the redemption_limit
     * table for the subtotal.
     */
    void showEcash() {
        // A zero or negative balance hides the whole eCash section and attaches no listener to the
        // box.
        int balance = UserCartInfo.getInstance().getWalletPoints();
        if (balance <= 0) {
            eCashWrapper.setVisibility(View.GONE);
            return;
        }
        // For example, a balance of 120 with a limit of 50 for this subtotal gives 50 usable; a
        // balance of 30 with the same limit gives 30.
        usableEcash = Math.min(balance, Utils.getUsableEcashVal(UserCartInfo.getInstance().getTotalAmount(), getActivity()));
        eCashBalanceTv.setText("eCash balance: " + balance);
        if (usableEcash > 0) {
            eCashMsgTv.setText("Use " + usableEcash + " eCash on this order");
        } else {
            eCashMsgTv.setText(Utils.getRedemptionMsg());
            eCashCb.setEnabled(false);
        }
        // Set before the listener is attached, so restoring the ticked state does not rerun the
        // coupon check or change the wallet amount.
        eCashCb.setChecked(UserCartInfo.getInstance().isIswalletApplied());
        eCashCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && UserCartInfo.getInstance().isDiscountApplied()) {
                    // A coupon and eCash do not go together on one order.
                    if (!Utils.eCashCouponMsg.isEmpty()) {
                        Toast.makeText(getActivity(), Utils.eCashCouponMsg, Toast.LENGTH_SHORT).show();
                    }
                    // Unticking here calls this listener again with false, which clears the wallet
                    // state and recomputes the payable amount.
                    buttonView.setChecked(false);
                    return;
                }
                UserCartInfo.getInstance().setIswalletApplied(isChecked);
                // The wallet amount is always the full usable figure, never part of it.
                UserCartInfo.getInstance().setWalletAmount(isChecked ? (float) usableEcash : 0f);
                updatePayable();
            }
        });
    }

    void showAppliedCoupon(String coupon) {
        haveCouponWrapper.setVisibility(View.GONE);
        appliedCouponWrapper.setVisibility(View.VISIBLE);
        appliedCouponTv.setText(coupon + " applied successfully");
        // Shows the discount saved by setTotals, so it must run after the coupon reply's totals
        // have been parsed.
        congoMsgTv.setText("Congrats! you have saved " + getString(R.string.rupee_symbol)
                + UserCartInfo.getInstance().getDiscountAmount());
    }

    /**
     * Adds the order coupon returned by CouponListing to the cart on the server.
     */
    public void applyPromo(String couponCode) {
        try {
            // Stored before the request goes out; a second call before the first reply replaces
            // it.
            appliedCoupon = couponCode;
            Utils.showLoader(getActivity());
            JSONObject jsonObjectToSend = new JSONObject();
            jsonObjectToSend.put("type", "dotin_checkout");
            jsonObjectToSend.put("opcode", "addCoupon");
            jsonObjectToSend.put("shoppingCartId", Utils.getStringFromPref(getActivity(), Utils.shoopingCartIDkey));
            jsonObjectToSend.put("customerId", Utils.getUserInfo().getCustomerId());
            jsonObjectToSend.put("couponCode", couponCode);
            JSONObject productObjTOSend = new JSONObject();
            // The cart items go along as order_list inside product, together with the coupon.
            productObjTOSend.put("order_list", UserCartInfo.getInstance().getCartItems());
            jsonObjectToSend.put("product", productObjTOSend);
            jsonObjectToSend.put("platform", "android");
            new InitRequest().getJsonObject(getActivity(), "https://api.mealshop.example/mobileapi/v6.3/routerpost.php",
                    jsonObjectToSend, resListnerApplyCoupon, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply as PaymentsActivity's addCoupon: the coupon counts only when data.coupon.status
     * is "true"; otherwise its Message is shown.
     */
    Response.Listener resListnerApplyCoupon = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            AppController.getInstance().log("coupon", "res" + response);
            try {
                JSONObject jsonObject = (JSONObject) response;
                // A status of 1 means the request succeeded; the coupon's own outcome is in
                // data.coupon.
                if (jsonObject.getInt("status") == 1) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONObject couponObj = dataObj.getJSONObject("coupon");
                    // Also needs a totals array, because setTotals redraws the amounts from it.
                    if (couponObj.getString("status").equals("true") && dataObj.has("totals")) {
                        UserCartInfo cartInfo = UserCartInfo.getInstance();
                        cartInfo.setCouponCode(appliedCoupon);
                        cartInfo.setDiscountApplied(true);
                        // A coupon clears any eCash. If the box was ticked, unticking it below
                        // fires its listener with false as well.
                        cartInfo.setIswalletApplied(false);
                        cartInfo.setWalletAmount(0f);
                        eCashCb.setChecked(false);
                        // The server's totals now include a Discount row, which setTotals turns
                        // into the discount amount shown next.
                        setTotals(dataObj.getJSONArray("totals").toString());
                        showAppliedCoupon(appliedCoupon);
                    } else {
                        Toast.makeText(getActivity(), couponObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } else if (jsonObject.has("message")) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Dismisses the shared loader before Utils reports the error.
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, getActivity());
        }
    };
}
