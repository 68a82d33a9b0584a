package com.valdano.android.sdk.data.model.bridge;

/**
 * Empty body sent to JS with bridge errors; serializes as {}.
 */
public class BridgeResponse {
}
