package com.elranix.lib_base.lib_jsbridge.base;

import com.elranix.lib_base.lib_jsbridge.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bridge message. A request is {"interfaceName","callbackId","values"}; a response is
 * {"responseId","responseStatus","values"} (responseId = the request's callbackId).
 */
public class RequestResponseBuilder {
    public static final String INTERFACE_NAME = "interfaceName";
    public static final String CALLBACK_ID = "callbackId";
    public static final String VALUES = "values";
    public static final String RESPONSE_ID = "responseId";
    public static final String RESPONSE_STATUS = "responseStatus";

    private final boolean mIsRequest;
    private String mInterfaceName;
    private String mCallbackId;
    private String mResponseId;
    private JSONObject mResponseStatus = new JSONObject();
    private JSONObject mValues = new JSONObject();
    private RequestCallback mCallback;

    public RequestResponseBuilder(boolean isRequest) {
        mIsRequest = isRequest;
    }

    /** A message with "interfaceName" is a request, any other a response. */
    public static RequestResponseBuilder create(JSONObject json) {
        RequestResponseBuilder b = new RequestResponseBuilder(json.has(INTERFACE_NAME));
        b.mInterfaceName = json.optString(INTERFACE_NAME, null);
        b.mCallbackId = json.optString(CALLBACK_ID, null);
        b.mResponseId = json.optString(RESPONSE_ID, null);
        JSONObject status = json.optJSONObject(RESPONSE_STATUS);
        if (status != null) b.mResponseStatus = status;
        JSONObject values = json.optJSONObject(VALUES);
        if (values != null) b.mValues = values;
        return b;
    }

    public boolean isBuildRequest() {
        return mIsRequest;
    }

    public String getInterfaceName() {
        return mInterfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        mInterfaceName = interfaceName;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    public void setCallbackId(String callbackId) {
        mCallbackId = callbackId;
    }

    public String getResponseId() {
        return mResponseId;
    }

    public void setResponseId(String responseId) {
        mResponseId = responseId;
    }

    public RequestCallback getCallback() {
        return mCallback;
    }

    public void setCallback(RequestCallback callback) {
        mCallback = callback;
    }

    public void putResponseStatus(String key, Object value) {
        put(mResponseStatus, key, value);
    }

    public JSONObject getResponseStatus() {
        return mResponseStatus;
    }

    /** JSONObject/JSONArray, strings, numbers, booleans, collections and maps go in as JSON. */
    public void putValue(String key, Object value) {
        put(mValues, key, value);
    }

    public Object getValue(String key) {
        return mValues.opt(key);
    }

    public JSONObject getValues() {
        return mValues;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, JSONObject.wrap(value));
        } catch (JSONException ignored) {
            // only NaN or infinite numbers
        }
    }

    /** The JSON text; '%' is written as a JSON unicode escape since WebView percent-decodes javascript: URLs. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            if (mIsRequest) {
                json.put(INTERFACE_NAME, mInterfaceName);
                json.put(CALLBACK_ID, mCallbackId);
            } else {
                json.put(RESPONSE_ID, mResponseId);
                json.put(RESPONSE_STATUS, mResponseStatus);
            }
            json.put(VALUES, mValues);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return json.toString().replace("%", "\\u0025");
    }
}
