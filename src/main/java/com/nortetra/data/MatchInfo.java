package com.nortetra.data;

import org.json.JSONObject;

/**
 * Referee and venue of a match.
 */
public class MatchInfo {

    private String referee, refereeCountry, venue, venueCity;
    private long localTime;

    public MatchInfo(JSONObject o) {
        referee = o.optString("referee");
        refereeCountry = o.optString("refereeCountry");
        venue = o.optString("venue");
        venueCity = o.optString("venueCity");
        localTime = o.optLong("localTime");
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
