package com.valdano.android.sdk.ui.core.mvp;

import android.os.Bundle;

import com.valdano.android.sdk.data.model.HeaderPreferences;
import com.valdano.android.sdk.debit.domain.Repository;

public abstract class BasePresenter implements Presenter{
    private Repository config;
    private HeaderPreferences repository;

    public BasePresenter(Repository config){
        this.config = config;
        repository = new HeaderPreferences( );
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
        repository.editHeaders();
    }
}
