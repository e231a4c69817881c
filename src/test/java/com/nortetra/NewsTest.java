/*
 * Robolectric tests of the news tab: opening it from the drawer or a push intent, refreshing and
 * paging its list, and the category filter dialog. They also cover article cards that open the
 * article screen or a browser, and a slow server. openNews sets the fields main, start, menu, news
 * and list that the helpers card, texts, titles and filter read, so it must run before them in
 * each test. Started activities are checked through Robolectric's shadows instead of being run.
 */
package com.nortetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetra.data.Article;
import com.nortetra.modules.competiton.TabStartFragment;
import com.nortetra.modules.competiton.news.NewsAdapter;
import com.nortetra.modules.competiton.news.NewsArticleActivity;
import com.nortetra.modules.competiton.news.NewsFragment;
import com.nortetra.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Set by openNews or by a test itself, then read by the helpers below.
     */
    private MainActivity main;
    private TabStartFragment start;
    private Menu menu;
    private NewsFragment news;
    private RecyclerView list;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    /** The app started, then the news item of the drawer or a notification click (push). */
    private void openNews(Intent push) {
        main = AppTestSupport.launch(null);
        if (push != null) {
            AppTestSupport.setUp(); // a fresh process: only the stored data is left
            main = AppTestSupport.startMain(push);
        }
        // The start screen is expected to be the first fragment in the activity's manager.
        start = (TabStartFragment) main.getSupportFragmentManager().getFragments().get(0);
        start.initToolbar(); // the toolbar as TabStartFragment.onResume leaves it
        menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Only the drawer path switches to news here; a push carrying newsId is expected to select
        // the news page by itself.
        if (push == null) {
            main.showNewsFragment();
        }
        AppTestSupport.settle();
        news = start.getNewsFragment();
        list = news.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Works only for a position with a bound view, so far rows need a scroll and a settle first.
     */
    private View card(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view);
    }

    private List<String> texts() {
        return AppTestSupport.texts(news.getView());
    }

    /**
     * Counts news items only, so a loading footer row is not read as an article.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((NewsAdapter) list.getAdapter()).getNewsItemCount(); i++) {
            titles.add(((Article) ((NewsAdapter) list.getAdapter()).getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Opens the filter dialog from the toolbar, selects the given indices, confirms with the
     * positive button, and settles so the reloaded list is shown.
     */
    private MaterialDialog filter(Integer... selected) {
        menu.performIdentifierAction(R.id.action_filter, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndices(selected);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.settle();
        return dialog;
    }

    @Test
    public void listRefreshesFromPageOnePagesWithFooterAndOpensBrowserArticles() {
        openNews(null);
        for (int i = 0; i < 2; i++) {
            // On both rounds the refresh empties the list at once and five articles arrive after
            // settling, so a refresh starts again from page one.
            assertTrue(menu.performIdentifierAction(R.id.action_right, 0));
            assertEquals(0, list.getAdapter().getItemCount());
            AppTestSupport.settle();
            assertEquals(5, list.getAdapter().getItemCount());
        }
        start.getViewPager().setCurrentItem(1); // away and back: the list keeps its paging
        start.getViewPager().setCurrentItem(3);
        // Scrolling past the five items shows a loading footer at position 5; settling loads the
        // second page, for ten items.
        list.scrollBy(0, 5000);
        assertEquals(Config.FOOTER_LOAD_DATA, list.getAdapter().getItemViewType(5));
        AppTestSupport.settle();
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(8);
        AppTestSupport.settle();
        // Card 8 is a browser article, so the click starts ACTION_VIEW on its link instead of the
        // article screen.
        card(8).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/transfers", link.getDataString());

    }

    @Test
    public void filterDialogLoadsCategoryFeedFiltersGeneralFeedAndHintsWhenNothingIsRelevant() {
        openNews(null);
        // Index 2 alone selects Transfers; the screen name and the three titles come from that
        // category's feed.
        MaterialDialog dialog = filter(2);
        assertEquals(Arrays.asList("World Championship", "Leagues", "Transfers"), dialog.getItems());
        assertEquals("news-filter-3", news.getScreenName());
        assertEquals(Arrays.asList("Striker moves for a record fee", "Transfer window: all the deals", "Keeper signs a new contract"), titles());

        // Transfers together with World Championship gives the general feed filtered to those
        // categories, so the Northfield article is left out.
        filter(0, 2);
        assertEquals(Arrays.asList("Champions crowned after a thrilling final", "Coach praises young squad", "Striker moves for a record fee"),
                titles().subList(0, 3));
        assertTrue(!titles().contains("Northfield lead at the break"));

        Utils.setUsersSelectedNewsFilter(Arrays.asList(7, 8)); // filters no longer served
        openNews(null);
        // The log is cleared so only the paging of this refresh is counted.
        ShadowLog.clear();
        menu.performIdentifierAction(R.id.action_right, 0);
        AppTestSupport.settle();
        assertEquals(Arrays.asList(main.getString(R.string.news_error_nothing_relevant)), texts());
        // Six page loads are expected under that tag before the hint shows, the last one marked
        // (5).
        List<ShadowLog.LogItem> pages = ShadowLog.getLogsForTag("EndelssScroll");
        assertEquals(6, pages.size());
        assertTrue(pages.get(5).msg.endsWith("(5)"));
    }

    @Test
    public void cardOpensArticleWithDetailTextAndRelatedNews() {
        openNews(null);
        // Card 0 opens the article screen and passes the article as the parcelable articleItem.
        card(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Northfield lead at the break", ((Article) intent.getParcelableExtra("articleItem")).getTitle());

        // The article screen is built from the same intent that MainActivity started.
        NewsArticleActivity article = Robolectric.buildActivity(NewsArticleActivity.class, intent).setup().get();
        AppTestSupport.settle();
        View content = article.findViewById(R.id.news_article_container_portrait);
        String texts = AppTestSupport.texts(content).toString();
        for (String text : new String[]{"Northfield lead at the break", "Northfield are ahead in the early game.", "Related news",
                "Eastbrook keep their unbeaten run"}) {
            assertTrue(texts.contains(text));
        }
        ViewGroup related = article.findViewById(R.id.llRelatedNews);
        // Four children are expected in the related block, and the card of child 1 opens news 8.
        assertEquals(4, related.getChildCount());
        related.getChildAt(1).findViewById(R.id.card_view).performClick();
        Article next = shadowOf(article).getNextStartedActivity().getParcelableExtra("articleItem");
        assertEquals(8, next.news_id);
    }

    /** A proxy in front of the replacement server that answers after 1.5 s, as a slow network does. */
    private static String slowServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the returned URL.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            // Each request waits 1.5 s, then fetches the same path and query from the test server
            // and relays the body. On any failure it answers 502 with no body (-1).
            try {
                Thread.sleep(1500);
                byte[] body = new URL(AppTestSupport.server.getUrl() + exchange.getRequestURI()).openStream().readAllBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(502, -1);
            }
            exchange.close();
        });
        // A cached pool serves requests side by side, so concurrent calls wait in parallel instead
        // of one after another on the server's own thread.
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.start();
        return "http://127.0.0.1:" + proxy.getAddress().getPort();
    }

    @Test
    public void slowServerListsPageOneOnceAndPushOpensItsArticle() throws Exception {
        // The first launch stores the data, and the slow server is set only for the push start
        // that follows.
        AppTestSupport.launch(null);
        AppTestSupport.setServerUrl(slowServer());
        main = AppTestSupport.startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("newsId", 3));
        // 3.5 s of real time lets at least two delayed responses in a row arrive before the looper
        // is settled.
        Thread.sleep(3500);
        AppTestSupport.settle();
        list = main.tabStartFragment.getNewsFragment().getView().findViewById(R.id.recycler_view);
        // Five items show that page one was listed once, not twice.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("newsId", 0));
    }

    @Test
    public void pushWithNewsIdOpensNewsTabThenArticleWithReadMore() {
        openNews(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("newsId", 3));
        assertEquals(4, Screens.competitionsMenu(main).size());
        // The push must select the news page, index 3.
        assertEquals(3, start.getViewPager().getCurrentItem());
        assertEquals(5, list.getAdapter().getItemCount());
        main.showNewsFragmentWithNewsId(2); // the tab has loaded before
        AppTestSupport.settle();
        // Robolectric hands back the newest started intent first, so the article for 2 comes out
        // before the one the push opened for 3.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("newsId", 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("newsId", 0));

        NewsArticleActivity article = Robolectric.buildActivity(NewsArticleActivity.class, intent).setup().get();
        AppTestSupport.settle();
        String texts = AppTestSupport.texts(article.findViewById(R.id.news_article_container_portrait)).toString();
        assertTrue(texts.contains("Record attendance at the tournament") && texts.contains("More fans than ever came to the stadiums."));
        // Read more must open the article's web link.
        article.findViewById(R.id.news_article_read_more).performClick();
        assertEquals("https://example.com/news/3", shadowOf(article).getNextStartedActivity().getDataString());
    }
}
