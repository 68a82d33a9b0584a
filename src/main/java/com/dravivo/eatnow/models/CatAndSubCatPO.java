package com.dravivo.eatnow.models;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Query for the categories of one category type. Its getters become the query parameters; an unset one is left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CatAndSubCatPO {

    private String type;
    private String sid;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
