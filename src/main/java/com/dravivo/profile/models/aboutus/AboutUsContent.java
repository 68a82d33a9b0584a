package com.dravivo.profile.models.aboutus;

/**
 * The page_content object of a content reply.
 */
public class AboutUsContent {

    /**
     * HTML of the page.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
