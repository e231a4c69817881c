/*
 * Exercises the match details screen. Each test reaches it in one of two ways: through
 * showDetailsFragment after a normal launch, or by starting MainActivity straight from an intent
 * with match extras. The tests then check the cards, lineup, stats, live minute and odds carousel,
 * the from-cache hint after a failed refresh, and what the details-closed listener receives on
 * back.
 */
package com.nortetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortetra.Interfaces.DetailsClosedListener;
import com.nortetra.data.Article;
import com.nortetra.data.Match;
import com.nortetra.modules.competiton.TabAdapter;
import com.nortetra.modules.competiton.TabDetailsFragment;
import com.nortetra.modules.competiton.details.DetailsAdapter;
import com.nortetra.modules.competiton.details.DetailsFragment;
import com.nortetra.modules.competiton.details.LineupFragment;
import com.nortetra.modules.competiton.news.NewsArticleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 2400 dp height lets the lists bind rows far down, such as the last news card and all eleven
 * lineup rows, without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DetailsTest {

    private MainActivity main;
    /**
     * Gathers each changed flag the details-closed listener reports, in order; each test expects
     * exactly one entry after its single back press.
     */
    private final List<Boolean> closed = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    /**
     * With no intent the app launches as from the launcher; with one, MainActivity starts directly
     * from it and LaunchActivity is skipped. Either way the listener is set before any details can
     * close.
     */
    private void start(Intent push) {
        main = push == null ? AppTestSupport.launch(null) : AppTestSupport.startMain(push);
        main.setDetailsClosedListener(new DetailsClosedListener() {
            @Override
            public void detailsClosed(boolean changed) {
                closed.add(changed);
            }
        });
    }

    /**
     * Finds the details fragment by its class-name tag; the result is null while none is shown.
     */
    private DetailsFragment details() {
        return (DetailsFragment) main.getSupportFragmentManager().findFragmentByTag(DetailsFragment.class.getName());
    }

    /**
     * Settles after back so the close and the listener call finish before the test reads closed.
     */
    private void back() {
        main.onBackPressed();
        AppTestSupport.settle();
    }

    private static int tint(View v) {
        return ViewCompat.getBackgroundTintList(v).getDefaultColor();
    }

    @Test
    public void plainDetailsShowCardsOpenNewsReloadFromCacheAndReportNoChange() {
        start(null);
        main.showDetailsFragment(9, 104, 2, 2, 2, false, false, 0);
        // Settling lets the HTTP answers arrive before the cards are read.
        AppTestSupport.settle();

        View view = details().getView();
        assertEquals("Match details", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        List<String> texts = AppTestSupport.texts(view);
        assertTrue(texts.containsAll(Arrays.asList("Matchday 2", "Southport", "2:2", "Eastbrook", "FT", "5'", "Goal: N. Holt",
                "1:0", "81'", "Yellow card: R. Cole", "H. Tanaka", "Japan", "Northfield lead at the break")));
        TextView score = view.findViewById(R.id.match_score);
        // A finished match shows its score in the plain score colour; the live match in the next
        // test uses score_live.
        assertEquals(ContextCompat.getColor(main, R.color.score), score.getCurrentTextColor());
        RecyclerView list = view.findViewById(R.id.recycler_view);
        // The last row of the list is a news card; tapping its card view starts
        // NewsArticleActivity with the article as a Parcelable extra.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.card_view).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsArticleActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(((Article) article.getParcelableExtra("articleItem")).getTitle().length() > 0);

        // Pointing the server at port 1 on localhost makes the refresh fail, so the screen falls
        // back to cached data: the score fades to half alpha and the from-cache hint appears.
        AppTestSupport.setServerUrl("http://127.0.0.1:1");
        details().onSwipeRefresh();
        AppTestSupport.settle();
        assertEquals(0.5f, score.getAlpha(), 0f);
        assertTrue(AppTestSupport.texts(view).contains(main.getString(R.string.hint_from_cache)));

        back();
        // A plain viewing changes nothing, so the listener reports false, once.
        assertEquals(Arrays.asList(false), closed);
    }

    @Test
    public void tabsShowLineupAndStatsTickTheMinuteRefreshTheShownTabAndReportChange() throws Exception {
        // The extras open match 103 with lineup and stats tabs, and show_stats selects the stats
        // tab, index 2, on start.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("competitionId", 9).putExtra("matchId", 103)
                .putExtra("hasLineup", true).putExtra("hasStats", true).putExtra("show_stats", true));

        TabDetailsFragment tabDetails = (TabDetailsFragment) main.getSupportFragmentManager().findFragmentByTag(TabDetailsFragment.class.getName());
        View tabs = tabDetails.getView();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        TabAdapter adapter = (TabAdapter) pager.getAdapter();
        assertEquals(Arrays.asList("Details", "Lineup", "Stats"), AppTestSupport.texts(tabs.findViewById(R.id.tabs)));
        assertEquals(2, pager.getCurrentItem());
        View stats = adapter.getFragment(2).getView();
        assertTrue(AppTestSupport.texts(stats).containsAll(Arrays.asList("Northfield", "1:0", "Goals: 1 - 0", "Red cards: 0 - 1",
                "Ball possession: 61% - 39%")));

        View lineup = adapter.getFragment(1).getView();
        ViewGroup team1 = lineup.findViewById(R.id.lineup_team1_recycler_view), team2 = lineup.findViewById(R.id.lineup_team2_recycler_view);
        assertEquals(11, team1.getChildCount());
        assertEquals(Arrays.asList("1", "J. Vidal"), AppTestSupport.texts(team1.getChildAt(0)));
        // Team 2's rows come in reverse order to team 1's: row 0 is number 16 and row 10 is number
        // 1.
        assertEquals(Arrays.asList("16", "L. Brandt"), AppTestSupport.texts(team2.getChildAt(0)));
        assertEquals(Arrays.asList("1", "N. Falk"), AppTestSupport.texts(team2.getChildAt(10)));
        ((LineupFragment) adapter.getFragment(1)).mRecyclerView.getAdapter().notifyDataSetChanged();
        // The same order must hold after a full rebind and settle, so it cannot depend on the rows
        // being bound only once.
        AppTestSupport.settle();
        assertEquals(Arrays.asList("16", "L. Brandt"), AppTestSupport.texts(team2.getChildAt(0)));
        assertEquals(View.VISIBLE, team2.getChildAt(2).findViewById(R.id.player_field_substitution_icon).getVisibility()); // R. Mora
        assertEquals(View.VISIBLE, team2.getChildAt(5).findViewById(R.id.player_field_card_icon).getVisibility()); // M. Arce
        assertTrue(AppTestSupport.texts(lineup).containsAll(Arrays.asList("4-4-2", "3-5-2", "Substitutes")));
        ViewGroup subs1 = lineup.findViewById(R.id.substitute_team1_recycler_view), subs2 = lineup.findViewById(R.id.substitute_team2_recycler_view);
        assertEquals(5, subs2.getChildCount());
        assertEquals(Arrays.asList("11", "P. Olsen"), AppTestSupport.texts(subs1.getChildAt(0)));
        // Team 1's substitute numbers and starting-player numbers share one background tint
        // colour.
        assertEquals(tint(team1.getChildAt(0).findViewById(R.id.lineup_field_player_number)), tint(subs1.getChildAt(0).findViewById(R.id.substitute_number)));
        View row = subs2.getChildAt(0);
        // The second team's substitute number ends at the row's right edge, just inside its
        // padding.
        assertEquals(row.getWidth() - row.getPaddingRight(), row.findViewById(R.id.substitute_number).getRight());

        TextView minute = adapter.getFragment(0).getView().findViewById(R.id.match_time);
        assertEquals(ContextCompat.getColor(main, R.color.score_live),
                ((TextView) adapter.getFragment(0).getView().findViewById(R.id.match_score)).getCurrentTextColor());
        // Reads the shown minute, e.g. 5' gives 5, then moves the kickoff back 120 by reflection.
        // After ten seconds of looper time and a settle, the minute must show two more, 7'.
        int shown = Integer.parseInt(minute.getText().toString().replace("'", ""));
        Match match = (Match) ((DetailsAdapter) ((RecyclerView) adapter.getFragment(0).getView().findViewById(R.id.recycler_view)).getAdapter()).getItem(0);
        Field kickoff = Match.class.getDeclaredField("kickoff");
        kickoff.setAccessible(true);
        kickoff.setLong(match, kickoff.getLong(match) - 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.settle();
        assertEquals((shown + 2) + "'", minute.getText().toString());

        // With the server unreachable, the toolbar's right action refreshes only the shown tab:
        // the stats page gets the from-cache hint and the lineup page does not.
        AppTestSupport.setServerUrl("http://127.0.0.1:1");
        tabDetails.rightToolbarItemAction(R.id.action_right);
        AppTestSupport.settle();
        String hint = main.getString(R.string.hint_from_cache);
        assertTrue(AppTestSupport.texts(stats).contains(hint));
        assertTrue(!AppTestSupport.texts(lineup).contains(hint));

        back();
        assertEquals(Arrays.asList(true), closed);
    }

    @Test
    public void oddsCarouselPagesWithButtonsDotsAndLoggedLinkTaps() {
        start(null);
        // Match 304 of competition 44 has odds, giving a carousel of three pages with three dots.
        main.showDetailsFragment(44, 304, false, false, 0);
        AppTestSupport.settle();

        ViewPager odds = details().getView().findViewById(R.id.odds_view_pager);
        ViewGroup dots = details().getView().findViewById(R.id.odds_dots);
        assertEquals(3, odds.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        View page = odds.getChildAt(0);
        assertEquals(Arrays.asList("1", "2.10", "X", "3.40", "2", "3.25", "Bet now"), AppTestSupport.texts(page));
        // A click on the dots row moves the pager on one page, and dot 1 then takes the accent
        // colour.
        dots.performClick();
        assertEquals(1, odds.getCurrentItem());
        assertEquals(ContextCompat.getColor(main, R.color.colorAccent), ((TextView) dots.getChildAt(1)).getCurrentTextColor());

        // Tapping the first odd button opens its bet link in a view intent and logs viewed and
        // clicked events, which ShadowLog captures under the FirebaseAnalytics tag.
        page.findViewById(R.id.odd_button_layout_1).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/bet/304?market=0&pick=1", link.getDataString());
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(logged.contains("odd-DE-NorthBet-viewed"));
        assertTrue(logged.contains("odd-de-northbet-1x2-clicked-x"));
    }
}
