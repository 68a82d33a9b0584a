/*
 * Carries the sign-up fields from the first form through the OTP steps and into the final request.
 * Fields with getters (email, mobile, verification flag, referral code, source, token and source
 * id) are read back between steps, while names, password, type and store id are only set and sent.
 * Fields that are never set stay null.
 */
package com.dravivo.register.models;

/**
 * Sign-up request. The same object is carried through the OTP steps and sent again once verified.
 */
public class SignUpPO {

    private String type;
    private String emailId;
    private String firstName;
    private String lastName;
    private String password;
    private String mobile;
    /**
     * "0" before the OTP check, "1" after it.
     */
    private String isVerified;
    private String referralCode;
    private String storeId;
    /**
     * "Dravivo", "Gplus" or "Facebook".
     */
    private String source;
    private String token;
    private String sourceId;

    public void setType(String type) {
        this.type = type;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Compare as a string, for example "1".equals(getIsVerified()), since the value is text and is
     * null until set.
     */
    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The token and source id have no fixed format in this class; they are passed through exactly
     * as given.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
