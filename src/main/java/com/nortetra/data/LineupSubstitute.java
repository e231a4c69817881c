/*
 * Parses the team1 and team2 objects of a lineup JSON into each team's colour and its list of
 * substitutes. A missing team object or "substitutes" array throws JSONException, while a missing
 * colour gives an empty string.
 */
package com.nortetra.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Both teams' substitutes.
 */
public class LineupSubstitute {

    private String team1Color, team2Color;
    private List<LineupPlayer> team1SubstitutePlayers, team2SubstitutePlayers;

    public LineupSubstitute(JSONObject json) throws JSONException {
        JSONObject team1 = json.getJSONObject("team1"), team2 = json.getJSONObject("team2");
        team1Color = team1.optString("color");
        team2Color = team2.optString("color");
        // Substitutes keep the server array order, parsed by the same helper as the starting
        // players.
        team1SubstitutePlayers = LineupPlayer.list(team1.getJSONArray("substitutes"));
        team2SubstitutePlayers = LineupPlayer.list(team2.getJSONArray("substitutes"));
    }

    public String getTeam1Color() {
        return team1Color;
    }

    public String getTeam2Color() {
        return team2Color;
    }

    public List<LineupPlayer> getTeam1SubstitutePlayers() {
        return team1SubstitutePlayers;
    }

    public List<LineupPlayer> getTeam2SubstitutePlayers() {
        return team2SubstitutePlayers;
    }
}
