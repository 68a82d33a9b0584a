/*
 * Holds one store or delivery-address record, with every value kept as a string. The fields carry
 * no serialization annotations, so any name-based JSON mapping uses the Java field names exactly
 * as written. Renaming one changes its key and leaves older saved "userStore" data unread for that
 * field.
 */
package com.dravivo.register.models;

/**
 * The store serving a location, or a chosen delivery address, as saved under "userStore".
 */
public class UserStoreModel {

    private String store;
    /**
     * The mixed naming, with store_code beside displayArea and regionId beside region_name, is
     * part of the key set. Keep each name exactly as it is so values saved earlier still load.
     */
    private String store_code;
    private String displayArea;
    private String city;
    private String area;
    private String regionId;
    private String region_name;
    private String address_type;
    private String address_id;

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getDisplayArea() {
        return displayArea;
    }

    public void setDisplayArea(String displayArea) {
        this.displayArea = displayArea;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
