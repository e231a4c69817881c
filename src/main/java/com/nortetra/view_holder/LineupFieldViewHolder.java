/*
 * Holds the views of a pitch card showing both teams' starting players, and lays each team's
 * players out in formation rows. setFormation builds a 60-column grid for one team, whose span
 * lookup turns a player's position into the width of that player's row. The player adapters are
 * left null here and assigned by the binding code.
 */
package com.nortetra.view_holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortetra.R;
import com.nortetra.modules.competiton.details.LineupChildAdapterField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pitch card with both teams' formations (card_lineup_field).
 */
public class LineupFieldViewHolder extends BaseViewHolder {
    /**
     * 60 divides evenly by 1 to 6, so rows of those sizes fill the width: 4 players get 15 columns
     * each, 3 get 20.
     */
    private static final int SPAN_COUNT = 60;

    public TextView header;
    public TextView referee;
    public TextView team1Name;
    public TextView team2Name;
    public TextView team1Formation;
    public TextView team2Formation;
    public RecyclerView team1LineupRecyclerView;
    public RecyclerView team2LineupRecyclerView;
    public LineupChildAdapterField team1LineupChildAdapterField;
    public LineupChildAdapterField team2LineupChildAdapterField;

    public LineupFieldViewHolder(View itemView) {
        super(itemView);
        header = (TextView) itemView.findViewById(R.id.card_header);
        referee = (TextView) itemView.findViewById(R.id.lineup_referee_name);
        team1Name = (TextView) itemView.findViewById(R.id.lineup_team1_name);
        team2Name = (TextView) itemView.findViewById(R.id.lineup_team2_name);
        team1Formation = (TextView) itemView.findViewById(R.id.lineup_team1_formation);
        team2Formation = (TextView) itemView.findViewById(R.id.lineup_team2_formation);
        team1LineupRecyclerView = (RecyclerView) itemView.findViewById(R.id.lineup_team1_recycler_view);
        team2LineupRecyclerView = (RecyclerView) itemView.findViewById(R.id.lineup_team2_recycler_view);
    }

    /**
     * Lays the players out in rows: the goalkeeper, then the formation's lines ("4-4-2" gives rows
     * of 1, 4, 4, 2). Mirrored takes the rows in reverse order (2, 4, 4, 1), for team 2 whose
     * player list is reversed. Each player spans 60 / (size of its row) columns.
     */
    public void setFormation(String formation, RecyclerView recyclerView, boolean mirrored) {
        final List<Integer> rows = new ArrayList<>();
        rows.add(1);
        for (String line : formation.split("-")) {
            // trim allows spaces around the numbers; a part that isn't an integer throws
            // NumberFormatException.
            rows.add(Integer.parseInt(line.trim()));
        }
        if (mirrored) {
            Collections.reverse(rows);
        }
        // Built anew on each call, so a reused holder gets the formation of the match it now
        // shows.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Walks the rows, subtracting each row's size until the position falls inside one:
                // for "4-4-2" and position 6, 6-1 is 5, 5-4 is 1, and 1 < 4 gives 60/4 = 15
                // columns.
                for (int row : rows) {
                    if (position < row) {
                        return SPAN_COUNT / row;
                    }
                    position -= row;
                }
                // players beyond the formation get a row of their own
                return SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }
}
