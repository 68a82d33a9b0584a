package com.valdano.android.sdk.npci.credential;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The credentials NPCI may ask the user for, passed through as JSON.
 */
public class CredAllowed {

    @SerializedName("CredAllowed")
    public List<Cred> creds;

    public static class Cred {
        @SerializedName("type")
        public String type;

        @SerializedName("subtype")
        public String subtype;

        @SerializedName("dType")
        public String dType;

        @SerializedName("dLength")
        public int dLength;
    }
}
