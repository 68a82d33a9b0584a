/*
 * Shows the user's saved addresses with entry points to add a new one or edit an existing one.
 * initializeView wires the add button and the RecyclerView. onActivityCreated creates the
 * presenter and requests the addresses when the network is up. onAddressLoaded stores the list in
 * aList and hands it to the adapter. onClick launches the add or edit screens for a result,
 * reading the row position from the clicked view's tag to pick the address from aList. Any
 * successful result triggers a fresh load.
 */
package com.dravivo.profile.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.dravivo.common.utils.ToastUtils;
import com.dravivo.location.activities.LocationSet;
import com.dravivo.profile.activities.EditAddressActivity;
import com.dravivo.profile.adapters.ViewAddressListAdapter;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.models.profile.SaveAddressModel;
import com.dravivo.profile.presenters.AddressViewPresenter;
import com.dravivo.profile.presenters.AddressViewPresenterImpl;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserStoreModel;

import java.util.List;

public class ViewAddressFragment extends BaseFragment implements  AddressView,
        View.OnClickListener {
    /**
     * One request code covers both add and edit, because either result is handled the same way
     * with a reload.
     */
    private static final int ADD_EDIT_ADDRESS = 1;

    private AddressViewPresenter addressViewPresenter;

    private ViewAddressListAdapter addressListAdapter;

    private RecyclerView mRecyclerView;

    private Dialog pDialog;

    /**
     * Null until the first onAddressLoaded. Edit clicks index into it, so it must be the same list
     * the adapter is showing.
     */
    private List<AddressModel> aList;

    public static BaseFragment newInstance() {
        return new ViewAddressFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the host title to the upper-cased address-book string on every resume.
        mActivity.setTitle(getString(R.string.address_book2).toUpperCase(),true);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.view_address_book_frg_view, null);
        initializeView();
        return mFragmentView;
    }

    private void initializeView() {
        mFragmentView.findViewById(R.id.add_new_address_wrapper).setOnClickListener(this);
        mRecyclerView = (RecyclerView) mFragmentView.findViewById(R.id.address_rv);
        // Starts empty. The fragment itself is handed to the adapter, and edit-icon clicks with a
        // position tag arrive in onClick.
        addressListAdapter = new ViewAddressListAdapter(null, this);
        mRecyclerView.setAdapter(addressListAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(llm);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(getResources().getDrawable(R.drawable.horizontal_divder));
        mRecyclerView.addItemDecoration(itemDecorator);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addressViewPresenter = new AddressViewPresenterImpl(this);
        // Runs only after the presenter exists, because refreshNetworkRequest calls it.
        refreshNetworkRequest();
    }

    @Override
    public void hideProgressView(final String message) {
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void onAddressLoaded(List<AddressModel> addressModels) {
        // Keeps the list so a row position from a view tag can be mapped back to its AddressModel.
        aList = addressModels;
        mFragmentView.findViewById(R.id.add_new_address_wrapper).setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        addressListAdapter.update(addressModels);
    }

    @Override
    public void onAddressClicked(boolean isEditAddress, UserStoreModel userStoreModels, double currentLat, double currentLng) {

    }

    @Override
    public void onAddressSave(SaveAddressModel saveAddressModel) {

    }

    @Override
    public void hideLoadingDialogView(String message) {
        // After any loading finishes, the add button is shown again and the presenter's message
        // appears as a toast.
        mFragmentView.findViewById(R.id.add_new_address_wrapper).setVisibility(View.VISIBLE);
        DialogUtils.hideDialog(pDialog);
        ToastUtils.showToast(mActivity, message);
    }

    @Override
    public void showLoadingDialogView() {
        pDialog = DialogUtils.showLoadingDialog(mActivity);
    }

    @Override
    protected void refreshNetworkRequest() {
        // When offline, no request is made and the list stays as last loaded.
        if (ConnectivityUtils.isNetworkEnabled(mActivity, true)) {
            addressViewPresenter.getAddress();
        }
    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        return addressViewPresenter;
    }

    @Override
    protected void onLogout() {

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.add_new_address_wrapper:
                // The new-address flow starts in LocationSet; its result comes back to
                // onActivityResult under ADD_EDIT_ADDRESS.
                startActivityForResult(LocationSet.newAddressIntent(mActivity), ADD_EDIT_ADDRESS);
                break;
            case R.id.edit_address_icon:
                Intent edit = new Intent(mActivity, EditAddressActivity.class);
                // The tag must be an Integer row position within aList. For example, tag 2 sends
                // the third address under the key KEY_ADDRESS.
                edit.putExtra("KEY_ADDRESS", aList.get((Integer) v.getTag()));
                startActivityForResult(edit, ADD_EDIT_ADDRESS);
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. On RESULT_OK the reload calls the presenter directly,
        // skipping the network check in refreshNetworkRequest.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_EDIT_ADDRESS:
                     addressViewPresenter.getAddress();
                    break;
            }
        }
    }
}
