/*
 * Sign-up actions: first registration, sending or resending the OTP to the mobile, verifying the
 * OTP, and resubmitting sign-up with a verified flag.
 */
package com.dravivo.register.presenters;

import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.register.models.SignUpPO;

public interface SignUpPresenter extends IViewControllerListener {
    public void doSignUp(String fullName, String emailId, String mobileNumber, String password, String referralCode, String source);
    public void verifyOTP(SignUpPO signUpPO, String otp);
    public void sendOTP(SignUpPO signUpPO, boolean resendOTP);
    /**
     * isVerified is sent as a string. SignUpPresenterImpl passes "1" after a successful OTP check.
     */
    public void doSignUp(SignUpPO signUpPO, String isVerified);
}
