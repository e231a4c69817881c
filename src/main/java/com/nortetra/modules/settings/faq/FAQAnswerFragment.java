/*
 * Shows the answer text from the "answer" argument as one plain row under the FAQ title.
 */
package com.nortetra.modules.settings.faq;

import com.nortetra.R;
import com.nortetra.modules.settings.SettingsListFragment;

/**
 * The answer given as argument "answer".
 */
public class FAQAnswerFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_faq);
    }

    @Override
    protected void fillList() {
        addRow(getArguments().getString("answer"), null);
    }
}
