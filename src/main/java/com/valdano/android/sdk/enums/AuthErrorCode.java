/*
 * Ties authentication failure kinds to HTTP status codes 401, 403 and 412.
 */
package com.valdano.android.sdk.enums;

public enum AuthErrorCode {
    UNAUTHENTICATED(401),
    FORBIDDEN(403),
    TOKEN_REFRESH_FAILURE(412);

    private final int httpCode;

    AuthErrorCode(int code) {
        this.httpCode = code;
    }
}
