/*
 * Carries the change-password fields the client sets before sending, with the OTP, mobile and new
 * password together in one request. There are no getters, so nothing here is read back, and any
 * field left unset stays null.
 */
package com.dravivo.register.models;

/**
 * Change-password request sent after the forgot-password OTP.
 */
public class RestPasswordPO {

    private String type;
    private String mobile;
    private String otp;
    private String customerId;
    private String inputType;
    private String password;
    private String action;

    public void setType(String type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
