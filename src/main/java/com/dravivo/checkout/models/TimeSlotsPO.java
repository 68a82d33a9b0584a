package com.dravivo.checkout.models;

/**
 * Request for the delivery slots of a store.
 */
public class TimeSlotsPO {

    private String type;
    private String storeId;

    public void setType(String type) {
        this.type = type;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
