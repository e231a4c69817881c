package com.nortetra.data;

import java.util.List;

/**
 * The knockout rounds shown on one card.
 */
public class RoundGroup {

    private List<Round> roundItems;

    public RoundGroup(List<Round> roundItems) {
        this.roundItems = roundItems;
    }

    public List<Round> getRoundItems() {
        return roundItems;
    }
}
