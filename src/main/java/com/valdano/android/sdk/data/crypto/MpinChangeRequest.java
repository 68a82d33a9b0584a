/*
 * Request body for CHANGE_MPIN, with the current and new PIN credentials that RequestFactory fills
 * in.
 */
package com.valdano.android.sdk.data.crypto;

import com.google.gson.annotations.SerializedName;

public class MpinChangeRequest extends BaseRequest {

    @SerializedName("oldMpin")
    public String oldMpin;

    @SerializedName("recentMpin")
    public String recentMpin;

}
