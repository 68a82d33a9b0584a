/*
 * Login screen that signs a user in by email and password, by Google or by Facebook, and also runs
 * the OTP-based forgot-password flow. Email login goes from onClick to LoginPresenter. Google and
 * Facebook results are turned into a SignUpPO with empty mobile and password and passed to
 * SignUpPresenter.doSignUp. Presenter callbacks then drive the dialogs: a mobile-number prompt to
 * complete sign-up, an OTP prompt, and a reset-password dialog whose fields go to
 * ResetPasswordPresenter. On login success it logs analytics, posts a RefreshNetworkModel event
 * and finishes the activity with RESULT_OK.
 */
package com.dravivo.register.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.DialogUtils;
import com.dravivo.Utils.ExceptionUtils;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.common.utils.ToastUtils;
import com.dravivo.events.RefreshNetworkModel;
import com.dravivo.register.models.SignUpPO;
import com.dravivo.register.models.UserInfo;
import com.dravivo.register.presenters.LoginPresenter;
import com.dravivo.register.presenters.LoginPresenterImpl;
import com.dravivo.register.presenters.ResetPasswordPresenter;
import com.dravivo.register.presenters.ResetPasswordPresenterImpl;
import com.dravivo.register.presenters.SignUpPresenter;
import com.dravivo.register.presenters.SignUpPresenterImpl;
import com.dravivo.register.views.ResetPasswordView;
import com.dravivo.register.views.SignUpView;
import com.moe.pushlibrary.PayloadBuilder;
import com.preference.PowerPreference;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements SignUpView, ResetPasswordView, OnClickListener {

    /**
     * Facebook SDK button; facebookSignIn clicks it in code when no access token is active.
     */
    private LoginButton fbLoginBtn;
    private LoginPresenter loginPresenter;
    private EditText emailTV, passwordTV;
    /**
     * Built in initViews with the email scope requested; googleSignIn takes its sign-in intent
     * from it.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code linking startActivityForResult in googleSignIn to the branch in
     * onActivityResult; results with any other code are not read as Google sign-ins.
     */
    private int GOOGLE_SIGN_IN = 12001;
    /**
     * Receives every activity result forwarded from onActivityResult, so the Facebook button's
     * registered callback can fire.
     */
    private CallbackManager callbackManager;
    private SignUpPresenter signUpPresenter;
    /**
     * Handle from showLoadingDialogView; hideLoadingDialogView closes whichever dialog is stored
     * here.
     */
    private Dialog pDialog;
    /**
     * Reset-password dialog built in onOtpRequstedSuccess; onResetPasswordSuccess dismisses it, so
     * it is expected to exist by then.
     */
    private Dialog forgotdDialog;
    /**
     * Created anew each time showMobileDialog opens, so it stays null until the forgot-password
     * link is tapped; onDestroy checks for that.
     */
    private ResetPasswordPresenter resetPasswordPresenter;
    /**
     * Mobile number typed in the forgot-password prompt, kept so that resetPassword can send it
     * later together with the OTP and the new password.
     */
    private String forgotMobile;


    /**
     * Returns a fresh fragment on each call, with no arguments bundle set.
     */
    public static Fragment getInstance() {
        return new LoginFragment();
    }

    @Override
    protected void refreshNetworkRequest() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Title choice depends on AppController.loginSignupClickedText, compared ignoring case:
        // empty or "login" keeps the login title. "signup" sets the sign-up title and replaces
        // this fragment with SignUpFragment, passing false where the activity passed true. Any
        // other value leaves the title as it was.
        if (AppController.getInstance().loginSignupClickedText.equalsIgnoreCase(""))
            mActivity.setTitle(getString(R.string.login_signup), true);
        else if (AppController.getInstance().loginSignupClickedText.equalsIgnoreCase("login"))
            mActivity.setTitle(getString(R.string.login_signup), true);
        else if (AppController.getInstance().loginSignupClickedText.equalsIgnoreCase("signup")) {
            mActivity.setTitle(getString(R.string.signup), true);
            mActivity.replaceFragment(SignUpFragment.getInstance(), null, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container; initViews and the dialogs read children from the stored
        // mFragmentView.
        mFragmentView = inflater.inflate(R.layout.login_frg_view, null);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Presenters are made here, after onCreateView, so getBasePresenter returns null until
        // this runs; the reset-password presenter is made later, in showMobileDialog.
        loginPresenter = new LoginPresenterImpl(this);
        signUpPresenter = new SignUpPresenterImpl(this);
    }

    /**
     * Wires the five tappable views to onClick, caches the two input fields, builds the Google
     * client with the email scope, and creates the Facebook callback manager.
     */
    private void initViews() {
        mFragmentView.findViewById(R.id.signup_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.login_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.forgot_pass_tv).setOnClickListener(this);
        emailTV = mFragmentView.findViewById(R.id.email_et);
        passwordTV = mFragmentView.findViewById(R.id.password_et);
        mFragmentView.findViewById(R.id.google_wrapper).setOnClickListener(this);
        mFragmentView.findViewById(R.id.fb_wrapper).setOnClickListener(this);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        // Must exist before facebookSetUp registers the button callback with it.
        callbackManager = CallbackManager.Factory.create();
        facebookSetUp();
    }

    /**
     * The button asks only for the email permission. setFragment routes its login result through
     * this fragment's onActivityResult, which forwards it to callbackManager.
     */
    private void facebookSetUp() {
        fbLoginBtn = mFragmentView.findViewById(R.id.login_button);
        fbLoginBtn.setReadPermissions(Arrays.asList("email"));
        fbLoginBtn.setFragment(LoginFragment.this);
        fbLoginBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getFBUserDetails(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d("Facebook", "onCancel:-");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Facebook", "onError:-" + error);
            }
        });
    }

    /**
     * Asks the Graph API for the user's profile and, once that completes, builds a Facebook
     * SignUpPO. Email and names come from the response, the access token is used as both token and
     * source id, mobile and password are empty, and the store id is read from preferences.
     * JSONObject.getString throws when a field such as email is absent; that, or any other
     * failure, is logged and no sign-up happens.
     */
    void getFBUserDetails(final AccessToken currentAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    SignUpPO po;
                    po = new SignUpPO();
                    po.setEmailId(object.getString("email"));
                    po.setToken(currentAccessToken.getToken());
                    po.setSourceId(currentAccessToken.getToken());
                    po.setSource("Facebook");
                    po.setFirstName(object.getString("first_name"));
                    po.setLastName(object.getString("last_name"));
                    po.setMobile("");
                    po.setPassword("");
                    po.setStoreId(Utils.getStringFromPref(Utils.storeIdKey));
                    // The "0" argument is interpreted inside SignUpPresenter; the Google path
                    // passes the same value.
                    signUpPresenter.doSignUp(po, "0");
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
            }
        });
        Bundle bundle = new Bundle();
        // More fields are requested than are used: onCompleted reads only email, first_name and
        // last_name.
        bundle.putString("fields", "id,name,link,first_name,last_name,email,gender");
        request.setParameters(bundle);
        // Runs asynchronously, so this method returns before sign-up starts; the callback above
        // fires later.
        request.executeAsync();
    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        // BaseFragment gets the login presenter here, not the sign-up or reset one.
        return loginPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // signUpPresenter is set in onActivityCreated. resetPasswordPresenter exists only if the
        // forgot-password dialog was opened, hence the null check.
        signUpPresenter.onDestroy();
        if (resetPasswordPresenter != null)
            resetPasswordPresenter.onDestroy();
    }

    @Override
    protected void onLogout() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void onLoginSuccess() {

        try {
            // Analytics run only when the stored UserInfo has both an email and a mobile that are
            // non-null, non-empty and not the literal text "null". The same LOGIN event with both
            // values then goes to Firebase, the Facebook event logger and the MOE helper. Any
            // exception, including one from a missing UserInfo, is printed and ignored, so the
            // steps after the catch still run.
            UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);

            if (userInfo.getEmail() != null && !userInfo.getEmail().equalsIgnoreCase("null") && !userInfo.getEmail().isEmpty() &&
                    userInfo.getMobileNumber() != null && !userInfo.getMobileNumber().equalsIgnoreCase("null") && !userInfo.getMobileNumber().isEmpty()) {
                Bundle params = new Bundle();
                params.putString("EMAIL_ID", userInfo.getEmail());
                params.putString("MOBILE", userInfo.getMobileNumber());
                AppController.mFirebaseAnalytics.logEvent("LOGIN", params);
                AppController.getInstance().getFacebookEventLogger().logEvent("LOGIN", params);

                PayloadBuilder builder = new PayloadBuilder();
                builder.putAttrString("EMAIL_ID", userInfo.getEmail()).
                        putAttrString("MOBILE", userInfo.getMobileNumber());
                AppController.getInstance().getMOEHelper().trackEvent("LOGIN", builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subscribers reload network data for the logged-in user, then the activity finishes with
        // RESULT_OK so a caller waiting on its result sees success.
        EventBus.getDefault().post(new RefreshNetworkModel());
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    @Override
    public void sendToOtpScreen(SignUpPO mSignUpPO) {
        // Non-cancelable OTP dialog for the given sign-up data. Submit needs a non-empty code,
        // dismisses the dialog and asks the presenter to verify the code. Resend clears the field
        // and calls sendOTP with true, keeping the dialog open; the first send in
        // showMobileDialogToSignUpComplete passes false. The cross only dismisses.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_verification);
        dialog.setCancelable(false);

        final EditText otpText = dialog.findViewById(R.id.otp_Text);
        Button otpSubmit = (Button) dialog.findViewById(R.id.otpSubmit);
        Button resendOTP = (Button) dialog.findViewById(R.id.resendOTP);

        otpSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otpText.getText().toString().equals("")) {
                    ToastUtils.showToast(mActivity, "Enter OTP");
                } else {
                    dialog.dismiss();
                    signUpPresenter.verifyOTP(mSignUpPO, otpText.getText().toString());
                }
            }
        });

        resendOTP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                otpText.setText("");
                signUpPresenter.sendOTP(mSignUpPO, true);
            }
        });

        ImageView crossImg = dialog.findViewById(R.id.crossOtp);
        crossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the five views wired in initViews. Email login runs only after
        // validateLoginInputs passes, and sends a fixed source string along with email and
        // password.
        switch (v.getId()) {
            case R.id.signup_btn:
                mActivity.replaceFragment(SignUpFragment.getInstance(), null, true);
                break;
            case R.id.login_btn:
                if (validateLoginInputs())
                    loginPresenter.doLogin(emailTV.getText().toString(), passwordTV.getText().toString(), "Dravivo");
                break;
            case R.id.forgot_pass_tv:
                showMobileDialog();
                break;
            // Facebook reuses an active token if there is one; otherwise it clicks the SDK login
            // button.
            case R.id.fb_wrapper:
                facebookSignIn();
                break;
            case R.id.google_wrapper:
                googleSignIn();
                break;
        }
    }

    /**
     * Starts forgot-password: makes a new ResetPasswordPresenter on each call, then asks for the
     * registered mobile number. Submit needs at least 10 characters: "98765" is rejected with a
     * toast, while a 10-digit entry is stored in forgotMobile and passed to sendOTP, and the
     * presenter's reply comes back through onOtpRequstedSuccess. The button bound to sendOTP only
     * dismisses, as the cross does.
     */
    public void showMobileDialog() {
        resetPasswordPresenter = new ResetPasswordPresenterImpl(this);
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_mobile_dialog);
        dialog.setCancelable(false);

        final EditText otpText = dialog.findViewById(R.id.otp_Text);
        CustomTextView custom_txt = dialog.findViewById(R.id.verification);
        Button otpSubmit = (Button) dialog.findViewById(R.id.otpSubmit);
        Button sendOtp = (Button) dialog.findViewById(R.id.sendOTP);
        custom_txt.setText(getString(R.string.enter_registered_mobile_number));
        otpSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otpText.getText().toString().equals("") || otpText.getText().toString().length() < 10) {
                    ToastUtils.showToast(mActivity, getString(R.string.enter_10_digit_mobile_number));
                } else {
                    dialog.dismiss();
                    forgotMobile = otpText.getText().toString();
                    resetPasswordPresenter.sendOTP(otpText.getText().toString());
                }
            }
        });

        sendOtp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView crossImg = dialog.findViewById(R.id.crossOtp);
        crossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showMobileDialogToSignUpComplete(final SignUpPO signUpPO) {
        try {
            if (mActivity != null) {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mobile_verification);
                dialog.setCancelable(false);

                final EditText mobileNo = dialog.findViewById(R.id.otp_Text);
                final EditText et_referral_code = dialog.findViewById(R.id.et_referral_code);
                Button otpSubmit = (Button) dialog.findViewById(R.id.otpSubmit);
                Button cancelOtp = (Button) dialog.findViewById(R.id.cancel_btn);

                otpSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same 10-character minimum as the forgot-password prompt: 9 characters
                        // shows a toast and leaves the dialog open.
                        if (mobileNo.getText().toString().equals("") || mobileNo.getText().toString().length() < 10) {
                            ToastUtils.showToast(mActivity, getString(R.string.enter_10_digit_mobile_number));
                        } else {
                            dialog.dismiss();
                            // Writes into the passed SignUpPO itself, so the object the presenter
                            // receives carries the new mobile and referral code.
                            signUpPO.setMobile(mobileNo.getText().toString());
                            signUpPO.setReferralCode(et_referral_code.getText().toString());
                            signUpPresenter.sendOTP(signUpPO, false);
                        }
                    }
                });

                cancelOtp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ImageView crossImg = dialog.findViewById(R.id.crossOtp);
                crossImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks run in order and stop at the first failure, each with its own toast: password of at
     * least 6 characters, confirmation of at least 6, the two equal, OTP non-empty. Only then is
     * resetPassword called with forgotMobile from showMobileDialog. For example, "abc123" and
     * "abc124" pass both length checks but fail the match, so the dialog stays open for
     * correction.
     */
    private void validateForgotPasswordInputs(String password, String confirmPassword, String otp, String customerId) {
        if (password.equals("") || password.length() < 6)
            ToastUtils.showToast(mActivity, getString(R.string.password_length_msg));
        else if (confirmPassword.equals("") || confirmPassword.length() < 6)
            ToastUtils.showToast(mActivity, getString(R.string.confirm_password_length_msg));
        else if (!password.equals(confirmPassword))
            ToastUtils.showToast(mActivity, getString(R.string.password_does_not_match));
        else if (otp.equals(""))
            ToastUtils.showToast(mActivity, getString(R.string.enter_otp_msg));
        else
            resetPasswordPresenter.resetPassword(password, forgotMobile, otp, customerId);
    }

    /**
     * An active token skips the login UI and goes straight to the Graph request; otherwise the
     * button click starts login, whose result returns through callbackManager.
     */
    private void facebookSignIn() {
        if (AccessToken.isCurrentAccessTokenActive())
            getFBUserDetails(AccessToken.getCurrentAccessToken());
        else
            fbLoginBtn.performClick();
    }


    /**
     * The result arrives in onActivityResult under GOOGLE_SIGN_IN.
     */
    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * Returns true only when the email is non-empty and passes Utils.validateEmailID, and the
     * password has at least 6 characters. Only the first problem found gets a toast: a valid email
     * with "12345" fails on the length check.
     */
    private boolean validateLoginInputs() {
        boolean result = false;
        if (emailTV.getText().toString().equals(""))
            ToastUtils.showToast(mActivity, "Please enter email");
        else if (!Utils.validateEmailID(emailTV.getText().toString(), emailTV))
            ToastUtils.showToast(mActivity, "Please enter valid email");
        else if(passwordTV.getText().toString().equals(""))
            ToastUtils.showToast(mActivity, "Please enter password");
        else if(passwordTV.getText().toString().length() < 6)
            ToastUtils.showToast(mActivity, "Password should be of atleast 6 character");
        else
            result = true;

        return result;
    }

    @Override
    public void showLoadingDialogView() {
        // Keeps the handle so that hideLoadingDialogView can close this dialog.
        pDialog = DialogUtils.showLoadingDialog(mActivity);
    }

    @Override
    public void hideProgressView(String error) {

    }

    @Override
    public void hideLoadingDialogView(String error) {
        // Closes the dialog stored by showLoadingDialogView, then shows the passed text as it is.
        DialogUtils.hideDialog(pDialog);
        ToastUtils.showToast(mActivity, error);
    }

    /**
     * Turns a finished Google sign-in into a "Gplus" SignUpPO: the email, the account id as both
     * token and source id, empty mobile, referral code and password, and the stored store id.
     * getResult throws ApiException when sign-in failed; this is logged and no sign-up is sent.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            SignUpPO po = new SignUpPO();
            po.setEmailId(account.getEmail());
            po.setToken(account.getId());
            po.setSourceId(account.getId());
            po.setSource("Gplus");
            po.setMobile("");
            po.setReferralCode("");
            po.setStoreId(Utils.getStringFromPref(Utils.storeIdKey));
            po.setPassword("");
            // Names are set only for display names longer than one character, split at the first
            // run of whitespace. "Ana Maria Lopez" gives first name "Ana" and last name "Maria
            // Lopez"; "Ana" sets only the first name.
            if (account.getDisplayName() != null && account.getDisplayName().length() > 1) {
                String[] name = account.getDisplayName().trim().split("\\s+", 2);
                po.setFirstName(name[0]);
                if (name.length > 1)
                    po.setLastName(name[1]);
            }

            signUpPresenter.doSignUp(po, "0");
        } catch (ApiException e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to the Facebook callbackManager, which handles only its own
        // request codes; only GOOGLE_SIGN_IN results are parsed as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    public void onResetPasswordSuccess() {
        // Expects forgotdDialog to have been created by onOtpRequstedSuccess.
        forgotdDialog.dismiss();
    }

    @Override
    public void onOtpRequstedSuccess(final String customerId) {
        try {
            if (mActivity != null) {
                forgotdDialog = new Dialog(mActivity);
                forgotdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                forgotdDialog.setContentView(R.layout.reset_password_dialog);
                forgotdDialog.setCancelable(false);

                final EditText passET = forgotdDialog.findViewById(R.id.password);
                final EditText confirmedPassET = forgotdDialog.findViewById(R.id.confirm_password);
                final EditText otpET = forgotdDialog.findViewById(R.id.otp);
                Button changePassBtn = (Button) forgotdDialog.findViewById(R.id.change_pass_btn);
                Button cancelBtn = (Button) forgotdDialog.findViewById(R.id.cancel_btn);

                changePassBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        validateForgotPasswordInputs(passET.getText().toString(), confirmedPassET.getText().toString(), otpET.getText().toString(), customerId);
                    }
                });

                cancelBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forgotdDialog.dismiss();
                    }
                });

                forgotdDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
