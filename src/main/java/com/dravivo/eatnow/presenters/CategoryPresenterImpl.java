/*
 * Drives a CategoryView: a request shows the loading dialog and goes to the RestApiServices
 * singleton, and a failure hides the dialog with its message unless onDestroy has cleared the
 * view.
 */
package com.dravivo.eatnow.presenters;

import com.dravivo.eatnow.models.CategoryPO;
import com.dravivo.eatnow.views.CategoryView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;

public class CategoryPresenterImpl implements  CategoryPresenter{

    private CategoryView mView;

    public CategoryPresenterImpl(CategoryView mView) {
        this.mView = mView;
    }
    @Override
    public void getCategoryDetails(CategoryPO cao) {
        // mView is dereferenced unchecked, so calls must come before onDestroy.
        mView.showLoadingDialogView();
        RestApiServices.getInstance().getCategoryDetails(mView,cao);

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
}
