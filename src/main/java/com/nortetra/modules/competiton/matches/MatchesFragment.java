package com.nortetra.modules.competiton.matches;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseDataFragment;
import com.nortetra.Interfaces.DetailsClosedListener;
import com.nortetra.MainActivity;
import com.nortetra.data.Match;
import com.nortetra.data.MatchGroupCompetition;
import com.nortetra.modules.competiton.MatchesRoundViewModel;
import com.nortetra.modules.competiton.TabFragment;
import com.nortetra.utils.manager.DataManager;
import com.nortetra.utils.manager.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The matches of competitionId by kickoff (restricted to groupId or roundId when given), or for
 * competitionId -1 today's matches of all competitions under time headers: the favourite
 * competitions only, while there are favourites and they leave something to show. Inside a
 * TabFragment the answer's groups go to the shared MatchesRoundViewModel.
 */
public class MatchesFragment extends BaseDataFragment implements MatchesChildAdapter.OnItemClickListener,
        MatchesParentAdapter.OnCompetitionHeaderClickListener, DetailsClosedListener {

    private MatchesParentAdapter mAdapter;
    private List<Object> rows = new ArrayList<>();
    private boolean scrolled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mAdapter = new MatchesParentAdapter(arg("groupId") < 1 && arg("roundId") < 1);
        mAdapter.setOnClickListener(this);
        mAdapter.setOnCompetitionHeaderClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    private int arg(String key) {
        return getArguments().getInt(key, -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setDetailsClosedListener(this);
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
        DataManager.getInstance().getMatches(arg("competitionId"), arg("groupId"), arg("roundId"), loadingCompletionHandler);
    }

    /**
     * Shows the answer; the first answer also scrolls to the current kickoff time.
     */
    @Override
    public void updateData(List<Object> data, boolean isCacheData, Bundle metaData) {
        super.updateData(data, isCacheData, metaData);
        rows = data;
        if (arg("competitionId") != -1) {
            mAdapter.setData(data, isCacheData);
        } else if (SettingsManager.getInstance().getFavoriteCompeitionIds().isEmpty() || !mAdapter.setData(data, isCacheData, true)) {
            mAdapter.setData(data, isCacheData, false);
        }
        if (getParentFragment() instanceof TabFragment) {
            ViewModelProviders.of(getParentFragment()).get(MatchesRoundViewModel.class).getData()
                    .setValue(new MatchesRoundViewModel.MatchesResponse(metaData));
        }
        if (!scrolled) {
            scrolled = true;
            executeScroll();
        }
    }

    public void executeScroll() {
        if (mAdapter != null) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mAdapter.getScrollToIndex(), 0);
        }
    }

    /**
     * Opens the match; this list is told when its details close.
     */
    @Override
    public void onItemClick(Match match) {
        ((MainActivity) getActivity()).setDetailsClosedListener(this);
        ((MainActivity) getActivity()).showDetailsFragment(match.getCompetitionId(), match.getId(), match.getStatus(),
                match.getTeam1Goals(), match.getTeam2Goals(), match.hasStats(), match.hasLineup(), 0);
    }

    @Override
    public void onGroupClick(int groupId, String groupName) {
        ((MainActivity) getActivity()).showCompetitonFragment(competitionOf(true, groupId, groupName), groupId, -1, 0, false, groupName);
    }

    @Override
    public void onRoundClick(int roundId, String roundName) {
        ((MainActivity) getActivity()).showCompetitonFragment(competitionOf(false, roundId, roundName), -1, roundId, 1, true, roundName);
    }

    /**
     * The competition of the first loaded card with this group (or round) id and name, else -1.
     */
    private int competitionOf(boolean group, int id, String name) {
        for (Object row : rows) {
            if (row instanceof MatchGroupCompetition) {
                MatchGroupCompetition card = (MatchGroupCompetition) row;
                if (group ? card.getGroupId() == id && name.equals(card.getGroupName())
                        : card.getRoundId() == id && name.equals(card.getRoundName())) {
                    return card.getCompetitionId();
                }
            }
        }
        return -1;
    }

    /**
     * Not called by the adapter; the title stays the screen's.
     */
    @Override
    public void updateGroupTitle(String title) {
    }

    /**
     * The rebuilt view's adapter is new and empty: load again, with the favourites as they are now.
     */
    @Override
    public void reloadAdapter() {
        initialDataLoaded = false;
        loadInitialData();
    }

    @Override
    public void detailsClosed(boolean changed) {
        if (changed) {
            loadData(false, true, false);
        }
    }
}
