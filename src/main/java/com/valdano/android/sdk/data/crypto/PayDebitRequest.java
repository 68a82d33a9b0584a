/*
 * Request body for PAY_DEBIT and BALANCE_ENQUIRY, holding only the PIN credential.
 */
package com.valdano.android.sdk.data.crypto;

import com.google.gson.annotations.SerializedName;

public class PayDebitRequest extends BaseRequest {

    @SerializedName("mpin")
    public String mpin;
}
