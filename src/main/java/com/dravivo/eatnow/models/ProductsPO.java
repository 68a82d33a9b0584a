package com.dravivo.eatnow.models;

/**
 * Query for the products of a category. Its getters become the query parameters.
 */
public class ProductsPO {

    private String type;
    private String cid;
    private String sid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
