/*
 * Robolectric tests of app start-up. Each test resets the app with AppTestSupport.setUp, seeds
 * shared preferences or the server URL, and launches MainActivity. It then checks SettingsManager,
 * the stored tokens and the drawer's competitions submenu. They cover the first start, which
 * imports the old "settings" preferences, later starts that fall back on stored competitions when
 * the server can't be reached, and when the user and icon sync is due again.
 */
package com.nortetra;

import static com.nortetra.Screens.competitionsMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private Context context;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartImportsOldSettingsAndLoadsCompetitions() {
        // Old-format values are written before the first launch, and each has an expected imported
        // value below: popupEnabled 0 becomes a false popup preference, and key "0" holding 3
        // becomes sound 3.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("homeMenuOrder", "3,7,0").putString("pushSelection_pushGroup1", "1,0,1")
                .putBoolean("soundEnabled", false).putInt("popupEnabled", 0).putInt("0", 3)
                .putString("notificationDeviceToken", "old-token").commit();

        MainActivity main = AppTestSupport.launch(null);

        SettingsManager settings = SettingsManager.getInstance();
        assertEquals(Arrays.asList(9, 35), settings.getFavoriteCompeitionIds());
        // The three stored flags come first, then 61 zeros pad push group 1 to 64 entries in all.
        List<Integer> pushgroup = new ArrayList<>(Arrays.asList(1, 0, 1));
        pushgroup.addAll(Collections.nCopies(61, 0));
        assertEquals(pushgroup, settings.getSettingsForPushgroup(1));
        assertEquals("settings_sound_3", settings.getNotificationSoundKey());
        assertEquals("sound_3", settings.getNotificationSoundFile());
        assertFalse(settings.getPrefBoolean("PREF_ITEM_SOUND_ENABLED", true));
        assertFalse(settings.getPrefBoolean("PREF_ITEM_POPUP_NOTIFICATION", true));
        assertTrue(settings.getPrefBoolean("PREF_ITEM_NOTIFICATION_ENABLED", false));
        assertEquals("old-token", Utils.getOldTA3Token(context));
        assertEquals("World Championship", main.mNavigationView.getMenu().findItem(R.id.nav_item_competitons_home).getTitle());
        assertEquals(4, competitionsMenu(main).size());
    }

    @Test
    public void laterStartReadsStoredCompetitionsWithServerDown() {
        // The first launch stores the competitions, and setUp then resets the app so the next
        // launch is a later start. Port 1 on the loopback address refuses the connection.
        AppTestSupport.launch(null);
        AppTestSupport.setUp();
        AppTestSupport.setServerUrl("http://127.0.0.1:1");
        // Old-format settings written only now are not expected to be imported, so the favourites
        // stay empty.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("homeMenuOrder", "4").commit();

        MainActivity main = AppTestSupport.launch(null);

        assertEquals(4, competitionsMenu(main).size());
        assertTrue(SettingsManager.getInstance().getFavoriteCompeitionIds().isEmpty());
    }

    @Test
    public void firstStartWithServerDownStillOpensMainAndLaterStartsFetchCompetitions() {
        AppTestSupport.setServerUrl("http://127.0.0.1:1");

        MainActivity main = AppTestSupport.launch(null);

        // With no server the first start still opens the main screen, but the drawer has no
        // competitions.
        assertEquals(0, competitionsMenu(main).size());
        // Two further starts, each after a reset, are expected to fetch the four competitions and
        // show the news item.
        for (int start = 0; start < 2; start++) {
            AppTestSupport.setUp();
            main = AppTestSupport.launch(null);
        }
        assertEquals(4, competitionsMenu(main).size());
        assertTrue(main.mNavigationView.getMenu().findItem(R.id.nav_item_news).isVisible());
    }

    @Test
    public void pushRegistrationKeepsTokenAndRepeatsOnlyWhenDue() {
        final MainActivity main = AppTestSupport.launch(null);
        // Push registration completes in the background, so the test waits until a token is stored
        // and the team icon file has been written.
        AppTestSupport.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !Utils.getNotificationDeviceToken(main).isEmpty()
                        && new File(main.getFilesDir(), "team_icons/604.png").exists();
            }
        });
        String token = Utils.getNotificationDeviceToken(main);

        assertFalse(main.shouldSyncUserAndIcons());
        // A stored token that differs from the current one makes a sync due.
        Utils.setNotificationDeviceToken("APA-old");
        assertTrue(main.shouldSyncUserAndIcons());
        Utils.setNotificationDeviceToken(token);
        // 86400001 ms is one day (86400000 ms) plus one, so the last user sync counts as older
        // than a day.
        Utils.setLastActionTime("lastUserSync", System.currentTimeMillis() - 86400001L, main);
        assertTrue(main.shouldSyncUserAndIcons());
    }
}
