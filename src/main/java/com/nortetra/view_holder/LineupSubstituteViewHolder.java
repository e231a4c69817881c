/*
 * Holds the views of the substitutes card: a header and one vertical list for each team's bench,
 * side by side.
 */
package com.nortetra.view_holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortetra.R;
import com.nortetra.modules.competiton.details.LineupChildAdapterSubstitution;

/**
 * Substitute benches of both teams side by side (card_lineup_substitute).
 */
public class LineupSubstituteViewHolder extends BaseViewHolder {
    public TextView header;
    public RecyclerView team1SubstituteRecyclerView;
    public RecyclerView team2SubstituteRecyclerView;
    /**
     * Both adapters are left null here and assigned by the code binding the card.
     */
    public LineupChildAdapterSubstitution team1SubstituteChildAdapter;
    public LineupChildAdapterSubstitution team2SubstituteChildAdapter;

    public LineupSubstituteViewHolder(View itemView) {
        super(itemView);
        header = (TextView) itemView.findViewById(R.id.card_header);
        team1SubstituteRecyclerView = (RecyclerView) itemView.findViewById(R.id.substitute_team1_recycler_view);
        team2SubstituteRecyclerView = (RecyclerView) itemView.findViewById(R.id.substitute_team2_recycler_view);
        // Each bench list gets its own LinearLayoutManager, since one layout manager can serve
        // only a single RecyclerView.
        team1SubstituteRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        team2SubstituteRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }
}
