package com.nortetra.modules.competiton.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.data.LineupPlayer;

import java.util.List;

public class LineupChildAdapterSubstitution extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LineupChildAdapterSubstitution(List<LineupPlayer> players, String color, boolean mirrored) {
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
}
