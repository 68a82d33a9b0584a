/*
 * Screen contract, on top of BaseView, for showing category details or a failure message.
 */
package com.dravivo.eatnow.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.eatnow.models.CategoryVO;

public interface CategoryView extends BaseView {
    void showCategoryDetails(CategoryVO vo);
    void notifyViewOnFailure(String msg);
}
