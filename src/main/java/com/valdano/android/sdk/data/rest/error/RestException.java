/*
 * IOException subtype that GranularCallImpl reports to callers as a network error.
 */
package com.valdano.android.sdk.data.rest.error;

import java.io.IOException;

public class RestException extends IOException {
}
