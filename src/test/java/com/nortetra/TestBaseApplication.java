package com.nortetra;

import com.facebook.soloader.SoLoader;

/** Robolectric's application: SoLoader in test mode, as native libraries can't load here. */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
