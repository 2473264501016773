package com.elranix.lib_base.lib_jsbridge;

import com.elranix.lib_base.base.BaseBean;
import com.elranix.lib_base.lib_jsbridge.annotation.Param;
import com.elranix.lib_base.lib_jsbridge.annotation.ParamCallback;
import com.elranix.lib_base.lib_jsbridge.base.RequestResponseBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A method's parameters as bridge message fields. Per parameter: {@code @Param(key)} is values[key];
 * {@code @ParamCallback} or a RequestCallback type is a callback; a BaseBean is responseStatus
 * {code,msg} plus values.data; any other is values["arg" + index].
 */
public class Params {
    private final ParamItem[] mItems;

    private Params(ParamItem[] items) {
        mItems = items;
    }

    public static Params createParams(Method method, int jsBridgeId) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        ParamItem[] items = new ParamItem[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            String key = null;
            boolean callback = RequestCallback.class.isAssignableFrom(type);
            for (Annotation a : annotations[i]) {
                if (a instanceof Param) key = ((Param) a).value();
                if (a instanceof ParamCallback) callback = true;
            }
            if (key != null) items[i] = new ParamItem(key, type);
            else if (callback) items[i] = new CallbackItem(type, jsBridgeId);
            else if (BaseBean.class.isAssignableFrom(type)) items[i] = new BeanItem();
            else items[i] = new ParamItem("arg" + i, type);
        }
        return new Params(items);
    }

    /** The method's arguments from a received message. */
    public Object[] convertJson2ParamValues(RequestResponseBuilder jsonBuilder) {
        Object[] args = new Object[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            args[i] = mItems[i].convertJson2ParamValue(jsonBuilder);
        }
        return args;
    }

    /** Writes a call's arguments into a message to send. */
    public void convertParamValues2Json(RequestResponseBuilder jsonBuilder, Object[] args) {
        for (int i = 0; i < mItems.length; i++) {
            mItems[i].convertParamValue2Json(jsonBuilder, args[i]);
        }
    }

    /**
     * Received: a proxy of the interface whose every call sends one response (responseId = the
     * request's callbackId, the call's arguments as its fields); null when the request has no
     * callbackId. Sent: a RequestCallback argument becomes the message's callback.
     */
    private static class CallbackItem extends ParamItem {
        private final int mJsBridgeId;

        CallbackItem(Class type, int jsBridgeId) {
            super(null, type);
            mJsBridgeId = jsBridgeId;
        }

        @Override
        public Object convertJson2ParamValue(RequestResponseBuilder request) {
            final String callbackId = request.getCallbackId();
            if (callbackId == null || callbackId.isEmpty()) return null;
            return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    String n = method.getName();
                    return n.equals("equals") ? proxy == args[0] : n.equals("hashCode")
                            ? System.identityHashCode(proxy) : type.getName() + "@" + callbackId;
                }
                RequestResponseBuilder response = new RequestResponseBuilder(false);
                response.setResponseId(callbackId);
                createParams(method, mJsBridgeId).convertParamValues2Json(response, args);
                SipaJavaJsBridge bridge = JsBridgeBuilder.getJsBridge(mJsBridgeId);
                if (bridge != null) bridge.sendData2JS(response);
                return null;
            });
        }

        @Override
        public void convertParamValue2Json(RequestResponseBuilder jsonBuilder, Object value) {
            if (value instanceof RequestCallback) jsonBuilder.setCallback((RequestCallback) value);
        }
    }

    /** A BaseBean: code and msg in responseStatus, data in values. */
    private static class BeanItem extends ParamItem {
        private final ParamItem mCode = new ParamResponseStatusItem(int.class, "code");
        private final ParamItem mMsg = new ParamResponseStatusItem(String.class, "msg");
        private final ParamItem mData = new ParamItem("data", Object.class);

        BeanItem() {
            super(null, BaseBean.class);
        }

        @Override
        public Object convertJson2ParamValue(RequestResponseBuilder jsonBuilder) {
            BaseBean<Object> bean = new BaseBean<>();
            bean.setCode((Integer) mCode.convertJson2ParamValue(jsonBuilder));
            bean.setMsg((String) mMsg.convertJson2ParamValue(jsonBuilder));
            bean.setData(mData.convertJson2ParamValue(jsonBuilder));
            return bean;
        }

        @Override
        public void convertParamValue2Json(RequestResponseBuilder jsonBuilder, Object value) {
            if (value == null) return;
            BaseBean<?> bean = (BaseBean<?>) value;
            mCode.convertParamValue2Json(jsonBuilder, bean.getCode());
            mMsg.convertParamValue2Json(jsonBuilder, bean.getMsg());
            mData.convertParamValue2Json(jsonBuilder, bean.getData());
        }
    }
}
