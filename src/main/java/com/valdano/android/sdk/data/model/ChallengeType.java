/*
 * Lists two challenge kinds; getValue gives the lowercase text, so ROTATE returns "rotate".
 */
package com.valdano.android.sdk.data.model;

public enum ChallengeType {
    INITIAL("initial"),
    ROTATE("rotate");

    private final String value;

    ChallengeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
