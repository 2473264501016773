package com.elranix.lib_base.lib_jsbridge.exception;

/** Thrown when the JS bridge is set up wrongly. */
public class SipaJSBridgeException extends RuntimeException {
    public SipaJSBridgeException(String message) {
        super(message);
    }
}
