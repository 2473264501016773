/*
 * Binds a Java method to the object it runs on and to a Params built for that method and bridge
 * id. invoke turns a request's JSON values into arguments through Params and calls the method
 * reflectively.
 */
package com.elranix.lib_base.lib_jsbridge;

import com.elranix.lib_base.lib_jsbridge.base.RequestResponseBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <pre>
 *    desc   : 执行方法的元类
 * </pre>
 */
public class MethodHandler {
    private Method mMethod;
    private Object mInstance;
    private Params mParams;

    public MethodHandler(Object object, Method method, Params params) {
        mInstance = object;
        mMethod = method;
        mParams = params;
    }

    /**
     * Returns null when either argument is null, so callers must check the result. The bridge id is
     * passed to Params unchanged.
     */
    public static MethodHandler createMethodHandler(Object object, Method method, int jsBridgeId) {
        if (object == null || method == null) {
            return null;
        }
        Params params = Params.createParams(method,jsBridgeId);
        return new MethodHandler(object, method, params);
    }

    /**
     * 直接执行java方法
     */
    public void invoke(RequestResponseBuilder requestResponseBuilder) {
        // A null request is silently ignored.
        if (requestResponseBuilder == null)
            return;
        // Conversion runs outside the try, so its exceptions propagate. Only access and target
        // exceptions are caught and printed, and the method's return value is discarded.
        Object[] args = mParams.convertJson2ParamValues(requestResponseBuilder);
        try {
            mMethod.invoke(mInstance, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
