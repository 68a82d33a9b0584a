/*
 * Shows a vertical list of FAQ entries built from JSON text passed in the fragment arguments.
 * newInstance stores the text in a Bundle. onCreateView inflates the layout, parses the text into
 * a JSONArray and hands it to FaqAdapter, which draws the rows.
 */
package com.dravivo.eCash.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.eCash.adapters.FaqAdapter;

import org.json.JSONArray;

/**
 * Lists the FAQ JSON array (question / answer objects) passed as JSON text under "faq".
 */
public class FAQFragment extends Fragment {
    private static final String ARG_FAQ = "faq";
    private static final String ARG_PARAM2 = "param2";

    public FAQFragment() {
        // Required empty public constructor
    }

    /**
     * The text goes through a Bundle rather than fields, so when the system recreates the fragment
     * with the empty constructor it still finds the FAQ text.
     */
    public static Fragment newInstance(String faq, String param2) {
        FAQFragment fragment = new FAQFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FAQ, faq);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        RecyclerView faqRv = view.findViewById(R.id.faq_rv);
        // Rows stack top to bottom and are not reversed.
        faqRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        try {
            // A missing or malformed "faq" leaves the list empty.
            faqRv.setAdapter(new FaqAdapter(new JSONArray(getArguments().getString(ARG_FAQ))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
