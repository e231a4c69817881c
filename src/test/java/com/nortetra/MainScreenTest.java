/*
 * Robolectric tests of the main screen, each starting from a freshly reset and launched
 * MainActivity. They drive the start screen's tab pages (schedule, today's matches, tables, news),
 * the drawer, the back stack and a push intent. Views are reached through the Screens helpers, and
 * the looper is settled after each action so fragments and list rows exist before the asserts.
 */
package com.nortetra;

import static com.nortetra.Screens.click;
import static com.nortetra.Screens.drawer;
import static com.nortetra.Screens.list;
import static com.nortetra.Screens.page;
import static com.nortetra.Screens.startTab;
import static com.nortetra.Screens.texts;
import static com.nortetra.Screens.title;
import static com.nortetra.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nortetra.modules.competition_menu.CompetitionMenuFragment;
import com.nortetra.modules.competition_schedule.CompetitionScheduleFragment;
import com.nortetra.modules.competiton.SplitFragment;
import com.nortetra.modules.competiton.TabDetailsFragment;
import com.nortetra.modules.competiton.TabFragment;
import com.nortetra.modules.competiton.TabScorersFragment;
import com.nortetra.modules.competiton.matches.MatchesFragment;
import com.nortetra.modules.competiton.tables.TablesFragment;
import com.nortetra.modules.settings.SettingsMenuFragment;
import com.nortetra.utils.manager.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: start tabs, schedule, today, tables, drawer, push start, all competitions.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Launched anew before each test, so tests share no screen state.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        main = AppTestSupport.launch(null);
    }

    /**
     * Texts of the tab strip in page order; they differ between the phone layout and the sw600dp
     * layout.
     */
    private List<String> tabTitles() {
        return AppTestSupport.texts(main.tabStartFragment.getView().findViewById(R.id.tabs));
    }

    @Test
    public void phoneTabs() {
        assertEquals(Arrays.asList("Schedule", "Matches", "Tables", "News"), tabTitles());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletTabsShowMatchesBesideTables() {
        // On a tablet the matches and tables pages share one SplitFragment, so three tabs show
        // instead of four.
        assertEquals(Arrays.asList("Schedule", "Matches & tables", "News"), tabTitles());
        SplitFragment split = page(main.tabStartFragment, SplitFragment.class);
        assertTrue(texts(page(split, MatchesFragment.class)).contains("German Championship"));
        assertTrue(texts(page(split, TablesFragment.class)).get(0).startsWith("Group A\n1. "));
    }

    @Test
    public void scheduleCardsButtonsAndRounds() {
        RecyclerView schedule = list(page(main.tabStartFragment, CompetitionScheduleFragment.class), R.id.competition_menu_recycler_view);
        assertEquals(9, schedule.getAdapter().getItemCount());
        // Position 0 is bound right after launch; its group card holds a title, two buttons and
        // four flags.
        View card = schedule.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Arrays.asList("Group A", "Matches", "Table"), AppTestSupport.texts(card));
        for (int id : new int[]{R.id.flag_icon_01, R.id.flag_icon_02, R.id.flag_icon_03, R.id.flag_icon_04}) {
            assertNotNull(((ImageView) card.findViewById(id)).getDrawable());
        }
        // Scrolling and then settling must come before findViewHolderForAdapterPosition(8), which
        // returns null for a position with no bound view.
        schedule.scrollToPosition(8);
        AppTestSupport.settle();
        List<String> knockout = AppTestSupport.texts(schedule.findViewHolderForAdapterPosition(8).itemView);
        assertEquals(11, knockout.size());
        assertEquals(Arrays.asList("Knockout stage", "Round of 16"), knockout.subList(0, 2));

        schedule.scrollToPosition(0);
        AppTestSupport.settle();
        // The card's matches button must put a TabFragment on top, titled with the group's name.
        click(schedule, 0, R.id.schedule_open_matches);
        assertTrue(top(main) instanceof TabFragment);
        assertEquals("Group A", title(main));
    }

    @Test
    public void todayFiltersFavouritesAndOpensDetailsAndGroups() {
        MatchesFragment today = page(main.tabStartFragment, MatchesFragment.class);
        // Row 0 of today's list is a header, so the first match card sits at position 1.
        assertEquals(com.nortetra.Config.CARD_MATCHES_HEADER, today.mRecyclerView.getAdapter().getItemViewType(0));
        // With only id 999 as favourite Northfield is still listed, but with only 35 it is
        // filtered out. Each change needs a toolbar refresh and a settle to reach the list.
        SettingsManager.getInstance().setPrefFavoriteCompetitions(Arrays.asList(999));
        today.onToolbarRefresh();
        AppTestSupport.settle();
        assertTrue(texts(today).contains("Northfield"));
        SettingsManager.getInstance().setPrefFavoriteCompetitions(Arrays.asList(35));
        today.onToolbarRefresh();
        AppTestSupport.settle();
        assertFalse(texts(today).contains("Northfield"));

        View card = today.mRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        // Clicking the card's first match opens details whose arguments carry competition 35,
        // match 203, status 2 and 3 goals for the first team.
        click((RecyclerView) card.findViewById(R.id.matches_recycler_view), 0, View.NO_ID);
        Bundle details = top(main).getArguments();
        assertEquals(Arrays.asList(35, 203, 2, 3), Arrays.asList(details.getInt("competitionId"), details.getInt("matchId"),
                details.getInt("matchStatus"), details.getInt("goalsTeam1")));
        // The group button opens that match's competition screen, with competition 35 as its
        // argument.
        card.findViewById(R.id.match_group_button).performClick();
        AppTestSupport.settle();
        assertEquals("English Championship", title(main));
        assertEquals(35, top(main).getArguments().getInt("competitionId"));
    }

    @Test
    public void todayShowsItsListAgainAfterSettingsWithTheFavouritesChosenThere() {
        // Favourites changed while settings is on top must take effect when back returns to
        // today's list.
        drawer(main, R.id.nav_item_settings);
        SettingsManager.getInstance().setPrefFavoriteCompetitions(Arrays.asList(35));
        main.onBackPressed();
        AppTestSupport.settle();
        List<String> today = texts(page(main.tabStartFragment, MatchesFragment.class));
        assertTrue(today.contains("English Championship"));
        assertFalse(today.contains("Northfield"));
    }

    /** Refresh of the toolbar, then whether the page's list is loading. */
    private boolean refreshes(BaseDataFragment page) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_right, 0);
        // isRefreshing is read before settling, since settling would let the load finish and clear
        // it.
        boolean refreshing = page.mSwipeRefreshLayout.isRefreshing();
        AppTestSupport.settle();
        return refreshing;
    }

    /** Opens the first match of the first match card shown, then closes it with back. */
    private void openAndCloseMatch(MatchesFragment matches) {
        RecyclerView card = null;
        // Visible rows are scanned in order; a row without a nested match list gives null and the
        // scan moves on.
        for (int i = 0; card == null; i++) {
            card = matches.mRecyclerView.getChildAt(i).findViewById(R.id.matches_recycler_view);
        }
        click(card, 0, View.NO_ID);
        main.onBackPressed();
        AppTestSupport.settle();
    }

    @Test
    public void screenBeneathClosedDetailsTakesBackTitleAndToolbar() {
        main.showNewsFragment();
        AppTestSupport.settle();
        drawer(main, R.id.nav_item_today);
        MatchesFragment today = page(main.tabStartFragment, MatchesFragment.class);
        // After match details open and close, the toolbar's refresh must act on today's list
        // again.
        openAndCloseMatch(today);
        assertTrue(refreshes(today));
        // Page 3 is news; its filter action must open a dialog through the same restored toolbar.
        main.tabStartFragment.getViewPager().setCurrentItem(3);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Drawer item 9 opens a competition screen; after its match details close, its title and
        // refresh must come back.
        drawer(main, 9);
        openAndCloseMatch(page(top(main), MatchesFragment.class));
        assertEquals("German Championship", title(main));
        assertTrue(refreshes(page(top(main), MatchesFragment.class)));
    }

    @Test
    public void tablesShowComputedStandings() {
        TablesFragment tables = page(main.tabStartFragment, TablesFragment.class);
        // Eight cards are expected. Each line reads name, played, wins-draws-losses, goals
        // for:against and points: Ghana 2-1-0 gives 2*3+1 = 7, Norway 1-1-1 gives 4, and Chile
        // 0-0-3 gives 0.
        assertEquals(8, tables.mRecyclerView.getAdapter().getItemCount());
        assertTrue(texts(tables).contains("Group A\n1. Ghana  3  2-1-0  4:0  7\n2. Japan  3  2-0-1  3:2  6"
                + "\n3. Norway  3  1-1-1  2:2  4\n4. Chile  3  0-0-3  1:6  0"));
    }

    /** The menu key, then the drawer's slide run to its end (nothing draws here to drive it). */
    private void menuKey() {
        main.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        AppTestSupport.settle();
        main.mDrawerLayout.computeScroll();
        AppTestSupport.settle();
    }

    @Test
    public void drawerItemsMenuKeyAndBack() {
        // Pressing menu twice must open and then close the drawer.
        menuKey();
        assertTrue(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        menuKey();
        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));

        // Start tabs are listed in drawer order, and item i is expected on page (i + 1) % 4. Today
        // lands on page 1, and the schedule, the last at i = 3, wraps to page 0.
        int[] tabs = {R.id.nav_item_today, R.id.nav_item_tables, R.id.nav_item_news, R.id.nav_item_match_schedule};
        for (int i = 0; i < tabs.length; i++) {
            drawer(main, tabs[i]);
            assertEquals((i + 1) % 4, startTab(main));
            assertTrue(main.mNavigationView.getMenu().findItem(tabs[i]).isChecked());
        }
        // Each pair is a drawer item and the fragment class it must put on top, with that item
        // checked.
        Object[][] screens = {{R.id.nav_item_scorers, TabScorersFragment.class}, {R.id.nav_item_settings, SettingsMenuFragment.class},
                {R.id.nav_item_all_competitions, CompetitionMenuFragment.class}};
        for (Object[] screen : screens) {
            drawer(main, (Integer) screen[0]);
            assertEquals(screen[1], top(main).getClass());
            assertTrue(main.mNavigationView.getMenu().findItem((Integer) screen[0]).isChecked());
        }
        drawer(main, 9);
        assertEquals("German Championship", title(main));

        // Back unwinds the stack: from the competition to all competitions, then to the start
        // screen; one more back finishes the activity.
        main.onBackPressed();
        AppTestSupport.settle();
        assertEquals(CompetitionMenuFragment.class, top(main).getClass());
        main.onBackPressed();
        AppTestSupport.settle();
        assertEquals(main.tabStartFragment, top(main));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushNotificationOpensDetailsTabAboveToday() {
        // A push for competition 4000 and match 64 that asks for stats; details must open on tab
        // 2, with today's page (1) beneath.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("competitionId", 4000)
                .putExtra("matchId", 64).putExtra("hasLineup", true).putExtra("hasStats", true).putExtra("show_stats", true);
        main = AppTestSupport.startMain(push);
        assertTrue(top(main) instanceof TabDetailsFragment);
        assertEquals(2, top(main).getArguments().getInt("tabToShow"));
        assertEquals(1, startTab(main));
    }

    @Test
    public void allCompetitionsOpenOne() {
        drawer(main, R.id.nav_item_all_competitions);
        RecyclerView menu = list(top(main), R.id.competition_menu_recycler_view);
        // Six rows are expected, and row 3 opens the German Championship.
        assertEquals(6, menu.getAdapter().getItemCount());
        assertTrue(texts(top(main)).containsAll(Arrays.asList("World Championship 2018", "German Championship", "Spanish Championship")));
        click(menu, 3, View.NO_ID);
        assertEquals("German Championship", title(main));
    }
}
