package com.dravivo.staticScreen.models.location;

/**
 * Query for the cities served. Its getter becomes the query parameter.
 */
public class LocationPO {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
