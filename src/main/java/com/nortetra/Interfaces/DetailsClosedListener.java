/*
 * One-method callback interface that receives a flag for whether anything changed.
 */
package com.nortetra.Interfaces;

public interface DetailsClosedListener {
    void detailsClosed(boolean changed);
}
