/*
 * Reports whether something was sent. The constructor is private, so code outside the class uses
 * the shared SENT and NOT_SENT instances, which serialise as isSent true or false.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class SentResult {

    public static final SentResult SENT = new SentResult(true);

    public static final SentResult NOT_SENT = new SentResult(false);

    @SerializedName("isSent")
    public boolean isSent;

    private SentResult(boolean isSent) {
        this.isSent = isSent;
    }
}
