/*
 * Shows the details of one match as a RecyclerView of mixed cards: the match itself, match
 * details, match information, an odds carousel and small news articles. setData replaces the whole
 * list and records whether it came from cache. getItemViewType maps each entry's exact class to a
 * Config card code, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it. Binding the match card stores that match, its position and its minute text, which
 * refreshMinute later compares so it can redraw just that card. The odds card keeps its chosen
 * provider and slider page in the OddProviderHandler so they survive rebinding, and logs analytics
 * only when a bind has to choose a provider.
 */
package com.nortetra.modules.competiton.details;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseApplication;
import com.nortetra.Config;
import com.nortetra.Interfaces.FirebaseAnalyticsHandler;
import com.nortetra.Interfaces.OddProviderHandler;
import com.nortetra.Interfaces.UpdateMatchDataHandler;
import com.nortetra.R;
import com.nortetra.data.Article;
import com.nortetra.data.Match;
import com.nortetra.data.MatchDetails;
import com.nortetra.data.MatchInfo;
import com.nortetra.data.OddProvider;
import com.nortetra.data.OddProviders;
import com.nortetra.modules.competiton.details.odds.oddsSliderPagerAdapter;
import com.nortetra.utils.Utils;
import com.nortetra.view_holder.BaseViewHolder;
import com.nortetra.view_holder.ContentAdViewHolder;
import com.nortetra.view_holder.DetailsViewHolder;
import com.nortetra.view_holder.MatchInfoViewHolder;
import com.nortetra.view_holder.MatchViewHolder;
import com.nortetra.view_holder.NewsViewHolder;
import com.nortetra.view_holder.OddsCarouselViewHolder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static String TAG = DetailsAdapter.class.getSimpleName();
    private OddProviderHandler oddProviderHandler;
    private FirebaseAnalyticsHandler firebaseAnalyticsHandler;
    private UpdateMatchDataHandler updateMatchDataHandler;
    /**
     * Entries are plain objects whose class picks their card type; this list object is created
     * once and refilled by setData.
     */
    private List<Object> mDataset;
    private OnCardClickListener onCardClickListener;
    /**
     * Set by setData; when true the match score is drawn at half opacity.
     */
    private boolean isFromCache;
    /**
     * Last page selected in the odds pager, written by the page listener.
     */
    int page = 0;
    /**
     * Minute text shown on the match card; read from the match only while null, then kept current
     * by refreshMinute.
     */
    private String minuteText;
    /**
     * The match last bound and its adapter position, which refreshMinute uses to re-read the
     * minute and notify that one item.
     */
    private Match match;
    private int matchPosition;
    /**
     * Keeps refreshMinute from running its body again while a run is in progress.
     */
    private boolean isRefreshingMinute;
    private Activity mContext;

    public DetailsAdapter(OddProviderHandler oddProviderHandler, FirebaseAnalyticsHandler firebaseAnalyticsHandler, UpdateMatchDataHandler updateMatchDataHandler, Activity context) {
        this.oddProviderHandler = oddProviderHandler;
        this.firebaseAnalyticsHandler = firebaseAnalyticsHandler;
        this.updateMatchDataHandler = updateMatchDataHandler;
        this.mDataset = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * Copies the given entries into this adapter's own list, so later changes to the caller's list
     * don't show here; notifyDataSetChanged then rebinds every card.
     */
    public void setData(List<Object> myDataset, boolean isFromCache) {
        this.isFromCache = isFromCache;
        this.mDataset.clear();
        this.mDataset.addAll(myDataset);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh;
        // create a new view
        View v;
        // viewType comes from getItemViewType; any code without a case here, such as
        // Config.CARD_INVISIBLE, gets the empty card layout with a plain BaseViewHolder.
        if (viewType == Config.CARD_MATCH) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_match, parent, false);
            vh = new MatchViewHolder(v);
        } else if (viewType == Config.CARD_DETAILS) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_match_detail, parent, false);
            vh = new DetailsViewHolder(v);
        } else if (viewType == Config.CARD_ODDS) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_odds_carousel, parent, false);
            vh = new OddsCarouselViewHolder(v);
        } else if (viewType == Config.CARD_NEWS_SMALL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_news_article_small, parent, false);
            vh = new NewsViewHolder(v);
        } else if (viewType == Config.CARD_MATCH_INFO) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_match_information, parent, false);
            vh = new MatchInfoViewHolder(v);
        } else if (viewType == Config.CARD_AD_MADVERTISE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_content_ad, parent, false);
            vh = new ContentAdViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_empty, parent, false);
            vh = new BaseViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Each branch re-runs getItemViewType for the same position, so the casts below match the
        // holder made in onCreateViewHolder.
        if (getItemViewType(position) == Config.CARD_MATCH) {
            // Remembering the bound match and its position lets refreshMinute compare and redraw
            // just this card.
            match = (Match) mDataset.get(position);
            matchPosition = position;
            final MatchViewHolder viewHolder = ((MatchViewHolder) holder);

            viewHolder.team1.setText(match.getTeam1Name());
            viewHolder.team2.setText(match.getTeam2Name());

            // Winner 1 bolds and underlines team 1 and resets team 2, winner 2 does the reverse,
            // and any other value resets both; both views are set in every case because a recycled
            // holder keeps its earlier styling.
            if (match.getWinner() == 1) {
                viewHolder.team1.setTypeface(viewHolder.team1.getTypeface(), Typeface.BOLD);
                // Typeface.create with NORMAL derives a non-bold face from the current one;
                // passing a bold face with NORMAL alone would leave the text bold.
                viewHolder.team2.setTypeface(Typeface.create(viewHolder.team2.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

                // OR sets the underline flag, and AND with its complement clears it, leaving all
                // other paint flags unchanged.
                viewHolder.team1.setPaintFlags(viewHolder.team1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewHolder.team2.setPaintFlags(viewHolder.team2.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
            } else if (match.getWinner() == 2) {
                viewHolder.team2.setTypeface(viewHolder.team2.getTypeface(), Typeface.BOLD);
                viewHolder.team1.setTypeface(Typeface.create(viewHolder.team1.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

                viewHolder.team2.setPaintFlags(viewHolder.team2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewHolder.team1.setPaintFlags(viewHolder.team1.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
            } else {
                viewHolder.team1.setPaintFlags(viewHolder.team1.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                viewHolder.team2.setPaintFlags(viewHolder.team2.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));

                viewHolder.team2.setTypeface(Typeface.create(viewHolder.team2.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                viewHolder.team1.setTypeface(Typeface.create(viewHolder.team1.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }

            viewHolder.score.setText(match.getScore());
            if (match.isRunning()) {
                viewHolder.score.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.score_live));
            } else {
                viewHolder.score.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.score));
            }

            // Half opacity marks a score that came from cache; the else branch restores full
            // opacity for recycled holders.
            if (isFromCache) {
                viewHolder.score.setAlpha(0.5f);
            } else {
                viewHolder.score.setAlpha(1f);
            }

            viewHolder.kickoff.setText(Utils.timestampToDate(match.getKickoff(), true));
            viewHolder.roundName.setText(match.getRoundName());

            // Team icon URLs are requested from Config at size 256.
            String team1ImageUrl = Config.getTeamIconUrl(match.getTeam1Id(), 256);
            String team2ImageUrl = Config.getTeamIconUrl(match.getTeam2Id(), 256);

            viewHolder.team1Icon.setImageURI(team1ImageUrl);
            viewHolder.team2Icon.setImageURI(team2ImageUrl);

            // Only the first bind reads the minute text from the match; later binds show the
            // stored value, which refreshMinute updates.
            if (minuteText == null) {
                minuteText = match.getMinuteText();
            }

            viewHolder.time.setText(minuteText);

            // Status and goals go to the UpdateMatchDataHandler on every bind of this card, so
            // this call repeats whenever refreshMinute causes a rebind.
            updateMatchDataHandler.updateMatchData(match.getStatus(), match.getTeam1Goals(), match.getTeam2Goals());

        } else if (getItemViewType(position) == Config.CARD_DETAILS) {
            MatchDetails details = (MatchDetails) mDataset.get(position);
            DetailsViewHolder viewHolder = (DetailsViewHolder) holder;
            viewHolder.header.setText(R.string.details_header);
            // A new child adapter per bind, so a recycled holder shows only this entry's details.
            viewHolder.detailsChildAdapter = new DetailsChildAdapter(details);
            viewHolder.detailsRecyclerView.setAdapter(viewHolder.detailsChildAdapter);

        } else if (getItemViewType(position) == Config.CARD_MATCH_INFO) {

            MatchInfo matchInfo = (MatchInfo) mDataset.get(position);
            MatchInfoViewHolder viewHolder = (MatchInfoViewHolder) holder;

            // With an empty referee, a "..." placeholder and the lineup_referee string take the
            // place of the name and country.
            if (matchInfo.getReferee().length() > 0 && !matchInfo.getReferee().equals("")) {
                viewHolder.matchReferee.setText(matchInfo.getReferee());
                viewHolder.matchRefereeCountry.setText(matchInfo.getRefereeCountry());
            } else {
                viewHolder.matchReferee.setText("...");
                viewHolder.matchRefereeCountry.setText(Utils.getStringFromResourceName("lineup_referee"));
            }


            // The venue row, and the local time row below, are set to GONE, taking no space, when
            // the venue is empty or the time is not positive.
            if (matchInfo.getVenue().length() > 0  && !matchInfo.getVenue().equals("")) {
                viewHolder.venueContainer.setVisibility(View.VISIBLE);
                viewHolder.matchVenue.setText(matchInfo.getVenue());
                viewHolder.matchVenueCity.setText(matchInfo.getVenueCity());
            } else {
                viewHolder.venueContainer.setVisibility(View.GONE);
            }

            if (matchInfo.getLocalTime() > 0) {
                viewHolder.localTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.matchLocalTime.setText(Utils.timestampToLocalTime(matchInfo.getLocalTime()));
            } else {
                viewHolder.localTimeContainer.setVisibility(View.GONE);
            }


        } else if (getItemViewType(position) == Config.CARD_ODDS) {
            final OddsCarouselViewHolder viewHolder = ((OddsCarouselViewHolder) holder);
            OddProviders oddProviders = (OddProviders) mDataset.get(position);
            boolean trackLogEvent = false;
            // The handler keeps the provider across binds, so a provider is chosen from
            // oddProviders only while the handler holds none.
            OddProvider oddProvider = oddProviderHandler.getOddProvider();

            if (oddProvider == null) {
                oddProvider = oddProviders.selectOddProvider();
                oddProviderHandler.setOddProvider(oddProvider);
                // reset selected index
                trackLogEvent = true;
                // A newly chosen provider starts its slider at page 0 and is flagged for one
                // analytics event further down.
                oddProviderHandler.setOddSliderSelectedIndex(0);

            }
            // A null provider, or one with no odds, hides the whole card.
            if (oddProvider != null && oddProvider.getOdds().size() > 0) {

                viewHolder.itemView.setVisibility(View.VISIBLE);

                // One dot per odds page; with fewer than two pages the dot row is hidden.
                final int numberOfDots = oddProvider.getOdds().size();
                if (numberOfDots < 2) {
                    viewHolder.llDots.setVisibility(View.GONE);
                } else {
                    viewHolder.llDots.setVisibility(View.VISIBLE);
                }

                oddsSliderPagerAdapter oddsSliderPagerAdapter = new oddsSliderPagerAdapter(mContext, oddProvider, firebaseAnalyticsHandler);
                viewHolder.oddsViewPager.setAdapter(oddsSliderPagerAdapter);
                // The listener of an earlier bind goes, so only this bind's one follows the pages.
                viewHolder.oddsViewPager.clearOnPageChangeListeners();
                viewHolder.oddsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Redraws the dots for the new page and saves the index in the handler, so
                        // a later rebind reopens the same page.
                        viewHolder.addBottomDots(position, viewHolder.llDots, numberOfDots, DetailsAdapter.this.mContext);
                        page = position;
                        oddProviderHandler.setOddSliderSelectedIndex(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // The dots first show the saved index, then setCurrentItem below moves the pager
                // there; the listener is already attached, so that move can also fire
                // onPageSelected.
                viewHolder.addBottomDots(oddProviderHandler.getOddSliderSelectedIndex(), viewHolder.llDots, numberOfDots, DetailsAdapter.this.mContext);
                // Tapping the dots moves one page forward and wraps: with three pages, page 0 goes
                // to 1 and page 2 goes back to 0.
                viewHolder.llDots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int page = viewHolder.oddsViewPager.getCurrentItem();
                        if (page < (numberOfDots - 1)) {
                            viewHolder.oddsViewPager.setCurrentItem(page + 1);
                            oddProviderHandler.setOddSliderSelectedIndex(page + 1);
                        } else {
                            viewHolder.oddsViewPager.setCurrentItem(0);
                            oddProviderHandler.setOddSliderSelectedIndex(0);
                        }
                    }
                });

                viewHolder.oddsViewPager.setCurrentItem(oddProviderHandler.getOddSliderSelectedIndex());

                if (trackLogEvent) {
                    // The event id has the form odd-<country code>-<provider name>-viewed and
                    // serves as both item id and item name.
                    String itemName = "odd-" + oddProvider.getCountryCode() + "-" + oddProvider.getProviderName() + "-viewed";
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemName);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "odds");
                    firebaseAnalyticsHandler.logEvent(bundle);

                    // Loads the provider's tracking URLs in the holder's pixel views, only on a
                    // bind that chose a new provider.
                    viewHolder.externalTrackingPixel.loadUrl(oddProvider.getTrackingUrlExternal());
                    viewHolder.internalTrackingPixel.loadUrl(oddProvider.getTrackingUrlInternal());
                }


            } else {
                viewHolder.itemView.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == Config.CARD_AD_MADVERTISE) {

        } else if (getItemViewType(position) == Config.CARD_NEWS_SMALL) {

            final Article item = (Article) mDataset.get(position);

            final NewsViewHolder viewHolder = ((NewsViewHolder) holder);

            // The click listener is attached only when one was set before this bind; it reports
            // Config.CARD_NEWS with the bound position.
            if (onCardClickListener != null) {
                viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCardClickListener.onCardClick(Config.CARD_NEWS, position);
                    }
                });
            }

            viewHolder.NewsArticleTitle.setText(item.getTitle());

            // The category shows only when the view type equals Config.CARD_NEWS and the category
            // is not empty; otherwise it is cleared and hidden.
            if (viewHolder.newsArticleCategory != null && (getItemViewType(position) == Config.CARD_NEWS && !item.getNewsCategory().equals(""))) {
                viewHolder.newsArticleCategory.setText(item.getNewsCategory());
                viewHolder.newsArticleCategory.setVisibility(View.VISIBLE);
            } else if (viewHolder.newsArticleCategory != null) {
                viewHolder.newsArticleCategory.setText("");
                viewHolder.newsArticleCategory.setVisibility(View.GONE);
            }

            String time = Utils.formatNewsDate(item.getTimestamp(), true);

            viewHolder.newsArticleTime.setText(time);


            // The focus point is set before the URI so the image is placed around it; a null or
            // empty URL clears the image so a recycled holder doesn't keep the previous article's
            // picture.
            if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
                PointF focusPoint = new PointF(item.getFocusPointX(), item.getFocusPointY());
                viewHolder.newsArticleImage.getHierarchy().setActualImageFocusPoint(focusPoint);
                viewHolder.newsArticleImage.setImageURI(item.getImageUrl());
            } else {
                viewHolder.newsArticleImage.setImageURI((String) null);
            }
            // The provider icon is cleared the same way when missing, for the same recycling
            // reason.
            if (item.getProviderIcon() != null && !item.getProviderIcon().isEmpty()) {
                viewHolder.newsArticleTypeIcon.setImageURI(item.getProviderIcon());
            } else {
                viewHolder.newsArticleTypeIcon.setImageURI((String) null);
            }
        }
    }


    public void setOnCardClickListener(OnCardClickListener cardClickListener) {
        onCardClickListener = cardClickListener;
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public Object getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        String className = mDataset.get(position).getClass().getName();

        // Exact class names map to Config card codes, e.g. an OddProviders entry gives CARD_ODDS,
        // and any other class gives CARD_INVISIBLE.
        return className.equals(Match.class.getName()) ? Config.CARD_MATCH :
                className.equals(MatchDetails.class.getName()) ? Config.CARD_DETAILS :
                        className.equals(MatchInfo.class.getName()) ? Config.CARD_MATCH_INFO :
                                className.equals(Article.class.getName()) ? Config.CARD_NEWS_SMALL :
                                        className.equals(OddProviders.class.getName()) ? Config.CARD_ODDS :
                                        Config.CARD_INVISIBLE;
    }

    public interface OnCardClickListener {
        void onCardClick(int cardType, int position);
    }

    /**
     * Does nothing until a match card has been bound and its minute text stored; after that each
     * call compares the live minute text with the one shown.
     */
    public void refreshMinute() {
        if (!isRefreshingMinute && match != null && minuteText != null) {
            try {
                isRefreshingMinute = true;
                // Re-reads the minute from the stored match; only a different text triggers a
                // redraw.
                final String newMinuteText = match.getMinuteText();

                //check the text with  old minute text:
                if(!newMinuteText.equals(minuteText)){
                    // The rebind happens on a later layout pass, after minuteText below is
                    // updated, so the match card picks up the new value.
                    notifyItemChanged(matchPosition, false);
                }

                minuteText = newMinuteText;
                isRefreshingMinute = false;
            } catch (Exception ex) {
                // The flag is reset on failure too, so one exception doesn't block later
                // refreshes.
                isRefreshingMinute = false;
                ex.printStackTrace();
            }
        }
    }
}
