/*
 * Presenter contract for fetching four content pages, each keyed by a view id, with results
 * arriving through the listener callbacks.
 */
package com.dravivo.profile.presenters;

import com.dravivo.common.listeners.IViewControllerListener;

/**
 * interface to be used in abtUsPresenterImpl class
 */
public interface AboutUsPresenter extends IViewControllerListener {
    void getAboutUsContent(int aboutUs);
    void getTermsConditions(int termsCondition);
    void getPrivacyContent(int privacyContent);
    void getRefundPolicy(int refundPolicy);
}
