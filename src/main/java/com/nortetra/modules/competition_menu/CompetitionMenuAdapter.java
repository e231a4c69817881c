/*
 * Builds a flat RecyclerView list from the DataManager pushgroups: each group's name as a String,
 * followed by the Competition objects for that group's competition ids. The list is built once in
 * the constructor and never changed afterwards. The runtime class of each entry decides the row
 * type: getItemViewType sends Strings to header rows and everything else to competition rows, and
 * onBindViewHolder fills them in. Headers show the group name plus the flag emoji of the
 * competition right after them. Competition rows show name, round title and icon, and report taps
 * through OnClickListener, which only takes effect for rows bound after it is set.
 */
package com.nortetra.modules.competition_menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nortetra.Config;
import com.nortetra.R;
import com.nortetra.data.Competition;
import com.nortetra.data.Pushgroup;
import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The competition menu adapter. Provide a list of competitions out of pushgroups
 * For each competition a row_item layout is inflated
 *
 */
public class CompetitionMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private OnClickListener onClickListener;
    /**
     * Mixed list of String header names and Competition entries in pushgroup order; getHeader and
     * getItem tell them apart by exact class.
     */
    private List<Object> mDataset;

    public class ViewHolderItem extends RecyclerView.ViewHolder  {
        public TextView competitionRound;
        public TextView competitionName;
        public SimpleDraweeView competitionIcon;

        public ViewHolderItem(View v) {
            super(v);
            competitionName = (TextView) v.findViewById(R.id.competition_item_name);
            competitionRound = (TextView) v.findViewById(R.id.competition_item_round);
            competitionIcon = (SimpleDraweeView) v.findViewById(R.id.competition_item_icon);
        }
    }

    //ViewHolder for Header
    class ViewHolderHeader  extends RecyclerView.ViewHolder {
        public TextView headerTitle;
        public View headerDivider;

        public ViewHolderHeader(View v) {
            super(v);
            headerTitle = (TextView) v.findViewById(R.id.header_item_title);
            headerDivider = (View) v.findViewById(R.id.header_item_divider);
        }
    }

    // The competition menu adapter - provide a list of competitions out of pushgroups
    public CompetitionMenuAdapter() {
        // Prepare data for this menu

        List<Object> data = new ArrayList<>();
        for (Pushgroup pgrp : DataManager.getInstance().getAllPushgroups()) {
            data.add(pgrp.getName());
            for (int competitionId : pgrp.getCompetitions()) {

                // Each competition follows its group's name, so every header sits directly above
                // its own competitions.
                data.add(DataManager.getInstance().getCompetition(competitionId));
            }

        }
        mDataset = data;

    }

    // Create new views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_competition, parent, false);
            holder = new ViewHolderItem(v);
        } else if (viewType ==TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
            holder = new ViewHolderHeader(v);
        } else {
            // Only the two types returned by getItemViewType can reach here, so any other value is
            // a programming error.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    // Replace the contents of a view, invoked by the layout manager
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderItem) {
            final Competition item = getItem(position);
            // The listener is read at bind time, so rows bound before setOnClickListener get no
            // click handler until they are rebound; this adapter always passes false for
            // showTable.
            if (onClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onClick(item.getId(), false);
                    }
                });
            }
            ((ViewHolderItem) holder).competitionName.setText(item.getName());
            ((ViewHolderItem) holder).competitionRound.setText(item.getRoundTitle());
            String countryIso = item.getFlag().toLowerCase(Locale.ENGLISH).substring(0, 2);
            try {
                // The icon URL is built from the competition id with size 64; any exception from
                // building or loading it is printed, so one failing row does not stop binding.
                String iconUrl = Config.getCompetitionIconUrl(item.getId(), 64);
                ((ViewHolderItem) holder).competitionIcon.setImageURI(iconUrl);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (holder instanceof ViewHolderHeader) {
            // Two spaces separate the group name from the flag emoji; if the next entry is not a
            // competition, the emoji is empty and the title ends with those two spaces.
            String headerString = getHeader(position) + "  " + getFlagforHeader(position);
            ((ViewHolderHeader) holder).headerTitle.setText(headerString);
            // The first header hides its divider so the list does not open with a line; later
            // headers show it to separate the groups.
            if (position == 0) {
                ((ViewHolderHeader) holder).headerDivider.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolderHeader) holder).headerDivider.setVisibility(View.VISIBLE);
            }
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public int getItemViewType(int position) {
        // For data ["Group A", compX, compY, "Group B"], positions 0 and 3 are headers (type 0)
        // and positions 1 and 2 are items (type 1).
        return getHeader(position) != null ? TYPE_HEADER : TYPE_ITEM;
    }


    private String getHeader(int position) {
        if(mDataset.get(position).getClass().equals(String.class)) {
            return (String) mDataset.get(position);
        }
        return null;
    }

    private String getFlagforHeader(int position) {
        String flagEmoji = "";
        // The last entry has no successor, so a header at the end of the list keeps an empty flag.
        if (mDataset.size() > position+1) {
            Competition nextCompetition = getItem(position+1);
            if (nextCompetition != null) {
                flagEmoji = Utils.getFlagEmoji(nextCompetition.getFlag());
            }
        }
        return flagEmoji;
    }

    private Competition getItem(int position) {
        // Exact class match; returns null for header entries, so callers check the row type first.
        if(mDataset.get(position).getClass().equals(Competition.class)) {
            return (Competition) mDataset.get(position);
        }
        return null;
    }


    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        /**
         * showTable is part of the contract, but this adapter always passes false.
         */
        void onClick(int competitionId, boolean showTable);
    }
}
