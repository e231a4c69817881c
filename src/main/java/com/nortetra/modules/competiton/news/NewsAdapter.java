/*
 * Shows news articles as large or small cards, followed by an optional loading footer. setData
 * filters the incoming items to articles, optionally those that match a filter id, and appends
 * them without clearing or notifying; clearData empties the list and refreshes. getItemViewType
 * picks the footer for the index one past the last article and otherwise chooses the card size
 * from the article's news size. Clicks go to OnCardClickListener, which either opens a link or
 * handles the card by position.
 */
package com.nortetra.modules.competiton.news;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.Config;
import com.nortetra.R;
import com.nortetra.data.Article;
import com.nortetra.utils.Utils;
import com.nortetra.view_holder.BaseViewHolder;
import com.nortetra.view_holder.ContentAdViewHolder;
import com.nortetra.view_holder.LoadDataViewHolder;
import com.nortetra.view_holder.NewsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    // Click Listener
    private OnCardClickListener onCardClickListener;
    /**
     * When true, getItemCount reports one extra row, and getItemViewType treats that index as the
     * footer.
     */
    private boolean showLoadingFooter = false;
    private List<Object> mDataset = new ArrayList<>();
    private int firsAdtItemIndex = 0;
    private int adItemInterval = 0;

    public NewsAdapter(int spaceBetweenMozaic) {
        if (spaceBetweenMozaic > 0)
            adItemInterval *= spaceBetweenMozaic;
    }

    // returns success
    public boolean setData(List<Object> myDataset, List<Integer> newsFilter) {
        List<Object> filteredNews;
        // A null or empty filter keeps every article; otherwise an article stays if any of its
        // filter ids is in the list.
        if (newsFilter != null && newsFilter.size() > 0) {
            filteredNews = this.filterNews(myDataset, newsFilter);
        } else {
            filteredNews = this.filterAds(myDataset);
        }
        boolean dataExists;
        if (filteredNews.size() == 0) {
            dataExists = false;
        } else {
            mDataset.addAll(filteredNews);
            dataExists = true;
        }
        return dataExists;
    }

    public void clearData() {
        this.mDataset.clear();
        notifyDataSetChanged();
    }

    // Create new views
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v;
        BaseViewHolder vh;
        // On tablets a small article still gets the large layout; the view type stays
        // CARD_NEWS_SMALL, so binding still hides the category.
        if (viewType == Config.CARD_NEWS || (viewType == Config.CARD_NEWS_SMALL && parent.getContext().getResources().getBoolean(R.bool.isTablet))) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_news_article, parent, false);
            vh = new NewsViewHolder(v);
        } else if (viewType == Config.CARD_NEWS_SMALL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_news_article_small, parent, false);
            vh = new NewsViewHolder(v);
        } else if (viewType == Config.FOOTER_LOAD_DATA) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_load_data, parent, false);
            vh = new LoadDataViewHolder(v);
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
        if (getItemViewType(position) == Config.CARD_NEWS || getItemViewType(position) == Config.CARD_NEWS_SMALL) {
            final Article item = (Article) mDataset.get(position);
            NewsViewHolder viewHolder = (NewsViewHolder) holder;
            if (onCardClickListener != null) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Browser articles send their link and news id; the rest report CARD_NEWS
                        // for both card sizes, with the position bound at the time.
                        if (item.isOpenInBrowser()) {
                            onCardClickListener.onBrowserItemClick(item.getCtaLink(), item.news_id);
                        } else {
                            onCardClickListener.onCardClick(Config.CARD_NEWS, position);
                        }

                    }
                };
                viewHolder.cardView.setOnClickListener(listener);

            }

            viewHolder.NewsArticleTitle.setText(item.getTitle());
            // The small layout may have no category view, hence the null checks; the category
            // shows only on large-type cards with a non-empty category, and is cleared and hidden
            // otherwise so a recycled view shows nothing from an earlier article.
            if(viewHolder.newsArticleCategory != null && getItemViewType(position) == Config.CARD_NEWS && !item.getNewsCategory().equals("")) {
                viewHolder.newsArticleCategory.setText(item.getNewsCategory());
                viewHolder.newsArticleCategory.setVisibility(View.VISIBLE);
            } else if(viewHolder.newsArticleCategory != null) {
                viewHolder.newsArticleCategory.setText("");
                viewHolder.newsArticleCategory.setVisibility(View.GONE);
            }
            String time = Utils.formatNewsDate(item.getTimestamp(), true);
            viewHolder.newsArticleTime.setText(time);
            // The focus point is applied before the image URI. A null or empty URL clears the
            // image, so a recycled card shows none of the earlier article's.
            if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
                PointF focusPoint = new PointF(item.getFocusPointX(), item.getFocusPointY());
                viewHolder.newsArticleImage.getHierarchy().setActualImageFocusPoint(focusPoint);
                viewHolder.newsArticleImage.setImageURI(item.getImageUrl());
            } else {
                viewHolder.newsArticleImage.setImageURI((String) null);
            }
            if (item.getProviderIcon() != null && !item.getProviderIcon().isEmpty())
                viewHolder.newsArticleTypeIcon.setImageURI(item.getProviderIcon());
            else
                viewHolder.newsArticleTypeIcon.setImageURI((String) null);
        } else if (getItemViewType(position) == Config.CARD_AD_MADVERTISE) {

        }
        else if (getItemViewType(position) == Config.FOOTER_LOAD_DATA) {
        }
    }

    @Override
    public int getItemCount() {
        // Example: three articles with the footer on give four rows, and row 3 is the footer.
        return mDataset == null ? 0 : showLoadingFooter ? mDataset.size() + 1 : mDataset.size();
    }

    /**
     * Counts only the stored articles, never the footer row.
     */
    public int getNewsItemCount() {
        return mDataset.size();
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.onCardClickListener = listener;
    }

    /**
     * Valid only for indexes below getNewsItemCount; the footer index is not in the list.
     */
    public Object getItem(int position) {
        return this.mDataset.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // This check has to come first, because mDataset.get would throw for the footer index.
        if (position == mDataset.size()) {
            return Config.FOOTER_LOAD_DATA;
        } else {
            String className = mDataset.get(position).getClass().getName();
            if (className.equals(com.nortetra.data.Article.class.getName())) {
                com.nortetra.data.Article article = (Article) mDataset.get(position);
                // A news size of exactly 1 means a large card; any other value means a small card.
                return article.getNewsSize() == 1 ? Config.CARD_NEWS : Config.CARD_NEWS_SMALL;
            } else
                return Config.CARD_INVISIBLE;
        }
    }

    private List<Object> filterNews(List<Object> items, List<Integer> newsFilter) {
        List<Object> filteredObjects = new ArrayList<>();
        for (int j = 0; j < items.size(); j++) {
            Object item = items.get(j);
            // Exact class match, so subclasses of Article are skipped. The break stops at the
            // first matching id, so an article is added only once.
            if (item.getClass().equals(Article.class)) {
                int[] filterArray = ((Article) item).getFilterArray();
                for (int filterItem : filterArray) {
                    if (newsFilter.contains(filterItem)) {
                        filteredObjects.add(item);
                        break;
                    }
                }
            }
        }
        return filteredObjects;
    }

    /**
     * Despite its name, this keeps only Article items and drops everything else.
     */
    private List<Object> filterAds(List<Object> items) {
        List<Object> filteredObjects = new ArrayList<>();
        for (int j = 0; j < items.size(); j++) {
            Object item = items.get(j);
            if (item.getClass().equals(Article.class)) {
                filteredObjects.add(item);
            }
        }
        return filteredObjects;
    }

    /**
     * Only stores the flag; the footer row appears or disappears once the adapter is next notified
     * of a change.
     */
    public void setShowLoadingFooter(boolean showLoadingFooter) {
        if (showLoadingFooter != this.showLoadingFooter)
            this.showLoadingFooter = showLoadingFooter;
    }

    public interface OnCardClickListener {
        void onCardClick(int viewType, int position);
        void onBrowserItemClick(String link, int newsId);
    }
}
