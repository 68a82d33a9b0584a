/*
 * Loading-state calls for screens: show and hide an inline progress view or a dialog.
 */
package com.dravivo.common.views;

public interface BaseView {

    void showLoadingView();

    void hideProgressView(String pMessage);

    void showLoadingDialogView();

    void hideLoadingDialogView(String pMessage);
}
