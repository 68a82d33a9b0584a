package com.dravivo.eatnow.models;

/**
 * Query for the category types and banners of a store. Its getters become the query parameters.
 */
public class CategoryPO {

    private String type;
    private String sid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
