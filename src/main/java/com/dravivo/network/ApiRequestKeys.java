/*
 * Header names the authenticated JSON requests fill in before sending.
 */
package com.dravivo.network;

public interface ApiRequestKeys {

    String AUTH_TOKEN = "authToken";

    String APP_VERSION = "clientVersion";

    String PLATFORM = "platform";
    String IMEI = "Imei";
}
