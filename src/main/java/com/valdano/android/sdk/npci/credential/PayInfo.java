/*
 * Payee name, note, account and reference URL, mapped by Gson to JSON fields of the same names.
 */
package com.valdano.android.sdk.npci.credential;

import com.google.gson.annotations.SerializedName;

public class PayInfo {

    @SerializedName("payeeName")
    public String payeeName;

    @SerializedName("note")
    public String note;

    @SerializedName("account")
    public String account;

    @SerializedName("refUrl")
    public String refUrl;
}
