/*
 * Caches the views of the large match card: team names and icons, score, kickoff, round name and
 * match time. All are looked up by id once, in the constructor, so each bind can fill them without
 * searching the layout again.
 */
package com.nortetra.view_holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nortetra.R;

/**
 * Large match card of the details screen (card_match).
 */
public class MatchViewHolder extends BaseViewHolder {
    public TextView team1;
    public TextView team2;
    public TextView score;
    public TextView kickoff;
    public TextView roundName;
    public TextView time;
    public SimpleDraweeView team1Icon;
    public SimpleDraweeView team2Icon;

    public MatchViewHolder(View itemView) {
        super(itemView);
        // The team, score and icon ids are the ones the small match card also looks up; kickoff,
        // round name and time are extra here.
        team1 = (TextView) itemView.findViewById(R.id.team1_name);
        team2 = (TextView) itemView.findViewById(R.id.team2_name);
        score = (TextView) itemView.findViewById(R.id.match_score);
        kickoff = (TextView) itemView.findViewById(R.id.match_kickoff);
        roundName = (TextView) itemView.findViewById(R.id.match_round_name);
        time = (TextView) itemView.findViewById(R.id.match_time);
        team1Icon = (SimpleDraweeView) itemView.findViewById(R.id.team1_icon);
        team2Icon = (SimpleDraweeView) itemView.findViewById(R.id.team2_icon);
    }
}
