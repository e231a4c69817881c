/*
 * Loads and shows the detail cards for one match, keeps a short-lived cache of the odds provider,
 * and tells the hosting MainActivity whether the match changed while the screen was open.
 * onCreateView reads the competition, match and starting match state from the arguments and
 * attaches a DetailsAdapter to the base class's RecyclerView. loadData asks DataManager for the
 * match details, and updateData hands the result to the adapter. The adapter reports the latest
 * status and goals through updateMatchData, and onStop compares them with the starting values.
 */
package com.nortetra.modules.competiton.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseApplication;
import com.nortetra.BaseDataFragment;
import com.nortetra.Config;
import com.nortetra.Interfaces.FirebaseAnalyticsHandler;
import com.nortetra.Interfaces.OddProviderHandler;
import com.nortetra.Interfaces.UpdateMatchDataHandler;
import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.data.Article;
import com.nortetra.data.OddProvider;
import com.nortetra.modules.competiton.TabDetailsFragment;
import com.nortetra.modules.competiton.news.NewsArticleActivity;
import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.DataManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class DetailsFragment extends BaseDataFragment implements OddProviderHandler,
        FirebaseAnalyticsHandler, UpdateMatchDataHandler, DetailsAdapter.OnCardClickListener{

    private static String TAG = "DetailsFrg";

    private DetailsAdapter mAdapter;

    int competitionId;
    int matchId;

    /**
     * Match state passed in the arguments when the fragment was created; onStop compares against
     * it.
     */
    private int matchFrgStatus;
    private int matchFrgGoalsTeam1;
    private int matchFrgGoalsTeam2;

    /**
     * Latest state reported by updateMatchData; -1 means nothing has been reported yet.
     */
    private int lastMatchStatus = -1;
    private int lastTeam1Goals = -1;
    private int lastTeam2Goals = -1;

    private OddProvider oddProvider;
    /**
     * Timestamp from Utils.getUtcTimestamp at which oddProvider was stored; zero after a swipe
     * refresh.
     */
    private long lastOddRefresh;
    private int oddViewPagerSelectedIndex = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if(rootView != null) {
            rootView.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.background));
        }

        // On tablets the list is half as wide as the larger display dimension, e.g. 1920 becomes
        // 960.
        if (getResources().getBoolean(R.bool.isTablet)) {
            ViewGroup.LayoutParams params = mSwipeRefreshLayout.getLayoutParams();
            params.width = Utils.getDisplaysLargerMetric(getActivity()) / 2;
            mSwipeRefreshLayout.setLayoutParams(params);
        }


        competitionId = getArguments().getInt("competitionId");
        matchId = getArguments().getInt("matchId");

        matchFrgStatus = getArguments().getInt("matchStatus");
        matchFrgGoalsTeam1 = getArguments().getInt("goalsTeam1");
        matchFrgGoalsTeam2 = getArguments().getInt("goalsTeam2");

        // The fragment is passed three times because it implements several of the handler
        // interfaces the adapter calls back through.
        mAdapter = new DetailsAdapter(this, this, this, getActivity());
        mAdapter.setOnCardClickListener(this);

        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void loadData(boolean doLoad, boolean hideCacheHint, boolean onlyrefreshData) {
        // Nothing is requested while the base class has no completion handler for DataManager to
        // report to.
        if (loadingCompletionHandler != null) {
            super.loadData(doLoad, hideCacheHint, onlyrefreshData);
            DataManager.getInstance().getDetailsForMatch(competitionId, matchId, loadingCompletionHandler);
        }
    }

    @Override
    public void updateData(List<Object> updateData, boolean isCachedata, Bundle metaData) {
        super.updateData(updateData, isCachedata, metaData);
        mAdapter.setData(updateData, isCachedata);

        // The whole list is redrawn because setData may replace any number of cards.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();

        if(getActivity() != null) {
            ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.details_header));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            if (getActivity() != null) {
                // Because the last values start at -1, a fragment that never received
                // updateMatchData reports a change unless all three arguments were also -1.
                if (lastMatchStatus != matchFrgStatus || lastTeam1Goals != matchFrgGoalsTeam1 || lastTeam2Goals != matchFrgGoalsTeam2) {
                    ((MainActivity) getActivity()).getDetailsClosedListener().detailsClosed(true);
                } else {
                    ((MainActivity) getActivity()).getDetailsClosedListener().detailsClosed(false);
                }
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }


    @Override
    public boolean isLowLevelFragment() {
        return true;
    }

    @Override
    public String TAG() {
        return TAG;
    }


    @Override
    public void timerTick() {
        super.timerTick();
        // Each base-class timer tick lets the adapter redraw the running match minute.
        mAdapter.refreshMinute();
    }


    @Override
    public void onSwipeRefresh() {
        // Clearing both fields makes getOddProvider return null until the adapter stores a fresh
        // provider, so the refresh fetches new odds.
        oddProvider = null;
        lastOddRefresh = 0;
        super.onSwipeRefresh();
    }


    @Override
    public void logEvent(Bundle bundle) {
        if (getActivity() != null) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("odds", bundle);
        }
    }


    @Override
    public String getScreenName() {
        // For example, competitionId 5 gives "competition-5-details".
        return "competition-" + competitionId + "-details";
    }


    @Override
    public void initToolbar() {
        // The class names are compared exactly, so only a direct TabDetailsFragment parent
        // suppresses this fragment's own toolbar and refresh menu.
        if(getParentFragment() == null ||
                !getParentFragment().getClass().getName().equals(TabDetailsFragment.class.getName())) {
            super.initToolbar();
            if(getActivity() != null) {
                ((MainActivity) getActivity()).inflateToolbarMenu(R.menu.toolbar_menu_refresh, onToolbarItemClickListener);
            }
        }
    }


    @Override
    public void rightToolbarItemAction(int action) {
        // The action value is ignored; any right toolbar item triggers a refresh.
        onToolbarRefresh();
    }

    @Override
    public void updateMatchData(int matchStatus, int matchGoalsTeam1, int matchGoalsTeam2) {
        lastMatchStatus = matchStatus;
        lastTeam1Goals = matchGoalsTeam1;
        lastTeam2Goals = matchGoalsTeam2;
    }

    @Override
    public void setOddProvider(OddProvider provider) {
        oddProvider = provider;
        // Stamping the store time starts the validity window that getOddProvider checks.
        lastOddRefresh = Utils.getUtcTimestamp(getActivity());
    }

    @Override
    public OddProvider getOddProvider() {
        // With lastOddRefresh at 100, a call at 129 returns the provider and a call at 130 returns
        // null.
        long currentTimestamp = Utils.getUtcTimestamp(getActivity());
        // only return the provider if it was stored less than 30 timestamp units ago
        return (currentTimestamp - lastOddRefresh < 30) ? oddProvider : null;
    }

    @Override
    public int getOddSliderSelectedIndex() {
        return oddViewPagerSelectedIndex;
    }

    @Override
    public void setOddSliderSelectedIndex(int index) {
        oddViewPagerSelectedIndex = index;
    }

    /*
     * Card-Actions
     */
    @Override
    public void onCardClick(int cardType, int position) {
        // Only news cards open anything; the cast assumes the item at that position is an Article
        // whenever the type is CARD_NEWS.
        if(cardType == Config.CARD_NEWS) {
            Article article = (Article) mAdapter.getItem(position);
            article.setText("");
            Context context = getActivity();

            if(context != null) {
                Intent intent = new Intent(context, NewsArticleActivity.class);
                // NO_HISTORY keeps the article activity off the back stack once the user leaves
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtra("articleItem", article);

                context.startActivity(intent);
            }
        }
    }

}
