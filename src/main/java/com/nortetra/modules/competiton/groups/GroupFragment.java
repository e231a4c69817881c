/*
 * A group list tab inside a TabFragment parent. It watches a view model shared through the parent
 * fragment and passes the meta rounds JSON and currentRound to the adapter. It forwards the
 * adapter's callbacks to the parent. The competitionId and groupId arguments are read in
 * onCreateView: groupId sets the initial selection and competitionId names the screen.
 */
package com.nortetra.modules.competiton.groups;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseFragment;
import com.nortetra.R;
import com.nortetra.modules.competiton.MatchesRoundViewModel;
import com.nortetra.modules.competiton.TabFragment;

public class GroupFragment extends BaseFragment implements GroupAdapter.OnClickListener {

    private RecyclerView mRecyclerView;
    private GroupAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private MatchesRoundViewModel model;
    TabFragment tabFragment;
    int competitionId = -1;
    int groupId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the parent fragment, so this tab shares data with anything else using the
        // parent's view model. Updates reach the observer only once this fragment is started,
        // which is after onCreateView has created mAdapter.
        model = ViewModelProviders.of(getParentFragment()).get(MatchesRoundViewModel.class);
                model.getData().observe(this, new Observer<MatchesRoundViewModel.MatchesResponse>() {
                    @Override
                    public void onChanged(@Nullable MatchesRoundViewModel.MatchesResponse matchesResponse) {
                        if (matchesResponse != null && matchesResponse.getMeta() != null) {
                            // currentRound is used as the current group number.
                            int currentGroup = matchesResponse.getMeta().getInt("currentRound");
                            String group = matchesResponse.getMeta().getString("rounds");
                            setGroups(group, currentGroup);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the parent is not a TabFragment.
        tabFragment = (TabFragment) getParentFragment();

        Bundle bundle = this.getArguments();
        if(bundle != null) {
            // Bundle.getInt returns 0 for an absent key. With arguments present but no groupId,
            // the field becomes 0 rather than -1.
            this.competitionId = getArguments().getInt("competitionId");
            this.groupId = getArguments().getInt("groupId");
        }

        View rootView = inflater.inflate(R.layout.rounds_layout, null);

        mRecyclerView = rootView.findViewById(R.id.rounds_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(rootView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter outlives the view, so a view built again (a pager page coming back) still
        // shows the groups that were delivered before.
        if (mAdapter == null) {
            mAdapter = new GroupAdapter();
            mAdapter.setOnClickListener(this);
        }
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public String getScreenName() {
        // For example, competitionId 12 gives "competition-12-groups".
        return competitionId != -1 ? "competition-" + competitionId + "-groups" : "competition-undefined-groups";
    }

    @Override
    public void onClick(RecyclerView.ViewHolder viewHolder, View v, int position) {
        if(this.tabFragment != null) {
            // position arrives 1-based from the adapter.
            this.tabFragment.showMatchesForGroup(position);
        }
    }

    @Override
    public void updateGroupTitle(String groupTitle) {
        if(this.tabFragment != null) {
            this.tabFragment.updateTitle(groupTitle);
        }
    }

    @Override
    public void updateGroupNr(int number) {
        if(this.tabFragment != null) {
            this.tabFragment.setGroupNr(number);
        }
    }

    public void setGroups(String group, int currentGroup) {
        if (mAdapter != null) {
            // Checked before setGroups refills the list, so it reflects whether rows existed
            // before this update.
            boolean firstTime = mAdapter.getItemCount() == 0;
            try {
                mAdapter.setGroups(group, currentGroup, this.groupId);
                if (firstTime) {
                    // On the first fill only, scrolls to index currentGroup - 1, two default row
                    // heights below the top. For example, currentGroup 5 puts position 4 in that
                    // place.
                    int offset = getResources().getDimensionPixelSize(R.dimen.row_height_default) * 2;
                    mLayoutManager.scrollToPositionWithOffset(currentGroup - 1, offset);
                }
            }
            catch(Exception e) {
                // Any failure in the update or scroll is printed, and the observer keeps running.
                e.printStackTrace();
            }
        }
    }
}
