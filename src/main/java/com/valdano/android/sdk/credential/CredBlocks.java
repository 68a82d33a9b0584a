/*
 * Gson model for a list of credential blocks, each carrying a type, an optional subType and an
 * encrypted Base64 payload. UpiCredentialReceiver fills it block by block and serializes it, and
 * findCredential looks up one payload by type.
 */
package com.valdano.android.sdk.credential;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CredBlocks {


    /**
     * Read and written under the JSON key "credBlock".
     */
    @SerializedName("credBlock")
    ArrayList<CredBlock> credBlocks;

    public CredBlocks() {
        credBlocks = new ArrayList<>();
    }

    /**
     * Returns the payload of the first block in list order whose type equals type and whose
     * subType matches; a null subType matches any block, and no match gives null. For blocks [(A,
     * x), (A, y)], ("A", null) yields the first payload and ("A", "y") the second. type must be
     * non-null.
     */
    public String findCredential(String type, String subType) {

        String result = null;
        for (CredBlock credBlock : credBlocks) {
            //check for type
            if(type.equals(credBlock.type)) {

                if (subType == null || subType.equals(credBlock.subType)) {
                    //found result
                    result = credBlock.data.encryptedBase64String;
                    break;
                }
            }
        }
        return result;
    }

    public ArrayList<CredBlock> getCredBlocks() {
        return credBlocks;
    }

    public void addCredBlock(CredBlock credBlock) {
        credBlocks.add(credBlock);
    }

    public static class CredBlock {

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("subType")
        public String subType;

        @Expose
        @SerializedName("data")
        public CredBlockData data;


        public static class CredBlockData {

            @Expose
            @SerializedName("encryptedBase64String")
            public String encryptedBase64String;
        }
    }



}
