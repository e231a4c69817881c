package com.nortetra.data;

import java.util.List;

/**
 * The odds providers offered for a match.
 */
public class OddProviders {

    private List<OddProvider> providers;

    public OddProviders(List<OddProvider> providers) {
        this.providers = providers;
    }

    /** The first provider that has odds, or null. */
    public OddProvider selectOddProvider() {
        for (OddProvider provider : providers) {
            if (provider.getOdds().size() > 0) {
                return provider;
            }
        }
        return null;
    }
}
