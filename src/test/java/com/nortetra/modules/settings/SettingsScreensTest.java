/*
 * Robolectric tests of the settings screens reached from MainActivity. They cover each settings
 * row opening its screen, switches and choices kept in storage over a restart, and old preferences
 * shown after import. Also covered are deep links that open a screen above the settings menu,
 * recommendations, the FAQ and the jump to goal alerts. Views are found by their exact text
 * through a depth-first search of the top fragment's view tree, so the texts in the tests must
 * match the displayed strings exactly.
 */
package com.nortetra.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortetra.AppTestSupport;
import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.modules.recommendations.RecommendationsFragment;
import com.nortetra.modules.settings.faq.FAQFragment;
import com.nortetra.utils.manager.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Launched inside each test, since some tests first seed preferences or pass a link.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    /** The view of the top screen showing exactly this text. */
    private TextView find(String text) {
        return find(main.getTopFragment().getView(), text);
    }

    /**
     * Depth-first: the view itself, then each child in order; the first match wins, and null means
     * none. A view that is not a ViewGroup ends the loop at once.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(String text) {
        // Throws a NullPointerException when no view shows the text, which fails the test.
        find(text).performClick();
        AppTestSupport.settle();
    }

    private boolean checked(String text) {
        // The matched view must also be Checkable, as a switch or a check box is.
        return ((Checkable) find(text)).isChecked();
    }

    private String title() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private int scheduleColumns() {
        RecyclerView schedule = main.findViewById(R.id.competition_menu_recycler_view);
        // The span count of the schedule grid, which is its number of columns.
        return ((GridLayoutManager) schedule.getLayoutManager()).getSpanCount();
    }

    private void openSettings() {
        main.showSettingsMenuFragment();
        AppTestSupport.settle();
    }

    @Test
    public void everySettingsRowOpensItsScreen() {
        main = AppTestSupport.launch(null);
        openSettings();
        assertEquals("Settings", title());
        // Rows and screens pair by index. Both push group rows open a SettingsPushgroupFragment,
        // and each screen's title must equal its row's text.
        String[] rows = {"World Championship", "Leagues", "Favourite competitions", "Notification sound", "Purchases",
                "FAQ", "Support", "Legal notice", "Debug information"};
        Class<?>[] screens = {SettingsPushgroupFragment.class, SettingsPushgroupFragment.class, FavoritesSettingsFragment.class,
                SoundSettingsFragment.class, IABFragment.class, FAQFragment.class, SupportFragment.class,
                LegalNoticeFragment.class, SettingsDebugFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertTrue(screens[i].isInstance(main.getTopFragment()));
            assertEquals(rows[i], title());
            // Back after each row must return to the settings menu, so the next row can be found.
            main.onBackPressed();
            AppTestSupport.settle();
            assertEquals("Settings", title());
        }
        // The purchases screen is expected to show its unavailable notice in this environment.
        main.showIABFragment();
        AppTestSupport.settle();
        assertTrue(find("Purchases are not available.") != null);
        main.showSupportFragment();
        AppTestSupport.settle();
        // The email button must start a mailto intent for the support address.
        click("Write an email");
        assertEquals("mailto:support@example.com", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchesKeptOverRestartAndClassicLayoutWidensSchedule() {
        main = AppTestSupport.launch(null);
        // The schedule has two columns by default; the classic layout switch must raise it to
        // three after the restart.
        assertEquals(2, scheduleColumns());
        openSettings();
        click("Vibration");
        click("Classic layout (more columns in the schedule)");

        // A reset and relaunch, so the values checked next must come from storage.
        AppTestSupport.setUp();
        main = AppTestSupport.launch(null);

        assertEquals(3, scheduleColumns());
        openSettings();
        assertFalse(checked("Vibration"));
        // Sound, left untouched, stays on.
        assertTrue(checked("Sound"));
        assertTrue(checked("Classic layout (more columns in the schedule)"));
    }

    @Test
    public void importedValuesShownAndChangesStored() {
        // Old preferences: menu order 3, sound key "0" holding 5, vibration off, and push group 1
        // with one flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("homeMenuOrder", "3").putInt("0", 5).putBoolean("vibrationEnabled", false)
                .putString("pushSelection_pushGroup1", "0").commit();
        main = AppTestSupport.launch(null);
        SettingsManager settings = SettingsManager.getInstance();

        openSettings();
        assertFalse(checked("Vibration"));
        assertTrue(checked("Push notifications"));
        click("World Championship");
        assertFalse(checked("World Championship 2018"));
        // Turning on the first item of group 1 stores it as 1 and pads the group to 64 entries.
        click("World Championship 2018");
        assertEquals(Integer.valueOf(1), settings.getSettingsForPushgroup(1).get(0));
        assertEquals(64, settings.getSettingsForPushgroup(1).size());

        main.showFavoritesSettingsFragment();
        AppTestSupport.settle();
        assertTrue(checked("German Championship"));
        // Adding World Championship 2018 appends 4000 after the imported 9.
        click("World Championship 2018");
        assertEquals(Arrays.asList(9, 4000), settings.getFavoriteCompeitionIds());

        main.showSoundSettingsFragment();
        AppTestSupport.settle();
        assertTrue(checked("Sound 5"));
        // The default sound has no file, so the stored file reads null.
        click("Default sound");
        assertFalse(checked("Sound 5"));
        assertEquals("settings_sound_default", settings.getNotificationSoundKey());
        assertEquals(null, settings.getNotificationSoundFile());
        click("Sound 2");
        assertEquals("sound_2", settings.getNotificationSoundFile());
    }

    @Test
    public void pushSettingsLinkOpensPushgroupAboveSettings() {
        // The link must open push group 2, titled Leagues, directly.
        main = AppTestSupport.launch("nortetra://open?push_settings=2");
        assertEquals("Leagues", title());
        assertTrue(checked("German Championship"));
        click("German Championship");
        // After the click, group 2 is expected to read 0, 1, 1.
        assertEquals(Arrays.asList(0, 1, 1), SettingsManager.getInstance().getSettingsForPushgroup(2));

        // The link placed the settings menu beneath the push group, so back lands there.
        main.onBackPressed();
        AppTestSupport.settle();
        assertTrue(main.getTopFragment() instanceof SettingsMenuFragment);
    }

    @Test
    public void recommendationsLinkOpensListAndTapOpensLink() {
        main = AppTestSupport.launch("nortetra://open?recommendations=1");
        assertEquals("Recommendations", title());
        RecyclerView list = ((RecommendationsFragment) main.getTopFragment()).getView().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) { // a browser card, then one that is not
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Each click must start an activity on that card's link; the started intents are read
            // from the application's shadow.
            assertEquals(i == 0 ? "https://example.com/widget" : "https://example.com/follow",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void faqQuestionShowsAnswer() {
        main = AppTestSupport.launch(null);
        main.showFAQFragment();
        AppTestSupport.settle();
        click("How do I get goal alerts?");
        // Clicking question 1 must show the answer at the same index of faq_answers.
        assertTrue(find(main.getResources().getStringArray(R.array.faq_answers)[1]) != null);
    }

    @Test
    public void goalAlertsScrollToNotificationSwitches() {
        main = AppTestSupport.launch(null);
        main.showGoalAlerts();
        AppTestSupport.settle();
        ScrollView scrollView = (ScrollView) main.getTopFragment().getView();
        // The screen must scroll so that the Notifications row, the label's parent, sits exactly
        // at the top.
        assertTrue(scrollView.getScrollY() > 0);
        assertEquals(((View) find("Notifications").getParent()).getTop(), scrollView.getScrollY());
    }
}
