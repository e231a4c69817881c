/*
 * Shows the server's recommendations in a list that the base data fragment builds. The superclass
 * creates the view, and a NewsAdapter is attached to its recycler view. Every resume sets the
 * title and starts a load, and each loaded batch replaces the adapter's contents. Card taps open
 * the article's call-to-action link, and browser-item taps open the given link, both as external
 * URLs.
 */
package com.nortetra.modules.recommendations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseDataFragment;
import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.data.Article;
import com.nortetra.modules.competiton.news.NewsAdapter;
import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.DataManager;

import java.util.List;

/**
 * The recommendations the server serves, as news cards; a tap opens the card's link.
 */
public class RecommendationsFragment extends BaseDataFragment implements NewsAdapter.OnCardClickListener {

    private NewsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mAdapter = new NewsAdapter(1);
        mAdapter.setOnCardClickListener(this);
        // mRecyclerView is created by super.onCreateView above, so it must run first or this line
        // meets a null view.
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.recommendations_title));
        // Runs on every resume, so coming back to the screen fetches the recommendations again.
        loadInitialData();
    }

    @Override
    public void loadData(boolean showIndicator, boolean hideCacheHint, boolean delayIndicator) {
        super.loadData(showIndicator, hideCacheHint, delayIndicator);
        // The base class is told about the indicator flags before the request starts; the answer
        // is handed to its loadingCompletionHandler.
        DataManager.getInstance().getRecommendations(loadingCompletionHandler);
    }

    @Override
    public void updateData(List<Object> data, boolean isCacheData, Bundle metaData) {
        super.updateData(data, isCacheData, metaData);
        // Clears the old items first, so the list shows only this load and not an earlier one as
        // well.
        mAdapter.clearData();
        mAdapter.setData(data, null);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCardClick(int viewType, int position) {
        // The cast assumes the tapped item is an Article; any other item type throws
        // ClassCastException here.
        Utils.openExternalUrl(((Article) mAdapter.getItem(position)).getCtaLink());
    }

    @Override
    public void onBrowserItemClick(String link, int newsId) {
        Utils.openExternalUrl(link);
    }
}
