package com.nortetra.data;

import org.json.JSONObject;

/**
 * One event of a match. Type: 1 goal, 2 yellow, 3 yellow-red, 4 red card, others plain text.
 */
public class MatchDetail {

    private int minute, type, teamId;
    private String detailText, score;

    public MatchDetail(JSONObject json) {
        minute = json.optInt("minute");
        type = json.optInt("type");
        teamId = json.optInt("teamId");
        detailText = json.optString("text");
        score = json.optString("score");
    }

    public int getMinute() {
        return minute;
    }

    public int getType() {
        return type;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getDetailText() {
        return detailText;
    }

    /** Score after a goal, else empty. */
    public String getScore() {
        return score;
    }
}
