/*
 * Holds the odds slider, its row of page dots and two WebViews, and rebuilds the dots on request.
 * addBottomDots clears the given layout and adds one bullet TextView per page, giving the current
 * page the accent colour and the rest the light text colour.
 */
package com.nortetra.view_holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetra.R;

/**
 * Odds slider with its page dots and two tracking pixels (card_odds_carousel).
 */
public class OddsCarouselViewHolder extends BaseViewHolder {
    public ViewPager oddsViewPager;
    public LinearLayout llDots;
    public WebView externalTrackingPixel;
    public WebView internalTrackingPixel;

    public OddsCarouselViewHolder(View itemView) {
        super(itemView);
        oddsViewPager = (ViewPager) itemView.findViewById(R.id.odds_view_pager);
        llDots = (LinearLayout) itemView.findViewById(R.id.odds_dots);
        externalTrackingPixel = (WebView) itemView.findViewById(R.id.odds_external_tracking_pixel);
        internalTrackingPixel = (WebView) itemView.findViewById(R.id.odds_internal_tracking_pixel);
    }

    /**
     * Refills dotsLayout with one dot per page; the current page's dot gets the accent colour.
     */
    public void addBottomDots(int currentPage, LinearLayout dotsLayout, int numberOfDots, Context context) {
        // Clearing first stops repeated calls from piling up dots: for three pages and currentPage
        // 1 the layout ends with three bullets, the middle one accented.
        dotsLayout.removeAllViews();
        // With numberOfDots 0 the layout is left empty; a currentPage outside the page range
        // leaves every dot light.
        for (int i = 0; i < numberOfDots; i++) {
            TextView dot = new TextView(context);
            dot.setText("\u2022");
            dot.setTextSize(30);
            dot.setTextColor(ContextCompat.getColor(context, i == currentPage ? R.color.colorAccent : R.color.text_light));
            dotsLayout.addView(dot);
        }
    }
}
