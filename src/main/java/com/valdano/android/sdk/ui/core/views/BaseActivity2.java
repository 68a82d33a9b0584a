/*
 * Base activity that owns a single Presenter and forwards lifecycle events to it. onCreate asks
 * the subclass for the presenter and attaches the view from createView, and each later callback
 * calls super first and then the presenter's matching method. A null presenter is allowed, and
 * every forward checks for it.
 */
package com.valdano.android.sdk.ui.core.views;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valdano.android.sdk.ui.core.mvp.Presenter;
import com.valdano.android.sdk.ui.core.mvp.ViewContract;

public abstract class BaseActivity2 extends AppCompatActivity {

    private Presenter presenter = null;

    protected abstract Presenter createPresenter();

    protected abstract ViewContract createView();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any subclass code that follows its own
        // super.onCreate call, so views from setContentView do not exist yet when attachView is
        // called.
        presenter = createPresenter();
        if (presenter != null) {
            // The launch Intent's extras are passed as args. isRestored is true only when a saved
            // state Bundle exists, for example after a configuration change.
            presenter.attachView(createView(), getIntent().getExtras(), savedInstanceState, savedInstanceState != null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveState(outState);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if(presenter != null){
            presenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ( presenter != null ) {
            presenter.onStop();
        }
    }
}
