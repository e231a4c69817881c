/*
 * Binds one team's substitute list to rows inflated from row_item_lineup_substitute. The team
 * colour string is parsed once in the constructor. For mirrored rows, onCreateViewHolder reverses
 * the row's child order before the ViewHolder looks up its views by id. Each bind then sets the
 * number, its tint, the name, and whichever icon applies.
 */
package com.nortetra.modules.competiton.details;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetra.R;
import com.nortetra.data.LineupPlayer;
import com.nortetra.utils.Utils;

import java.util.List;

/**
 * One team's substitutes, a row each: shirt number tinted in the team colour, name, and a card or
 * substitution icon. Mirrored rows are right-aligned (team 2).
 */
public class LineupChildAdapterSubstitution extends RecyclerView.Adapter<LineupChildAdapterSubstitution.ViewHolder> {

    /**
     * Indexed by card type minus 2: type 2 uses CARDS[0] and type 4 uses CARDS[2].
     */
    private static final int[] CARDS = {R.drawable.ic_detail_card_1, R.drawable.ic_detail_card_2, R.drawable.ic_detail_card_3};

    private List<LineupPlayer> players;
    private int color;
    private boolean mirrored;

    public LineupChildAdapterSubstitution(List<LineupPlayer> players, String color, boolean mirrored) {
        this.players = players;
        // An invalid or unparsable colour string falls back to black instead of letting parseColor
        // throw.
        this.color = Utils.isValidColor(color) ? Color.parseColor(color) : Color.BLACK;
        this.mirrored = mirrored;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_lineup_substitute, parent, false);
        if (mirrored) {
            // right-aligned, number on the right: icon, name, number
            row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // Moves each child from the second-to-last down to the first onto the end. Traced with
            // [number, name, icon]: i=1 gives [number, icon, name], then i=0 gives [icon, name,
            // number].
            for (int i = row.getChildCount() - 2; i >= 0; i--) {
                View child = row.getChildAt(i);
                row.removeViewAt(i);
                row.addView(child);
            }
        }
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LineupPlayer player = players.get(position);
        holder.number.setText(String.valueOf(player.getNumber()));
        // The tint is reapplied on every bind because holders are recycled across rows.
        ViewCompat.setBackgroundTintList(holder.number, ColorStateList.valueOf(color));
        holder.name.setText(player.getPlayerName());
        // Visibility is reset first because a recycled holder may still be GONE from a row without
        // an icon.
        holder.icon.setVisibility(View.VISIBLE);
        // A card type from 2 to 4 takes precedence over the substitution icon. Other card values
        // fall through to the substitution check.
        if (player.getCardType() >= 2 && player.getCardType() <= 4) {
            holder.icon.setImageResource(CARDS[player.getCardType() - 2]);
        } else if (player.isSubstitution()) {
            holder.icon.setImageResource(R.drawable.ic_auswechslung);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return players == null ? 0 : players.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView name;
        ImageView icon;

        ViewHolder(View v) {
            super(v);
            number = v.findViewById(R.id.substitute_number);
            name = v.findViewById(R.id.substitute_name);
            icon = v.findViewById(R.id.substitute_icon);
        }
    }
}
