/*
 * Callbacks for the reset screen after an OTP request or a password reset succeeds.
 */
package com.dravivo.register.views;

import com.dravivo.common.views.BaseView;

public interface ResetPasswordView extends BaseView {

    public void onOtpRequstedSuccess(String data);
    public void onResetPasswordSuccess();
}
