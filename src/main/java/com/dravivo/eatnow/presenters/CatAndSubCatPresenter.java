/*
 * Declares the request for combined category and subcategory details, inheriting the view-callback
 * contract.
 */
package com.dravivo.eatnow.presenters;

import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.eatnow.models.CatAndSubCatPO;

public interface CatAndSubCatPresenter extends IViewControllerListener {
    void getCatAndSubCatDetails(CatAndSubCatPO cao);
}
