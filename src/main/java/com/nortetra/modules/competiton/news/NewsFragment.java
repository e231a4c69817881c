/*
 * Lists news in an endlessly scrolling RecyclerView with 1 column on phones, and 2 or 3 on tablets
 * depending on orientation. Each page is requested from DataManager, either from the general feed
 * or, when exactly one filter is selected, from that single category. Results come back through
 * loadingCompletionHandler, which records the status and hands them to the base class. updateData
 * receives each page, gives it to the adapter along with the selected filter ids, and keeps
 * fetching later pages while the adapter reports false, up to five times in a row. The filter list
 * comes from the response metadata and drives a multi-choice dialog; saving it persists the
 * selection and reloads from the first page.
 */
package com.nortetra.modules.competiton.news;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.nortetra.BaseApplication;
import com.nortetra.BaseDataFragment;
import com.nortetra.Config;
import com.nortetra.Interfaces.LoadingCompletionHandler;
import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.data.Article;
import com.nortetra.data.NewsFilter;
import com.nortetra.utils.Utils;
import com.nortetra.utils.helper.EndlessRecyclerViewScrollListener;
import com.nortetra.utils.helper.JsonDecoderHelper;
import com.nortetra.utils.manager.DataManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseDataFragment implements NewsAdapter.OnCardClickListener {

    private static String TAG = "NewsFrg";
    /**
     * Taken from the fragment arguments. When it is above 0, updateData opens that article after a
     * load and then sets it back to 0, so the article opens only once.
     */
    public int newsId;
    private GridLayoutManager gridLayoutManager;
    private NewsAdapter mAdapter;

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Set to true only by reloadDataFull; onCreateView then starts a load at once.
     */
    boolean forceLoad;
    List<NewsFilter> newsFilters;
    /**
     * Filter ids chosen by the user. When it is empty, the dialog checks every filter. When it has
     * exactly one id, loads switch to that single category.
     */
    List<Integer> usersSelectedNewsFilter;
    /**
     * Counts consecutive pages for which adapter.setData returned false. It is reset on a
     * successful page, on a full reload and on a filter change.
     */
    int pagesWithoutRelevantNews = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        try {
            newsId = getArguments().getInt("newsId");
        } catch (Exception e) {
        }
        try {
            newsId = getArguments().getInt("newsId");
        } catch (Exception e) {
        }
        usersSelectedNewsFilter = Utils.getUsersSelectedNewsFilter(getContext());

        // Phones use 1 column, tablet portrait uses 2 and any other tablet orientation uses 3. The
        // adapter receives the same count.
        int spanCount = 1;
        if (getResources().getBoolean(R.bool.isTablet)) {
            spanCount = 2;
            int orientation = getResources().getConfiguration().orientation;
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                spanCount = 3;
            }
            gridLayoutManager = new GridLayoutManager(rootView.getContext(), spanCount);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // onLoadMore ignores its page argument; loadData reads the page from the listener
            // itself.
            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    loadNextData();
                }
            };
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    loadNextData();
                }
            };
        }
        mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

        mAdapter = new NewsAdapter(spanCount);
        mAdapter.setOnCardClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, notifyDataSetChanged redraws the list without change animations.
        mRecyclerView.setItemAnimator(null);
        if (forceLoad) {
            loadData(true, true, true);
        }
        // status is set before the hand-off, so the base class sees the outcome when it processes
        // the result.
        loadingCompletionHandler = new LoadingCompletionHandler<List<Object>, Bundle>() {
            @Override
            public void onCompletion(List<Object> data, boolean isfromCache, Bundle metaData) {
                status = FINISHED_LOADING;
                finishedLoading(data, isfromCache, metaData);
            }

            @Override
            public void onError() {
                status = ERROR_LOADING;
                errorLoading();
            }
        };
        // The filter button is enabled only when newsFilters is already known, for example from an
        // earlier response; otherwise it is disabled until updateData parses the filters.
        enableNewsFilterButton();
        return rootView;
    }

    @Override
    public void loadData(boolean showIndicator, boolean showCacheHint, boolean delayIndicator) {

        if (loadingCompletionHandler != null) {
            if (!singleFeedActivated()) {
                super.loadData(showIndicator, true, delayIndicator);
                Log.d("EndelssScroll", "EndelssScroll *******LOADING PAGE******* (" + endlessRecyclerViewScrollListener.getCurrentPage() + ")");
                DataManager.getInstance().getNews(loadingCompletionHandler, endlessRecyclerViewScrollListener.getCurrentPage());
            }else{
                super.loadData(showIndicator, true, delayIndicator);
                Log.d("EndelssScroll", "EndelssScroll *******LOADING PAGE******* (" + endlessRecyclerViewScrollListener.getCurrentPage() + ")");
                DataManager.getInstance().getNewsForSingleCategory(loadingCompletionHandler, usersSelectedNewsFilter.get(0), endlessRecyclerViewScrollListener.getCurrentPage());
            }
            String analyticsEventName = "news_opened";
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, analyticsEventName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, analyticsEventName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "news");
            FirebaseAnalytics.getInstance(BaseApplication.getContext()).logEvent("news", bundle);
        }
    }

    /**
     * The first page shows the full refresh indicator; later pages show only the adapter's loading
     * footer.
     */
    public void loadNextData() {
        boolean showIndicator = false;
        if (mAdapter.getNewsItemCount() == 0)//if there are no news we will load the first page
            showIndicator = true;
        else if (mAdapter.getNewsItemCount() > 0)
            mAdapter.setShowLoadingFooter(true);

        loadData(showIndicator, false, false);
    }

    @Override
    public void updateData(List<Object> data, boolean isfromCache, Bundle metaData) {
        super.updateData(data, isfromCache, metaData);
        mTextView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        String newsFilterString = metaData.getString("news_filter");
        if (newsFilterString != null) {
            try {
                newsFilters = JsonDecoderHelper.getNewsFilterFromJsonString(newsFilterString);
                enableNewsFilterButton();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A true result ends this loading round. A false result advances the page and loads again.
        // For example, if the first page and the next five pages all return false, the counter
        // goes 0 to 5, and the sixth false result stops the loop.
        if (mAdapter.setData(data, usersSelectedNewsFilter)) {
            pagesWithoutRelevantNews = 0;
            Log.d("EndlessScroll", "EndlessScroll pagesWithoutRelevantNews: " + pagesWithoutRelevantNews);
            hideRefreshIndicator();
            mAdapter.notifyDataSetChanged();
            endlessRecyclerViewScrollListener.finishedLoading();
        } else {
            // keep loading further pages, at most 5 in a row without relevant news:
            if (pagesWithoutRelevantNews < 5) {
                endlessRecyclerViewScrollListener.incrementCurrentPage();
                pagesWithoutRelevantNews++;
                Log.d("EndlessScroll", "EndlessScroll pagesWithoutRelevantNews: " + pagesWithoutRelevantNews);
                loadNextData();
            } else {
                // With no items at all, the list is replaced by the nothing-relevant text;
                // otherwise the items already shown stay.
                if (mAdapter.getNewsItemCount() == 0) {
                    showNothingRelevantHint();
                } else {
                      hideRefreshIndicator();
                }
                endlessRecyclerViewScrollListener.finishedLoading();
            }
        }
        try {
            // The deep-link article opens only after data has arrived, on the first update while
            // newsId is above 0.
            if (newsId > 0) {
                Context context = getActivity();
                if (context != null) {
                    Intent intent = new Intent(context, NewsArticleActivity.class);
                    intent.putExtra("newsId", newsId);
                    context.startActivity(intent);
                }
                newsId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onCardClick(int viewType, int position) {
        if (viewType == Config.CARD_NEWS) {
            Article item = (Article) mAdapter.getItem(position);
            item.setText("");
            Context context = getActivity();
            if (context != null) {
                Intent intent = new Intent(context, NewsArticleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtra("articleItem", item);
                context.startActivity(intent);
            }
        }
    }


    @Override
    public void onBrowserItemClick(String ctaLink, int newsId) {
        if (ctaLink != null && ctaLink.length() > 0) {
            Context context = getActivity();
            if (context != null) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ctaLink));
                    context.startActivity(browserIntent);
                    String analyticsEventName = "news_detail_external_opend_"+newsId;
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, analyticsEventName);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, analyticsEventName);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "news");
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    mFirebaseAnalytics.logEvent("news", bundle);
                }
                catch (Exception ex){
                    Crashlytics.logException(ex);
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // gridLayoutManager exists only on tablets, and the same isTablet check guards it here.
        // Portrait gets 2 columns and landscape 3, the same as onCreateView; any other orientation
        // value leaves the count unchanged.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                gridLayoutManager.setSpanCount(2);
            else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                gridLayoutManager.setSpanCount(3);
        }
    }

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public void loadInitialData() {
        // Pagination is reset only before the first load, so a later call does not restart from
        // page 0.
        if (!initialDataLoaded) endlessRecyclerViewScrollListener.resetState();
        super.loadInitialData();
    }

    /**
     * The refresh button stays disabled until hideRefreshIndicator turns it back on. The adapter
     * and the scroll listener are cleared before loadData, so the request starts from the first
     * page.
     */
    public void reloadDataFull() {
        enableRefreshButton(false);
        pagesWithoutRelevantNews = 0;
        forceLoad = true;
        initialDataLoaded = true;
        mAdapter.clearData();
        endlessRecyclerViewScrollListener.resetState();
        loadData(true, true, true);
    }

    @Override
    public String getScreenName() {
        // With a single-category feed, the screen name includes that filter id.
        String screenName = "news-overview";
        if(singleFeedActivated()){
            screenName = "news-filter-"+String.valueOf(usersSelectedNewsFilter.get(0));
        }
        return screenName;
    }

    //region filter news
    public void showNewsFilterPopup() {
        // Works only once the activity is attached and the filter list has been received.
        if (getActivity() != null && newsFilters != null) {
            List<String> items = new ArrayList<>();
            List<Integer> selectedIndices = new ArrayList<>();

            boolean userHasSelection = false;
            if (usersSelectedNewsFilter != null && usersSelectedNewsFilter.size() > 0) {
                userHasSelection = true;
            }
            for (int i = 0; i < newsFilters.size(); i++) {
                NewsFilter filter = newsFilters.get(i);
                items.add(filter.getFilterName());
                // If the user has saved a selection, the filters whose ids match it are
                // pre-checked; if not, every filter is checked.
                if (userHasSelection && usersSelectedNewsFilter.contains(filter.getId())) {
                    selectedIndices.add(i);
                } else if (!userHasSelection) {
                    selectedIndices.add(i);
                }
            }
            // The dialog takes the pre-checked indices as an Integer array, so the list is copied
            // into one.
            Integer[] selectedIndiecesArray = new Integer[selectedIndices.size()];
            for (int i = 0; i < selectedIndices.size(); i++) {
                selectedIndiecesArray[i] = selectedIndices.get(i);
            }
            new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.news_filter_header))
                    .items(items)
                    .itemsCallbackMultiChoice(selectedIndiecesArray, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            //get selected indices
                            if (which.length > 0) {
                                // Choosing nothing is ignored and the old filter stays. Choosing
                                // several or all filters stores several ids, which selects the
                                // general feed.
                                usersSelectedNewsFilter.clear();
                                for (int i = 0; i < which.length; i++) {
                                    NewsFilter filter = newsFilters.get(which[i]);
                                    usersSelectedNewsFilter.add(filter.getId());
                                }
                                Utils.setUsersSelectedNewsFilter(usersSelectedNewsFilter);
                                pagesWithoutRelevantNews = 0;
                                mAdapter.clearData();
                                endlessRecyclerViewScrollListener.resetState();
                                // The list is cleared and pagination reset so the new filter
                                // applies from page 0.
                                loadData(true, true, true);
                            }
                            return true;
                        }
                    })
                    .positiveText(getResources().getString(R.string.news_filter_save))
                    .show();
        }
    }

    /**
     * Exactly one selected id switches loads to getNewsForSingleCategory; zero ids or several ids
     * use the general feed.
     */
    public boolean singleFeedActivated() {
        return usersSelectedNewsFilter != null && usersSelectedNewsFilter.size() == 1;
    }

    public void enableNewsFilterButton() {
        // The host activity must be a MainActivity. Slot 0 holds the filter item, which is enabled
        // only when at least one filter is known.
        if (newsFilters != null && newsFilters.size() > 0) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).enableToolbarMenuItem(0, R.id.action_filter, R.drawable.ic_filter);
            }
        } else {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).disableToolbarMenuItem(0, R.id.action_filter, R.drawable.ic_filter_disabled);
            }
        }
    }
    //endregion

    public void enableRefreshButton(boolean enabled) {
        // Slot 1 holds the refresh item. It is disabled during a full reload and enabled again by
        // hideRefreshIndicator.
        if (enabled) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).enableToolbarMenuItem(1, R.id.action_right, R.drawable.ic_refresh);
            }
        } else {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).disableToolbarMenuItem(1, R.id.action_right, R.drawable.ic_refresh);
            }
        }

    }

    @Override
    public void onSwipeRefresh() {
        reloadDataFull();
    }

    @Override
    public void initToolbar() {
        //do not create new toolbar menu items
        enableNewsFilterButton();
    }

    @Override
    public void rightToolbarItemAction(int item) {
        if (item == R.id.action_right) {
            reloadDataFull();
        }
        if(item == R.id.action_filter){
            showNewsFilterPopup();
        }
    }

    @Override
    public void hideRefreshIndicator() {
        // Besides the base indicator, this hides the adapter's loading footer and re-enables
        // refresh, ending both kinds of loading display.
        super.hideRefreshIndicator();
        mAdapter.setShowLoadingFooter(false);
        enableRefreshButton(true);
    }

    public void showNothingRelevantHint() {
        // Once the fragment is detached, getResources would throw, so nothing is changed after
        // detachment.
        if (isAdded()) {
            mTextView.setText(getResources().getString(R.string.news_error_nothing_relevant));
            hideRefreshIndicator();
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadAdapter() {
        // If the adapter holds items, they are redrawn. If it is empty, initialDataLoaded is
        // cleared so loadInitialData resets pagination and loads from the start.
        super.reloadAdapter();
        if (mAdapter.getItemCount() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            initialDataLoaded = false;
            loadInitialData();
        }
    }
}
