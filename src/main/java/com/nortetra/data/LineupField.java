/*
 * Parses a lineup JSON object with a "referee" string and "team1" and "team2" objects into each
 * team's formation, short name, colour and starting players. The team objects and their "players"
 * arrays are read with get*, so if any of them is missing a JSONException is thrown and no object
 * is built. Every other string defaults to empty. The player lists come from LineupPlayer.list and
 * keep the server's order.
 */
package com.nortetra.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Both teams' starting players with their formations ("4-4-2": defenders, midfielders, forwards;
 * the first player is the goalkeeper).
 */
public class LineupField {

    private String refereeName, team1Formation, team2Formation, team1ShortName, team2ShortName, team1Color, team2Color;
    private List<LineupPlayer> team1FieldPlayers, team2FieldPlayers;

    public LineupField(JSONObject json) throws JSONException {
        refereeName = json.optString("referee");
        // getJSONObject throws when "team1" or "team2" is absent or not an object, unlike the
        // optString reads around it.
        JSONObject team1 = json.getJSONObject("team1"), team2 = json.getJSONObject("team2");
        team1Formation = team1.optString("formation");
        team2Formation = team2.optString("formation");
        team1ShortName = team1.optString("shortName");
        team2ShortName = team2.optString("shortName");
        team1Color = team1.optString("color");
        team2Color = team2.optString("color");
        // The list order is the array order, which the layout relies on to put the first player in
        // goal.
        team1FieldPlayers = LineupPlayer.list(team1.getJSONArray("players"));
        team2FieldPlayers = LineupPlayer.list(team2.getJSONArray("players"));
    }

    public String getRefereeName() {
        return refereeName;
    }

    public String getTeam1Formation() {
        return team1Formation;
    }

    public String getTeam2Formation() {
        return team2Formation;
    }

    /**
     * Returns the same raw value as getTeam1Formation, for example "4-4-2", with no extra
     * formatting.
     */
    public String getTeam1FormationString() {
        return team1Formation;
    }

    /**
     * Likewise the unformatted team2 formation string.
     */
    public String getTeam2FormationString() {
        return team2Formation;
    }

    public String getTeam1ShortName() {
        return team1ShortName;
    }

    public String getTeam2ShortName() {
        return team2ShortName;
    }

    public String getTeam1Color() {
        return team1Color;
    }

    public String getTeam2Color() {
        return team2Color;
    }

    public List<LineupPlayer> getTeam1FieldPlayers() {
        return team1FieldPlayers;
    }

    public List<LineupPlayer> getTeam2FieldPlayers() {
        return team2FieldPlayers;
    }
}
