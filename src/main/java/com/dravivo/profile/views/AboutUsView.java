/*
 * Display contract for text screens: a presenter passes each content string to one of four show
 * methods.
 */
package com.dravivo.profile.views;

import com.dravivo.common.views.BaseView;

public interface AboutUsView extends BaseView {
    void showAboutUsContent(String aboutUsContent);
    void showPrivacyPolicy(String privacyPolicy);
    void showTermsConditions(String termsConditions);
    void showRefundPolicy(String termsConditions);
}
