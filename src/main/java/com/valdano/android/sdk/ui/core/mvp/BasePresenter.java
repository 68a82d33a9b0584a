/*
 * Default presenter that holds the repository config and local network preferences, fetched from
 * the DataObjectFactory singleton at construction. onStart, onSaveState and onPause do nothing by
 * default; onStop edits the stored headers.
 */
package com.valdano.android.sdk.ui.core.mvp;

import android.os.Bundle;

import com.valdano.android.sdk.data.NetworkPreferences;
import com.valdano.android.sdk.debit.domain.Repository;
import com.valdano.android.sdk.factory.DataObjectFactory;

public abstract class BasePresenter implements Presenter{
    private Repository config;
    private NetworkPreferences repository;

    public BasePresenter(Repository config){
        this.config = config;
        repository = DataObjectFactory.getInstance().getLocalDataSource();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // Runs on each onStop, which BaseActivity2 forwards after the activity's own onStop.
        repository.editHeaders();
    }
}
