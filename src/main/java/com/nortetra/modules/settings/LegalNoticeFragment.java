/*
 * Shows the legal notice as a single text row that does nothing when tapped.
 */
package com.nortetra.modules.settings;

import com.nortetra.R;

/**
 * The legal notice text.
 */
public class LegalNoticeFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_legal_notice);
    }

    @Override
    protected void fillList() {
        addRow(getString(R.string.settings_legal_notice_text), null);
    }
}
