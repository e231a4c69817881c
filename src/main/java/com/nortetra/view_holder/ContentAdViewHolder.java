package com.nortetra.view_holder;

import android.view.View;

/**
 * Holder of the (empty) ad card.
 */
public class ContentAdViewHolder extends BaseViewHolder {

    public ContentAdViewHolder(View itemView) {
        super(itemView);
    }
}
