package com.nortetra.modules.competiton.details;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetra.R;
import com.nortetra.data.LineupPlayer;
import com.nortetra.utils.Utils;

import java.util.List;

/**
 * Fills one team's pitch grid with player name, shirt number tinted in the team colour, card icon
 * and substitution icon.
 */
public class LineupChildAdapterField extends RecyclerView.Adapter<LineupChildAdapterField.ViewHolder> {

    private List<LineupPlayer> mDataset;
    private String color;

    public LineupChildAdapterField(List<LineupPlayer> mDataset, String color) {
        this.mDataset = mDataset;
        this.color = color;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public LineupChildAdapterField.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_lineup_field, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        LineupPlayer item = mDataset.get(position);
        holder.payerName.setText(item.getPlayerName());
        holder.playerNumber.setText(String.valueOf(item.getNumber()));

        int colorInt;
        // The colour string is checked first because Color.parseColor throws on text it cannot
        // parse. An invalid colour falls back to black.
        if(Utils.isValidColor(color)) {
            colorInt = Color.parseColor(color);
        }
        else {
            colorInt = Color.parseColor("#000000");
        }

        // From Lollipop on, the view's own tint is used. Below that, playerNumber must be an
        // AppCompatTextView or the cast throws.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            holder.playerNumber.setBackgroundTintList(ColorStateList.valueOf(colorInt));
        }
        else {
            ((AppCompatTextView)holder.playerNumber).setSupportBackgroundTintList(ColorStateList.valueOf(colorInt));
        }

        // Card types 2, 3 and 4 show one of three card drawables. Type 1 and any other value hide
        // the icon, so a recycled cell loses a previous card.
        switch (item.getCardType()) {
            case 2:
                holder.cardIcon.setVisibility(View.VISIBLE);
                holder.cardIcon.setImageResource(R.drawable.ic_detail_card_1);
                break;
            case 3:
                holder.cardIcon.setVisibility(View.VISIBLE);
                holder.cardIcon.setImageResource(R.drawable.ic_detail_card_2);
                break;
            case 4:
                holder.cardIcon.setVisibility(View.VISIBLE);
                holder.cardIcon.setImageResource(R.drawable.ic_detail_card_3);
                break;
            default:
                holder.cardIcon.setVisibility(View.GONE);
                break;
        }

        // Visibility is set in both branches so that a recycled cell does not keep the
        // substitution icon.
        if(item.isSubstitution()) {
            holder.substitutionIcon.setVisibility(View.VISIBLE);
            holder.substitutionIcon.setImageResource(R.drawable.ic_auswechslung);
        }
        else {
            holder.substitutionIcon.setVisibility(View.GONE);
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
        public TextView payerName;
        public TextView playerNumber;
        public View playerCircleView;
        public ImageView cardIcon;
        public ImageView substitutionIcon;
        public ViewHolder(View v) {
            super(v);
            payerName = (TextView) v.findViewById(R.id.lineup_field_player_name);
            playerNumber = (TextView) v.findViewById(R.id.lineup_field_player_number);
            playerCircleView = v.findViewById(R.id.lineup_field_player_circle_view);
            cardIcon = (ImageView) v.findViewById(R.id.player_field_card_icon);
            substitutionIcon = (ImageView) v.findViewById(R.id.player_field_substitution_icon);
        }
    }
}
