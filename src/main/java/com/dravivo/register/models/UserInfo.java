/*
 * Holds the logged-in customer read from or written as JSON under the lowercase keys shown. Each
 * Java field name differs from its key, so mobileNumber travels as "mobile" and customerId as
 * "customerid". Renaming a field is harmless, but changing a SerializedName value stops an already
 * stored userInfo from filling that field.
 */
package com.dravivo.register.models;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in customer, stored under "userInfo". Keys are the ones the old login kept in
 * preferences.
 */
public class UserInfo {

    @SerializedName("customerid")
    private String customerId;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobileNumber;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    /**
     * Returns null when the stored JSON had no "customerid" key.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
