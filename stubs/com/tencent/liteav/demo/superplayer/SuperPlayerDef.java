package com.tencent.liteav.demo.superplayer;

/** Stand-in for the SuperPlayer kit's definitions (the kit isn't available here). */
public class SuperPlayerDef {
    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }

    public enum PlayerState {
        PLAYING, PAUSE, LOADING, END
    }
}
