/*
 * Callback through which ChallengeRequester hands back a fetched challenge, possibly null.
 */
package com.valdano.android.sdk.credential;

public interface ChallengeListener {

    void onChallenge(String challenge);
}
