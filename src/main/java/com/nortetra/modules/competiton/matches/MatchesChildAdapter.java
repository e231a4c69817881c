package com.nortetra.modules.competiton.matches;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MatchesChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void setOnClickListener(OnItemClickListener listener) {
    }

    public void setData(List<Object> data, boolean isFromCache) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public interface OnItemClickListener {
    }
}
