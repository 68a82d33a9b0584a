/*
 * Inflates a fixed placeholder layout and passes a tap on its one button to the host activity
 * through showStripListner. The listener is picked up in onAttach and dropped in onDetach, so taps
 * only reach a host that is still attached.
 */
package com.dravivo.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Placeholder for a tab whose screen is not ready yet. Its button asks the host to show the menu.
 */
public class FragmentWorkInProgress extends Fragment {

    public interface showStripListner {
        void onShowed();
    }

    private showStripListner mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null and the button does
        // nothing.
        if (context instanceof showStripListner) {
            mListener = (showStripListner) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_in_progress, container, false);
        view.findViewById(R.id.work_in_progress_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShowed();
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding, or calling into, an activity it
        // has left.
        mListener = null;
    }
}
