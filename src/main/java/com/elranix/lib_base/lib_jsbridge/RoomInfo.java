package com.elranix.lib_base.lib_jsbridge;

import java.io.Serializable;

/**
 * A live room the web app opens: its id, title, the doctor who hosts it and its play URL.
 */
public class RoomInfo implements Serializable {
    private String roomId;
    private String title;
    private String doctorId;
    private String doctorName;
    private String playUrl;

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
