package com.dravivo.staticScreen.models.location;

/**
 * A city the app delivers in.
 */
public class City {

    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
