/*
 * Shows the eCash balance, expiry notes and transaction list, all parsed from a JSON string passed
 * in the fragment arguments. newInstance stores the string, onCreate parses it into data, and
 * onCreateView reads "walletAmt" before filling the expiry rows and the transaction list. When the
 * balance is zero or less, a how-to-earn block calls back into the parent fragment through
 * onEarnClick. That is why onAttach requires the parent fragment to implement that interface.
 */
package com.dravivo.eCash.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.eCash.adapters.TranscationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ECashHistory#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ECashHistory extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView transcationRv;
    CardView  eCashCard;
    CardView transactionCard;
    onEarnClick earnClick;
    private String mParam1;
    private String mParam2;
    /**
     * Static, so every instance shares it. It holds the application context from the most recent
     * newInstance call.
     */
    static Context context;
    LinearLayout expiryWrapper;
    /**
     * Parsed in onCreate. If the argument is not valid JSON it stays null; the try blocks below
     * then catch the failure and the views keep their layout defaults.
     */
    JSONObject data;
    CustomTextViewHeadingBold textview_transaction_history;

    /**
     * Implemented by the parent fragment; ECashFragment responds by moving its pager to the FAQ
     * tab.
     */
    public interface onEarnClick{
        void onEarnClicked();
    }

    private OnFragmentInteractionListener mListener;

    public ECashHistory() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ECashHistory.
     */
    public static ECashHistory newInstance(String param1, String param2, Context mcontext ) {
        ECashHistory fragment = new ECashHistory();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        // Keeps the application context rather than the passed activity, and null when none is
        // given.
        context = mcontext != null ? mcontext.getApplicationContext() : null;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

            try {
                data = new JSONObject(mParam1);
            } catch (Exception e) {

            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ecash_history, container, false);

        CustomTextView eCashBalance = (CustomTextView) view.findViewById(R.id.eCash_val);
        expiryWrapper = (LinearLayout) view.findViewById(R.id.expiry_wrapper);

        transactionCard = (CardView)view.findViewById(R.id.transaction_card);
        eCashCard = (CardView)view.findViewById(R.id.eCash_card);
        textview_transaction_history = view.findViewById(R.id.textview_transaction_history);

        transcationRv = (RecyclerView)view.findViewById(R.id.transcation_rv);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        transcationRv.setLayoutManager(manager);

        LinearLayout balanceWrapper = (LinearLayout) view.findViewById(R.id.balance_wrapper);
        LinearLayout noeCashWrapper = (LinearLayout) view.findViewById(R.id.no_ecash_wrapper);
        LinearLayout howTowrapper = (LinearLayout) view.findViewById(R.id.how_to_earn_wrapper);

        try {
            // "walletAmt" is read as a string and parsed as an int, so "150" shows " 150 eCash". A
            // non-integer such as "12.5" throws, and the catch below then skips the expiry and
            // transaction sections too.
            int ecashAmt = Integer.parseInt(data.getString("walletAmt"));
            if (ecashAmt > 0) {
                eCashBalance.setText(" " + ecashAmt + " eCash");
            } else {
                // A zero or negative balance hides the balance block and shows the no-eCash block
                // with its how-to-earn link.
                balanceWrapper.setVisibility(View.GONE);
                noeCashWrapper.setVisibility(View.VISIBLE);
                howTowrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        earnClick.onEarnClicked();
                    }
                });
            }

            // Both run only if the balance step did not throw.
            addECashExpiryView();
            addTransactionView();

        } catch (Exception e) {

        }

        return view;
    }

    /**
     * The header and card show only when "trans" exists and holds at least one entry. For example,
     * "trans": [] hides both, and a missing key hides them as well.
     */
    void addTransactionView() {
        try {
            if(data.has("trans")) {
                textview_transaction_history.setVisibility(View.VISIBLE);
                transactionCard.setVisibility(View.VISIBLE);
                JSONArray transData = data.getJSONArray("trans");
                if (transData != null && transData.length() > 0) {
                    TranscationAdapter adapter = new TranscationAdapter(transData, getActivity());
                    transcationRv.setAdapter(adapter);
                } else {
                    textview_transaction_history.setVisibility(View.GONE);
                    transactionCard.setVisibility(View.GONE);
                }
            }else{
                textview_transaction_history.setVisibility(View.GONE);
                transactionCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Inflates one row per string in "expiring_on" and shows the wrapper only when there is at
     * least one entry. An empty array hides it; a missing key leaves its layout visibility
     * untouched.
     */
    void addECashExpiryView() {
        try {
            if(data.has("expiring_on")) {
                JSONArray vals = data.getJSONArray("expiring_on");


                if (vals != null && vals.length() > 0) {
                    expiryWrapper.setVisibility(View.VISIBLE);

                    for (int i = 0; i < vals.length(); i++) {
                        // Inflated with no parent, so the wrap-content, zero-margin layout params
                        // are set explicitly before the row is added.
                        LinearLayout itemRow = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.ecash_expiry_row, null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(0, 0, 0, 0);
                        itemRow.setLayoutParams(params);
                        CustomTextView expString = (CustomTextView) itemRow.findViewById(R.id.ecash_expiry_tv);
                        expString.setText(vals.getString(i));
                        expiryWrapper.addView(itemRow);
                    }
                } else {
                    expiryWrapper.setVisibility(View.GONE);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement onEarnClick, or this cast throws ClassCastException.
        earnClick = (onEarnClick) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
