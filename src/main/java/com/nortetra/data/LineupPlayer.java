/*
 * Reads one player from JSON with defaults (an empty name, 0 for number and card, false for the
 * substitution flag). list turns a JSON array into players in array order.
 */
package com.nortetra.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A player of a lineup. Card type: 2 yellow, 3 yellow-red, 4 red, else none.
 */
public class LineupPlayer {

    private String playerName;
    private int number, cardType;
    private boolean substitution;

    public LineupPlayer(JSONObject json) {
        playerName = json.optString("name");
        number = json.optInt("number");
        // A missing "card" gives 0, which is outside 2 to 4 and so means no card.
        cardType = json.optInt("card");
        substitution = json.optBoolean("sub");
    }

    /**
     * Package-private helper shared by LineupField and LineupSubstitute; an empty array gives an
     * empty list, and a non-object element throws JSONException.
     */
    static List<LineupPlayer> list(JSONArray array) throws JSONException {
        List<LineupPlayer> players = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            players.add(new LineupPlayer(array.getJSONObject(i)));
        }
        return players;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getNumber() {
        return number;
    }

    public int getCardType() {
        return cardType;
    }

    /** True when the player was substituted. */
    public boolean isSubstitution() {
        return substitution;
    }
}
