/*
 * Finds the card's single text view once, so binding code can set its text without searching the
 * view tree again.
 */
package com.nortetra.view_holder;

import android.view.View;
import android.widget.TextView;

import com.nortetra.R;

/**
 * Card with one text (card_info).
 */
public class InfoViewHolder extends BaseViewHolder {
    public TextView text;

    public InfoViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.info_text);
    }
}
