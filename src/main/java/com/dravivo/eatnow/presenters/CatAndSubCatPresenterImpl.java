package com.dravivo.eatnow.presenters;

import com.dravivo.eatnow.models.CatAndSubCatPO;
import com.dravivo.eatnow.models.CatAndSubCatVO;
import com.dravivo.eatnow.views.CatAndSubCatView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;

/**
 * Forwards the request to RestApiServices and reports its result to the view while one is attached.
 */
public class CatAndSubCatPresenterImpl implements CatAndSubCatPresenter {
    private CatAndSubCatView mView;

    public CatAndSubCatPresenterImpl(CatAndSubCatView mView) {
        this.mView = mView;
    }
    @Override
    public void notifyViewOnSuccess(BaseVO data) {
        if(mView!=null){
            mView.hideLoadingDialogView("");
            mView.showCatAndSubCatDetails((CatAndSubCatVO) data);
        }

    }

    @Override
    public void notifyViewOnFailure(BaseVO data) {
        if(mView!=null){
            // An error body that is not JSON arrives as null.
            mView.hideLoadingDialogView(data == null ? "" : data.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // After this, callbacks skip all UI work because the view reference is gone.
        mView=null;
    }

    @Override
    public void getCatAndSubCatDetails(CatAndSubCatPO cao) {
        // The dialog is shown first so that the failure callback has a dialog to hide.
        mView.showLoadingDialogView();
        RestApiServices.getInstance().getCatAndSubCatDetails(this,cao);

    }
}
