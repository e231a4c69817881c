/*
 * Shows the competition list in a vertical RecyclerView backed by CompetitionMenuAdapter, and
 * registers itself as the adapter's click listener so a tapped competition opens through
 * MainActivity.showCompetitonFragment. On tablets the list width is set to 75% of the display's
 * larger metric in landscape and 80% of its smaller metric in portrait, both in onCreateView and
 * on each configuration change; phones keep the width from the layout. onResume sets the toolbar
 * title, and getScreenName returns a fixed screen name.
 */
package com.nortetra.modules.competition_menu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseFragment;
import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.utils.Utils;

/**
 * The competition menu fragment. This fragment provide access to all available competitions
 */
public class CompetitionMenuFragment extends BaseFragment implements CompetitionMenuAdapter.OnClickListener{
    private RecyclerView mRecyclerView;
    private CompetitionMenuAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    public CompetitionMenuFragment() {

    }

    @Override
    @Nullable
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        // With a null parent, the root view's own layout_ attributes from the XML are not applied.
        View rootView = inflater.inflate(R.layout.competition_menu_layout, null);
        mRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.competition_menu_recycler_view);
        // For example, with a larger metric of 1920 in landscape the width becomes (int)(1920 *
        // 0.75) = 1440; with a smaller metric of 1200 in portrait it becomes (int)(1200 * 0.8) =
        // 960.
        if (getResources().getBoolean(R.bool.isTablet)) {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            if (Utils.isLandscape(getActivity())) {
                params.width = (int) (Utils.getDisplaysLargerMetric(getActivity()) * 0.75);
            } else {
                params.width =  (int)(Utils.getDisplaysSmallerMetric(getActivity())  * 0.8);
            }
            mRecyclerView.setLayoutParams(params);
        }
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(rootView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new CompetitionMenuAdapter();
        // The fragment is set as the listener before the adapter is attached, so the first rows
        // bound already get click handlers.
        mAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the mRecyclerView created in onCreateView, and runs only when the activity handles
        // the configuration change itself instead of being recreated.
        super.onConfigurationChanged(newConfig);
        // As in onCreateView, only tablets resize; phones keep the full width.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            return;
        }
        // Orientations other than landscape or portrait leave the width unchanged.
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) (Utils.getDisplaysLargerMetric(getActivity()) * 0.75);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width =  (int)(Utils.getDisplaysSmallerMetric(getActivity())  * 0.8);
        }
        mRecyclerView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        // The title set below assumes the host activity is a MainActivity; otherwise the cast
        // throws.
        super.onResume();
        // set the toolbar title
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.menu_item_all_competitions));
    }


    @Override
    public void onClick(int competitionId, boolean showTable) {
        // The showTable flag is not used; the competition is opened with -1 for both remaining
        // arguments.
        Log.d("SettingsMenuFragment", "SettingsMenuFragment: select competition " + competitionId);
        ((MainActivity) getActivity()).showCompetitonFragment(competitionId, -1, -1);
    }

    @Override
    public String getScreenName() {
        return "competitions-overview";
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
