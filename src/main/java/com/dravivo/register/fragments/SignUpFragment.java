/*
 * Runs the sign-up screen. It checks name, email, mobile number and password, and takes an
 * optional referral code through a separate dialog before calling the presenter's doSignUp. The
 * presenter can call sendToOtpScreen, which opens a code dialog that either verifies the code or
 * asks for a resend. On onLoginSuccess it reads the stored user info, logs a sign-up event to
 * three trackers when email and mobile are both present, posts a RefreshNetworkModel event and
 * finishes the activity with RESULT_OK. The referral state lives in three views that the dialog
 * and the remove control keep in step.
 */
package com.dravivo.register.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.DialogUtils;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.common.utils.ToastUtils;
import com.dravivo.events.RefreshNetworkModel;
import com.dravivo.register.models.SignUpPO;
import com.dravivo.register.models.UserInfo;
import com.dravivo.register.presenters.SignUpPresenter;
import com.dravivo.register.presenters.SignUpPresenterImpl;
import com.dravivo.register.views.SignUpView;
import com.moe.pushlibrary.PayloadBuilder;
import com.preference.PowerPreference;

import org.greenrobot.eventbus.EventBus;

public class SignUpFragment extends BaseFragment implements SignUpView, View.OnClickListener {

    private EditText emailTV;
    private EditText passwordTV;
    private EditText nameTV;
    private EditText mobileTV;
    /**
     * Holds the referral code sent with sign-up. It is written only by the referral dialog and the
     * remove control, and is read when the sign-up button is clicked.
     */
    private CustomTextView referrerCodeTV;
    private Dialog pDialog;
    /**
     * ref_tv shows either the prompt or the "Code Entered : " label; ref_code_remove is visible
     * only while a code is set.
     */
    CustomTextView ref_tv,ref_code_remove;
    public static Fragment getInstance() {
        return new SignUpFragment();
    }

