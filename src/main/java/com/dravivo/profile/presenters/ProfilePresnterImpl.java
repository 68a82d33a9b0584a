package com.dravivo.profile.presenters;

import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.profile.models.profile.ProfilePO;
import com.dravivo.profile.models.profile.ProfileVO;
import com.dravivo.profile.views.ProfileView;

/**
 * Presnter class for implementing business logic
 */
public class ProfilePresnterImpl implements ProfilePresnter {
    /**
     * contains reference to UI controller class
     */
    private ProfileView mView;

    /**
     * Constructor for initializing view controller,which will get updates from this controller
     *
     * @param viewController reference to view controller
     */
    public ProfilePresnterImpl(ProfileView viewController) {
        this.mView = viewController;
    }

    /**
     * Method for fetching information from server
     */
    @Override
    public void getProfileData() {
        // The request object carries no fields, so every call is the same.
        ProfilePO mProfilePO=new ProfilePO();
        RestApiServices.getInstance().getProfile(this,mProfilePO);

    }

    /**
     * Listener method for handling error occured in server call
     *
     * @param baseVO object holding error data
     */
    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        if (mView != null)
            mView.hideProgressView(baseVO.getMessage());
    }

    /**
     * Listener method for handling response received from server
     *
     * @param baseVO value object containing response from server
     */
    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {
        // Success hides the progress view with the server message and hands the profile to the view.
        if (mView != null) {
            mView.hideProgressView(baseVO.getMessage());
            mView.onDataLoaded((ProfileVO) baseVO);
        }
    }

    /**
     * Listener method which clears view controller reference
     */
    @Override
    public void onDestroy() {
        // Clears the view so later callbacks, which check for null, do nothing.
        mView = null;
    }
}
