/*
 * Shows a list of refunds, or an empty-state panel when there are none. onCreateView inflates the
 * layout and attaches an empty adapter to the RecyclerView. onActivityCreated then creates the
 * presenter and, when the network is available, asks it for the refunds list. The presenter
 * reports back through the MyRefundView callbacks. onRefundLoaded swaps the list in, and
 * hideLoadingDialogView dismisses the loading dialog and switches to the empty-state panel.
 */
package com.dravivo.profile.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Utils.ConnectivityUtils;
import com.dravivo.Utils.DialogUtils;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.profile.adapters.MyRefundAdapter;
import com.dravivo.profile.models.profile.MyRefundModel;
import com.dravivo.profile.presenters.MyRefundsPresenter;
import com.dravivo.profile.presenters.MyRefundsPresenterImpl;
import com.dravivo.profile.views.MyRefundView;

import java.util.List;

public class MyRefundsFragment extends BaseFragment implements  MyRefundView,
        View.OnClickListener {

    /**
     * Stays null until onActivityCreated. refreshNetworkRequest and getBasePresenter both rely on
     * it having been created first.
     */
    private MyRefundsPresenter myOrderPresenter;
    private MyRefundAdapter myOrderAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Holds the dialog from the latest showLoadingDialogView call so that hideLoadingDialogView
     * can dismiss that same instance.
     */
    private Dialog pDialog;
    private View noRefundWrapper;

    public static BaseFragment newInstance() {
        return new MyRefundsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the host title on every resume, using the refunds string in upper case.
        mActivity.setTitle(getString(R.string.refunds).toUpperCase(),true);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent leaves the view unattached; the framework attaches the
        // returned view itself.
        mFragmentView = inflater.inflate(R.layout.my_refund_frg_view, null);
        initializeView();
        return mFragmentView;
    }

    private void initializeView() {
        mRecyclerView = (RecyclerView) mFragmentView.findViewById(R.id.refund_rv);
        noRefundWrapper= mFragmentView.findViewById(R.id.no_refund_wrapper);
        // Starts with no data; onRefundLoaded later fills it through update.
        myOrderAdapter = new MyRefundAdapter(null, mActivity);
        mRecyclerView.setAdapter(myOrderAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(llm);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's horizontal divider.
        itemDecorator.setDrawable(getActivity().getResources().getDrawable(R.drawable.horizontal_divder));
        mRecyclerView.addItemDecoration(itemDecorator);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myOrderPresenter = new MyRefundsPresenterImpl(this);
        // Must come after the presenter is constructed, because refreshNetworkRequest calls into
        // it.
        refreshNetworkRequest();
    }

    @Override
    public void hideProgressView(final String message) {
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingDialogView(final String message) {
        // The message argument is unused. Hiding the dialog always ends by showing the no-refund
        // panel.
        DialogUtils.hideDialog(pDialog);
        onNoRefund();
    }

    @Override
    public void showLoadingDialogView() {
        pDialog = DialogUtils.showLoadingDialog(mActivity);
    }

    @Override
    protected void refreshNetworkRequest() {
        // When offline, no request is made and the list keeps whatever it last showed.
        if (ConnectivityUtils.isNetworkEnabled(mActivity, true)) {
            myOrderPresenter.getMyRefundsList();
        }
    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        return myOrderPresenter;
    }

    @Override
    protected void onLogout() {
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefundLoaded(List<MyRefundModel> mMyRefundModel) {
        mRecyclerView.setVisibility(View.VISIBLE);
        noRefundWrapper.setVisibility(View.GONE);
        // Visibility is switched before the adapter update, so the list is already visible when
        // the new rows bind.
        myOrderAdapter.update(mMyRefundModel);
    }

    @Override
    public void onNoRefund() {
        mRecyclerView.setVisibility(View.GONE);
        noRefundWrapper.setVisibility(View.VISIBLE);
    }
}
