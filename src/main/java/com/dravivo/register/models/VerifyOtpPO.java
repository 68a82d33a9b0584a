package com.dravivo.register.models;

/**
 * Verify-OTP request of the sign-up flow.
 */
public class VerifyOtpPO {

    private String type;
    private String mobile;
    private String otp;
    private String action;

    /**
     * Kept only to be copied onto the reply, so it is not sent.
     */
    private transient SignUpPO signUpPO;

    public void setType(String type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public SignUpPO getSignUpPO() {
        return signUpPO;
    }

    public void setSignUpPO(SignUpPO signUpPO) {
        this.signUpPO = signUpPO;
    }
}
