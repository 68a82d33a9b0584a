package com.dravivo.profile.presenters;

import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.profile.models.aboutus.AboutUsPO;
import com.dravivo.profile.models.aboutus.AboutUsVO;
import com.dravivo.profile.views.AboutUsView;

/**
 * This class acts as a presenter for the about us screen
 */
public class AboutUsPresenterImpl implements AboutUsPresenter {
    private AboutUsView mView;
    /**
     * Cached page texts. When one is non-null, the matching method shows it without a server call.
     */
    String aboutUsData,termsData, privacyData,refundData;


    public AboutUsPresenterImpl(AboutUsView viewController) {
        this.mView = viewController;
    }
    /**
     * Listener method for handling error occured in server call
     *
     * @param baseVO object holding error data
     */

    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        // Failures close the dialog with the server's message.
        if (mView != null)
            mView.hideLoadingDialogView(baseVO.getMessage());
    }

    /**
     * Listener method for handling response received from server
     *
     * @param baseVO value object containing response from server
     */

    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {
        if (mView != null) {
            AboutUsVO mAboutUsVO = (AboutUsVO) baseVO;
            // The dialog is hidden before looking at the page id, so it closes whichever page
            // replied.
            mView.hideLoadingDialogView("");
            switch (mAboutUsVO.getmViewId()) {
                case 0:
                    break;
            }
        }

    }
    /**
     * Clears the view so the null checks in the server callbacks skip it once the screen is gone.
     */
    public void onDestroy() {
        mView = null;
    }

    /**
     * Method to send server an api call for about us info
     * @param aboutUs view id of the requesting page
     */
    @Override
    public void getAboutUsContent(int aboutUs) {
        // Cached text is shown without the loading dialog or a request.
        if(aboutUsData!=null){
            mView.showAboutUsContent(aboutUsData);
        }else{
            if (mView != null)
                mView.showLoadingDialogView();
            // Every page uses type content and its own fixed cid: 73 here, 76 terms, 75 privacy,
            // 74 refund policy.
            AboutUsPO mAboutUsPO = new AboutUsPO();
            mAboutUsPO.setmViewId(aboutUs);
            mAboutUsPO.setType("content");
            mAboutUsPO.setCid("73");
            RestApiServices.getInstance().getOrganizationContent(this, mAboutUsPO);

        }

    }

    /**
     * Method to make an api call for load terms & condition info
     * @param termsCondition view id of the requesting page
     */
    @Override
    public void getTermsConditions(int termsCondition) {
        // Same flow as about us, differing only in the cached field and the cid.
        if(termsData!=null){
            mView.showTermsConditions(termsData);
        }else{
            if (mView != null)
                mView.showLoadingDialogView();
            AboutUsPO mAboutUsPO = new AboutUsPO();

            mAboutUsPO.setmViewId(termsCondition);
            mAboutUsPO.setType("content");
            mAboutUsPO.setCid("76");
            RestApiServices.getInstance().getOrganizationContent(this, mAboutUsPO);


        }

    }

    /**
     * load privacy policy details
     * @param termsCondition view id of the requesting page
     */

    @Override
    public void getPrivacyContent(int termsCondition) {
        // Same flow as about us, differing only in the cached field and the cid.
        if(privacyData!=null){
            mView.showPrivacyPolicy(privacyData);
        }else{
            if (mView != null)
                mView.showLoadingDialogView();
            AboutUsPO mAboutUsPO = new AboutUsPO();

            mAboutUsPO.setmViewId(termsCondition);
            mAboutUsPO.setType("content");
            mAboutUsPO.setCid("75");
            RestApiServices.getInstance().getOrganizationContent(this, mAboutUsPO);
        }

    }

    /**
     * fetch refund policy
     * @param termsCondition view id of the requesting page
     */
    @Override
    public void getRefundPolicy(int termsCondition) {
        // Same flow as about us, differing only in the cached field and the cid.
        if(refundData!=null){
            mView.showRefundPolicy(refundData);

        }else{
            if (mView != null)
                mView.showLoadingDialogView();
            AboutUsPO mAboutUsPO = new AboutUsPO();

            mAboutUsPO.setmViewId(termsCondition);
            mAboutUsPO.setType("content");
            mAboutUsPO.setCid("74");
            RestApiServices.getInstance().getOrganizationContent(this, mAboutUsPO);


        }
    }
}
