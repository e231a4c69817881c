/*
 * Parses one market's JSON into its name, a default link and button title, and its OddButtons in
 * array order.
 */
package com.nortetra.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The odds of one market, one page of the odds carousel.
 */
public class OddNew {

    private String market, defaultUrl, defaultButtonTitle;
    /**
     * Initialised at declaration, so the list is never null, only empty for an empty "buttons"
     * array.
     */
    private List<OddButton> buttons = new ArrayList<>();

    public OddNew(JSONObject json) throws JSONException {
        market = json.optString("market");
        defaultUrl = json.optString("defaultUrl");
        defaultButtonTitle = json.optString("defaultButtonTitle");
        // "buttons" is required: getJSONArray throws JSONException when it is missing, which also
        // fails the enclosing OddProvider.
        JSONArray list = json.getJSONArray("buttons");
        for (int i = 0; i < list.length(); i++) {
            buttons.add(new OddButton(list.getJSONObject(i)));
        }
    }

    public String getMarket() {
        return market;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getDefaultButtonTitle() {
        return defaultButtonTitle;
    }

    public List<OddButton> getButtons() {
        return buttons;
    }
}
