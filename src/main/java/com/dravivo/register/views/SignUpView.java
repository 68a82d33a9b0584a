/*
 * Callbacks a sign-up screen implements to ask for a mobile number, move to OTP entry, or finish
 * login.
 */
package com.dravivo.register.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.register.models.SignUpPO;

public interface SignUpView extends BaseView {

    public void showMobileDialogToSignUpComplete(SignUpPO signUpPO);

    public void onLoginSuccess();

    public void sendToOtpScreen(SignUpPO signUpPO);

}
