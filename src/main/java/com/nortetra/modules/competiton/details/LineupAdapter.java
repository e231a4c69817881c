/*
 * Shows the lineup tab as a list of mixed cards: the field formation, the substitute bench, a
 * small match card and plain info text. getItemViewType picks a card type from the exact runtime
 * class of each list entry. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder casts the entry and view holder back to fill them in. The field and bench cards
 * build fresh child adapters on each bind, one per team, and hand them to the nested RecyclerViews
 * inside the holder. setData replaces the whole list and redraws it.
 */
package com.nortetra.modules.competiton.details;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseApplication;
import com.nortetra.Config;
import com.nortetra.R;
import com.nortetra.data.LineupField;
import com.nortetra.data.LineupPlayer;
import com.nortetra.data.LineupSubstitute;
import com.nortetra.data.Match;
import com.nortetra.utils.Utils;
import com.nortetra.view_holder.BaseViewHolder;
import com.nortetra.view_holder.ContentAdViewHolder;
import com.nortetra.view_holder.InfoViewHolder;
import com.nortetra.view_holder.LineupFieldViewHolder;
import com.nortetra.view_holder.LineupSubstituteViewHolder;
import com.nortetra.view_holder.MatchSmallViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineupAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The adapter owns this list; setData copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<Object> mDataset = new ArrayList<>();

    public LineupAdapter(LineupFragment lineupFragment) {

    }

    /**
     * Clearing first means an empty input leaves no cards at all.
     */
    public void setData(List<Object> data) {
        mDataset.clear();
        mDataset.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        BaseViewHolder vh;
        View v;
        // The branches must match the constants returned by getItemViewType, or a card gets a
        // holder of the wrong class and the cast in onBindViewHolder fails.
        if(viewType == Config.CARD_LINEUP_FIELD) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_lineup_field, parent, false);

            vh = new LineupFieldViewHolder(v);
        }
        else if(viewType == Config.CARD_LINEUP_SUBSTITUTE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_lineup_substitute, parent, false);

            vh = new LineupSubstituteViewHolder(v);
        }
        else if(viewType == Config.CARD_MATCH) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_match_small, parent, false);

            vh = new MatchSmallViewHolder(v);
        }
        else if(viewType == Config.CARD_AD_MADVERTISE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_content_ad, parent, false);

            vh = new ContentAdViewHolder(v);
        }
        else if(viewType == Config.CARD_INFO) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_info, parent, false);

            vh = new InfoViewHolder(v);
        }

        else {
            // Any type not matched above, including CARD_INVISIBLE, gets the empty card with a
            // plain BaseViewHolder.
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_empty, parent, false);

            vh = new BaseViewHolder(v);
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        if(getItemViewType(position) == Config.CARD_LINEUP_FIELD) {
            // The cast holds because getItemViewType chose this type from the entry's exact class.
            LineupField lineupField = (LineupField) mDataset.get(position);
            LineupFieldViewHolder lineupViewHolder = (LineupFieldViewHolder)baseViewHolder;
            lineupViewHolder.header.setText(R.string.lineup_header);
            // A null or empty referee name clears the text, so a recycled holder does not keep
            // showing the previous match's referee.
            if(lineupField.getRefereeName() != null && !lineupField.getRefereeName().equals("")) {
                // The label comes from a string resource looked up by name and is joined to the
                // name with ": ".
                String headerStr = Utils.getStringFromResourceName("lineup_referee") + ": " + lineupField.getRefereeName();
                lineupViewHolder.referee.setText(headerStr);
            }
            else {
                lineupViewHolder.referee.setText("");
            }

            lineupViewHolder.team1Formation.setText(lineupField.getTeam1FormationString());
            lineupViewHolder.team2Formation.setText(lineupField.getTeam2FormationString());

            lineupViewHolder.team1Name.setText(lineupField.getTeam1ShortName());
            lineupViewHolder.team2Name.setText(lineupField.getTeam2ShortName());


            // A new child adapter is built on every bind, so a recycled holder always shows this
            // item's players and team colour.
            lineupViewHolder.team1LineupChildAdapterField = new LineupChildAdapterField(lineupField.getTeam1FieldPlayers(),
                    lineupField.getTeam1Color());
            lineupViewHolder.setFormation(lineupField.getTeam1Formation(), lineupViewHolder.team1LineupRecyclerView, false);
            lineupViewHolder.team1LineupRecyclerView.setAdapter(lineupViewHolder.team1LineupChildAdapterField);

            // A reversed copy of team 2's players goes to its grid, which is set up with the
            // mirrored flag true, so every bind mirrors the same order. Team 1 keeps its order
            // with the flag false.
            List<LineupPlayer> team2FieldPlayers = new ArrayList<>(lineupField.getTeam2FieldPlayers());
            Collections.reverse(team2FieldPlayers);
            lineupViewHolder.team2LineupChildAdapterField = new LineupChildAdapterField(team2FieldPlayers,
                    lineupField.getTeam2Color());
            lineupViewHolder.setFormation(lineupField.getTeam2Formation(), lineupViewHolder.team2LineupRecyclerView, true);
            lineupViewHolder.team2LineupRecyclerView.setAdapter(lineupViewHolder.team2LineupChildAdapterField);
        }

        else if(getItemViewType(position) == Config.CARD_LINEUP_SUBSTITUTE) {
            LineupSubstitute lineupSubstitute = (LineupSubstitute) mDataset.get(position);
            LineupSubstituteViewHolder lineupSubstituteViewHolder = (LineupSubstituteViewHolder)baseViewHolder;
            lineupSubstituteViewHolder.header.setText(
                    Utils.getStringFromResourceName("lineup_substitute_bench"));

            // The third argument is false for team 1 and true for team 2, the same split used for
            // the field grids.
            lineupSubstituteViewHolder.team1SubstituteChildAdapter = new LineupChildAdapterSubstitution(
                    lineupSubstitute.getTeam1SubstitutePlayers(),
                    lineupSubstitute.getTeam1Color(),
                    false);
            lineupSubstituteViewHolder.team1SubstituteRecyclerView.setAdapter(
                    lineupSubstituteViewHolder.team1SubstituteChildAdapter);

            lineupSubstituteViewHolder.team2SubstituteChildAdapter = new LineupChildAdapterSubstitution(
                    lineupSubstitute.getTeam2SubstitutePlayers(),
                    lineupSubstitute.getTeam2Color(),
                    true);
            lineupSubstituteViewHolder.team2SubstituteRecyclerView.setAdapter(
                    lineupSubstituteViewHolder.team2SubstituteChildAdapter);
        }

        else if(getItemViewType(position) == Config.CARD_MATCH) {
            Match item = (Match) mDataset.get(position);
            MatchSmallViewHolder matchViewHolder = (MatchSmallViewHolder) baseViewHolder;
            matchViewHolder.team1.setText(item.getTeam1Name());
            matchViewHolder.team2.setText(item.getTeam2Name());

            // Winner 1 makes team 1 bold and underlined and resets team 2, winner 2 does the
            // reverse, and any other value resets both; both sides are always set because holders
            // are recycled.
            if(item.getWinner() == 1) {
                matchViewHolder.team1.setTypeface(matchViewHolder.team1.getTypeface(), Typeface.BOLD);
                // Calling setTypeface with a bold typeface and NORMAL would keep it bold, so a
                // NORMAL variant is created first to drop the bold style.
                matchViewHolder.team2.setTypeface(Typeface.create(matchViewHolder.team2.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

                // OR adds the underline flag and AND with its complement removes it, leaving the
                // other paint flags unchanged.
                matchViewHolder.team1.setPaintFlags(matchViewHolder.team1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                matchViewHolder.team2.setPaintFlags(matchViewHolder.team2.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
            else if(item.getWinner() == 2) {
                matchViewHolder.team2.setTypeface(matchViewHolder.team2.getTypeface(), Typeface.BOLD);
                matchViewHolder.team1.setTypeface(Typeface.create(matchViewHolder.team1.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

                matchViewHolder.team2.setPaintFlags(matchViewHolder.team2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                matchViewHolder.team1.setPaintFlags(matchViewHolder.team1.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
            else{
                matchViewHolder.team1.setPaintFlags(matchViewHolder.team1.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                matchViewHolder.team2.setPaintFlags(matchViewHolder.team2.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                matchViewHolder.team1.setTypeface(Typeface.create(matchViewHolder.team1.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                matchViewHolder.team2.setTypeface(Typeface.create(matchViewHolder.team2.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }

            matchViewHolder.score.setText(item.getScore());
            // Live matches use the live score colour; every other state uses the normal one, so a
            // recycled holder never keeps the wrong colour.
            if(item.isRunning()) {
                matchViewHolder.score.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.score_live));
            }
            else {
                matchViewHolder.score.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.score));
            }

            matchViewHolder.header.setText(R.string.details_header_match_card_small);

            // Both team icons are requested at size 64 from the configured icon URL.
            String imageUrl = Config.getTeamIconUrl(item.getTeam1Id(), 64);
            String imageUrl2 = Config.getTeamIconUrl(item.getTeam2Id(), 64);

            matchViewHolder.team1Icon.setImageURI(imageUrl);
            matchViewHolder.team2Icon.setImageURI(imageUrl2);
        }
        else if(getItemViewType(position) == Config.CARD_AD_MADVERTISE) {

        }
        else if(getItemViewType(position) == Config.CARD_INFO) {
            // The cast to String is guarded, so a failed bind prints a stack trace and leaves the
            // card as it was.
            try {
                InfoViewHolder infoViewHolder = (InfoViewHolder) baseViewHolder;
                infoViewHolder.text.setText((String) mDataset.get(position));
            }
            catch (Exception e) {e.printStackTrace();}

        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count follows the list filled by setData, and is zero until it is first called.
        return mDataset.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Matching uses exact class names, so subclasses of these types fall through to
        // CARD_INVISIBLE; for example, a String entry becomes CARD_INFO.
        String classname = mDataset.get(position).getClass().getName();

        return classname.equals(LineupField.class.getName()) ? Config.CARD_LINEUP_FIELD :
                classname.equals(LineupSubstitute.class.getName()) ? Config.CARD_LINEUP_SUBSTITUTE :
                        classname.equals(Match.class.getName()) ? Config.CARD_MATCH :
                                classname.equals(String.class.getName()) ? Config.CARD_INFO :
                                    Config.CARD_INVISIBLE;
    }
}
