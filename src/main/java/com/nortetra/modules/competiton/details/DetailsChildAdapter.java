package com.nortetra.modules.competiton.details;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nortetra.BaseApplication;
import com.nortetra.Config;
import com.nortetra.R;
import com.nortetra.data.MatchDetail;
import com.nortetra.data.MatchDetails;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Lists the events of one match as rows of text, minute, score or card icon, team icon and
 * separator.
 */
public class DetailsChildAdapter extends RecyclerView.Adapter<DetailsChildAdapter.ViewHolder> {

    private List<MatchDetail> mDataset;

    public DetailsChildAdapter(MatchDetails matchDetails) {
        // Keeps the list returned by getMatchDetails() rather than a copy, so the row count
        // follows that list.
        mDataset = matchDetails.getMatchDetails();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DetailsChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_match_detail, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        MatchDetail matchDetail = mDataset.get(position);
        String detailText = matchDetail.getDetailText();
        BaseApplication.getContext().getResources();
        holder.text.setText(detailText);

        // The minute is shown with a trailing apostrophe; minute 45 shows as "45'".
        String minute = String.valueOf(matchDetail.getMinute()) + "'";
        holder.minute.setText(minute);

        holder.score.setText(matchDetail.getScore());

        String imageUrl = Config.getTeamIconUrl(matchDetail.getTeamId(), 64);
        holder.teamIcon.setImageURI(imageUrl);

        // Type 1 shows the score and hides the card icon; types 2, 3 and 4 show one of three card
        // drawables and hide the score; any other type hides both. Every branch sets both views,
        // so a recycled row never keeps the previous row's icon or score.
        switch (matchDetail.getType()) {
            case 1:
                holder.cardIcon.setVisibility(View.GONE);
                holder.score.setVisibility(View.VISIBLE);
                holder.score.setText(matchDetail.getScore());
                break;
            case 2:
                holder.cardIcon.setVisibility(View.VISIBLE);
                holder.score.setVisibility(View.GONE);
                holder.cardIcon.setImageResource(R.drawable.ic_detail_card_1);
                break;
            case 3:
                holder.cardIcon.setVisibility(View.VISIBLE);
                holder.score.setVisibility(View.GONE);
                holder.cardIcon.setImageResource(R.drawable.ic_detail_card_2);
                break;
            case 4:
                holder.cardIcon.setVisibility(View.VISIBLE);
                holder.score.setVisibility(View.GONE);
                holder.cardIcon.setImageResource(R.drawable.ic_detail_card_3);
                break;
            default:
                holder.cardIcon.setVisibility(View.GONE);
                holder.score.setVisibility(View.GONE);
                break;
        }


        // The separator is drawn only between rows. With 5 items, positions 0 to 3 show it and
        // position 4 hides it; a single item never shows it.
        if(position+1 < getItemCount()) {
            holder.seperatorLine.setVisibility(View.VISIBLE);
        } else {
            holder.seperatorLine.setVisibility(View.GONE);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AutofitTextView text;
        public TextView minute;
        public TextView score;
        public SimpleDraweeView teamIcon;
        ImageView cardIcon;
        public View seperatorLine;
        public ViewHolder(View v) {
            super(v);
            text = (AutofitTextView) v.findViewById(R.id.match_detail_item_text);
            minute = (TextView) v.findViewById(R.id.match_detail_item_minute);
            score = (TextView) v.findViewById(R.id.match_detail_item_score);
            teamIcon = (SimpleDraweeView) v.findViewById(R.id.match_detail_item_team_icon);
            cardIcon = (ImageView) v.findViewById(R.id.match_detail_item_card_icon);
            seperatorLine = v.findViewById(R.id.table_item_seperator_line);
        }
    }
}
