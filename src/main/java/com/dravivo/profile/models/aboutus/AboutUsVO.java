package com.dravivo.profile.models.aboutus;

import com.google.gson.annotations.SerializedName;
import com.dravivo.models.BaseVO;

/**
 * This value object is used to hold response from server
 */
public class AboutUsVO extends BaseVO {
    /**
     * map response from server with this variable
     */
    @SerializedName("page_content")
    private AboutUsContent mContent;
    /**
     * contains page id
     */
    private int mViewId;

    /**
     * Read by the about us presenter to tell which page a reply belongs to. Gson fills it only if
     * the reply has a field with this exact name.
     */
    public int getmViewId() {
        return mViewId;
    }

    public void setmViewId(int mViewId) {
        this.mViewId = mViewId;
    }

    public void setmContent(AboutUsContent mContent) {
        this.mContent = mContent;
    }

    public AboutUsContent getmContent() {
       return mContent;
    }
}
