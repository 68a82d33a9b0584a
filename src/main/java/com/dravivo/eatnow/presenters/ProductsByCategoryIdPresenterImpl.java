/*
 * Drives a ProductsView: requests go straight to the RestApiServices singleton with the view, and
 * a failure hides the loading dialog with its message unless onDestroy has cleared the view.
 */
package com.dravivo.eatnow.presenters;

import com.dravivo.eatnow.models.ProductsPO;
import com.dravivo.eatnow.views.ProductsView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;

public class ProductsByCategoryIdPresenterImpl implements ProductsByCategoryIdPresenter {
    private ProductsView mView;

    public ProductsByCategoryIdPresenterImpl(ProductsView mView) {
        this.mView = mView;
    }

    @Override
    public void notifyViewOnSuccess(BaseVO data) {
        if(mView!=null){

        }

    }

    @Override
    public void notifyViewOnFailure(BaseVO data) {
        if(mView!=null){
            mView.hideLoadingDialogView(data.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        mView=null;
    }

    @Override
    public void getProductsByCategoryIdDetails(ProductsPO cao) {
        // No loading dialog is opened before this request, unlike the category presenter.
        RestApiServices.getInstance().getProductsByCategoryIdList(mView,cao);
    }
}
