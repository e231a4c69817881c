/*
 * Parses a provider JSON object into its name, country code, icon, colour strings, two tracking
 * links and a list of OddNew markets in array order. Every string defaults to empty. "odds" is
 * required, so a missing odds array, or a market without "buttons", makes the constructor throw
 * JSONException.
 */
package com.nortetra.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A betting provider with its colours and odds.
 */
public class OddProvider {

    /**
     * Colours are kept as the raw strings from the server; parsing them into colour values is up
     * to the caller.
     */
    private String providerName, countryCode, iconUrl, buttonColor, buttonLogoColor, fontColor;
    private String trackingUrlExternal, trackingUrlInternal;
    /**
     * Never null; an empty "odds" array leaves it empty.
     */
    private List<OddNew> odds = new ArrayList<>();

    public OddProvider(JSONObject json) throws JSONException {
        providerName = json.optString("name");
        countryCode = json.optString("countryCode");
        iconUrl = json.optString("iconUrl");
        buttonColor = json.optString("buttonColor");
        buttonLogoColor = json.optString("buttonLogoColor");
        fontColor = json.optString("fontColor");
        trackingUrlExternal = json.optString("trackingUrlExternal");
        trackingUrlInternal = json.optString("trackingUrlInternal");
        JSONArray list = json.getJSONArray("odds");
        for (int i = 0; i < list.length(); i++) {
            odds.add(new OddNew(list.getJSONObject(i)));
        }
    }

    public String getProviderName() {
        return providerName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonLogoColor() {
        return buttonLogoColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getTrackingUrlExternal() {
        return trackingUrlExternal;
    }

    public String getTrackingUrlInternal() {
        return trackingUrlInternal;
    }

    public List<OddNew> getOdds() {
        return odds;
    }
}
