package com.dravivo.eatnow.models;

/**
 * A home offer banner. A non-empty url is a deep link opened on tap.
 */
public class Banner {

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
