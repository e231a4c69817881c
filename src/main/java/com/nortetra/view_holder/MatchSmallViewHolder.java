/*
 * Holds the views of the small match card: a header, both team names with their icons, and the
 * score. Each view is found by id once, when the holder is built, so binding code can set it
 * directly.
 */
package com.nortetra.view_holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nortetra.R;

/**
 * Small match card above the lineups (card_match_small).
 */
public class MatchSmallViewHolder extends BaseViewHolder {
    public TextView header;
    public TextView team1;
    public TextView team2;
    public TextView score;
    public SimpleDraweeView team1Icon;
    public SimpleDraweeView team2Icon;

    public MatchSmallViewHolder(View itemView) {
        super(itemView);
        // card_header is the one id this card looks up that the large match card does not.
        header = (TextView) itemView.findViewById(R.id.card_header);
        team1 = (TextView) itemView.findViewById(R.id.team1_name);
        team2 = (TextView) itemView.findViewById(R.id.team2_name);
        score = (TextView) itemView.findViewById(R.id.match_score);
        team1Icon = (SimpleDraweeView) itemView.findViewById(R.id.team1_icon);
        team2Icon = (SimpleDraweeView) itemView.findViewById(R.id.team2_icon);
    }
}
