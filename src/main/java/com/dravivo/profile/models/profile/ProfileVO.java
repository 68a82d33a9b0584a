package com.dravivo.profile.models.profile;

import com.google.gson.annotations.SerializedName;
import com.dravivo.models.BaseVO;

/**
 * value object for profile
 */
public class ProfileVO extends BaseVO {
    /**
     * data received from server
     */
    @SerializedName("data")
    private String mData;
}
