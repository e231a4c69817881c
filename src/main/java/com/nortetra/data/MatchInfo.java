package com.nortetra.data;

import org.json.JSONObject;

/**
 * Referee and venue of a match.
 */
public class MatchInfo {

    private String referee, refereeCountry, venue, venueCity;
    private long localTime;

    public MatchInfo(JSONObject json) {
        referee = json.optString("referee");
        refereeCountry = json.optString("refereeCountry");
        venue = json.optString("venue");
        venueCity = json.optString("venueCity");
        localTime = json.optLong("localTime");
    }

    public String getReferee() {
        return referee;
    }

    public String getRefereeCountry() {
        return refereeCountry;
    }

    public String getVenue() {
        return venue;
    }

    public String getVenueCity() {
        return venueCity;
    }

    /** Kickoff at the venue: epoch seconds shifted by the venue's UTC offset (format it as UTC). */
    public long getLocalTime() {
        return localTime;
    }
}
