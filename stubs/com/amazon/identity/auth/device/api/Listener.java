// Stand-in for Login with Amazon (not served by any registry): an asynchronous call's outcome.
package com.amazon.identity.auth.device.api;

public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
