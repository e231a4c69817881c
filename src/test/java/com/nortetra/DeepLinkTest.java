package com.nortetra;

import static com.nortetra.Screens.startTab;
import static com.nortetra.Screens.texts;
import static com.nortetra.Screens.title;
import static com.nortetra.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.nortetra.modules.competiton.TabFragment;
import com.nortetra.modules.competiton.TabScorersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each deep-link key of LaunchActivity opens the screen MainActivity picks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    /** Opens the link; returns the top screen's class name and the title. */
    private String open(String link) {
        // Each call launches afresh and replaces main, so the helpers below read the screen of the
        // last link opened.
        main = AppTestSupport.launch("nortetra://open" + link);
        return top(main).getClass().getSimpleName() + " " + title(main);
    }

    /**
     * Current page of the top fragment's view pager; valid only when the top fragment has one, as
     * TabFragment and TabScorersFragment do.
     */
    private int tab() {
        return ((ViewPager) top(main).getView().findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void matchOpensDetailsAboveToday() {
        // A match link puts details on top while the start screen underneath switches to tab 1.
        assertEquals("DetailsFragment Match details", open("?competition_id=4000&match_id=64&show_lineup=1"));
        assertEquals(64, top(main).getArguments().getInt("matchId"));
        assertEquals(1, startTab(main));
    }

    @Test
    public void competitionPathOpensToday() {
        assertEquals("TabStartFragment Nortetra", open("/competitions/9"));
        assertEquals(1, startTab(main));
    }

    @Test
    public void competitionAfterOtherSegmentsAndNumbersThatAreNoneLeftOut() {
        // The competitions segment is found even after other path segments, and its id 9 reaches
        // the details arguments.
        assertEquals("DetailsFragment Match details", open("/en/competitions/9?match_id=104"));
        assertEquals(9, top(main).getArguments().getInt("competitionId"));
        // Empty or non-numeric values such as match_id=, groupNr=a, competitions/x and roundNr=
        // are ignored, leaving the start screen, here on tab 0.
        assertEquals("TabStartFragment Nortetra", open("/competitions/x?match_id=&push_settings&show_group=1&groupNr=a"));
        assertEquals(0, startTab(main));
        assertEquals("TabStartFragment Nortetra", open("?competition_id=x&show_final_round=1&roundNr="));
    }

    @Test
    public void scorersAndSpecialScorers() {
        assertEquals("TabScorersFragment Top scorers", open("?scorers=1"));
        assertEquals(0, tab());
        open("?scorers_special=1");
        assertEquals(1, tab());
        assertTrue(texts(top(main)).contains("1. A. Nagy (Belgium)  5"));
    }

    @Test
    public void scheduleAndAllTables() {
        assertEquals("TabStartFragment Nortetra", open("?show_schedule=1"));
        assertEquals(0, startTab(main));
        open("?show_all_tables=1");
        assertEquals(2, startTab(main));
    }

    @Test
    public void groupWithAndWithoutTable() {
        // Group 3 is Group C; show_table=1 moves it to the table tab (1), while group 9 leads back
        // to the start screen.
        assertEquals("TabFragment Group C", open("?show_group=1&groupNr=3"));
        assertEquals(0, tab());
        assertEquals("TabFragment Group C", open("?show_group=1&groupNr=3&show_table=1"));
        assertEquals(1, tab());
        assertEquals("TabStartFragment Nortetra", open("?show_group=1&groupNr=9"));
    }

    @Test
    public void finalRound() {
        // Round 5 opens the quarter-finals on tab 1; round 3 leads back to the start screen
        // instead.
        assertEquals("TabFragment Quarter-finals", open("?show_final_round=1&roundNr=5"));
        assertEquals(1, tab());
        assertEquals("TabStartFragment Nortetra", open("?show_final_round=1&roundNr=3"));
    }

    @Test
    public void settingsRecommendationsAndNewApp() {
        assertTrue(open("?push_settings=2").startsWith("SettingsPushgroupFragment"));
        assertEquals(2, top(main).getArguments().getInt("pushgroupId"));
        assertTrue(open("?recommendations=1").startsWith("RecommendationsFragment"));
        // newApp starts a view intent for the given URL, which is recorded on the application's
        // shadow, not on the activity's.
        open("?newApp=https://example.org/app");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.org/app", browser.getDataString());
    }
}
