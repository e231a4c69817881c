/*
 * Lists the FAQ questions from a string array as tappable rows. Each row captures the answer at
 * the same index in a parallel array and passes it to MainActivity, which shows the answer screen.
 */
package com.nortetra.modules.settings.faq;

import android.view.View;

import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.modules.settings.SettingsListFragment;

/**
 * The questions; a tap shows the answer of the same index.
 */
public class FAQFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_faq);
    }

    @Override
    protected void fillList() {
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        // answers needs at least as many entries as questions, because question i opens
        // answers[i]; a shorter array throws ArrayIndexOutOfBoundsException.
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        for (int i = 0; i < questions.length; i++) {
            // Read per iteration into a final local, so each listener keeps its own answer.
            final String answer = answers[i];
            addRow(questions[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).showFAQAnswerFragment(answer);
                }
            });
        }
    }
}
