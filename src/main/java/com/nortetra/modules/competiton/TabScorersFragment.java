/*
 * Shows two ScorersFragment tabs for one competition: goals and the special ranking. The tabs
 * differ only in the "special" flag of their arguments. Each tab gets its own bundle with
 * shouldLoadInitialData set, so each loads on creation.
 */
package com.nortetra.modules.competiton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseFragment;
import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.modules.competiton.scorers.ScorersFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The scorers of competitionId (tab 0) and its special ranking (tab 1); opens tabToShow.
 */
public class TabScorersFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout_start, container, false);
        List<TabAdapter.Tab> tabs = new ArrayList<>();
        tabs.add(tab(false, R.string.scorers_tab_goals));
        tabs.add(tab(true, R.string.scorers_tab_special));
        // The returned pager is not kept; this class defines nothing that would use it.
        TabAdapter.show(this, view, tabs, getArguments().getInt("tabToShow"));
        return view;
    }

    /**
     * The tab id is String.valueOf(special), that is "false" or "true", so a getFragmentById
     * lookup must use those strings.
     */
    private TabAdapter.Tab tab(boolean special, int title) {
        Bundle args = new Bundle();
        // The competition id is read from this fragment's arguments each time a tab is built.
        args.putInt("competitionId", getArguments().getInt("competitionId"));
        args.putBoolean("special", special);
        args.putBoolean("shouldLoadInitialData", true);
        return new TabAdapter.Tab(String.valueOf(special), ScorersFragment.class.getName(), getString(title), args);
    }

    @Override
    public void onResume() {
        // Setting the title on each resume restores it when this screen comes back to the front.
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.menu_item_scorers));
    }
}
