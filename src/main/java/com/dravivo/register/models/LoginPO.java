/*
 * Write-only login request: callers set either emailId and password or the social source fields
 * and token, and nothing here reads them back. The field names are the keys sent.
 */
package com.dravivo.register.models;

import com.google.gson.annotations.SerializedName;

/**
 * Login request, by password or by a social token.
 */
public class LoginPO {

    private String type;
    private String opcode;
    private String emailId;
    private String password;
    private String storeId;
    private String sourceId;
    private String source;
    /**
     * Sent under the key appid, so the field name differs from its wire key.
     */
    @SerializedName("appid")
    private String appId;
    private String token;

    public void setType(String type) {
        this.type = type;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
