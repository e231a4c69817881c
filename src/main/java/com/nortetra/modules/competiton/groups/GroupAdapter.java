/*
 * Lists groups parsed from a rounds JSON string, one row per group with a name, a radio button and
 * four team icons. The selection is kept two ways: by group number, not adapter position, and
 * through the last checked RadioButton. That button is unchecked directly on the next tap instead
 * of rebinding. Taps report to the listener, and binding the selected row sends its title to the
 * listener. Rows appear only after setGroups has filled the data.
 */
package com.nortetra.modules.competiton.groups;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nortetra.Config;
import com.nortetra.R;
import com.nortetra.data.Group;
import com.nortetra.utils.helper.JsonDecoderHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Lists groups with one radio-selected row. selectedItem holds the selected group's number.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    /**
     * Refilled in place by setGroups; bound rows read it by adapter position.
     */
    private List<Group> mDataset = new ArrayList<>();
    private OnClickListener onClickListener;
    /**
     * -1 means no choice yet; setGroups assigns an initial value only while it is still -1.
     */
    private int selectedItem = -1;
    /**
     * Set whenever a row is checked, by a tap or during bind, so the next tap can uncheck it.
     */
    private RadioButton selectedRadioButton;

    public GroupAdapter() {

    }

    public void setGroups(String roundsJsonString, int currentRound, int groupId) {
        try {
            // Clearing happens before parsing. A JSONException therefore leaves the list empty,
            // and notifyDataSetChanged then shows no rows.
            mDataset.clear();
            mDataset.addAll(JsonDecoderHelper.getDetailedGroupsFromJsonString(roundsJsonString, currentRound));
        } catch (JSONException e) {

        }

        // On the first fill, a groupId other than -1 wins; otherwise currentRound is used as the
        // group number. For example, groupId -1 and currentRound 3 select group number 3. Later
        // calls keep whatever the user picked.
        if (selectedItem == -1) {
            if (groupId == -1) {
                selectedItem = currentRound;
            }
            else {
                selectedItem = groupId;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view for round row layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_groups, parent, false);

        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Group item = mDataset.get(position);

        // The row is clickable only if a listener was set before this bind.
        if (onClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unchecks the previous row's button directly instead of calling
                    // notifyDataSetChanged.
                    if (getSelectedRadioButton() != null) {
                        getSelectedRadioButton().setChecked(false);
                    }

                    setSelectedItem(item.getNumber());
                    holder.radioButton.setChecked(true);
                    selectedRadioButton = holder.radioButton;
                    // The listener receives position + 1, a 1-based index, as captured when this
                    // row was bound.
                    onClickListener.onClick(holder, holder.itemView, position + 1);

                    onClickListener.updateGroupNr(item.getNumber());
                }
            });
        }

        // The radio button ignores taps, so every selection goes through the row handler and
        // updates selectedItem.
        holder.radioButton.setClickable(false);

        String title = item.getName();

        // Matched by group number. Each time the selected row is bound, its title is sent to the
        // listener again.
        if (item.getNumber() == selectedItem) {
            holder.radioButton.setChecked(true);
            selectedRadioButton = holder.radioButton;
            if (onClickListener != null) {
                onClickListener.updateGroupTitle(title);
            }
        }
        else {
            holder.radioButton.setChecked(false);
        }

        holder.roundName.setText(title);

        // Each team icon is requested from Config at size 64.
        String imageUrl1 = Config.getTeamIconUrl(item.getTeam1Id(),64);
        holder.iconTeam1.setImageURI(imageUrl1);

        String imageUrl2 = Config.getTeamIconUrl(item.getTeam2Id(),64);
        holder.iconTeam2.setImageURI(imageUrl2);

        String imageUrl3 = Config.getTeamIconUrl(item.getTeam3Id(),64);
        holder.iconTeam3.setImageURI(imageUrl3);

        String imageUrl4 = Config.getTeamIconUrl(item.getTeam4Id(),64);
        holder.iconTeam4.setImageURI(imageUrl4);
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView roundName;
        public RadioButton radioButton;
        public SimpleDraweeView iconTeam1, iconTeam2, iconTeam3, iconTeam4;

        public ViewHolder(View v) {
            super(v);

            roundName = v.findViewById(R.id.rounds_item_name);
            radioButton = v.findViewById(R.id.rounds_item_selector);
            iconTeam1 = v.findViewById(R.id.team1_icon);
            iconTeam2 = v.findViewById(R.id.team2_icon);
            iconTeam3 = v.findViewById(R.id.team3_icon);
            iconTeam4 = v.findViewById(R.id.team4_icon);
        }

    }

    /**
     * onClick gets the 1-based row index, updateGroupTitle fires while the selected row binds, and
     * updateGroupNr fires after a tap with the group number.
     */
    public interface OnClickListener {
        public void onClick(RecyclerView.ViewHolder viewHolder, View v, int position);
        public void updateGroupTitle(String groupTitle);
        public void updateGroupNr(int number);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public RadioButton getSelectedRadioButton() {
        return selectedRadioButton;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
