/*
 * Carries the IntentBridge request across activity recreation. setIntentInfo stores it,
 * onSaveState writes it under "key_intent_info", and attachView reads it back from the saved
 * state. Subclasses still have to implement the remaining IntentPresenter and Presenter methods.
 */
package com.valdano.android.sdk.ui.base.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.valdano.android.sdk.callback.IntentBridge;
import com.valdano.android.sdk.debit.domain.Repository;
import com.valdano.android.sdk.ui.core.mvp.BasePresenter;
import com.valdano.android.sdk.ui.core.mvp.ViewContract;

public abstract class BaseIntentPresenter extends BasePresenter implements IntentPresenter {


    private IntentBridge.IntentRequest intentInfo;

    public BaseIntentPresenter(Repository config) {
        super(config);
    }

    @Override
    public void onSaveState(Bundle outState) {
        // The request goes into the Bundle as a Serializable, so IntentRequest has to be
        // serializable.
        outState.putSerializable("key_intent_info", intentInfo);
        super.onSaveState(outState);
    }

    @Override
    public void setIntentInfo(IntentBridge.IntentRequest intentInfo) {
        this.intentInfo = intentInfo;
    }

    @Override
    public void attachView(@NonNull ViewContract view, Bundle args, Bundle savedState, boolean isRestored) {
        // Restores the request only on recreation; on a first launch savedState is null and the
        // field keeps whatever value it already had.
        if(savedState != null){
            intentInfo = (IntentBridge.IntentRequest) savedState.getSerializable("key_intent_info");
        }
    }

    @Override
    public IntentBridge.IntentRequest getIntentInfo() {
        return intentInfo;
    }

}
