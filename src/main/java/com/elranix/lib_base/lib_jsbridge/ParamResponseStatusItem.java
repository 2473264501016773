/*
 * Routes this parameter's reads and writes to the response-status part of a RequestResponseBuilder
 * instead of another section of the message.
 */
package com.elranix.lib_base.lib_jsbridge;

import com.elranix.lib_base.lib_jsbridge.base.RequestResponseBuilder;

import org.json.JSONObject;

public class ParamResponseStatusItem extends ParamItem {

    public ParamResponseStatusItem(Class type, String name) {
        // The constructor takes type then name, but hands them to ParamItem as name then type.
        super(name, type);
    }

    @Override
    public JSONObject getJson(RequestResponseBuilder jsonBuilder) {
        return jsonBuilder.getResponseStatus();
    }

    @Override
    public void onReceiveKeyValue(RequestResponseBuilder jsonBuilder, String key, Object value) {
        jsonBuilder.putResponseStatus(key, value);
    }
}
