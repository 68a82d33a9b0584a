/*
 * Lets a UrlParam cross process or activity boundaries as a Parcelable. writeToParcel writes key
 * then value, and the Parcel constructor reads them back in that same order. Changing one order
 * without the other swaps key and value.
 */
package com.valdano.android.sdk.data.model.payment.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A UrlParam that can travel inside the parcelled RedirectResponse.
 */
public class RedirectParam extends UrlParam implements Parcelable {

    protected RedirectParam(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    /**
     * Parcelable requires this static creator to rebuild instances and arrays.
     */
    public static final Creator<RedirectParam> CREATOR = new Creator<RedirectParam>() {
        @Override
        public RedirectParam createFromParcel(Parcel in) {
            return new RedirectParam(in);
        }

        @Override
        public RedirectParam[] newArray(int size) {
            return new RedirectParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public String toString() {
        // Shows key "status" with value "ok" as "status=ok". A null part prints as "null".
        return key + "=" + value;
    }
}
