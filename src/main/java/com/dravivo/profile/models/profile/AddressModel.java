/*
 * Carries one saved address from the JSON reply and between screens. Gson fills the fields, and
 * three of them are renamed by SerializedName. writeToParcel and the Parcel constructor copy the
 * fields across intents as a matched pair. The selected flag is transient, so Gson skips it, but
 * it is still written to and read from the Parcel.
 */
package com.dravivo.profile.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One saved address of the customer. Parcelable, so it travels as an extra on its own and, inside
 * an ArrayList extra, as a list of parcelables.
 */
public class AddressModel implements Parcelable {

    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    private String telephone;
    /**
     * "1" home, "2" office.
     */
    private String addressType;
    private String addressCompany;
    private String addressFlatno;
    private String street;
    private String area;
    private String city;
    private String region;
    private String countryName;
    private String postcode;
    /**
     * The snake-case names match the reply keys directly, so these fields need no SerializedName.
     */
    private String store_id;
    private String region_id;
    @SerializedName("customer_address_id")
    private String customerAddressId;
    private String latitude;
    private String longitude;
    /**
     * Which row the user picked on screen; not part of the reply.
     */
    private transient boolean selected;

    /**
     * Reads the 17 strings and then one byte, in exactly the order writeToParcel writes them. A
     * Parcel keeps no field names, so adding or moving a field on one side only shifts every later
     * value into the wrong field.
     */
    protected AddressModel(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        telephone = in.readString();
        addressType = in.readString();
        addressCompany = in.readString();
        addressFlatno = in.readString();
        street = in.readString();
        area = in.readString();
        city = in.readString();
        region = in.readString();
        countryName = in.readString();
        postcode = in.readString();
        store_id = in.readString();
        region_id = in.readString();
        customerAddressId = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        // Any non-zero byte reads back as true.
        selected = in.readByte() != 0;
    }

    /**
     * The framework rebuilds instances through this, singly or as arrays for a list extra. It must
     * be public, static and named CREATOR.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Must write in the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(telephone);
        dest.writeString(addressType);
        dest.writeString(addressCompany);
        dest.writeString(addressFlatno);
        dest.writeString(street);
        dest.writeString(area);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(countryName);
        dest.writeString(postcode);
        dest.writeString(store_id);
        dest.writeString(region_id);
        dest.writeString(customerAddressId);
        dest.writeString(latitude);
        dest.writeString(longitude);
        // Writes 1 or 0, which the constructor's non-zero test turns back into the flag.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getAddressCompany() {
        return addressCompany;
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

    public String getCountryName() {
        return countryName;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getCustomerAddressId() {
        return customerAddressId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this instance. A copy already written to a Parcel keeps the old value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
