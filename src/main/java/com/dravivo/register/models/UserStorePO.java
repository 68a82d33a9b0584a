/*
 * Builds the store-lookup body through setters only. The userType, lattitude and longitude fields
 * travel under "type", "lat" and "long", so the spelling of the Java name never reaches the wire.
 * Area, city and customerId go out under their own names.
 */
package com.dravivo.register.models;

import com.google.gson.annotations.SerializedName;

/**
 * Store lookup for a location. Keys follow the Volley request to the same action.
 */
public class UserStorePO {

    @SerializedName("type")
    private String userType;
    @SerializedName("lat")
    private String lattitude;
    @SerializedName("long")
    private String longitude;
    private String area;
    private String city;
    private String customerId;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
