/*
 * Gson response wrapper whose "data" object holds the saved address; the save-address presenter
 * reads the address model from it.
 */
package com.dravivo.profile.models.profile;

import com.google.gson.annotations.SerializedName;
import com.dravivo.models.BaseVO;

public class SaveAddressVO extends BaseVO {
    @SerializedName("data")
    private SaveAddressData saveAddressData;

    public SaveAddressData getSaveAddressData() {
        return saveAddressData;
    }

    public void setSaveAddressData(SaveAddressData saveAddressData) {
        this.saveAddressData = saveAddressData;
    }
}
