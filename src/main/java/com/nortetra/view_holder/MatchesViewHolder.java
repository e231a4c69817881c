package com.nortetra.view_holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortetra.R;
import com.nortetra.modules.competiton.matches.MatchesChildAdapter;

/**
 * Card of matches at one kickoff time (card_match_group) or of one competition's group or round
 * (card_match_group_cmp, after initCompetitionHeader).
 */
public class MatchesViewHolder extends BaseViewHolder {
    public TextView matchGroupKickoff;
    public TextView matchGroupRoundName;
    public TextView matchGroupButton;
    public TextView matchRoundButton;
    public RecyclerView matchesRecyclerView;
    public MatchesChildAdapter matchesChildAdapter;

    public MatchesViewHolder(View itemView) {
        super(itemView);
        matchGroupKickoff = (TextView) itemView.findViewById(R.id.match_group_kickoff);
        matchGroupRoundName = (TextView) itemView.findViewById(R.id.match_group_round_name);
        matchesRecyclerView = (RecyclerView) itemView.findViewById(R.id.matches_recycler_view);
        matchesRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }

    /**
     * Looks up the group and round buttons of the competition header.
     */
    public void initCompetitionHeader() {
        matchGroupButton = (TextView) itemView.findViewById(R.id.match_group_button);
        matchRoundButton = (TextView) itemView.findViewById(R.id.match_round_button);
    }
}
