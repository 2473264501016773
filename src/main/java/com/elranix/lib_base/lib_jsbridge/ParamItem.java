package com.elranix.lib_base.lib_jsbridge;

import com.elranix.lib_base.lib_jsbridge.base.RequestResponseBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * One method parameter bound to the key {@code name} of a message's values object (subclasses
 * pick another object), converted to and from the parameter's type.
 */
public class ParamItem {
    protected final String name;
    protected final Class type;

    public ParamItem(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    /** The object this parameter is read from. */
    public JSONObject getJson(RequestResponseBuilder jsonBuilder) {
        return jsonBuilder.getValues();
    }

    /** Writes this parameter's value into the message. */
    public void onReceiveKeyValue(RequestResponseBuilder jsonBuilder, String key, Object value) {
        jsonBuilder.putValue(key, value);
    }

    public Object convertJson2ParamValue(RequestResponseBuilder jsonBuilder) {
        JSONObject json = getJson(jsonBuilder);
        return convert(json == null ? null : json.opt(name));
    }

    public void convertParamValue2Json(RequestResponseBuilder jsonBuilder, Object value) {
        onReceiveKeyValue(jsonBuilder, name, value);
    }

    /** A missing or unconvertible value gives null, or 0 for an int. */
    protected Object convert(Object v) {
        if (v != null && v != JSONObject.NULL) {
            try {
                if (type == String.class) return v.toString();
                if (type == int.class || type == Integer.class) return number(v).intValue();
                if (type == JSONObject.class && v instanceof String) return new JSONObject((String) v);
                if (type == JSONArray.class && v instanceof String) return new JSONArray((String) v);
                if (type.isInstance(v)) return v;
            } catch (Exception ignored) {
                // falls through to the default
            }
        }
        return type == int.class ? 0 : null;
    }

    private static Number number(Object v) {
        return v instanceof Number ? (Number) v : new BigDecimal(v.toString().trim());
    }
}
