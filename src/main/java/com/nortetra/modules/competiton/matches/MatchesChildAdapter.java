/*
 * Holds the list of matches for one card and binds each row through MatchViewHolder. Clicks are
 * reported to a listener that setOnClickListener can set at any time. setData replaces the list
 * and redraws every row.
 */
package com.nortetra.modules.competiton.matches;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.R;
import com.nortetra.data.Match;
import com.nortetra.view_holder.MatchViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The matches of one card, a row each (teams, score, minute); a tapped row goes to the listener.
 */
public class MatchesChildAdapter extends RecyclerView.Adapter<MatchViewHolder> {

    /**
     * Starts empty, so getItemCount works before the first setData.
     */
    private List<Object> mDataset = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * The rows are Match objects; isFromCache changes nothing per row.
     */
    public void setData(List<Object> data, boolean isFromCache) {
        // The given list is kept by reference and must not be null, since getItemCount reads its
        // size.
        mDataset = data;
        notifyDataSetChanged();
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_match, parent, false));
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        // Every item must be a Match, otherwise this cast throws.
        final Match match = (Match) mDataset.get(position);
        holder.team1.setText(match.getTeam1Name());
        holder.team2.setText(match.getTeam2Name());
        holder.score.setText(match.getScore());
        holder.time.setText(match.getMinuteText());
        // The listener is read at click time, so one set after binding still receives taps. When
        // it is null, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(match);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Match match);
    }
}
