package com.meldemex.server;

/**
 * One request pair: a form field name and its value.
 */
public class serverKeyValue {

    private String mKey = "";
    private String mValue = "";

    public serverKeyValue(String key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
