/*
 * Builds a match from server JSON in which every key is optional, falling back to 0, an empty
 * string or false. getScore, getWinner and getMinuteText derive display values from the status
 * code and the goals. getMinuteText reads the system clock on each call, so its text changes while
 * a match is running.
 */
package com.nortetra.data;

import org.json.JSONObject;

/**
 * One match. Status: 0 scheduled, 1 running, 2 finished, 60 postponed, 70 cancelled.
 */
public class Match {

    private int id, competitionId, groupId, roundId, team1Id, team2Id, team1Goals, team2Goals, status;
    private long kickoff;
    private String team1Name, team2Name, groupName, roundName;
    private boolean hasLineup, hasStats;

    public Match(JSONObject json) {
        id = json.optInt("id");
        competitionId = json.optInt("competitionId");
        groupId = json.optInt("groupId");
        roundId = json.optInt("roundId");
        team1Id = json.optInt("team1Id");
        team2Id = json.optInt("team2Id");
        team1Goals = json.optInt("team1Goals");
        team2Goals = json.optInt("team2Goals");
        status = json.optInt("status");
        kickoff = json.optLong("kickoff");
        team1Name = json.optString("team1Name");
        team2Name = json.optString("team2Name");
        groupName = json.optString("groupName");
        roundName = json.optString("roundName");
        hasLineup = json.optBoolean("hasLineup");
        hasStats = json.optBoolean("hasStats");
    }

    public int getId() {
        return id;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getRoundId() {
        return roundId;
    }

    public int getTeam1Id() {
        return team1Id;
    }

    public int getTeam2Id() {
        return team2Id;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public int getTeam1Goals() {
        return team1Goals;
    }

    public int getTeam2Goals() {
        return team2Goals;
    }

    public int getStatus() {
        return status;
    }

    /** Epoch seconds. */
    public long getKickoff() {
        return kickoff;
    }

    /** Group name, "finals" for knockout matches. */
    public String getGroupName() {
        return groupName;
    }

    public String getRoundName() {
        return roundName;
    }

    public boolean hasLineup() {
        return hasLineup;
    }

    public boolean hasStats() {
        return hasStats;
    }

    public boolean isRunning() {
        return status == 1;
    }

    /** "2:1" once started, "-:-" before. */
    public String getScore() {
        // Only status 1 or 2 shows goals: running with 2 and 1 gives "2:1", while statuses 0, 60
        // and 70 all give "-:-".
        return status == 1 || status == 2 ? team1Goals + ":" + team2Goals : "-:-";
    }

    /** 1 or 2 for the winner of a finished match, else 0. */
    public int getWinner() {
        // A draw and an unfinished match both return 0, so callers cannot tell them apart from
        // this value alone.
        if (status != 2 || team1Goals == team2Goals) {
            return 0;
        }
        return team1Goals > team2Goals ? 1 : 2;
    }

    /** Running: minutes since kickoff (1 to 90) with "'", finished: "FT", else empty. */
    public String getMinuteText() {
        if (status == 1) {
            // Kickoff and the clock are both in seconds; integer division floors, so 125 s after
            // kickoff gives 125 / 60 = 2, plus 1, which is minute 3.
            long minute = (System.currentTimeMillis() / 1000 - kickoff) / 60 + 1;
            // Clamping shows "1'" if the clock is earlier than kickoff and caps extra time at
            // "90'".
            return Math.max(1, Math.min(90, minute)) + "'";
        }
        // Statuses 0, 60 and 70 return an empty string.
        return status == 2 ? "FT" : "";
    }
}
