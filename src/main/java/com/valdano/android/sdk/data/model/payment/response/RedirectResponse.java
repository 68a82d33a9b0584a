/*
 * Holds a redirect answer parsed from JSON: redirect, end and gateway paths plus key/value params.
 * It can be passed between Android components as a Parcelable. prefixRedirectUrl and
 * prefixGatewayUrl put a caller-given host in front of the stored paths, and buildQueryString
 * turns the params into a query suffix. The Parcel constructor and writeToParcel must handle the
 * same five values in the same order.
 */
package com.valdano.android.sdk.data.model.payment.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class RedirectResponse extends BaseResponse implements Parcelable{

    @SerializedName("redirectURL")
    private String redirectUrl;

    @SerializedName("endUrl")
    private String endUrl;

    @SerializedName("gatewayURL")
    private String gatewayUrl;

    @SerializedName("params")
    private List<RedirectParam> params;

    /**
     * Has no SerializedName, so Gson maps it under its field name. It starts as false and is also
     * carried through the Parcel.
     */
    private boolean active = false;

    /**
     * Reads the values in exactly the order writeToParcel writes them. The boolean travels as one
     * byte, where any nonzero value means true.
     */
    protected RedirectResponse(Parcel in) {
        redirectUrl = in.readString();
        endUrl = in.readString();
        gatewayUrl = in.readString();
        params = in.createTypedArrayList(RedirectParam.CREATOR);
        active = in.readByte() != 0;
    }

    public static final Creator<RedirectResponse> CREATOR = new Creator<RedirectResponse>() {
        @Override
        public RedirectResponse createFromParcel(Parcel in) {
            return new RedirectResponse(in);
        }

        @Override
        public RedirectResponse[] newArray(int size) {
            return new RedirectResponse[size];
        }
    };

    public String getEndUrl() {
        return endUrl;
    }

    /**
     * Plain string concatenation with no separator added. Host "h" and redirectUrl "/p" give
     * "h/p". If redirectUrl is null, the result ends in the text "null".
     */
    public String prefixRedirectUrl(String hostname) {
        return hostname + redirectUrl;
    }
    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public String prefixGatewayUrl(String hostname) {
        return hostname + gatewayUrl;
    }

    public List<RedirectParam> getParams() {
        return params;
    }

    /**
     * Returns an empty string for null or empty params, so callers can append the result
     * unconditionally. For params [a=1, b=2] the loop builds "?a=1&b=2&", and the trailing '&' is
     * then cut, giving "?a=1&b=2". Keys and values are inserted as they are stored.
     */
    public String buildQueryString() {
        List<RedirectParam> paramList = getParams();
        if (paramList == null || paramList.size() == 0)
            return "";
        StringBuilder queryString = new StringBuilder("?");
        for (int i = 0; i < paramList.size(); i++) {
            queryString.append(paramList.get(i).getKey() + "=" + paramList.get(i).getValue() + "&");
        }
        // Drop the trailing '&'
        queryString.setLength(queryString.length() - 1);
        return queryString.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RedirectResponse{" +
                "payRedirectUrl='" + redirectUrl + '\'' +
                ", payEndUrl='" + endUrl + '\'' +
                ", gatewayEndURL='" + gatewayUrl + '\'' +
                ", params='" + Arrays.toString(params.toArray()) + '\'' +
                '}';
    }

    /**
     * Writes the five values in the order the Parcel constructor reads them. Changing one side
     * without the other misreads every value after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redirectUrl);
        dest.writeString(endUrl);
        dest.writeString(gatewayUrl);
        dest.writeTypedList(params);
        dest.writeByte((byte) (active ? 1 : 0));
    }
}
