/*
 * Runs the reset-password screen: it reads a new password, its confirmation and a one-time code,
 * checks them locally, and hands valid input to the presenter. The presenter answers through the
 * view callbacks, which show and hide a loading dialog, toast its message and go back a screen on
 * success. The views are bound in onCreateView and the presenter is created later in
 * onActivityCreated, so a click reaching validateInputs relies on that order having run.
 */
package com.dravivo.register.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravivo.Activities.R;
import com.dravivo.Utils.DialogUtils;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.common.utils.ToastUtils;
import com.dravivo.register.presenters.ResetPasswordPresenter;
import com.dravivo.register.presenters.ResetPasswordPresenterImpl;
import com.dravivo.register.views.ResetPasswordView;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordView, View.OnClickListener {

    private EditText passwordTV;
    private EditText confirmPasswordTV;
    /**
     * Holds the dialog returned by showLoadingDialogView so that hideLoadingDialogView dismisses
     * that same instance.
     */
    private Dialog pDialog;
    private EditText otpTV;

    public static Fragment getInstance() {
        return new ResetPasswordFragment();
    }

    /**
     * Created in onActivityCreated; getBasePresenter hands this same object to the base class.
     */
    private ResetPasswordPresenter resetPasswordPresenter;

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setTitle(getString(R.string.reset_password), true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.forgot_password_frg_view, null);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetPasswordPresenter = new ResetPasswordPresenterImpl(this);
    }

    private void initViews() {
        // Both buttons go through this fragment's onClick, which tells them apart by view id.
        mFragmentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.change_pass_btn).setOnClickListener(this);
        passwordTV = (EditText) mFragmentView.findViewById(R.id.password);
        confirmPasswordTV = (EditText) mFragmentView.findViewById(R.id.password_et);
        otpTV = (EditText) mFragmentView.findViewById(R.id.otp);
    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        return resetPasswordPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                mActivity.onBackPressed();
                break;
            case R.id.change_pass_btn:
                validateInputs();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so at most one toast appears and the
     * presenter is called only when every check passes. For example, a 5-character password fails
     * the first check whatever the other fields hold. An empty string is also shorter than 6, so
     * the length test alone would catch it.
     */
    private void validateInputs() {
        String password = passwordTV.getText().toString();
        String confirmPassword = confirmPasswordTV.getText().toString();
        String otp = otpTV.getText().toString();

        if (password.equals("") || password.length() < 6) {
            ToastUtils.showToast(mActivity, getString(R.string.password_length_msg));
        } else if (confirmPassword.equals("") || confirmPassword.length() < 6) {
            ToastUtils.showToast(mActivity, getString(R.string.confirm_password_length_msg));
        } else if (!password.equals(confirmPassword)) {
            ToastUtils.showToast(mActivity, getString(R.string.password_does_not_match));
        } else if (otp.equals("")) {
            ToastUtils.showToast(mActivity, getString(R.string.enter_otp_msg));
        } else {
            // The last two arguments are fixed literals, not user input.
            resetPasswordPresenter.resetPassword(password, otp, "jjd", "");
        }
    }

    @Override
    public void onOtpRequstedSuccess(String show_msg) {

    }

    @Override
    protected void onLogout() {

    }

    @Override
    protected void refreshNetworkRequest() {

    }


    @Override
    public void showLoadingDialogView() {
        pDialog = DialogUtils.showLoadingDialog(mActivity);
    }

    /**
     * Dismisses the dialog kept in pDialog, so a matching showLoadingDialogView call must come
     * first; then it shows the presenter's message.
     */
    @Override
    public void hideLoadingDialogView(String message) {
        DialogUtils.hideDialog(pDialog);
        ToastUtils.showToast(mActivity, message);
    }

    @Override
    public void onResetPasswordSuccess() {
        // Leaves the screen through the activity's back handling, the same path the cancel button
        // takes.
        mActivity.onBackPressed();
    }

    @Override
    public void hideProgressView(String message) {

    }

    @Override
    public void showLoadingView() {

    }
}
