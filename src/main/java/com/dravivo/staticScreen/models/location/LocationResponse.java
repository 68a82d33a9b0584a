package com.dravivo.staticScreen.models.location;

import java.util.List;

/**
 * Reply of the store list call: the cities served.
 */
public class LocationResponse {

    private List<City> city;

    public List<City> getCity() {
        return city;
    }
}
