/*
 * Gson payload carrying a campaign id under the JSON key PhonePeCampaignId.
 */
package com.valdano.android.sdk.payload;

import com.google.gson.annotations.SerializedName;

public class CampaignInfo {

    @SerializedName("PhonePeCampaignId")
    public String campaignId;
}
