/*
 * Serializable holder for one error code string passed to DataListener.onFailure. The code is set
 * once in the constructor and has no setter.
 */
package com.valdano.android.sdk.api.models;

import java.io.Serializable;

/**
 *
 * Client Error Details - Contains the error code.
 *
 */

public class ErrorInfo implements Serializable {

    private String code;

    public ErrorInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code='" + code + '\'' +
                '}';
    }
}
