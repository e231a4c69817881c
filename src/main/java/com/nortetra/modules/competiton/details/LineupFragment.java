/*
 * Loads either the lineup or the statistics of one match through DataManager, depending on the
 * "stats" argument. The answer arrives through the inherited loadingCompletionHandler. updateData
 * then passes the whole list to a LineupAdapter that is created with each new view.
 */
package com.nortetra.modules.competiton.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseDataFragment;
import com.nortetra.utils.manager.DataManager;

import java.util.List;

/**
 * A tab of TabDetailsFragment: the match's lineup or, with the argument "stats", its statistics,
 * shown through LineupAdapter.
 */
public class LineupFragment extends BaseDataFragment {

    private LineupAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass creates mRecyclerView, so the adapter can only be attached after this
        // call.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mAdapter = new LineupAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void loadData(boolean showIndicator, boolean hideCacheHint, boolean delayIndicator) {
        // The superclass step runs before the request. The request's result comes back through
        // loadingCompletionHandler.
        super.loadData(showIndicator, hideCacheHint, delayIndicator);
        Bundle args = getArguments();
        // TabDetailsFragment sets this flag only in the Stats tab's arguments.
        if (args.getBoolean("stats")) {
            DataManager.getInstance().getStatistics(args.getInt("competitionId"), args.getInt("matchId"), loadingCompletionHandler);
        } else {
            DataManager.getInstance().getLineup(args.getInt("competitionId"), args.getInt("matchId"), loadingCompletionHandler);
        }
    }

    @Override
    public void updateData(List<Object> data, boolean isCacheData, Bundle metaData) {
        // The adapter receives the full list each time; it is not merged with earlier data.
        super.updateData(data, isCacheData, metaData);
        mAdapter.setData(data);
    }

    @Override
    public void initToolbar() {
        // the toolbar belongs to TabDetailsFragment
    }
}
