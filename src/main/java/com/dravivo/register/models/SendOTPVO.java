/*
 * Holds the reply to a send-OTP request. Gson maps its customer id and mobile fields from the JSON
 * keys named in the annotations. The sign-up data and the resend flag are kept alongside them, and
 * SignUpPresenterImpl reads both to decide whether to open the OTP screen.
 */
package com.dravivo.register.models;

import com.google.gson.annotations.SerializedName;
import com.dravivo.models.BaseVO;

public class SendOTPVO extends BaseVO {

    /**
     * ResetPasswordPresenterImpl passes this value to the view once the OTP is sent, and the view
     * later hands it back to resetPassword.
     */
    @SerializedName("customerid")
    private String customerid;

    @SerializedName("mobile")
    private String mobileNumber;

    /**
     * When this is null, SignUpPresenterImpl passes null to sendToOtpScreen.
     */
    private SignUpPO  signUpPO;

    private boolean resend; // this field indicates that this is a resend otp request

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
