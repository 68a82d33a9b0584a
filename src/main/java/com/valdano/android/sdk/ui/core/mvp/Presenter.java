/*
 * Presenter lifecycle contract: attach a view with its arguments and saved state, then follow the
 * activity's lifecycle callbacks.
 */
package com.valdano.android.sdk.ui.core.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface Presenter<T extends ViewContract>{
    void attachView(@NonNull T view, Bundle args, Bundle savedState, boolean isRestored);
    void onResume();
    void onDestroy();

    void onStart();

    void onSaveState(Bundle outState);

    void onPause();

    void onStop();
}
