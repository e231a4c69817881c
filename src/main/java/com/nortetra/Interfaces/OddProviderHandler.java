/*
 * Get and set contract for the current OddProvider and the selected odds-slider index.
 */
package com.nortetra.Interfaces;

import com.nortetra.data.OddProvider;

public interface OddProviderHandler {
    OddProvider getOddProvider();

    void setOddProvider(OddProvider provider);

    int getOddSliderSelectedIndex();

    void setOddSliderSelectedIndex(int index);
}
