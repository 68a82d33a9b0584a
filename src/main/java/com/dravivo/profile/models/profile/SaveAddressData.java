package com.dravivo.profile.models.profile;

/**
 * The data object of the save address reply.
 */
public class SaveAddressData {

    private SaveAddressModel address_data;

    public SaveAddressModel getAddress_data() {
        return address_data;
    }
}
