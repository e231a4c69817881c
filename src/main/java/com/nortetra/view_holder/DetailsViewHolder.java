/*
 * Holds the views of a match-events card: a header and a nested vertical list of the events.
 */
package com.nortetra.view_holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortetra.R;
import com.nortetra.modules.competiton.details.DetailsChildAdapter;

/**
 * Card listing the match events (card_match_detail).
 */
public class DetailsViewHolder extends BaseViewHolder {
    public TextView header;
    public RecyclerView detailsRecyclerView;
    /**
     * Left null by the constructor; the code binding the card assigns it.
     */
    public DetailsChildAdapter detailsChildAdapter;

    public DetailsViewHolder(View itemView) {
        super(itemView);
        header = (TextView) itemView.findViewById(R.id.card_header);
        detailsRecyclerView = (RecyclerView) itemView.findViewById(R.id.details_recycler_view);
        // Set once per holder, so a reused holder keeps its vertical layout manager.
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }
}
