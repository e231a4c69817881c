package com.nortetra.utils.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. While a page is loading no
 * further page is asked for; the owner calls finishedLoading when the page has arrived.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int FIRST_PAGE = 0;
    private static final int VISIBLE_THRESHOLD = 3;

    private LinearLayoutManager layoutManager;
    private int currentPage = FIRST_PAGE;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public int getCurrentPage() {
        return currentPage;
    }

    public void incrementCurrentPage() {
        currentPage++;
    }

    public void finishedLoading() {
        loading = false;
    }

    /**
     * Back to the first page, which the owner is about to load.
     */
    public void resetState() {
        currentPage = FIRST_PAGE;
        loading = true;
    }
}
