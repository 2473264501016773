/*
 * A single callback through which a finished request's BaseBean reaches the JS bridge.
 */
package com.obrorio.wwez.jsbridge;

import com.elranix.lib_base.base.BaseBean;

/**
 * Answers a JS request: the bridge sends the bean's code and msg as the response status and its
 * data as values.data.
 */
public interface IResponseStatusCallback {
    void callBackState(BaseBean<?> bean);
}
