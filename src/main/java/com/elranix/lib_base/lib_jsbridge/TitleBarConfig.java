package com.elranix.lib_base.lib_jsbridge;

/**
 * The web app's toolbar settings: right button path and title, left button path, right icon type.
 */
public class TitleBarConfig {
    private String path;
    private String title;
    private String flag;
    private String type;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }

    public String getType() {
        return type;
    }
}
