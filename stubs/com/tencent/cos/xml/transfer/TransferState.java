package com.tencent.cos.xml.transfer;

/** Stand-in for the COS SDK's TransferState (the SDK isn't served here): an upload task's state. */
public enum TransferState {
    /**
     * This enum has fewer states than the SDK's, which also has PAUSED and CANCELED.
     */
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
