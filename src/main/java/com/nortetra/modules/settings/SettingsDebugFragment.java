package com.nortetra.modules.settings;

import com.nortetra.R;
import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.SettingsManager;

/**
 * Values for support: the push token, the old app's token, the first start time and the use count.
 */
public class SettingsDebugFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_debug);
    }

    @Override
    protected void fillList() {
        addRow(getString(R.string.settings_debug_text, Utils.getNotificationDeviceToken(getContext()), Utils.getOldTA3Token(getContext()),
                Utils.timestampToDate(SettingsManager.getInstance().getPrefFirstStartTime(), true), Utils.getUseCount(getContext())), null);
    }
}
