/*
 * Drives the competition screen against the in-process data server. Each test starts the app
 * fresh, takes the schedule list from the start tab and opens a group card, a knockout round, the
 * whole competition from the drawer or the scorers. The checks read the toolbar title, the pager's
 * current page and the texts of the matches, table and group-picker pages.
 */
package com.nortetra;

import static com.nortetra.Screens.click;
import static com.nortetra.Screens.drawer;
import static com.nortetra.Screens.list;
import static com.nortetra.Screens.page;
import static com.nortetra.Screens.texts;
import static com.nortetra.Screens.title;
import static com.nortetra.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.nortetra.modules.competition_schedule.CompetitionScheduleFragment;
import com.nortetra.modules.competiton.TabScorersFragment;
import com.nortetra.modules.competiton.groups.GroupAdapter;
import com.nortetra.modules.competiton.groups.GroupFragment;
import com.nortetra.modules.competiton.matches.MatchesFragment;
import com.nortetra.modules.competiton.tables.TablesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The competition screen for a group, a knockout round and a whole competition; the scorers.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionScreenTest {

    private MainActivity main;
    private RecyclerView schedule;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        main = AppTestSupport.launch(null);
        // The schedule list is found once per test; position 2 is the Group C card and position 8
        // holds the nested list of knockout rounds.
        schedule = list(page(main.tabStartFragment, CompetitionScheduleFragment.class), R.id.competition_menu_recycler_view);
    }

    /**
     * Looked up on every call so it always follows whichever fragment is on top at that moment.
     */
    private ViewPager pager() {
        return top(main).getView().findViewById(R.id.viewpager);
    }

    private List<String> matches() {
        return texts(page(top(main), MatchesFragment.class));
    }

    @Test
    public void groupCardTableAndGroupPicker() {
        click(schedule, 2, R.id.card_view);
        assertEquals("Group C", title(main));
        assertEquals(0, pager().getCurrentItem());
        assertTrue(matches().containsAll(Arrays.asList("France", "Peru")));
        assertFalse(matches().contains("Sweden"));

        // Page 2 is the group picker: eight groups, with row 2 checked for Group C. Picking row 4
        // switches back to page 0 and shows Group E.
        pager().setCurrentItem(2);
        RecyclerView groups = list(page(top(main), GroupFragment.class), R.id.rounds_recycler_view);
        assertEquals(8, groups.getAdapter().getItemCount());
        assertTrue(checked(groups, 2));
        click(groups, 4, View.NO_ID);
        assertEquals(0, pager().getCurrentItem());
        assertEquals("Group E", title(main));
        assertTrue(matches().containsAll(Arrays.asList("Brazil", "Sweden")));
        assertFalse(matches().contains("Peru"));

        // The card's table button opens the same group on page 1, whose table lists only Group C,
        // led by Peru.
        click(schedule, 2, R.id.schedule_open_table);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(1, page(top(main), TablesFragment.class).mRecyclerView.getAdapter().getItemCount());
        assertTrue(texts(page(top(main), TablesFragment.class)).get(0).startsWith("Group C\n1. Peru"));
    }

    /**
     * Works only for rows that are laid out; for any other row findViewHolderForAdapterPosition
     * gives null and this throws a NullPointerException.
     */
    private static boolean checked(RecyclerView groups, int position) {
        return ((RadioButton) groups.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rounds_item_selector)).isChecked();
    }

    @Test
    public void groupPickerKeepsTheChosenGroupByItsNumber() {
        click(schedule, 2, R.id.card_view);
        pager().setCurrentItem(2);
        RecyclerView groups = list(page(top(main), GroupFragment.class), R.id.rounds_recycler_view);
        GroupAdapter adapter = (GroupAdapter) groups.getAdapter();
        // Clears the pick, then loads two groups whose numbers 2 and 5 differ from their rows 0
        // and 1, passing 5. Row 1 must then be checked and the title must read Group E, so the
        // picker matches the chosen group by its number, not by its row.
        adapter.setSelectedItem(-1);
        String teams = "\"team1Id\":601,\"team2Id\":602,\"team3Id\":603,\"team4Id\":604}";
        adapter.setGroups("[{\"number\":2,\"name\":\"Group B\"," + teams + ",{\"number\":5,\"name\":\"Group E\"," + teams + "]", 5, -1);
        // Settling on both sides of notifyDataSetChanged lets posted work and the rebinding finish
        // before the radio buttons are read.
        AppTestSupport.settle();
        adapter.notifyDataSetChanged();
        AppTestSupport.settle();
        assertFalse(checked(groups, 0));
        assertTrue(checked(groups, 1));
        assertEquals("Group E", title(main));

        // Tapping row 0 opens Group B; the test expects row 1 to stay checked while the title and
        // the matches change.
        click(groups, 0, View.NO_ID);
        assertEquals("Group B", title(main));
        assertTrue(checked(groups, 1));
        assertTrue(matches().containsAll(Arrays.asList("Portugal", "Canada")));
    }

    @Test
    public void knockoutRoundOpensItsMatches() {
        // Scrolling and settling first binds row 8, so its view holder exists; entry 1 of its
        // nested list is the quarter-finals.
        schedule.scrollToPosition(8);
        AppTestSupport.settle();
        click((RecyclerView) schedule.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.match_schedule_child_recycler_view), 1, View.NO_ID);
        assertEquals("Quarter-finals", title(main));
        // A knockout round has only Table and Matches tabs, so its matches page is index 1,
        // whereas a group's matches page is index 0.
        assertEquals(Arrays.asList("Table", "Matches"), AppTestSupport.texts(top(main).getView().findViewById(R.id.tabs)));
        assertEquals(1, pager().getCurrentItem());
        assertEquals(4, page(top(main), MatchesFragment.class).mRecyclerView.getAdapter().getItemCount());
        assertTrue(matches().containsAll(Arrays.asList("Egypt", "Peru", "Quarter-finals")));
    }

    @Test
    public void competitionFromDrawerShowsAllMatches() {
        drawer(main, 4000);
        assertEquals("World Championship 2018", title(main));
        assertTrue(matches().contains("Group A"));
        RecyclerView list = page(top(main), MatchesFragment.class).mRecyclerView;
        // Scrolling to the last item and settling binds the final rows, so late entries such as
        // Egypt, 3:1 and South Korea become readable.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.settle();
        assertTrue(matches().containsAll(Arrays.asList("Egypt", "3:1", "South Korea")));
    }

    @Test
    public void scorersFromDrawer() {
        drawer(main, R.id.nav_item_scorers);
        assertTrue(top(main) instanceof TabScorersFragment);
        assertEquals("Top scorers", title(main));
        assertEquals(0, pager().getCurrentItem());
        assertEquals(Arrays.asList("Goals", "Assists"), AppTestSupport.texts(top(main).getView().findViewById(R.id.tabs)));
        // A scorer line reads rank, name, country in brackets, two spaces and the goal count.
        assertTrue(texts(top(main)).contains("1. H. Olsen (Norway)  6"));
    }
}