    /**
     * Set in onActivityCreated, after initViews has bound the views, and returned by
     * getBasePresenter.
     */
    private SignUpPresenter signUpPresenter;
    LinearLayout layout_ref_tv;
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setTitle(getActivity().getResources().getString(R.string.signup), true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.signup_frg_view, null);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        signUpPresenter = new SignUpPresenterImpl(this);
    }

    private void initViews() {
        mFragmentView.findViewById(R.id.signup_btn).setOnClickListener(this);
        emailTV = (EditText) mFragmentView.findViewById(R.id.email_et);
        passwordTV = (EditText) mFragmentView.findViewById(R.id.password_et);
        nameTV = (EditText) mFragmentView.findViewById(R.id.name_et);
        mobileTV = (EditText) mFragmentView.findViewById(R.id.mobile_et);
        layout_ref_tv = (LinearLayout) mFragmentView.findViewById(R.id.layout_ref_tv);
        referrerCodeTV = (CustomTextView) mFragmentView.findViewById(R.id.ref_code_et);
        ref_tv = (CustomTextView) mFragmentView.findViewById(R.id.ref_tv);
        ref_code_remove = (CustomTextView) mFragmentView.findViewById(R.id.ref_code_remove);

        // Starts hidden because no referral code is set when the screen opens.
        ref_code_remove.setVisibility(View.GONE);

        layout_ref_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogForReferral();
            }
        });

        ref_code_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three referral views are reset together so the label, the remove control and
                // the stored code stay consistent.
                ref_tv.setText("Got a referral code?");
                ref_code_remove.setVisibility(View.GONE);
                referrerCodeTV.setText("");
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signup_btn:
                // validateSignupInputs already shows a toast for the first failing field, so
                // nothing else happens on failure. The final argument is a fixed literal.
                if (validateSignupInputs())
                    signUpPresenter.doSignUp(nameTV.getText().toString(), emailTV.getText().toString().toString(), mobileTV.getText().toString(), passwordTV.getText().toString(), referrerCodeTV.getText().toString(),
                            "Dravivo");
                break;

        }
    }

    private void openDialogForReferral() {
        // The dialog cannot be cancelled by back or an outside tap, so only the confirm button or
        // the cross closes it. The cross discards any edit and keeps the previous code.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_referral_dialog);
        dialog.setCancelable(false);


        final EditText text = (EditText) dialog.findViewById(R.id.referral_code_text);
        // Pre-filled with the current code so that reopening the dialog edits it instead of
        // starting blank.
        text.setText(referrerCodeTV.getText().toString());

        Button button = (Button) dialog.findViewById(R.id.confirm_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string counts as no code. A single space " " is not empty,
                // so it is stored and shown as an entered code.
                if (!text.getText().toString().isEmpty()){
                    ref_tv.setText("Code Entered : ");
                    ref_code_remove.setVisibility(View.VISIBLE);
                }
                else{
                    ref_tv.setText("Got a referral code?");
                    ref_code_remove.setVisibility(View.GONE);
                }


                referrerCodeTV.setText(text.getText().toString());
                dialog.dismiss();

            }
        });

        ImageView cross = (ImageView) dialog.findViewById(R.id.crossOtp);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Returns true only when every check passes; otherwise it shows one toast for the first
     * failing check. The name must be letters and spaces and split into more than one part. "John
     * Smith" gives 2 parts and passes. "John " gives 1, because split drops trailing empty
     * strings, and is rejected. Only a minimum length of 10 is checked for the mobile number, and
     * at least 6 characters for the password.
     */
    private boolean validateSignupInputs() {
        boolean flag = false;
        if(nameTV.getText().toString().equals("")){
            ToastUtils.showToast(mActivity, "Please enter full name");
        }
        else if (!nameTV.getText().toString().matches("[a-zA-Z ]*")) {
            ToastUtils.showToast(mActivity, "Name can only contain alphabets");

        }
        else if(nameTV.getText().toString().split(" ").length<=1){
            ToastUtils.showToast(mActivity, "Please enter full name seprated with space");
        }
        else if(emailTV.getText().toString().equals("")){
            ToastUtils.showToast(mActivity, "Please enter email");

        }
        else if (!new Utils().validateEmailID(emailTV.getText().toString(), emailTV)) {
            ToastUtils.showToast(mActivity, "Please enter valid email.");
        }
        else if(mobileTV.getText().toString().equals("")){
            ToastUtils.showToast(mActivity, "Please enter mobile no.");

        }
        else if(mobileTV.getText().toString().length()<10){
            ToastUtils.showToast(mActivity, "Please enter 10 digit mobile no.");

        }
        else if(passwordTV.getText().toString().equals("")){
            ToastUtils.showToast(mActivity, "Please enter password");

        }
        else if (passwordTV.getText().toString().length() < 6) {
            ToastUtils.showToast(mActivity, "Password should be of atleast 6 character");
        }
        else{
            flag = true;
        }
        return flag;
    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        return signUpPresenter;
    }

    @Override
    public void onLoginSuccess() {
        try {
            // The user info is loaded from the default preference file under the key "userInfo".
            // An email or mobile value of "null" in any letter case counts as missing, and events
            // are logged only when both values are present.
            UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
            if(userInfo.getEmail()!=null && !userInfo.getEmail().equalsIgnoreCase("null")
                    && !userInfo.getEmail().isEmpty()
                    && userInfo.getMobileNumber()!=null
                    && !userInfo.getMobileNumber().equalsIgnoreCase("null")&& !userInfo.getMobileNumber().isEmpty()){
                //firebase
                Bundle bundle = new Bundle();
                bundle.putString("EMAIL_ID", userInfo.getEmail());
                bundle.putString("MOBILE",userInfo.getMobileNumber());
                AppController.getInstance();
                AppController.mFirebaseAnalytics.logEvent("SIGN_UP", bundle);
                //FB
                AppController.getInstance().getFacebookEventLogger().logEvent("SIGN_UP", bundle);
                // Sends the same SIGN_UP event with email and mobile attributes through the MOE
                // helper, matching the bundle given to the other two loggers.
                PayloadBuilder payload = new PayloadBuilder();
                payload.putAttrString("EMAIL_ID", userInfo.getEmail())
                        .putAttrString("MOBILE",userInfo.getMobileNumber());
                AppController.getInstance().getMOEHelper().trackEvent("SIGN_UP",payload.build());
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Subscribers to RefreshNetworkModel are told to refresh. The result is set before finish
        // so the launching activity receives RESULT_OK.
        EventBus.getDefault().post(new RefreshNetworkModel());
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    @Override
    public void showLoadingDialogView() {
        // Keeps the shown dialog in pDialog; hideLoadingDialogView dismisses this instance and
        // then toasts the message.
        pDialog = DialogUtils.showLoadingDialog(mActivity);
    }

    @Override
    public void hideLoadingDialogView(String message) {
        DialogUtils.hideDialog(pDialog);
        ToastUtils.showToast(mActivity, message);
    }

    @Override
    public void showMobileDialogToSignUpComplete(SignUpPO signUpPO) {

    }

    @Override
    public void sendToOtpScreen(final SignUpPO signUpPO) {
        // signUpPO is captured by the listeners so that verification and resend both act on the
        // same sign-up data. The dialog cannot be cancelled, so only submit or the cross closes
        // it.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_verification);
        dialog.setCancelable(false);


        final EditText otpEditText = (EditText) dialog.findViewById(R.id.otp_Text);
        Button button = (Button) dialog.findViewById(R.id.otpSubmit);
        Button resendBtn = (Button) dialog.findViewById(R.id.resendOTP);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code shows a toast and leaves the dialog open. Otherwise the dialog is
                // dismissed before the code is passed to verifyOTP.
                if(otpEditText.getText().toString().equals("")){
                    ToastUtils.showToast(mActivity, "Enter OTP");
                }
                else{
                    dialog.dismiss();
                    signUpPresenter.verifyOTP(signUpPO, otpEditText.getText().toString());
                }

            }
        });
        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared so an old code is not submitted after a resend. The dialog
                // stays open, and sendOTP is called with its flag set to true.
                otpEditText.setText("");
                signUpPresenter.sendOTP(signUpPO,true);
            }
        });

        ImageView cross = (ImageView) dialog.findViewById(R.id.crossOtp);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without verifying anything. Nothing in this fragment reopens
                // it; only another sendToOtpScreen call does.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void hideProgressView(String message) {

    }

    @Override
    protected void onLogout() {

    }

    @Override
    protected void refreshNetworkRequest() {

    }

    @Override
    public void showLoadingView() {

    }
}
