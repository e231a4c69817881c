/*
 * Holds the ids and names of one competition group and round together with its matches, all set
 * once in the constructor. The match list is typed List<Object> and stored as passed, not copied.
 * Any later change the caller makes to that list therefore shows through getMatches.
 */
package com.nortetra.data;

import java.util.List;

/**
 * The matches of one competition group and round in today's feed, under a MatchGroupHeader.
 */
public class MatchGroupCompetition {

    private int competitionId, groupId, roundId;
    private String groupName, roundName;
    private List<Object> matches;

    public MatchGroupCompetition(int competitionId, int groupId, int roundId, String groupName, String roundName, List<Object> matches) {
        this.competitionId = competitionId;
        this.groupId = groupId;
        this.roundId = roundId;
        this.groupName = groupName;
        this.roundName = roundName;
        this.matches = matches;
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

    /** Group name, "finals" for knockout matches. */
    public String getGroupName() {
        return groupName;
    }

    public String getRoundName() {
        return roundName;
    }

    public List<Object> getMatches() {
        return matches;
    }
}
