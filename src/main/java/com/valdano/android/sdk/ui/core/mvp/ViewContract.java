/*
 * Basic view abilities a presenter needs: loader, error display and a Context.
 */
package com.valdano.android.sdk.ui.core.mvp;

import android.content.Context;

public interface ViewContract {
    void showLoader();

    void hideLoader();

    Context getContext();


    void showError();
}
