/*
 * Write-only body for creating an address: the caller sets each field and nothing in the class
 * reads it back. Anything that builds the request from it must therefore read the private fields
 * directly. The field names are the keys sent, including region_id, default_billing and
 * default_shipping in snake case, so renaming a field changes what the server receives.
 */
package com.dravivo.profile.models.profile;

/**
 * Request to create an address. Keys are the ones the edit address screen sends.
 */
public class SaveAddressPO {

    private String type;
    private String opcode;
    private String customerId;
    private String firstname;
    private String lastname;
    private String telephone;
    private String region_id;
    private String region;
    private String street;
    /**
     * Named store here, while ViewAddressPO and LoginPO use storeId, so each request sends a
     * different key for the store.
     */
    private String store;
    private String area;
    private String postcode;
    /**
     * Both default flags are text rather than booleans, and the caller chooses the exact value
     * sent.
     */
    private String default_billing;
    private String default_shipping;
    private String addressType;
    private String addressFlatno;
    private String addressCompany;
    /**
     * The coordinates travel as strings, so the caller formats them.
     */
    private String latitude;
    private String longitude;

    public void setType(String type) {
        this.type = type;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setDefault_billing(String default_billing) {
        this.default_billing = default_billing;
    }

    public void setDefault_shipping(String default_shipping) {
        this.default_shipping = default_shipping;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAddressFlatno(String addressFlatno) {
        this.addressFlatno = addressFlatno;
    }

    public void setAddressCompany(String addressCompany) {
        this.addressCompany = addressCompany;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
