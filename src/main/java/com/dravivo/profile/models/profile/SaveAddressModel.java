/*
 * Read-only form of the address in the save reply, reached through
 * SaveAddressData.getAddress_data. No field carries SerializedName, so each field is filled from
 * the reply key with the same name.
 */
package com.dravivo.profile.models.profile;

/**
 * The address as saved by the server.
 */
public class SaveAddressModel {

    private String store_id;
    private String addressFlatno;
    private String street;
    private String area;
    private String city;
    private String region;
    /**
     * Named country here, while AddressModel uses countryName, so the two types read different
     * keys.
     */
    private String country;
    private String postcode;
    private String region_id;
    /**
     * "1" home, "2" office.
     */
    private String addressType;
    /**
     * Kept in snake case, while AddressModel renames the same key to customerAddressId.
     */
    private String customer_address_id;
    /**
     * The coordinates stay strings, so callers must parse them before using them as numbers.
     */
    private String latitude;
    private String longitude;

    public String getStore_id() {
        return store_id;
    }

    public String getAddressFlatno() {
        return addressFlatno;
    }

    public String getStreet() {
        return street;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getCustomer_address_id() {
        return customer_address_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
