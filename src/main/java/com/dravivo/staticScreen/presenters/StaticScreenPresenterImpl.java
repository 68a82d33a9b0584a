/*
 * Presenter for the static store-location screen. It holds the view, shows the view's loading
 * dialog, and asks the shared REST service for locations of type "store", passing the view itself
 * so the service can report results to the screen. onDestroy clears the view reference.
 */
package com.dravivo.staticScreen.presenters;

import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.staticScreen.models.location.LocationPO;
import com.dravivo.staticScreen.views.StaticScreenView;

public class StaticScreenPresenterImpl implements StaticScreenPresenter{

    private StaticScreenView mView;

    public StaticScreenPresenterImpl(StaticScreenView view) {
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        this.mView = null;
    }


    @Override
    public void getStaticScreen() {
        if (mView != null) {
            mView.showLoadingDialogView();
        }
        LocationPO locationPO = new LocationPO();
        locationPO.setType("store");
        RestApiServices.getInstance().getLocationDetails(mView, locationPO);
    }



    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {

    }

    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {

    }




}
