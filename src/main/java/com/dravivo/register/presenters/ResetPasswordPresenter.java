/*
 * Forgot-password flow: request an OTP for a mobile number, then set a new password with that OTP
 * and the returned customer id.
 */
package com.dravivo.register.presenters;

import com.dravivo.common.listeners.IViewControllerListener;

public interface ResetPasswordPresenter extends IViewControllerListener {
    public void sendOTP(String mobileNumber);
    public void resetPassword(String newPassword, String mobileNumber, String otp, String customerId);
}
