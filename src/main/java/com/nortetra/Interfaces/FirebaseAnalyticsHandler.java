/*
 * One-method interface that takes an analytics event packed into a Bundle.
 */
package com.nortetra.Interfaces;

import android.os.Bundle;

public interface FirebaseAnalyticsHandler {
    void logEvent(Bundle bundle);
}
