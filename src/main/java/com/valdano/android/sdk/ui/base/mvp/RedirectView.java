/*
 * View that the presenter can tell to load a given URL.
 */
package com.valdano.android.sdk.ui.base.mvp;

import com.valdano.android.sdk.ui.core.mvp.ViewContract;

public interface RedirectView extends ViewContract {
    void loadUrl(String url);
}
