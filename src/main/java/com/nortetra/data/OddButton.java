package com.nortetra.data;

import org.json.JSONObject;

/**
 * One odd: its title ("1", "X", ...), value and link.
 */
public class OddButton {

    private String title, value, url;

    public OddButton(JSONObject o) {
        title = o.optString("title");
        value = o.optString("value");
        url = o.optString("url");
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
