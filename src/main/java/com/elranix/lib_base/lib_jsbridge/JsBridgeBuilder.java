package com.elranix.lib_base.lib_jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elranix.lib_base.lib_jsbridge.exception.SipaJSBridgeException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 *    desc   : 构建JsBridge辅助类
 * </pre>
 */
public class JsBridgeBuilder {
    /**
     * JsBridge对象ID
     */
    private static int mJsBridgeId = 1;
    /**
     * Static registry shared by all builders. The map keeps each bridge until removeJsBridge is
     * called with its id, so callers own that removal.
     */
    private static HashMap<Integer, SipaJavaJsBridge> mapBridge = new HashMap<Integer, SipaJavaJsBridge>();
    /**
     * Lock for both mJsBridgeId and mapBridge; every read or write of either in this class happens
     * inside it.
     */
    private static Object synMapBridge = new Object();

    /**
     * 默认是关闭调试模式的
     */
    public boolean mIsDebug = false;

    /**
     * 响应的回调ID名字
     */
    private String mResponseIdName;

    /**
     * 响应的名字
     */
    private String mResponseName;

    /**
     * 响应的值的名字
     */
    private String mResponseValuesName;

    /**
     * Request的回调ID名字
     */
    private String mRequestCallbackIdName;

    /**
     * Request的接口名字
     */
    private String mRequestInterfaceName;

    /**
     * Request的值的名字
     */
    private String mRequestValuesName;
    /**
     * Raw list of objects offered to JS; it stays null until addJavaInterface4JS receives a
     * non-null object.
     */
    public ArrayList mJavaMethod4JS;

    /**
     * 这个是协议用于识别调用JSBridge的数据,格式为 scheme://host? ,
     * 用户可以根据自己需求替换,但是请求需要使用这个作为识别
     */
    public String mProtocol;

    /**
     * 这个是给Js发送消息的方法,例如  javascript:WilddogtypeScript.onService(%s)  最后的括号里面必须要使用%s作为值的替换
     */
    public String mJSMethodName4Java;

    /**
     * 需要添加JSBridge的Webview
     */
    public WebView mWebView;

    /**
     * 使用者的 WebChromeClient
     */
    public WebChromeClient mWebChromeClient;

    public JsBridgeBuilder setRequestCallbackIdName(String mRequestCallbackIdName) {
        this.mRequestCallbackIdName = mRequestCallbackIdName;
        return this;
    }

    public JsBridgeBuilder setRequestInterfaceName(String mRequestInterfaceName) {
        this.mRequestInterfaceName = mRequestInterfaceName;
        return this;
    }

    public JsBridgeBuilder setRequestValuesName(String mRequestValuesName) {
        this.mRequestValuesName = mRequestValuesName;
        return this;
    }

    public JsBridgeBuilder setResponseIdName(String mResponseIdName) {
        this.mResponseIdName = mResponseIdName;
        return this;
    }

    public JsBridgeBuilder setResponseName(String mResponseName) {
        this.mResponseName = mResponseName;
        return this;
    }

    public JsBridgeBuilder setResponseValuesName(String mResponseValuesName) {
        this.mResponseValuesName = mResponseValuesName;
        return this;
    }

    /**
     * Null objects are ignored and the list is created lazily; adding the same object twice stores
     * it twice.
     */
    public JsBridgeBuilder addJavaInterface4JS(Object object) {
        if (object == null) {
            return this;
        }
        if (mJavaMethod4JS == null) {
            mJavaMethod4JS = new ArrayList();
        }
        mJavaMethod4JS.add(object);
        return this;
    }

    public JsBridgeBuilder setDebug(boolean mIsDebug) {
        this.mIsDebug = mIsDebug;
        return this;
    }

    /**
     * @param jsMethodName4Java 这个是给Js发送消息的方法,例如  javascript:WilddogtypeScript.onService(%s)  最后的括号里面必须要使用%s作为值的替换
     * @return 当前构建器
     */
    public JsBridgeBuilder setJSMethodName4Java(String jsMethodName4Java) {
        // Example: "Bridge.onService" becomes "javascript:Bridge.onService(%s)". A value already
        // starting with "javascript:" is kept unchanged even without %s, and an empty value is
        // stored as given.
        this.mJSMethodName4Java = jsMethodName4Java;
        if (!TextUtils.isEmpty(mJSMethodName4Java)) {
            if (!mJSMethodName4Java.startsWith("javascript:")) {
                mJSMethodName4Java = "javascript:" + mJSMethodName4Java;
                if (!mJSMethodName4Java.contains("%s")) {
                    mJSMethodName4Java += "(%s)";
                }
            }
        }
        return this;
    }

    public JsBridgeBuilder setProtocol(String scheme, String host) {
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host))
            this.mProtocol = scheme + "://" + host + "?";
        return this;
    }

    public JsBridgeBuilder setWebView(WebView mWebView) {
        this.mWebView = mWebView;
        return this;
    }


    public JsBridgeBuilder setWebChromeClient(WebChromeClient mWebChromeClient) {
        this.mWebChromeClient = mWebChromeClient;
        return this;
    }

    /**
     * Throws SipaJSBridgeException when the protocol is unset, and IllegalArgumentException when
     * the parsed Uri lacks a scheme or host or the text does not end in "?".
     */
    private void checkProtocol() {
        if (TextUtils.isEmpty(mProtocol)) {
            throw new SipaJSBridgeException("必须调用setProtocol(String)设置协议");
        }
        Uri uri = Uri.parse(mProtocol);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost()) || !mProtocol.endsWith("?")) {
            throw new IllegalArgumentException("协议的格式必须是 scheme://host? 这种格式");
        }
    }

    private void checkJSMethod() {
        if (TextUtils.isEmpty(mJSMethodName4Java)) {
            throw new IllegalArgumentException("必须调用 setJSMethodName4Java(String) 方法对给js发送消息的方法进行设置");
        }
    }

    /***
     * 获取已保存的SipaJavaJsBridge
     */
    public static synchronized SipaJavaJsBridge getJsBridge(int jsBridgeID) {
        // Returns null for an id that was never created or was already removed.
        SipaJavaJsBridge jsBridge = null;
        synchronized (synMapBridge) {
            jsBridge = mapBridge.get(jsBridgeID);
        }
        return jsBridge;
    }

    /***
     * 删除已保存的JavaJsBridge
     */
    public static synchronized void removeJsBridge(int jsBridgeID) {
        // Removing an unknown id changes nothing apart from the log line.
        synchronized (synMapBridge) {
            mapBridge.remove(jsBridgeID);
            Log.d("jsbridge", "onDestrory mapBridge.size:" + mapBridge.size());
        }
    }

    public SipaJavaJsBridge create() {

        // Only the WebView is checked here; every other setting reaches SipaJavaJsBridge through
        // this builder as it stands.
        if (mWebView == null) {
            throw new IllegalArgumentException("必须调用 setWebView(WebView) 方法设置Webview");
        }

        int jsID = 0;
        // Reserving the id under the lock gives concurrent create calls distinct ids, starting at
        // 1 and increasing.
        synchronized (synMapBridge) {
            jsID = mJsBridgeId;
            mJsBridgeId += 1;
        }
        // Built outside the lock; it becomes visible to getJsBridge only once put below.
        SipaJavaJsBridge jsBridge = new SipaJavaJsBridge(this, jsID);
        synchronized (synMapBridge) {
            mapBridge.put(jsID, jsBridge);
            Log.d("jsbridge", "create mapBridge.size:" + mapBridge.size());
        }
        return jsBridge;
    }
}
