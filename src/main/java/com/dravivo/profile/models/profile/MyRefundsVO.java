package com.dravivo.profile.models.profile;

import com.google.gson.annotations.SerializedName;
import com.dravivo.models.BaseVO;

import java.util.List;

/**
 * response object for my refunds screen
 */
public class MyRefundsVO extends BaseVO {
    /**
     * list of refunds coming from server
     */
    @SerializedName("data")
    private List<MyRefundModel> mList;

    /**
     * Null when the reply has no data key. An empty list means the customer has no refunds.
     */
    public List<MyRefundModel> getmList() {
        return mList;
    }

    public void setmList(List<MyRefundModel> mList) {
        this.mList = mList;
    }
}
