package com.meldemex.server;

import org.json.JSONObject;

/**
 * Reads single values out of a reply object. A missing key or a JSON null gives "" or 0.
 */
public class serverResponseParser {

    public static String getkeyValue_Str(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getkeyValue_Int(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return 0;
        }
        return object.optInt(key, 0);
    }
}
