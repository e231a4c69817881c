package com.nortetra.view_holder;

import android.view.View;

/**
 * Holder of the loading footer below a list.
 */
public class LoadDataViewHolder extends BaseViewHolder {

    public LoadDataViewHolder(View itemView) {
        super(itemView);
    }
}
