package com.dravivo.profile.models.aboutus;

/**
 * Query for a content page. Its getters become the query parameters.
 */
public class AboutUsPO {

    private String type;
    private String cid;
    /**
     * Which view asked, copied back onto the reply.
     */
    private int mViewId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getmViewId() {
        return mViewId;
    }

    public void setmViewId(int mViewId) {
        this.mViewId = mViewId;
    }
}
