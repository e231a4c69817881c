package com.nortetra.view_holder;

import android.view.View;
import android.widget.TextView;

import com.nortetra.R;

/**
 * Referee, venue and local time of a match (card_match_information).
 */
public class MatchInfoViewHolder extends BaseViewHolder {
    public TextView matchReferee;
    public TextView matchRefereeCountry;
    public View venueContainer;
    public TextView matchVenue;
    public TextView matchVenueCity;
    public View localTimeContainer;
    public TextView matchLocalTime;

    public MatchInfoViewHolder(View itemView) {
        super(itemView);
        matchReferee = (TextView) itemView.findViewById(R.id.match_referee);
        matchRefereeCountry = (TextView) itemView.findViewById(R.id.match_referee_country);
        venueContainer = itemView.findViewById(R.id.match_venue_container);
        matchVenue = (TextView) itemView.findViewById(R.id.match_venue);
        matchVenueCity = (TextView) itemView.findViewById(R.id.match_venue_city);
        // the local time row is a single text, so it is its own container
        matchLocalTime = (TextView) itemView.findViewById(R.id.match_local_time);
        localTimeContainer = matchLocalTime;
    }
}
