package com.nortetra.modules.competiton.scorers;

import com.nortetra.modules.competiton.tables.TablesFragment;
import com.nortetra.utils.manager.DataManager;

/**
 * The scorers of competitionId, or with special true its special ranking: an info card per scorer.
 */
public class ScorersFragment extends TablesFragment {

    @Override
    protected void load() {
        DataManager.getInstance().getScorers(getArguments().getInt("competitionId"), getArguments().getBoolean("special"), loadingCompletionHandler);
    }
}
