/*
 * Request body carrying a single challenge string under the "challenge" key. The no-argument
 * constructor leaves it null, which Gson can fill.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class ChallengeRequest {

    @SerializedName("challenge")
    private String challenge;

    public ChallengeRequest(String challenge) {
        this.challenge = challenge;
    }

    public ChallengeRequest() {
    }

}
