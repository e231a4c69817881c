package com.nortetra.view_holder;

import android.view.View;
import android.widget.TextView;

import com.nortetra.R;

/**
 * Kickoff time header of the today list (header_item_today).
 */
public class HeaderTodayViewHolder extends BaseViewHolder {
    public TextView header;

    public HeaderTodayViewHolder(View itemView) {
        super(itemView);
        header = (TextView) itemView.findViewById(R.id.header_item_title);
    }
}
