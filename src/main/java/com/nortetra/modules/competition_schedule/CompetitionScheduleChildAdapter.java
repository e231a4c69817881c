package com.nortetra.modules.competition_schedule;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetra.R;
import com.nortetra.data.Round;
import com.nortetra.data.RoundGroup;
import com.nortetra.utils.Utils;

/**
 * The competition schedule child adapter. Provide a list of the rounds of a round group
 * For each round a row_item layout is inflated
 *
 */
public class CompetitionScheduleChildAdapter extends RecyclerView.Adapter<CompetitionScheduleChildAdapter.ViewHolder> {
    /**
     * Items and count come from roundGroup.getRoundItems() at each call; this adapter keeps no
     * copy of its own.
     */
    private RoundGroup roundGroup;
    private OnChildClickListener onChildClickListener;


    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView roundName;
        public TextView timeframe;
        public ImageView roundIcon;
        public View seperatorLine;

        public ViewHolder(View v) {
            super(v);
            roundName = (TextView) v.findViewById(R.id.rounds_item_name);
            timeframe = (TextView) v.findViewById(R.id.rounds_item_timeframe);
            roundIcon = (ImageView) v.findViewById(R.id.round_icon);
            seperatorLine = v.findViewById(R.id.rounds_item_seperator_line);
        }
    }


    public CompetitionScheduleChildAdapter(RoundGroup roundGroup) {
        this.roundGroup = roundGroup;
    }

    // Create new views
    @Override
    public CompetitionScheduleChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_round_match_schedule, parent, false);
        // create a new Holder
        return new ViewHolder(v);
    }

    // Replace the contents of a view, invoked by the layout manager
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every element of getRoundItems() must be a Round, or this cast throws.
        final Round roundItem = (Round) roundGroup.getRoundItems().get(position);
        holder.roundName.setText(roundItem.getName());

        // Start and end are joined directly, so any separator has to come from formatRoundDate.
        holder.timeframe.setText(Utils.formatRoundDate(roundItem.getScheduleStart(), true) + Utils.formatRoundDate(roundItem.getScheduleEnd(), false));

        // Icon by round number
        switch (roundItem.getNumber()) {
            // Icons are chosen by string name, so the compiler cannot check them. Round numbers
            // outside 4 to 8 show no icon, as the layout has none.
            case 4:
                holder.roundIcon.setImageResource(Utils.getDrawableResourceIdFromResourceName("ic_achzehntelfinale"));
                break;
            case 5:
                holder.roundIcon.setImageResource(Utils.getDrawableResourceIdFromResourceName("ic_viertelfinale"));
                break;
            case 6:
                holder.roundIcon.setImageResource(Utils.getDrawableResourceIdFromResourceName("ic_halbfinale"));
                break;
            case 7:
                holder.roundIcon.setImageResource(Utils.getDrawableResourceIdFromResourceName("ic_third_place_medal"));
                break;
            case 8:
                holder.roundIcon.setImageResource(Utils.getDrawableResourceIdFromResourceName("ic_trophy"));
                break;

            default:
                holder.roundIcon.setImageDrawable(null);
                break;
        }

        // The handler is attached only if a listener exists at bind time. It reports the round
        // number and name, not the adapter position.
        if (onChildClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildClickListener.onChildClick(roundItem.getNumber(), roundItem.getName());
                }
            });
        }

        // Update visibility of the seperator line (last item shouldn't have this line)
        if (position + 1 < getItemCount()) {
            holder.seperatorLine.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the last row takes no space for the line.
            holder.seperatorLine.setVisibility(View.GONE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return roundGroup.getRoundItems().size();
    }


    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(int roundNr, String title);
    }
}
