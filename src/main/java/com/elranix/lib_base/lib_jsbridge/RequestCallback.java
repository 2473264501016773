package com.elranix.lib_base.lib_jsbridge;

/**
 * Receives JS's answer to a native-to-JS request: pass an implementation as an argument of a
 * createInvokeJSCommand method; its one {@link com.elranix.lib_base.lib_jsbridge.annotation.JavaCallback4JS}
 * method is called once with the answer (its @Param parameters read the answer's values).
 */
public interface RequestCallback {
}
