package com.nortetra.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common base of the card view holders; used as is for empty cards.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
