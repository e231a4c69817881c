package com.nortetra.modules.competiton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.modules.competiton.groups.GroupFragment;
import com.nortetra.modules.competiton.matches.MatchesFragment;
import com.nortetra.modules.competiton.tables.TablesFragment;
import com.nortetra.utils.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A competition, one of its groups or a knockout round (forFinalRounds) in tabs: Matches, Table
 * and Groups (the group picker), or for a round the Table of all groups and the round's Matches.
 * Titled with the given title, else the competition's name; opens tabToShow.
 */
public class TabFragment extends RefreshTabsFragment {

    private List<TabAdapter.Tab> tabs = new ArrayList<>();
    private Bundle matchesArgs = new Bundle();
    private String title;
    private int groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        int competitionId = args.getInt("competitionId");
        boolean forFinalRounds = args.getBoolean("forFinalRounds");
        groupId = args.getInt("groupId", -1);
        title = args.getString("title", "");
        if (title.isEmpty()) {
            title = DataManager.getInstance().getCompetition(competitionId).getName();
        }
        matchesArgs.putInt("competitionId", competitionId);
        matchesArgs.putInt("groupId", groupId);
        matchesArgs.putInt("roundId", args.getInt("roundId", -1));
        matchesArgs.putBoolean("shouldLoadInitialData", true);
        Bundle tableArgs = new Bundle();
        tableArgs.putInt("competitionId", competitionId);
        tableArgs.putInt("groupId", forFinalRounds ? -1 : groupId);
        tableArgs.putBoolean("shouldLoadInitialData", true);
        TabAdapter.Tab matches = new TabAdapter.Tab("matches", MatchesFragment.class.getName(), getString(R.string.competition_tab_matches), matchesArgs);
        TabAdapter.Tab table = new TabAdapter.Tab("table", TablesFragment.class.getName(), getString(R.string.table), tableArgs);
        if (forFinalRounds) {
            tabs.add(table);
            tabs.add(matches);
        } else {
            Bundle groupArgs = new Bundle();
            groupArgs.putInt("competitionId", competitionId);
            groupArgs.putInt("groupId", groupId);
            tabs.add(matches);
            tabs.add(table);
            tabs.add(new TabAdapter.Tab("groups", GroupFragment.class.getName(), getString(R.string.competition_tab_groups), groupArgs));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout_start, container, false);
        viewPager = TabAdapter.show(this, view, tabs, getArguments().getInt("tabToShow"));
        return view;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    /**
     * GroupFragment: a group was picked; shows the Matches tab.
     */
    public void showMatchesForGroup(int position) {
        viewPager.setCurrentItem(0);
    }

    /**
     * GroupFragment: the name of the selected group, the title while the matches show one group.
     */
    public void updateTitle(String title) {
        if (groupId > 0) {
            this.title = title;
            ((MainActivity) getActivity()).setTitle(title);
        }
    }

    /**
     * GroupFragment: the picked group's number; the Matches tab loads that group.
     */
    public void setGroupNr(int groupNr) {
        groupId = groupNr;
        matchesArgs.putInt("groupId", groupNr);
        TabAdapter.refreshPage(viewPager, 0);
    }
}
