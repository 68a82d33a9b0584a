/*
 * Builds the account screen: the user header, the navigation buttons and logout. onAttach requires
 * the host to implement HomeActivityListener. onCreateView wires the buttons, shows the version
 * and calls bindUserInfo. bindUserInfo reads the stored UserInfo from PowerPreference and switches
 * the layouts between the signed-in and guest states. onClick routes each button to an activity or
 * an external link; orders, refer-and-earn and the address book need a signed-in user. Logout runs
 * through a confirmation dialog that clears the account, redraws the header as a guest, notifies
 * the host and signs out of the authorization SDK.
 */
package com.dravivo.profile.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.AppUtil;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.listeners.HomeActivityListener;
import com.dravivo.profile.activities.AboutUsActivity;
import com.dravivo.profile.activities.AddressSelectionEdit;
import com.dravivo.profile.activities.ContactUs;
import com.dravivo.profile.activities.MyOrderActivity;
import com.dravivo.profile.activities.ProfileActivity;
import com.dravivo.profile.activities.ReferEarn;
import com.dravivo.profile.models.profile.ProfileVO;
import com.dravivo.profile.presenters.ProfilePresnter;
import com.dravivo.profile.presenters.ProfilePresnterImpl;
import com.dravivo.profile.utils.UserAccountUtils;
import com.dravivo.profile.views.ProfileView;
import com.dravivo.register.activities.LoginSignUpActivity;
import com.dravivo.register.models.UserInfo;
import com.dravivo.social.SocialUtils;
import com.dravivo.subscription.activities.MyPlanActivity;
import com.preference.PowerPreference;

public class ProfileFragment extends BaseFragment implements ProfileView, View.OnClickListener {

    /**
     * Created in onActivityCreated. Its getProfileData result reaches onDataLoaded, which is
     * empty, so the header is set only by bindUserInfo from stored preferences.
     */
    private ProfilePresnter profilePresnter;

    /**
     * Captured in onAttach and used after logout to tell the host activity.
     */
    private HomeActivityListener homeActivityListener;

    private LinearLayout layout_login, layout_logout;

    private CustomTextView userName, userEmail, userMobile;


