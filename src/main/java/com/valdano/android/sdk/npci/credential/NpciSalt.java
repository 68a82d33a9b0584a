/*
 * Holds transaction fields serialized under the keys shown, where amount becomes "txnAmount" and
 * the addresses become "payerAddr" and "payeeAddr". txnId and both addresses can only be filled
 * from JSON, appId and deviceId can only be set, and amount and mobileNumber go both ways.
 */
package com.valdano.android.sdk.npci.credential;

import com.google.gson.annotations.SerializedName;

public class NpciSalt {

    @SerializedName("txnId")
    private String txnId;

    @SerializedName("txnAmount")
    private String amount;

    @SerializedName("appId")
    private String appId;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("mobileNumber")
    private String mobileNumber;

    @SerializedName("payerAddr")
    private String payerAddress;

    @SerializedName("payeeAddr")
    private String payeeAddress;

    public String getTxnId() {
        return txnId;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Whatever amount text is set here is sent unchanged as "txnAmount".
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPayerAddress() {
        return payerAddress;
    }

    public String getPayeeAddress() {
        return payeeAddress;
    }
}
