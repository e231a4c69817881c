/*
 * Builds a fixed schedule list of eight Group cards followed by one entry that is itself a list of
 * Round objects, and shows each entry on its own card layout. getItemViewType tells the two kinds
 * apart by the entry's runtime class, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder fills it. Group cards report taps through the OnClickListener stored by
 * setOnClickListener. The rounds entry is wrapped in a RoundGroup and handed to a nested
 * CompetitionScheduleChildAdapter, which gets the listener stored by setOnChildClickListener. The
 * click handlers call onClickListener directly, so it must be set before any group card is tapped.
 */
package com.nortetra.modules.competition_schedule;

import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetra.R;
import com.nortetra.data.Group;
import com.nortetra.data.Round;
import com.nortetra.data.RoundGroup;
import com.nortetra.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CompetitionScheduleParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; a third
     * value, 2, can come from getItemViewType but has no layout here.
     */
    private final static int TYPE_GROUP = 0;
    private final static int TYPE_ROUND = 1;
    /**
     * Mixed entries: Group objects first, then one List of Round objects as the last entry. The
     * class of each entry, not its position, picks its card type.
     */
    private List<Object> mDataset;
    /**
     * Handed to each nested child adapter at bind time, so a listener set later only reaches round
     * cards bound after that.
     */
    private CompetitionScheduleChildAdapter.OnChildClickListener onChildClickListener;
    private OnClickListener onClickListener;

    /**
     * Fills the dataset once, and nothing else in this class changes it, so the item count stays
     * at nine: eight groups plus the single rounds list.
     */
    public CompetitionScheduleParentAdapter() {
        List<Object> dataset = new ArrayList<>();
        // Each group gets its number, a display name from Utils, four team ids and a false flag;
        // bind turns each team id into a drawable name of the form team_icon_<id>.
        dataset.add(new Group(1, Utils.getGroupNameForNumber(1), 604, 635, 625, 618, false) );
        dataset.add(new Group(2, Utils.getGroupNameForNumber(2), 607, 612, 632, 627, false) );
        dataset.add(new Group(3, Utils.getGroupNameForNumber(3), 611, 630, 613, 620, false) );
        dataset.add(new Group(4, Utils.getGroupNameForNumber(4), 608, 621, 619, 629, false) );
        dataset.add(new Group(5, Utils.getGroupNameForNumber(5), 606, 614, 622, 628, false) );
        dataset.add(new Group(6, Utils.getGroupNameForNumber(6), 605, 617, 623, 634, false) );
        dataset.add(new Group(7, Utils.getGroupNameForNumber(7), 609, 633, 624, 615, false) );
        dataset.add(new Group(8, Utils.getGroupNameForNumber(8), 610, 626, 616, 631, false) );

        // Rounds go into their own list, which is added to the dataset as a single entry, so they
        // render together on one card instead of one card each.
        List<Object> rounds = new ArrayList<>();
        // Each round gets a number, a name looked up by string resource name, two false flags and
        // two numeric values; the last two rounds pass 0 as the second value.
        rounds.add(new Round(4, Utils.getStringFromResourceName("round_item_final_of_16"), false, false, 1530316800, 1530576000));
        rounds.add(new Round(5, Utils.getStringFromResourceName("round_item_quarter_final"), false, false, 1530835200, 1530921600));
        rounds.add(new Round(6, Utils.getStringFromResourceName("round_item_semi_final"), false, false, 1531180800, 1531267200));
        rounds.add(new Round(7, Utils.getStringFromResourceName("round_item_3rd_place_playoff"), false, false, 1531526400, 0));
        rounds.add(new Round(8, Utils.getStringFromResourceName("round_item_final"), false, false, 1531612800, 0));

        dataset.add(rounds);

        this.mDataset = dataset;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // create a new view
        View v;
        // The view type comes from getItemViewType; any value other than TYPE_GROUP or TYPE_ROUND
        // ends in the RuntimeException below.
        if (viewType == TYPE_GROUP) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_schedule_item, parent, false);
            vh = new ViewHolderItem(v);
        } else if (viewType == TYPE_ROUND) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_match_schedule_parent, parent, false);
            vh = new ViewHolderItemParent(v);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }


        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder's class was fixed in onCreateViewHolder from the view type, so it decides
        // which branch binds this position.
        if (holder instanceof ViewHolderItem) {
            // group is final so the click handlers below can capture it; each bind installs new
            // handlers, so a recycled holder reports the group it shows now.
            final Group group = getItem(position);
            ((ViewHolderItem) holder).groupName.setText(group.getName());


            // Team icons resolve by resource name, e.g. team id 604 looks up the drawable named
            // team_icon_604.
            int drawable = Utils.getDrawableResourceIdFromResourceName("team_icon_" + group.getTeam1Id());
            ((ViewHolderItem) holder).iconTeam1.setImageResource(drawable);

            drawable = Utils.getDrawableResourceIdFromResourceName("team_icon_" + group.getTeam2Id());
            ((ViewHolderItem) holder).iconTeam2.setImageResource(drawable);

            drawable = Utils.getDrawableResourceIdFromResourceName("team_icon_" + group.getTeam3Id());
            ((ViewHolderItem) holder).iconTeam3.setImageResource(drawable);

            drawable = Utils.getDrawableResourceIdFromResourceName("team_icon_" + group.getTeam4Id());
            ((ViewHolderItem) holder).iconTeam4.setImageResource(drawable);

            ((ViewHolderItem) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card and the matches button send the same call with tab index 0, while
                    // the table button sends 1; noRounds is false in all three.
                    CompetitionScheduleParentAdapter.this.onClickListener.onClick(group.getNumber(), 0, false, group.getName());
                }
            });

            ((ViewHolderItem) holder).btnOpenMatches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompetitionScheduleParentAdapter.this.onClickListener.onClick(group.getNumber(), 0, false, group.getName());
                }
            });

            ((ViewHolderItem) holder).btnOpenTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompetitionScheduleParentAdapter.this.onClickListener.onClick(group.getNumber(), 1, false, group.getName());
                }
            });

        } else if (holder instanceof ViewHolderItemParent) {
            // The entry here is the rounds list, cast unchecked to List<Round> and wrapped in a
            // RoundGroup for the child adapter.
            RoundGroup dateGroup = new RoundGroup((List<Round>) mDataset.get(position));
            ViewHolderItemParent viewHolder = (ViewHolderItemParent) holder;
            viewHolder.header.setText(Utils.getStringFromResourceName("knockout_stage_header"));
            // A new child adapter is built on every bind, so a recycled holder never keeps the
            // rounds or listener of an earlier bind.
            viewHolder.childAdapter = new CompetitionScheduleChildAdapter(dateGroup);
            viewHolder.childAdapter.setOnChildClickListener(onChildClickListener);
            viewHolder.childRecyclerView.setAdapter(viewHolder.childAdapter);
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Compares exact class names, so a subclass of Group, or a List other than ArrayList,
        // would not match either case.
        String className = mDataset.get(position).getClass().getName();

        if (className.equals(Group.class.getName())) {
            return TYPE_GROUP;
        } else if (className.equals(ArrayList.class.getName())) {
            return TYPE_ROUND;
        } else {
            return 2;
        }
    }

    /**
     * Returns the entry cast to String when its class is exactly String, otherwise null.
     */
    private String getHeader(int position) {

        return mDataset.get(position).getClass().equals(String.class) ? (String) mDataset.get(position) : null;
    }

    /**
     * Returns the entry as a Group only when its class is exactly Group, otherwise null;
     * onBindViewHolder calls it only for ViewHolderItem holders, which come from Group entries.
     */
    private Group getItem(int position) {
        return mDataset.get(position).getClass().equals(Group.class) ? (Group) mDataset.get(position) : null;
    }

    public void setOnChildClickListener(CompetitionScheduleChildAdapter.OnChildClickListener childClickListener) {
        onChildClickListener = childClickListener;
    }

    public void setOnClickListener(OnClickListener childClickListener) {
        onClickListener = childClickListener;
    }

    /**
     * groupType gets the group number, tabIndex 0 or 1 depending on the control tapped, noRounds
     * is false from this adapter, and groupName is the group's display name.
     */
    public interface OnClickListener {
        void onClick(int groupType, int tabIndex, Boolean noRounds, String groupName);
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder)
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        public Button btnOpenMatches;
        public Button btnOpenTable;

        public CardView cardView;
        public TextView groupName;
        public ImageView iconTeam1;
        public ImageView iconTeam2;
        public ImageView iconTeam3;
        public ImageView iconTeam4;

        /**
         * Finds the group card's views once per holder, so each bind only sets content and
         * listeners.
         */
        public ViewHolderItem(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            groupName = (TextView) v.findViewById(R.id.group_name);

            iconTeam1 = (ImageView) v.findViewById(R.id.flag_icon_01);
            iconTeam2 = (ImageView) v.findViewById(R.id.flag_icon_02);
            iconTeam3 = (ImageView) v.findViewById(R.id.flag_icon_03);
            iconTeam4 = (ImageView) v.findViewById(R.id.flag_icon_04);
            btnOpenMatches = (Button) v.findViewById(R.id.schedule_open_matches);
            btnOpenTable = (Button) v.findViewById(R.id.schedule_open_table);
        }

    }

    /**
     * Holds the knockout card: a header and a nested RecyclerView whose adapter is replaced on
     * each bind.
     */
    public class ViewHolderItemParent extends RecyclerView.ViewHolder {
        public CompetitionScheduleChildAdapter childAdapter;
        public RecyclerView childRecyclerView;
        public TextView header;

        public CardView cardView;

        public ViewHolderItemParent(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            header = (TextView) v.findViewById(R.id.match_schedule_parent_header);

            // itemView is the same view v that was passed to super.
            this.childRecyclerView = (RecyclerView) itemView.findViewById(R.id.match_schedule_child_recycler_view);

            // A vertical, non-reversed list; setHasFixedSize(false) lets the child list change
            // size as its adapter's content changes.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.VERTICAL, false);
            this.childRecyclerView.setHasFixedSize(false);
            this.childRecyclerView.setLayoutManager(layoutManager);
        }


    }
}
