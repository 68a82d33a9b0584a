/*
 * Declares the category-details request on top of the shared view-callback contract.
 */
package com.dravivo.eatnow.presenters;

import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.eatnow.models.CategoryPO;

public interface CategoryPresenter extends  IViewControllerListener {
    void getCategoryDetails(CategoryPO cao);
}
