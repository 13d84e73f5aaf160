package com.cyrotec.app.plugin.common.entity;

/**
 * A key and the text shown for it, e.g. a date code and "5月中旬".
 */
public class KeyValueEntity {
    private String key;
    private String value;

    public KeyValueEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
