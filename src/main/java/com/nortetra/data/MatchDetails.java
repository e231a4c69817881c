package com.nortetra.data;

import java.util.List;

/**
 * The events of a match, shown on one card.
 */
public class MatchDetails {

    private List<MatchDetail> matchDetails;

    public MatchDetails(List<MatchDetail> matchDetails) {
        this.matchDetails = matchDetails;
    }

    public List<MatchDetail> getMatchDetails() {
        return matchDetails;
    }
}
