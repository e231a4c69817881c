/*
 * Makes HockeyApp's CrashManager upload crash reports it finds automatically, without asking the
 * user.
 */
package com.nortetra;

import net.hockeyapp.android.CrashManagerListener;

public class MyHockeyCrashManagerListener extends CrashManagerListener {

    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }
}
