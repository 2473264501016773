package com.elranix.lib_base.lib_jsbridge;

/**
 * What the web app shares: title, intro, link and cover photo.
 */
public class ShareInfo {
    private String title;
    private String intro;
    private String url;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getUrl() {
        return url;
    }

    public String getPhoto() {
        return photo;
    }
}
