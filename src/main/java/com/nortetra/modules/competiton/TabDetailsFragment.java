/*
 * Builds the tab list for one match from its arguments and hands it to TabAdapter.show. The
 * resulting ViewPager is stored in the inherited field, so RefreshTabsFragment can refresh the
 * page on screen. The Lineup and Stats tabs both use LineupFragment, and the "stats" flag in the
 * arguments tells them apart.
 */
package com.nortetra.modules.competiton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.R;
import com.nortetra.modules.competiton.details.DetailsFragment;
import com.nortetra.modules.competiton.details.LineupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Match details in tabs: Details, Lineup (hasLineup) and Stats (hasStats), opening tabToShow. Owns
 * the toolbar refresh, which reloads the shown tab.
 */
public class TabDetailsFragment extends RefreshTabsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout_start, container, false);
        // A copy, so that adding shouldLoadInitialData leaves the fragment's own arguments
        // unchanged. The Details and Lineup tabs share this bundle.
        Bundle args = new Bundle(getArguments());
        args.putBoolean("shouldLoadInitialData", true);
        List<TabAdapter.Tab> tabs = new ArrayList<>();
        tabs.add(new TabAdapter.Tab("details", DetailsFragment.class.getName(), getString(R.string.details_tab_details), args));
        // Optional tabs shift positions, and tabToShow indexes the final list. With hasLineup
        // false and hasStats true, Stats is position 1.
        if (args.getBoolean("hasLineup")) {
            tabs.add(new TabAdapter.Tab("lineup", LineupFragment.class.getName(), getString(R.string.details_tab_lineup), args));
        }
        if (args.getBoolean("hasStats")) {
            // A separate copy, so "stats" is true only for this tab and the Lineup tab keeps
            // loading the lineup.
            Bundle statsArgs = new Bundle(args);
            statsArgs.putBoolean("stats", true);
            tabs.add(new TabAdapter.Tab("stats", LineupFragment.class.getName(), getString(R.string.details_tab_stats), statsArgs));
        }
        // Keeping the pager is what lets the toolbar refresh reach the current page.
        viewPager = TabAdapter.show(this, view, tabs, args.getInt("tabToShow"));
        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.details_header);
    }
}
