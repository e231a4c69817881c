/*
 * Shows standings in a MatchesParentAdapter. loadData calls the overridable load(), and the answer
 * goes to updateData. ScorersFragment reuses the whole flow and only replaces load() with a
 * scorers request.
 */
package com.nortetra.modules.competiton.tables;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseDataFragment;
import com.nortetra.modules.competiton.matches.MatchesParentAdapter;
import com.nortetra.utils.manager.DataManager;

import java.util.List;

/**
 * The standings of competitionId, all groups or the one in groupId: an info card per group.
 */
public class TablesFragment extends BaseDataFragment {

    /**
     * Created with the fragment, not the view, so the same adapter is attached to each new
     * RecyclerView.
     */
    private MatchesParentAdapter mAdapter = new MatchesParentAdapter(false);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    /**
     * The tab screen around this list owns the toolbar.
     */
    @Override
    public void initToolbar() {
    }

    @Override
    public void loadData(boolean showIndicator, boolean hideCacheHint, boolean delayIndicator) {
        super.loadData(showIndicator, hideCacheHint, delayIndicator);
        // Subclasses change what is requested by overriding load(); the loading flow stays the
        // same.
        load();
    }

    protected void load() {
        // A missing groupId becomes -1, which requests all groups.
        DataManager.getInstance().getTables(getArguments().getInt("competitionId"), getArguments().getInt("groupId", -1), loadingCompletionHandler);
    }

    @Override
    public void updateData(List<Object> data, boolean isCacheData, Bundle metaData) {
        super.updateData(data, isCacheData, metaData);
        // Both tables and scorers results are shown through this adapter.
        mAdapter.setData(data, isCacheData);
    }
}
