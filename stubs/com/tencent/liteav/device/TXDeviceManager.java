package com.tencent.liteav.device;

/** Stand-in for LiteAV's device manager (the SDK isn't available here): the camera in use. */
public interface TXDeviceManager {
    int switchCamera(boolean frontCamera);

    boolean isFrontCamera();
}
