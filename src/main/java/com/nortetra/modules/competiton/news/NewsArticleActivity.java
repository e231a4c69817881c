/*
 * Shows one news article, using a portrait layout with a collapsing toolbar or a landscape layout
 * whose container is sized from the display. onCreate reads either a parcelled Article or a bare
 * id from the intent, looks up the views and calls showData. showData asks DataManager for the
 * full detail and at once renders whatever Article is already held. When the detail arrives, the
 * handler hides the loader and relatedNews swaps in the fetched article, renders it again and adds
 * one card per related article. Tapping a card starts another instance of this activity.
 */
package com.nortetra.modules.competiton.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nortetra.BaseApplication;
import com.nortetra.Interfaces.LoadingCompletionHandler;
import com.nortetra.R;
import com.nortetra.data.Article;
import com.nortetra.utils.AdViewContainer;
import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.DataManager;
import com.nortetra.view_holder.NewsViewHolder;

import java.util.List;

public class NewsArticleActivity extends AppCompatActivity {

    private static String TAG = "NewsArticle";
    /**
     * Id from the "newsId" extra, 0 when that extra is absent; it is used only when no Article was
     * passed.
     */
    private int newsId;
    /**
     * Current article: it starts as the parcelled extra, which may be null, and relatedNews
     * replaces it with the fetched detail, so later source and call-to-action taps use the fetched
     * copy.
     */
    Article item;
    /**
     * Assigned in onCreate before showData runs; showData skips the network request while this is
     * null.
     */
    public LoadingCompletionHandler<List<Object>, Bundle> loadingCompletionHandler;
    private TextView title;
    private TextView news_article_text;
    private TextView time;
    private SimpleDraweeView imageView;
    private SimpleDraweeView typeIcon;
    private Button readMore;
    private View loader;
    private RelativeLayout rlAdvertisement;
    private AdViewContainer adViewContainer;
    private LinearLayout llRelatedNews;
    private boolean screenTracked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait_only resource locks the screen to portrait; otherwise the system picks the
        // orientation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if(!Utils.isLandscape(this)){
            try {
                // If inflating the Fresco-based layout throws, Fresco is initialized and the
                // layout is inflated once more; an exception from that second attempt is not
                // caught.
                setContentView(com.nortetra.R.layout.activity_news_article);
            }
            catch (Exception ex){
                // the layout uses Fresco views; initialize Fresco and retry
                ex.printStackTrace();
                Fresco.initialize(BaseApplication.getContext());
                setContentView(com.nortetra.R.layout.activity_news_article);
            }
            CollapsingToolbarLayout collapsingToolbarLayout =  findViewById(R.id.collapsing_toolbar);
            // A single space gives the collapsing toolbar a title that shows no visible text.
            collapsingToolbarLayout.setTitle(" ");
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                // A translucent status bar lets the backdrop image draw behind it.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
if (getResources().getBoolean(R.bool.isTablet)) {
                        AppBarLayout appBarLayout = findViewById(R.id.appbar);
                        // On tablets the app bar is a fixed 400dp tall.
                        appBarLayout.getLayoutParams().height = (int) Utils.dpToPx(400);
                    }

if (getResources().getBoolean(R.bool.isTablet)) {
                    RelativeLayout containerView = findViewById(R.id.news_article_container_portrait);
                    // Tablet portrait content is 80% of the smaller display side; for example, a
                    // 1200px side gives 960px.
                    containerView.getLayoutParams().width = (int) (Utils.getDisplaysSmallerMetric(this)*0.8);
                }

        } else {
            setContentView(R.layout.activity_news_article_landscape);
            View containerView = findViewById(R.id.news_article_container);
            // Landscape content is 75% of the larger display side; for example, 1920px gives
            // 1440px.
            containerView.getLayoutParams().width = (int) (Utils.getDisplaysLargerMetric(this)*0.75);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                // The landscape layout turns translucency off and uses an opaque black status bar
                // instead.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        Intent intent = getIntent();
        // The list card and related-news clicks pass "articleItem"; the fragment's deep link
        // passes only "newsId". Either extra can be absent.
        item = intent.getParcelableExtra("articleItem");
        newsId = intent.getIntExtra("newsId",0);
        Toolbar toolbar = findViewById(com.nortetra.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        title = findViewById(com.nortetra.R.id.news_article_title);
        news_article_text = findViewById(com.nortetra.R.id.news_article_text);

        imageView = findViewById(com.nortetra.R.id.backdrop);
        typeIcon = findViewById(R.id.news_article_type_icon);
        time = findViewById(R.id.news_article_time);
        readMore = findViewById(R.id.news_article_read_more);
        loader = findViewById(R.id.footer_load_data_view);
        rlAdvertisement = findViewById(R.id.rl_ad);
        adViewContainer = findViewById(R.id.news_article_ad_view_container);
        llRelatedNews = findViewById(R.id.llRelatedNews);
        // Both callbacks hide the footer loader, but only a successful load rebuilds the body and
        // the related-news list.
        loadingCompletionHandler = new LoadingCompletionHandler<List<Object>, Bundle>() {
            @Override
            public void onCompletion(List<Object> data, boolean isfromCache, Bundle metaData) {
                loader.setVisibility(View.GONE);
                relatedNews(data);
            }
            @Override
            public void onError() {
                loader.setVisibility(View.GONE);
            }
        };
        // This must run after the handler and the views exist, because it starts the request and
        // renders item into those views.
        showData();
        int tmpNewsId = newsId;
        // The passed article's id takes precedence over the "newsId" extra.
        if(item!=null){
            tmpNewsId = item.news_id;
        }
        String analyticsEventName = "news_detail_opend_"+tmpNewsId;
    }

    /**
     * Opens the article's source URL in whatever app handles ACTION_VIEW. Any exception, such as a
     * null item or no handling activity, is printed and swallowed.
     */
    public void actionProvider(View v) {
        try{
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getSource()));
            startActivity(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onClick4Fling(View view) {
        int id = view.getId();
    }

    /**
     * Passes the whole Article, so the new instance can render the title and image at once and
     * fetch the detail by its news_id. FLAG_ACTIVITY_NO_HISTORY keeps that instance off the back
     * stack once the user leaves it.
     */
    private void openRelatedNews(Article newItem){
        Intent intent = new Intent(this, NewsArticleActivity.class);
        intent.putExtra("articleItem", newItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    /**
     * Uses only the first element, which must be an Article. An empty list changes nothing, so the
     * screen keeps showing the parcelled data.
     */
    private void relatedNews(List<Object> data) {
        if (data.size() > 0) {
            llRelatedNews.setVisibility(View.VISIBLE);
            Article article = (Article) data.get(0);
            // keep the first child, drop previously added related news
            for (int j = llRelatedNews.getChildCount() - 1; j > 0; j -= 1) {
                // Removal runs from the end so the remaining indices don't shift. For example,
                // with 4 children, indices 3, 2 and 1 are removed and index 0 stays.
                llRelatedNews.removeViewAt(j);
            }
            // item is replaced before displayData runs, so the title, image, time and button all
            // come from the fetched article.
            this.item = article;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                news_article_text.setText(Html.fromHtml(this.item.getText(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING));
            } else {
                news_article_text.setText(Html.fromHtml(this.item.getText()));
            }
            displayData();
            if(article.getRelatedNews()!=null) {
                llRelatedNews.setVisibility(View.VISIBLE);
                for (int i=0;i<article.getRelatedNews().size();i++){
                    // A final copy is required for the click listener to capture. It shadows the
                    // item field, so openRelatedNews receives the related article and not the
                    // current one.
                    final Article item = article.getRelatedNews().get(i);
                    // Inflating with a null parent drops the card root's layout attributes;
                    // addView then gives the card the container's default layout parameters.
                    View v = LayoutInflater.from(this).inflate(R.layout.card_news_article_small, null);
                    NewsViewHolder vRelatedNews = new NewsViewHolder(v);
                    int news_id = item.news_id;
                    View.OnClickListener onRelatedNewsClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRelatedNews(item);
                        }
                    };
                    vRelatedNews.cardView.setOnClickListener(onRelatedNewsClickListener);
                    vRelatedNews.NewsArticleTitle.setText(item.getTitle());

                    vRelatedNews.newsArticleTime.setText(Utils.formatNewsDate(item.getTimestamp(), true));
                    if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
                        // The focus point chooses which part of the image stays visible when it is
                        // cropped.
                        PointF focusPoint = new PointF(item.getFocusPointX(), item.getFocusPointY());
                        vRelatedNews.newsArticleImage.getHierarchy().setActualImageFocusPoint(focusPoint);
                        vRelatedNews.newsArticleImage.setImageURI(item.getImageUrl());
                    }
                    if (item.getProviderIcon() != null && !item.getProviderIcon().isEmpty()) {
                        vRelatedNews.newsArticleTypeIcon.setImageURI(item.getProviderIcon());
                    }
                    llRelatedNews.addView(vRelatedNews.itemView);
                }
            }else{
                // A null related list hides the whole section, even though it was made visible
                // above.
                llRelatedNews.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The request starts first, but the screen is rendered from the data already held. When only
     * newsId is known, item is null, so nothing is drawn until the detail arrives.
     */
    private void showData(){
        if (loadingCompletionHandler!= null) {
            int tmpNewsId = newsId;
            if(item!=null){
                tmpNewsId = item.news_id;
            }
            DataManager.getInstance().getNewsDetail(tmpNewsId, loadingCompletionHandler);
        }
        displayData();
    }

    /**
     * Does nothing when item is null. A missing image URL or icon leaves the previous picture in
     * place instead of clearing it.
     */
    private void displayData(){
        if(item != null) {
            title.setText(item.getTitle());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                news_article_text.setText(Html.fromHtml(item.getText(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING));
            } else {
                news_article_text.setText(Html.fromHtml(item.getText()));
            }
            if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
                imageView.setImageURI(item.getImageUrl());
            }
            if (item.getProviderIcon() != null && !item.getProviderIcon().isEmpty()) {
                typeIcon.setImageURI(item.getProviderIcon());
            }
            time.setText(Utils.formatNewsDate(item.getTimestamp(), false));
            // getCtaTitle must not be null here. An empty title hides the button; any other title
            // shows it and links it to readFullArticle.
            if (item.getCtaTitle().equals("")) {
                readMore.setVisibility(View.GONE);
            } else {
                readMore.setVisibility(View.VISIBLE);
                readMore.setText(item.getCtaTitle());
                readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        readFullArticle();
                    }
                });
            }
        }
    }

    /**
     * Opens the call-to-action link externally; a bad or null link is printed and swallowed
     * instead of crashing.
     */
    public void readFullArticle() {
        try{
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getCtaLink()));
            startActivity(browserIntent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    /**
     * Returns null until an Article is known, so screens opened only by id have no name before the
     * detail arrives.
     */
    public String getScreenName() {
        String screenName = null;
        if(item!=null){
            screenName = "news-article-" + item.news_id;
        }
        return screenName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
