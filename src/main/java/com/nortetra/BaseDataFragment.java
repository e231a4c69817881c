package com.nortetra;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortetra.Interfaces.LoadingCompletionHandler;

import java.util.List;

/**
 * A list screen that loads its data: a swipe-to-refresh list with a hint text below it. Subclasses
 * start their request in loadData and show the answer in updateData. While resumed, timerTick runs
 * every TIMER_INTERVAL ms.
 */
public class BaseDataFragment extends BaseFragment {

    public static final int LOADING = 0;
    public static final int FINISHED_LOADING = 1;
    public static final int ERROR_LOADING = 2;
    private static final long TIMER_INTERVAL = 10000;

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected TextView mTextView;
    protected LoadingCompletionHandler<List<Object>, Bundle> loadingCompletionHandler;
    protected int status;
    protected boolean initialDataLoaded;

    private Handler timerHandler = new Handler();
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            timerTick();
            timerHandler.postDelayed(this, TIMER_INTERVAL);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_data, container, false);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mTextView = rootView.findViewById(R.id.hint_text);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onSwipeRefresh();
            }
        });
        loadingCompletionHandler = new LoadingCompletionHandler<List<Object>, Bundle>() {
            @Override
            public void onCompletion(List<Object> data, boolean isFromCache, Bundle metaData) {
                status = FINISHED_LOADING;
                finishedLoading(data, isFromCache, metaData);
            }

            @Override
            public void onError() {
                status = ERROR_LOADING;
                errorLoading();
            }
        };
        return rootView;
    }

    /**
     * A view built again after the first load (the screen came back from the back stack) gets the
     * data back through reloadAdapter, unless an answer is still on its way.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (initialDataLoaded && status != LOADING) {
            reloadAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null && getArguments().getBoolean("shouldLoadInitialData")) {
            loadInitialData();
        }
        timerHandler.removeCallbacks(timer);
        timerHandler.postDelayed(timer, TIMER_INTERVAL);
    }

    @Override
    public void onPause() {
        timerHandler.removeCallbacks(timer);
        super.onPause();
    }

    /**
     * Loads the data once; later calls do nothing until initialDataLoaded is cleared.
     */
    public void loadInitialData() {
        if (!initialDataLoaded) {
            initialDataLoaded = true;
            loadData(true, true, false);
        }
    }

    /**
     * Subclasses call this before starting their request.
     */
    public void loadData(boolean showIndicator, boolean hideCacheHint, boolean delayIndicator) {
        status = LOADING;
        if (mSwipeRefreshLayout != null && showIndicator) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        if (mTextView != null && hideCacheHint) {
            mTextView.setVisibility(View.GONE);
        }
    }

    protected void finishedLoading(List<Object> data, boolean isFromCache, Bundle metaData) {
        if (isAdded()) {
            updateData(data, isFromCache, metaData);
        }
    }

    protected void errorLoading() {
        if (isAdded()) {
            hideRefreshIndicator();
            mTextView.setText(R.string.error_loading);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the hint when the answer came from the stored data because the server was not reached.
     */
    public void updateData(List<Object> data, boolean isCacheData, Bundle metaData) {
        hideRefreshIndicator();
        mTextView.setText(R.string.hint_from_cache);
        mTextView.setVisibility(isCacheData ? View.VISIBLE : View.GONE);
    }

    public void hideRefreshIndicator() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void onSwipeRefresh() {
        loadData(true, true, false);
    }

    public void onToolbarRefresh() {
        onSwipeRefresh();
    }

    public void reloadAdapter() {
    }

    public void timerTick() {
    }

    public String TAG() {
        return getClass().getSimpleName();
    }
}
