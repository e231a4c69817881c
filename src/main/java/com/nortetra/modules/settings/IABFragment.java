package com.nortetra.modules.settings;

import com.nortetra.R;
import com.nortetra.utils.manager.IABManager;

/**
 * The in-app purchases IABManager holds; without a billing service there are none, which it says.
 */
public class IABFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_purchases);
    }

    @Override
    protected void fillList() {
        for (String item : IABManager.getInstance().getItems()) {
            addRow(item, null);
        }
        if (IABManager.getInstance().getItems().isEmpty()) {
            addRow(getString(R.string.settings_purchases_none), null);
        }
    }
}
