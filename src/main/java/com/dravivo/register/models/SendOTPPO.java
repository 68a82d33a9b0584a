package com.dravivo.register.models;

/**
 * Send-OTP request for sign-up and for password reset.
 */
public class SendOTPPO {

    private String type;
    private String mobile;
    private String inputType;
    private String action;
    private String referralCode;

    /**
     * Kept on the request only to be copied onto the reply, so they are not sent.
     */
    private transient SignUpPO signUpPO;
    private transient boolean resend;

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public SignUpPO getSignUpPO() {
        return signUpPO;
    }

    public void setSignUpPO(SignUpPO signUpPO) {
        this.signUpPO = signUpPO;
    }

    public boolean isResend() {
        return resend;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }
}
