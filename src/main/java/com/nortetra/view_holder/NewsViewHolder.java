/*
 * Keeps the views of a news card and serves both the large and the small article layout. Each view
 * is found by id once, when the holder is made.
 */
package com.nortetra.view_holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nortetra.R;

/**
 * News card, large or small (card_news_article, card_news_article_small; the small one has no
 * category, so newsArticleCategory is null there).
 */
public class NewsViewHolder extends BaseViewHolder {
    public View cardView;
    public TextView NewsArticleTitle;
    public TextView newsArticleCategory;
    public TextView newsArticleTime;
    public SimpleDraweeView newsArticleImage;
    public SimpleDraweeView newsArticleTypeIcon;

    public NewsViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        NewsArticleTitle = (TextView) itemView.findViewById(R.id.news_item_title);
        // findViewById gives null when the inflated layout lacks the id, so on the small card this
        // stays null and binding code must check it before use.
        newsArticleCategory = (TextView) itemView.findViewById(R.id.news_item_category);
        newsArticleTime = (TextView) itemView.findViewById(R.id.news_item_time);
        newsArticleImage = (SimpleDraweeView) itemView.findViewById(R.id.news_item_image);
        newsArticleTypeIcon = (SimpleDraweeView) itemView.findViewById(R.id.news_item_type_icon);
    }
}
