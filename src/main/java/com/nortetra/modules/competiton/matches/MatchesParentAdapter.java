/*
 * Turns a mixed list of match data into RecyclerView cards, with day headers, match groups,
 * competition groups with a tappable group or round button, and info cards. setData replaces the
 * list and refreshes; its three-argument form first runs filterMatches, which keeps only
 * competition groups, optionally limited to favorite competition ids, together with their
 * preceding headers. getItemViewType maps each item's exact class to a card type, and
 * onCreateViewHolder and onBindViewHolder both branch on that type. Each match group card holds
 * its own nested MatchesChildAdapter. scrollToIndex is shared between filtering, which points it
 * at the flagged header, and header clicks, which point it at the tapped card.
 */
package com.nortetra.modules.competiton.matches;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.Config;
import com.nortetra.R;
import com.nortetra.data.Info;
import com.nortetra.data.Match;
import com.nortetra.data.MatchGroup;
import com.nortetra.data.MatchGroupCompetition;
import com.nortetra.data.MatchGroupHeader;
import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.SettingsManager;
import com.nortetra.view_holder.BaseViewHolder;
import com.nortetra.view_holder.ContentAdViewHolder;
import com.nortetra.view_holder.HeaderTodayViewHolder;
import com.nortetra.view_holder.InfoViewHolder;
import com.nortetra.view_holder.MatchesViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MatchesParentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * When true, match group cards show the group text, otherwise the round text.
     */
    private boolean isForAllRounds;
    private List<Object> mDataset;

    // Click Listener
    MatchesChildAdapter.OnItemClickListener onClickListener;

    OnCompetitionHeaderClickListener onCompetitionHeaderClickListener;
    /**
     * Stored by setData and passed to every child adapter at bind time.
     */
    private boolean isFromCache;

    public MatchesParentAdapter(boolean forAllRounds) {
        mDataset = new ArrayList<>();
        this.isForAllRounds = forAllRounds;
    }

    /**
     * Copies the caller's items into the adapter's own list, so later changes to the caller's list
     * do not show until setData runs again.
     */
    public void setData(List<Object> myDataset, boolean isFromCache) {
        this.isFromCache = isFromCache;
        this.mDataset.clear();
        this.mDataset.addAll(myDataset);
        this.notifyDataSetChanged();
    }

    /**
     * Returns false when filtering leaves nothing; the adapter then keeps its current data rather
     * than showing an empty list. A null filter keeps every competition group.
     */
    public boolean setData(List<Object> myDataset, boolean isFromCache, boolean displayOnlyFavorites) {
        boolean dataExists = false;
        if (displayOnlyFavorites) {

            List<Object> filteredDataSet = filterMatches(myDataset, SettingsManager.getInstance().getFavoriteCompeitionIds());
            if (filteredDataSet.size() != 0) {
                setData(filteredDataSet, isFromCache);
                dataExists = true;
            }
        } else {
            List<Object> filteredDataSet = filterMatches(myDataset, null);
            if (filteredDataSet.size() != 0) {
                setData(filteredDataSet, isFromCache);
                dataExists = true;
            }
        }

        return dataExists;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // create a new view
        View v;
        BaseViewHolder vh;
        if (viewType == Config.CARD_MATCHES) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_match_group, parent, false);
            vh = new MatchesViewHolder(v);
        } else if (viewType == Config.CARD_MATCHES_CMP) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_match_group_cmp, parent, false);
            vh = new MatchesViewHolder(v);
            ((MatchesViewHolder) vh).initCompetitionHeader();
        } else if (viewType == Config.CARD_MATCHES_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_today, parent, false);
            vh = new HeaderTodayViewHolder(v);
        } else if (viewType == Config.CARD_AD_MADVERTISE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_content_ad, parent, false);
            vh = new ContentAdViewHolder(v);
        } else if (viewType == Config.CARD_INFO) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_info, parent, false);
            vh = new InfoViewHolder(v);
        } else {
            // unknown item type: empty card
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_empty, parent, false);
            vh = new BaseViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The first match's status decides the kickoff text for the whole group: status 70 shows
        // the canceled string, 60 the postponed string, and anything else, or an empty match list,
        // the formatted group time.
        if (getItemViewType(position) == Config.CARD_MATCHES) {
            final MatchesViewHolder viewHolder = (MatchesViewHolder) holder;
            final MatchGroup item = (MatchGroup) this.mDataset.get(position);
            // KICKOFF GROUP TEXT
            // if match is canceled
            if (item.getMatches().size() > 0 && ((Match) item.getMatches().get(0)).getStatus() == 70)
                viewHolder.matchGroupKickoff.setText(Utils.getStringFromResourceName("match_status_canceled"));
                // if match is postponed
            else if (item.getMatches().size() > 0 && ((Match) item.getMatches().get(0)).getStatus() == 60)
                viewHolder.matchGroupKickoff.setText(Utils.getStringFromResourceName("match_status_postponed"));
                // normal matches
            else
                viewHolder.matchGroupKickoff.setText(Utils.timestampToDate(item.getTime(), true));
            // ROUND GROUP TEXT
            if (isForAllRounds) {
                // A group text of exactly "finals" is blanked, so finals cards show no round
                // label.
                if (!item.getGroupText().equals("finals")) {
                    viewHolder.matchGroupRoundName.setText(item.getGroupText());
                } else
                    viewHolder.matchGroupRoundName.setText("");

            } else if (!isForAllRounds)
                viewHolder.matchGroupRoundName.setText(item.getRoundText());
            // The child adapter is created once per holder and reused when the holder is recycled,
            // so onClickListener is handed over only at creation; setOnClickListener should run
            // before the first bind.
            if (viewHolder.matchesChildAdapter == null) {
                viewHolder.matchesChildAdapter = new MatchesChildAdapter();
                viewHolder.matchesChildAdapter.setOnClickListener(onClickListener);
                viewHolder.matchesRecyclerView.setAdapter(viewHolder.matchesChildAdapter);
            }
            viewHolder.matchesChildAdapter.setData(item.getMatches(), isFromCache);
        } else if (getItemViewType(position) == Config.CARD_MATCHES_CMP) {
            final MatchesViewHolder viewHolder = (MatchesViewHolder) holder;
            final MatchGroupCompetition item = (MatchGroupCompetition) this.mDataset.get(position);
            // groups (except finals) show group and round name
            if (item.getGroupId() >= 0 && !item.getGroupName().equals("finals")) {
                viewHolder.matchGroupButton.setText(item.getGroupName());
                viewHolder.matchRoundButton.setVisibility(View.VISIBLE);
                if (onCompetitionHeaderClickListener != null) {
                    viewHolder.matchGroupButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCompetitionHeaderClickListener.onGroupClick(item.getGroupId(), item.getGroupName());
                            // Remembers the tapped card's bound position so the caller can scroll
                            // back to it after it reacts to the click.
                            scrollToIndex = position;
                        }
                    });
                }
                viewHolder.matchRoundButton.setText(item.getRoundName());
            } else { // just display the round name
                viewHolder.matchGroupButton.setText(item.getRoundName());
                viewHolder.matchRoundButton.setText("");
                viewHolder.matchRoundButton.setVisibility(View.GONE);
                if (onCompetitionHeaderClickListener != null) {
                    viewHolder.matchGroupButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCompetitionHeaderClickListener.onRoundClick(item.getRoundId(), item.getRoundName());
                            scrollToIndex = position;
                        }
                    });
                }
            }

            if (viewHolder.matchesChildAdapter == null) {
                viewHolder.matchesChildAdapter = new MatchesChildAdapter();
                viewHolder.matchesChildAdapter.setOnClickListener(onClickListener);
                viewHolder.matchesRecyclerView.setAdapter(viewHolder.matchesChildAdapter);
            }
            viewHolder.matchesChildAdapter.setData(item.getMatches(), isFromCache);
        } else if (getItemViewType(position) == Config.CARD_MATCHES_HEADER) {
            HeaderTodayViewHolder viewHolder = (HeaderTodayViewHolder) holder;
            MatchGroupHeader item = ((MatchGroupHeader) this.mDataset.get(position));
            // Uses the same status codes as match groups: 70 canceled, 60 postponed, otherwise the
            // header's kickoff text.
            if (item.getGroupStatus() == 70)
                viewHolder.header.setText(Utils.getStringFromResourceName("match_status_canceled"));
            else if (item.getGroupStatus() == 60)
                viewHolder.header.setText(Utils.getStringFromResourceName("match_status_postponed"));
            else
                viewHolder.header.setText(item.getKickOff());
        } else if (getItemViewType(position) == Config.CARD_INFO) {
            Info info = (Info) this.mDataset.get(position);
            InfoViewHolder viewHolder = (InfoViewHolder) holder;
            viewHolder.text.setText(info.getInfo());
        } else if (getItemViewType(position) == Config.CARD_AD_MADVERTISE) {

        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnClickListener(MatchesChildAdapter.OnItemClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnCompetitionHeaderClickListener(OnCompetitionHeaderClickListener listener) {
        this.onCompetitionHeaderClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares exact class names, so a subclass of MatchGroup or any other class falls through
        // to CARD_INVISIBLE, which onCreateViewHolder handles with its final branch unless it
        // equals one of the listed types.
        String className = mDataset.get(position).getClass().getName();
        return className.equals(MatchGroup.class.getName()) ? Config.CARD_MATCHES :
                className.equals(MatchGroupCompetition.class.getName()) ? Config.CARD_MATCHES_CMP :
                        className.equals(MatchGroupHeader.class.getName()) ? Config.CARD_MATCHES_HEADER :
                                className.equals(Info.class.getName()) ? Config.CARD_INFO : Config.CARD_INVISIBLE;

    }

    /**
     * Walks the list once, holding the most recent header until a kept competition group follows
     * it. Example: [H1, C(5), C(7), H2, C(7)] with filter [5] gives [copy of H1, C(5)]; H2 is
     * dropped because no kept group follows it. Plain MatchGroup and Info items never pass
     * through.
     */
    private List<Object> filterMatches(List<Object> items, List<Integer> competitionFilter) {
        List<Object> filteredObjects = new ArrayList<>();
        MatchGroupHeader lastHeader = null;
        for (int j = 0; j < items.size(); j++) {
            Object item = items.get(j);
            if (item.getClass().equals(MatchGroupHeader.class)) {
                lastHeader = (MatchGroupHeader) item;
            } else if (item.getClass().equals(MatchGroupCompetition.class)) {
                if (competitionFilter == null || competitionFilter.contains(((MatchGroupCompetition) item).getCompetitionId())) {
                    if (lastHeader != null) {
                        // The header is rebuilt from its time, scroll flag and status, so the
                        // filtered list holds a new header rather than the input's own object.
                        MatchGroupHeader tempLastHeader = new MatchGroupHeader(lastHeader.getTime(), lastHeader.isScrollToItem(), lastHeader.getGroupStatus());
                        filteredObjects.add(tempLastHeader);
                        // Clearing the header means it is emitted only once, ahead of the first
                        // kept group, even when several groups share that day.
                        lastHeader = null;
                        if (tempLastHeader.isScrollToItem()) {
                            // Points at the header's index in the filtered list, not in the input;
                            // if no emitted header is flagged, the earlier value stays.
                            scrollToIndex = filteredObjects.size() - 1;
                        }

                    }
                    filteredObjects.add(item);
                }
            }
        }
        return filteredObjects;
    }

    /**
     * onRoundClick and onGroupClick are called from the competition card buttons; updateGroupTitle
     * is not called by this adapter.
     */
    public interface OnCompetitionHeaderClickListener {
        void onRoundClick(int roundId, String roundName);

        void onGroupClick(int groupId, String groupName);

        void updateGroupTitle(String title);
    }


    /**
     * Written by filterMatches and by header button clicks, read through getScrollToIndex.
     */
    private int scrollToIndex = 0;

    int getScrollToIndex(){
        return scrollToIndex;
    }
}