    public static BaseFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement HomeActivityListener.
        homeActivityListener = (HomeActivityListener) context;
    }

    @Override
    protected void refreshNetworkRequest() {
        // A refresh here makes no network call; it only re-reads the stored user info.
        bindUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.profile_frg_view, null);
        initializeView();
        return mFragmentView;
    }

    private void initializeView() {

        userName = (CustomTextView) mFragmentView.findViewById(R.id.user_name);
        userEmail = (CustomTextView) mFragmentView.findViewById(R.id.user_email);
        userMobile = (CustomTextView) mFragmentView.findViewById(R.id.user_mobile);
        layout_login = (LinearLayout) mFragmentView.findViewById(R.id.layout_login);
        layout_logout = (LinearLayout) mFragmentView.findViewById(R.id.layout_logout);

        // Forces these entries visible whatever the layout XML declares.
        mFragmentView.findViewById(R.id.facebook_btn).setVisibility(View.VISIBLE);
        mFragmentView.findViewById(R.id.twitter_btn).setVisibility(View.VISIBLE);
        mFragmentView.findViewById(R.id.instagram_btn).setVisibility(View.VISIBLE);
        mFragmentView.findViewById(R.id.pinterest_btn).setVisibility(View.VISIBLE);
        mFragmentView.findViewById(R.id.about_us_btn).setVisibility(View.VISIBLE);
        mFragmentView.findViewById(R.id.contact_us_btn).setVisibility(View.VISIBLE);
        mFragmentView.findViewById(R.id.address_book_btn).setVisibility(View.VISIBLE);
        mFragmentView.findViewById(R.id.my_plans_btn).setVisibility(View.VISIBLE);

        mFragmentView.findViewById(R.id.facebook_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.twitter_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.instagram_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.pinterest_btn).setOnClickListener(this);
        // The favourites entry is hidden and gets no click listener, so it is unreachable.
        mFragmentView.findViewById(R.id.my_favourites_btn).setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.address_book_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.share_earn_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.contact_us_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.about_us_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.logout_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.layout_login_btn).setOnClickListener(this);
        // The sign-up button is hidden, yet it still gets a listener below, so its onClick case
        // only runs if something makes it visible.
        mFragmentView.findViewById(R.id.layout_signup_btn).setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.layout_signup_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.my_orders_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.my_plans_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.my_refunds_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.saved_addresses_btn).setOnClickListener(this);

        TextView versionTxt = (TextView) mFragmentView.findViewById(R.id.version_name);
        // The label is the version string plus the code from AppUtil, joined by one space.
        versionTxt.setText(getString(R.string.version) + " " + AppUtil.getAppVersionCode());
        bindUserInfo();
    }

    private void bindUserInfo() {
        // Any exception is caught and printed. A failure part-way through leaves the header and
        // layouts partly updated.
        try {
            if (Utils.isUserLogin()) {
                // Deserialises the object stored under the key userInfo. If it is null, the text
                // fields keep their previous values but the layouts below still switch to the
                // signed-in state.
                UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
                if (userInfo != null) {
                    // Under Java string concatenation, a null first or last name prints as the
                    // text null. For example, a null last name yields "Asha null".
                    userName.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
                    userEmail.setText(userInfo.getEmail());
                    // Prepends +91 to the stored number, so 9876543210 is shown as +919876543210.
                    userMobile.setText("+91" + userInfo.getMobileNumber());
                }

                // In the signed-in state layout_login is shown, layout_logout is hidden and the
                // logout button appears. The guest branch below does the reverse.
                layout_login.setVisibility(View.VISIBLE);
                layout_logout.setVisibility(View.GONE);
                mFragmentView.findViewById(R.id.logout_btn).setVisibility(View.VISIBLE);

            } else {
                // Guest state: fixed placeholder text replaces any previous user's details.
                userName.setText("Guest");
                userEmail.setText("Please sign in to view\nyour profile");
                userMobile.setText("");
                layout_login.setVisibility(View.GONE);
                layout_logout.setVisibility(View.VISIBLE);
                mFragmentView.findViewById(R.id.logout_btn).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        profilePresnter = new ProfilePresnterImpl(this);

        profilePresnter.getProfileData();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance();
        // Resets the shared login/signup flag on every resume. A sign-up choice made in onClick
        // therefore does not outlive a return to this screen.
        AppController.loginSignupClickedText = "login";
    }

    @Override
    public void hideProgressView(final String message) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void onDataLoaded(ProfileVO profileVO) {

    }

    @Override
    protected IViewControllerListener getBasePresenter() {
        return profilePresnter;
    }

    @Override
    protected void onLogout() {

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // About and contact open without a login check. Orders, refer-and-earn and the address
            // book show a toast instead when no user is signed in.
            case R.id.about_us_btn:
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.facebook_btn:
                // Opens a fixed external profile page through SocialUtils.openLink; the other
                // social cases below do the same with their own links.
                SocialUtils.openLink(mActivity, "https://www.facebook.com/SampleKitchen");
                break;
            case R.id.address_book_btn:
                if (Utils.isUserLogin()) {
                    // Sets the shared flag before launching, so the address screen knows it was
                    // opened from here.
                    AppController.getInstance().isLocationFromHomePage = true;
                    Intent addressIntent = new Intent(getActivity(), AddressSelectionEdit.class);
                    startActivity(addressIntent);
                } else {
                    Toast.makeText(getActivity(), "Please login first!", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.pinterest_btn:
                SocialUtils.openLink(mActivity, "https://in.pinterest.com/samplekitchen/");
                break;

            case R.id.twitter_btn:
                SocialUtils.openLink(mActivity, "https://twitter.com/Sample_Kitchen");
                break;
            case R.id.instagram_btn:
                SocialUtils.openLink(mActivity, "https://www.instagram.com/samplekitchen/");
                break;
            case R.id.contact_us_btn:
                Intent contactusIntent = new Intent(getActivity(), ContactUs.class);
                startActivity(contactusIntent);
                break;
            case R.id.my_orders_btn:
                if (Utils.isUserLogin()) {
                    Intent myOrderIntent = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(myOrderIntent);
                } else {
                    Toast.makeText(getActivity(), "Please login first!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.share_earn_btn:
                if (Utils.isUserLogin()) {
                    Intent referEarnIntent = new Intent(getActivity(), ReferEarn.class);
                    startActivity(referEarnIntent);
                } else {
                    Toast.makeText(getActivity(), "Please login first!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.logout_btn:
                logoutAlertDialog();
                break;
            case R.id.layout_login_btn:
                // Tells the shared LoginSignUpActivity which mode to start in; the sign-up case
                // sets signup instead.
                AppController.getInstance().loginSignupClickedText = "login";
                Intent loginIntent = new Intent(getActivity(), LoginSignUpActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.layout_signup_btn:
                AppController.getInstance().loginSignupClickedText = "signup";
                Intent signUpIntent = new Intent(getActivity(), LoginSignUpActivity.class);
                startActivity(signUpIntent);
                break;
            case R.id.my_refunds_btn:
                // The FRAGMENT_ID extra picks which screen ProfileActivity hosts. Refunds and
                // saved addresses are opened without a login check.
                startActivity(new Intent(getActivity(), ProfileActivity.class).putExtra(ProfileActivity.FRAGMENT_ID, ProfileActivity.MY_REFUNDS));
                break;
            case R.id.saved_addresses_btn:
                startActivity(new Intent(getActivity(), ProfileActivity.class).putExtra(ProfileActivity.FRAGMENT_ID, ProfileActivity.ADDRESS_BOOK));
                break;
            case R.id.my_plans_btn:
                Intent myPlans = new Intent(getActivity(), MyPlanActivity.class);
                startActivity(myPlans);
                break;
        }
    }

    private void logoutAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // The returned dialog is discarded; the dialog actually shown comes from builder.show() at
        // the end.
        builder.create();
        builder.setMessage(getString(R.string.logout_conf_msg));
        // Non-cancelable, so back or an outside touch cannot dismiss it; the user must choose a
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.login_out),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Order matters. The account is cleared first, so bindUserInfo then sees a
                        // signed-out user and draws the guest state, and only after that is the
                        // host told.
                        UserAccountUtils.logout(mActivity);
                        bindUserInfo();
                        homeActivityListener.onLogout();

                        // A failure in the SDK sign-out is caught, so the dialog is still
                        // dismissed after the local logout.
                        try {
                            amazonPaySignOut();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                getString(com.valdano.android.sdk.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * AuthorizationManager.signOut completes asynchronously. Both callbacks are empty, so its
     * success or failure has no effect on this screen.
     */
    public void amazonPaySignOut() {
        AuthorizationManager.signOut(getActivity(), new Listener<Void, AuthError>() {
            @Override
            public void onSuccess(Void response) {
            }

            @Override
            public void onError(AuthError error) {
            }
        });
    }

    @Override
    public void hideLoadingDialogView(String message) {

    }

    @Override
    public void showLoadingDialogView() {

    }
}
