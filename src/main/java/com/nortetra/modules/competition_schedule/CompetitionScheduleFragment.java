package com.nortetra.modules.competition_schedule;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseDataFragment;
import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.utils.manager.SettingsManager;

/**
 * The competition schedule fragment. 
 *
 */
public class CompetitionScheduleFragment extends BaseDataFragment
        implements CompetitionScheduleParentAdapter.OnClickListener
        , CompetitionScheduleChildAdapter.OnChildClickListener
{
    private static final String TAG = "CompetitionSchedule";

    private RecyclerView mRecyclerView;
    private CompetitionScheduleParentAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    public CompetitionScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.competition_schedule_layout, null);
        mRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.competition_menu_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        if (!getResources().getBoolean(R.bool.isTablet)) {
            mRecyclerView.setHasFixedSize(true);
        }

        //set span layout manager based on screen
        int spanCount = 2; // Value for phones

        // Columns are 2 on phones, 3 on tablets in portrait and 4 on tablets in landscape.
        if (getResources().getBoolean(R.bool.isTablet)) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                spanCount = 3;
            } else {
                spanCount = 4;
            }
        }

        // If "Classic Layout" is activated increase the span count by half
        // (so if orig span count was 2 set it to 3 with Classic Layout)
        if (SettingsManager.getInstance().isClassicLayoutEnabled()) {
            // Integer division gives 2 to 3, 3 to 4 and 4 to 6.
            spanCount += spanCount / 2;
        }

        // use a grid layout manager
        // Full rows take the layout manager's current span count, so they still fit after
        // onConfigurationChanged sets a lower one.
        mLayoutManager = new GridLayoutManager(rootView.getContext(), spanCount);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = -1;
                // mAdapter is assigned only after the layout manager is set, so the lookup checks
                // for null. With no adapter or an unknown type it returns -1.
                if (mAdapter != null) {
                    // view type 0 takes one column, view type 1 the whole row
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            spanSize = 1;
                            break;
                        case 1:
                            spanSize = mLayoutManager.getSpanCount();
                            break;
                    }
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new CompetitionScheduleParentAdapter();
        // This fragment handles both group clicks and round clicks from the schedule.
        mAdapter.setOnChildClickListener(this);
        mAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initToolbar() {
        // Do nothing here.
    }


    @Override
    public String getScreenName() {
        // This is the same screen name as CompetitionMenuFragment.
        return "competitions-overview";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Parent Adapter - Goto the tabs with a selected announce group
    @Override
    public void onClick(int groupId, int tabToShow, Boolean forFinalRound, String title) {
        // Group clicks pass -1 as the round number, and the tab and final-round flag come from the
        // parent adapter.
        Log.d(TAG, TAG + ":  open group with id " + groupId);
        // Open the requested tab for the selected group - but only if getActivity() != null
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showCompetitonFragment(4000, groupId, -1, tabToShow, forFinalRound, title);
        }
    }

    // Child Adapter - Goto the tabs with a selected round
    @Override
    public void onChildClick(int roundNr, String title) {
        // Round clicks pass -1 as the group id and always open tab 1 with forFinalRound true.
        Log.d(TAG, TAG + ":  open round with id: " + roundNr);
        // Open the tabs for the selected round - but only if getActivity() != null
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showCompetitonFragment(4000, -1, roundNr, 1, true, title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets change columns here, and the counts are 3 or 4 without the Classic Layout
        // increase applied in onCreateView.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager.setSpanCount(3);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutManager.setSpanCount(4);
            }
        }
    }
}
