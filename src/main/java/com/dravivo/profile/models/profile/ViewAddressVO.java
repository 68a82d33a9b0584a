package com.dravivo.profile.models.profile;

import com.google.gson.annotations.SerializedName;
import com.dravivo.models.BaseVO;

import java.util.List;

/**
 * Reply of the address list call.
 */
public class ViewAddressVO extends BaseVO {

    /**
     * The reply's data array becomes AddressModel objects, while status and message come from
     * BaseVO.
     */
    @SerializedName("data")
    private List<AddressModel> addressList;

    public List<AddressModel> getAddressList() {
        return addressList;
    }
}
