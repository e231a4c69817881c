package com.nortetra.data;

import java.util.List;

/**
 * The matches of one competition that kick off at the same time.
 */
public class MatchGroup {

    private long time;
    private List<Object> matches;
    private String groupText, roundText;

    public MatchGroup(long time, List<Object> matches, String groupText, String roundText) {
        this.time = time;
        this.matches = matches;
        this.groupText = groupText;
        this.roundText = roundText;
    }

    public long getTime() {
        return time;
    }

    public List<Object> getMatches() {
        return matches;
    }

    /** Group name, "finals" for knockout matches. */
    public String getGroupText() {
        return groupText;
    }

    public String getRoundText() {
        return roundText;
    }
}
