/*
 * Reads one odds button from JSON. title, value and url each default to an empty string, and value
 * is kept as text rather than parsed as a number.
 */
package com.nortetra.data;

import org.json.JSONObject;

/**
 * One odd: its title ("1", "X", ...), value and link.
 */
public class OddButton {

    private String title, value, url;

    public OddButton(JSONObject json) {
        title = json.optString("title");
        value = json.optString("value");
        url = json.optString("url");
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }
}
