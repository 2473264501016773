/*
 * Connects a WebView and Java objects in both directions through JSON messages. Incoming text that
 * starts with the protocol prefix is parsed by parseJsonFromJs into a RequestResponseBuilder.
 * Requests go to annotated Java methods registered at construction, and responses are matched by
 * response id to callbacks stored when Java sent a request. Outgoing messages are formatted into a
 * javascript: URL and loaded on the main thread. The constructor must run with a non-null builder
 * before any send or parse, and onDestroy removes pending sends and drops the WebView.
 */
package com.elranix.lib_base.lib_jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elranix.lib_base.lib_jsbridge.annotation.InvokeJSInterface;
import com.elranix.lib_base.lib_jsbridge.annotation.JavaCallback4JS;
import com.elranix.lib_base.lib_jsbridge.annotation.JavaInterface4JS;
import com.elranix.lib_base.lib_jsbridge.base.RequestResponseBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SipaJavaJsBridge {

    private static final String TAG = "SipaJavaJsBridge";

    public static final String PROTOCOL_DEFAULT = "sipa://receive_msg?";

    public static final String JAVASCRIPT = "javascript:";

    /**
     * Format string with one %s slot for the serialized message, used when the builder gives no JS
     * method name.
     */
    private static final String JSMethodName4Java_default = JAVASCRIPT + "_SipaJSBridge._handleMessageFromNative(%s)";

    /**
     * Shared by all bridge instances and incremented before use, so the first id issued starts
     * with 2.
     */
    private static int sUniqueCallbackId = 1;

    /**
     * Posting to the main looper lets startSendData2JS be called from any thread while loadUrl
     * still runs on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private WebView mWebView;

    private SipaJavaJSWebChromeClient mSipaJavaJSWebChromeClient;

    /**
     * 正在测试的模式
     */
    private boolean mIsDebug;

    /**
     * js发送数据给java时使用的协议前缀
     */
    private String mProtocol;

    /**
     * Format string with a %s slot for the outgoing JSON, chosen in the constructor.
     */
    private String mJSMethod4SendData2JS;

    /**
     * js调用java接口的数据
     */
    private HashMap<String, MethodHandler> mJavaInterfaces4JSCache = new HashMap<>();

    /**
     * 存储java主动调用js带回调的数据
     * k=callbackId
     * v==MethodHandler
     */
    private HashMap<String, MethodHandler> mJavaCallbackMethods4JSCache = new HashMap<>();

    /**
     * Joins the incremented static counter and the current time in milliseconds, e.g. "2_"
     * followed by the millis; these ids key mJavaCallbackMethods4JSCache, so each outgoing request
     * needs its own.
     */
    private static String generateUniqueCallbackId() {
        return (++sUniqueCallbackId) + "_" + System.currentTimeMillis();
    }

    /**
     * Passed when MethodHandler and Params are created, and used by onDestroy to remove this
     * bridge from JsBridgeBuilder.
     */
    private int mJsBridgeId = 0;

    public SipaJavaJsBridge(JsBridgeBuilder builder, int id) {
        // A null builder returns early, leaving mWebView, mProtocol and the send format string
        // null.
        if (builder == null) {
            return;
        }
        this.mJsBridgeId = id;
        mWebView = builder.mWebView;

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The builder's client and this bridge go into the wrapper, and the WebView is given the
        // wrapper.
        mSipaJavaJSWebChromeClient = new SipaJavaJSWebChromeClient(builder.mWebChromeClient, this);
        mWebView.setWebChromeClient(mSipaJavaJSWebChromeClient);

        // Registration happens only here, so objects must be in the builder's list before
        // construction.
        saveJavaMethods4JS(builder.mJavaMethod4JS);

        String methodName = builder.mJSMethodName4Java;
        mJSMethod4SendData2JS = (methodName == null ? JSMethodName4Java_default : methodName);

        String protocol = builder.mProtocol;
        // mProtocol must end up non-null because parseJsonFromJs calls startsWith on it.
        mProtocol = protocol == null ? PROTOCOL_DEFAULT : protocol;

        mIsDebug = builder.mIsDebug;

    }

    /**
     * 调用js发送过来的数据对应的java方法
     */
    private void invokeJavaMethod(RequestResponseBuilder jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A request from JS names an interface; any other message is taken as JS answering an
        // earlier Java request.
        if (jsonObject.isBuildRequest()) {//js请求
            MethodHandler methodHandler = mJavaInterfaces4JSCache.get(jsonObject.getInterfaceName());
            if (methodHandler != null) {
                methodHandler.invoke(jsonObject);
            } else {
                Log.e(TAG, "所调用的接口不存在");
                RequestResponseBuilder jsonBuilder = new RequestResponseBuilder(false);
                jsonBuilder.setResponseId(jsonObject.getCallbackId());
                jsonBuilder.putResponseStatus("errmsg", "所调用的接口不存在");
                sendResponse2JS(jsonBuilder);
            }
        } else {//js回调
            // remove makes each callback one-shot: a second response with the same id finds
            // nothing and is ignored, as is a response with an unknown id.
            MethodHandler methodHandler = mJavaCallbackMethods4JSCache.remove(jsonObject.getResponseId());
            if (methodHandler == null) {
                return;
            }
            methodHandler.invoke(jsonObject);
        }
    }

    /**
     * Only methods declared on each object's own class are scanned, since getDeclaredMethods skips
     * inherited ones; null entries are skipped, and a later method with the same annotation value
     * replaces the earlier one in the map.
     */
    private void saveJavaMethods4JS(ArrayList javaMethod4JS) {
        if (javaMethod4JS != null) {
            for (int i = 0; i < javaMethod4JS.size(); i++) {
                Object object = javaMethod4JS.get(i);
                if (object == null) {
                    continue;
                }
                Class<?> clazz = object.getClass();
                Method[] methods = clazz.getDeclaredMethods();
                //再遍历对应对象中的所有方法
                for (Method method : methods) {
                    if (method.getAnnotation(JavaInterface4JS.class) != null) {
                        JavaInterface4JS annotation = method.getAnnotation(JavaInterface4JS.class);
                        MethodHandler methodHandler = MethodHandler.createMethodHandler(object, method, mJsBridgeId);
                        mJavaInterfaces4JSCache.put(annotation.value(), methodHandler);
                    }
                }
            }
        }
    }

    private void sendRequest2JS(RequestResponseBuilder jsonBuilder) {
        if (jsonBuilder == null) {
            return;
        }
        // The id is set on the builder before it is turned into text at the end of this method.
        String uniqueId = generateUniqueCallbackId();
        jsonBuilder.setCallbackId(uniqueId);
        JavaCallback4JS javaCallback4JS;
        RequestCallback callback = jsonBuilder.getCallback();
        if (callback != null) {
            Class<? extends RequestCallback> aClass = callback.getClass();
            // Only the first @JavaCallback4JS method found on the callback's class is registered;
            // with no callback or no annotated method nothing is stored, and invokeJavaMethod
            // drops any reply.
            for (Method method : aClass.getDeclaredMethods()) {
                if ((javaCallback4JS = method.getAnnotation(JavaCallback4JS.class)) != null) {
                    mJavaCallbackMethods4JSCache.put(uniqueId, MethodHandler.createMethodHandler(jsonBuilder.getCallback(), method, mJsBridgeId));
                    break;
                }
            }
        }
        startSendData2JS(jsonBuilder.toString());
    }

    private void sendResponse2JS(RequestResponseBuilder jsonBuilder) {
        if (jsonBuilder == null) {
            return;
        }
        startSendData2JS(jsonBuilder.toString());
    }

    private void startSendData2JS(String execJsStr) {
        if (TextUtils.isEmpty(execJsStr)) {
            return;
        }
        // With the default format and payload {"a":1} this gives
        // javascript:_SipaJSBridge._handleMessageFromNative({"a":1}); the payload is inserted
        // unquoted.
        final String jsData = String.format(mJSMethod4SendData2JS, execJsStr);
        if (mIsDebug) {
            Log.i(TAG, "发送给js的数据:" + jsData);
        }
        // The Runnable reads mWebView only when it runs, which is why onDestroy removes pending
        // posts.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(jsData);
            }
        });
    }

    public <T> T createInvokeJSCommand(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                InvokeJSInterface invokeJSInterface = method.getAnnotation(InvokeJSInterface.class);
                String name = invokeJSInterface != null ? invokeJSInterface.value() : null;
                RequestResponseBuilder jsonBuild = new RequestResponseBuilder(true);
                jsonBuild.setInterfaceName(name);
                Params.createParams(method, mJsBridgeId).convertParamValues2Json(jsonBuild, args);
                sendData2JS(jsonBuild);
                return new Object();
            }
        });
    }

    public void onDestroy() {
        // Unregisters this id from the builder's registry and drops sends still queued for the
        // WebView before dropping references.
        JsBridgeBuilder.removeJsBridge(mJsBridgeId);
        mMainHandler.removeCallbacksAndMessages(null);
        mWebView = null;
        mSipaJavaJSWebChromeClient = null;
        mJSMethod4SendData2JS = null;
    }


    /**
     * 解析js发送给java的数据，以协议前缀开头时返回true
     */
    public boolean parseJsonFromJs(String message) {
        // Returns false for empty text or text without the prefix, so the caller can tell bridge
        // messages from other ones.
        if (TextUtils.isEmpty(message) || !message.startsWith(mProtocol)) {
            return false;
        }
        final String mJsonDataStr = message.substring(message.indexOf(mProtocol, 0) + mProtocol.length());
        if (mIsDebug) {
            Log.i(TAG, "收到js发送过来的数据:" + mJsonDataStr);
        }
        // Bad JSON or an exception from the invoked handler is caught and printed, and true is
        // still returned because the prefix matched.
        try {
            JSONObject jsonObject = new JSONObject(mJsonDataStr);
            final RequestResponseBuilder jsonObjectBuilder = RequestResponseBuilder.create(jsonObject);
            invokeJavaMethod(jsonObjectBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Requests get a fresh callback id and an optional callback registration; responses are sent
     * unchanged.
     */
    public void sendData2JS(RequestResponseBuilder jsonBuilder) {
        if (jsonBuilder == null) {
            return;
        }
        if (jsonBuilder.isBuildRequest()) {//主动发出请求
            sendRequest2JS(jsonBuilder);
        } else {
            sendResponse2JS(jsonBuilder);
        }
    }

    /**
     * 向webView注入本地的native_bridge.js
     */
    public void webViewLoadLocalJs() {
        // mSipaJavaJSWebChromeClient is created only in the constructor, so this needs a non-null
        // builder and must come before onDestroy.
        mSipaJavaJSWebChromeClient.webViewLoadLocalJs(mWebView, "native_bridge.js");
    }
}
