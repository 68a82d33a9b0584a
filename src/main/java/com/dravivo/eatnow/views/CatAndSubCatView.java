/*
 * Screen contract for showing combined category and subcategory results or a failure message.
 */
package com.dravivo.eatnow.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.eatnow.models.CatAndSubCatVO;

public interface CatAndSubCatView extends BaseView {
    void showCatAndSubCatDetails(CatAndSubCatVO vo);
    void notifyViewOnFailure(String msg);
}
