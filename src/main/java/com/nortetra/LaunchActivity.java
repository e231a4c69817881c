/*
 * Shows the splash layout, then after a half-second delay turns any deep-link URI on the launching
 * intent into extras on an intent for MainActivity, starts it and finishes itself. On a first
 * start (use count below one) it records the first start time, copies values that TA3 kept in the
 * "settings" shared preferences into SettingsManager, and waits for DataManager to reload
 * competitions before launching. On later starts it initialises DataManager and launches at once.
 * baseIntent is shared state: init builds it and launchMainActivity sends it, whether reached from
 * init or from the reload callback, so init must run first. Crash reporting is registered on every
 * resume, with a listener that uploads reports without asking.
 */
package com.nortetra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.nortetra.Interfaces.LoadingCompletionHandler;
import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.DataManager;
import com.nortetra.utils.manager.IABManager;
import com.nortetra.utils.manager.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.pushy.sdk.Pushy;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.metrics.MetricsManager;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Log tag for every message written from this class.
     */
    private static String TAG = "LaunchActivity";
    /**
     * Intent to MainActivity, built by init and started by launchMainActivity; it is null until
     * init has run.
     */
    Intent baseIntent;
    /**
     * Posts the delayed init call and is kept so onDestroy can drop it.
     */
    private Handler handler;

    /**
     * The LaunchActivity serves as a shield, leveraging the ability view the loading screen while the real work to parse the competitions is taking place.
     * It is also used for receiving push messages and opening the app from a deep link from the web
     *
     * @param savedInstanceState the default savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Pushy.listen(this);     // Start listening for push notifications

        setContentView(R.layout.activity_launch);

        // Tablets keep the background from the layout; only phones get the phone splash drawable.
        if (!getResources().getBoolean(R.bool.isTablet)) {

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activityLaunch);
            linearLayout.setBackground(getResources().getDrawable(R.drawable.splash_phone));
        }

        handler = new Handler();
        // The handler is created on the main thread, so init runs there 500 ms later, after the
        // splash layout has had time to draw.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 500);

        // Metrics are registered and the open event is tracked on each onCreate, including when
        // the activity is recreated.
        MetricsManager.register(getApplication());

        MetricsManager.enableUserMetrics();
        MetricsManager.trackEvent("OPENED APP");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so stored crash reports are checked each time
        // the splash comes to the front.
        checkForCrashes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that is left or recreated within the delay does not run its init.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs once, 500 ms after onCreate, unless onDestroy removes it first; it builds baseIntent
     * before either launch path reads it.
     */
    private void init() {

        /*
        Intent.getData() may carry a deep link. Its query parameters
        (competition_id, match_id, show_table, show_news, recommendations, homescreen_settings,
        push_settings, newApp, scorers, scorers_special, show_stats, show_lineup, show_schedule,
        show_group, show_final_round, groupNr, roundNr, show_all_tables) or a path of the form
        /competitions/x are passed on as extras to be processed in the next activity.
        */

        final Intent intent = getIntent();
        // Null when the app is started without a URI; then no extras are added.
        final Uri data = intent.getData();
        baseIntent = new Intent(getApplicationContext(), MainActivity.class);
        // MainActivity starts in a new task with no transition animation, and TASK_ON_HOME puts
        // the home screen behind that task, so back from MainActivity returns to home.
        baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_TASK_ON_HOME);


        // Each parameter is checked only by its presence; flags such as show_table become true
        // whatever their value, e.g. ?show_table=0 still sets showTable.
        if (data != null && data.getQueryParameterNames() != null) {
            // A competition_id in the query wins; the path form is read only when the query has
            // none.
            if (data.getQueryParameterNames().contains("competition_id")) {
                try {
                    int competition_id = Integer.valueOf(data.getQueryParameter("competition_id"));
                    // Some extras keys differ from the parameter names: competition_id becomes
                    // competitionId, match_id becomes matchId and push_settings becomes
                    // settingsId.
                    baseIntent.putExtra("competitionId", competition_id);
                } catch (NumberFormatException e) {
                    // A number parameter that is empty or not a number is left out, here and below.
                }
            } else if (data.getPathSegments() != null &&
                        data.getPathSegments().contains("competitions") &&
                        data.getPathSegments().size() > data.getPathSegments().indexOf("competitions") + 1) {
                // Takes the segment after "competitions", e.g. /competitions/12 gives competitionId 12.
                try {
                    // indexOf finds the first "competitions" segment, and the size check above
                    // keeps get within bounds, e.g. a bare /competitions adds nothing.
                    baseIntent.putExtra("competitionId", Integer.parseInt(data.getPathSegments().get(data.getPathSegments().indexOf("competitions") + 1)));
                } catch (NumberFormatException e) {
                }
            }

            if (data.getQueryParameterNames().contains("match_id")) {
                try {
                    int match_id = Integer.valueOf(data.getQueryParameter("match_id"));
                    baseIntent.putExtra("matchId", match_id);
                } catch (NumberFormatException e) {
                }
            }

            if (data.getQueryParameterNames().contains("show_table")) {
                baseIntent.putExtra("showTable", true);
            }

            if (data.getQueryParameterNames().contains("show_news")) {
                baseIntent.putExtra("showNews", true);
            }

            if (data.getQueryParameterNames().contains("recommendations")) {
                baseIntent.putExtra("recommendations", true);
            }

            if (data.getQueryParameterNames().contains("homescreen_settings")) {
                baseIntent.putExtra("homescreenSettings", true);
            }

            if (data.getQueryParameterNames().contains("push_settings")) {
                try {
                    // push_settings carries a number, which is stored as settingsId.
                    baseIntent.putExtra("settingsId", Integer.valueOf(data.getQueryParameter("push_settings")));
                } catch (NumberFormatException e) {
                }
            }

            if (data.getQueryParameterNames().contains("newApp")) {
                // newApp is the only parameter passed on as text rather than as a number or a
                // flag.
                baseIntent.putExtra("newApp", String.valueOf(data.getQueryParameter("newApp")));
            }

            if (data.getQueryParameterNames().contains("scorers")) {
                baseIntent.putExtra("scorers", true);
            }

            if (data.getQueryParameterNames().contains("scorers_special")) {
                baseIntent.putExtra("scorers_special", true);
            }

            if (data.getQueryParameterNames().contains("show_stats")) {
                baseIntent.putExtra("show_stats", true);
            }

            if (data.getQueryParameterNames().contains("show_lineup")) {
                baseIntent.putExtra("show_lineup", true);
            }

            if (data.getQueryParameterNames().contains("show_schedule")) {
                baseIntent.putExtra("show_schedule", true);
            }

            if (data.getQueryParameterNames().contains("show_group")) {
                baseIntent.putExtra("show_group", true);
            }

            if (data.getQueryParameterNames().contains("show_final_round")) {
                baseIntent.putExtra("show_final_round", true);
            }

            // groupNr and roundNr keep their parameter names as extras keys.
            if (data.getQueryParameterNames().contains("groupNr")) {
                try {
                    int groupNr = Integer.valueOf(data.getQueryParameter("groupNr"));
                    baseIntent.putExtra("groupNr", groupNr);
                } catch (NumberFormatException e) {
                }
            }

            if (data.getQueryParameterNames().contains("roundNr")) {
                try {
                    int roundNr = Integer.valueOf(data.getQueryParameter("roundNr"));
                    baseIntent.putExtra("roundNr", roundNr);
                } catch (NumberFormatException e) {
                }
            }

            if (data.getQueryParameterNames().contains("show_all_tables")) {
                baseIntent.putExtra("show_all_tables", true);
            }
        }

        // All extras are set before this branch, so both paths launch with the same deep-link
        // extras.
        if (isFirstStart()) {

            // The first start time is stored before the merge and the reload begin.
            SettingsManager.getInstance().setPrefFirstStartTime(Utils.getUtcTimestamp(getApplicationContext()));
            performFirstStart();
            Log.d(TAG, "is the first start");
        } else {
            // On later starts no reload is awaited; MainActivity opens right after DataManager
            // init.
            DataManager.getInstance().init();
            launchMainActivity();
            Log.d(TAG, "is not the first start");
        }
    }

    /**
     * Check if we already started the app.
     *
     * @return a boolean value, true = app has never been open before
     */
    private boolean isFirstStart() {
        // Only read here; a count of 0, or any negative value, counts as a first start.
        int useCount = Utils.getUseCount(BaseApplication.getContext());
        Log.d(TAG, "use count:  " + useCount);
        return useCount < 1;
    }

    /**
     * On first start:
     * - merge settings from TA3
     * - request the competitions from the API
     * - and launch the main activity afterwards
     */

    private void performFirstStart() {

        // Runs before the reload is requested, so the merged values are written before the
        // completion callback calls SettingsManager init.
        mergeSettingsFromTA3();     //keeps users settings from old app!

        LoadingCompletionHandler completionHandler = new LoadingCompletionHandler() {
            @Override
            public void onCompletion(List<Object> data, boolean isFromCache, Bundle metaData) {

                // SettingsManager and IABManager are initialised here only on success; on error
                // MainActivity starts without this init.
                SettingsManager.getInstance().init(LaunchActivity.this);
                IABManager.getInstance().init();
                launchMainActivity();
            }

            @Override
            public void onError() {
                // A failed reload still opens the app, so the user is not left on the splash.
                launchMainActivity();
            }
        };

        // launchMainActivity runs from whichever of the two handler methods DataManager calls.
        DataManager.getInstance().reloadCompetitions(completionHandler);
    }

    private void launchMainActivity() {
        // Needs baseIntent from init; finish removes the splash so back does not return to it.
        startActivity(baseIntent);
        finish();
    }

    /**
     * Each step has its own try, so a failure in one, such as a stored value that does not parse,
     * does not stop the ones after it.
     */
    private void mergeSettingsFromTA3() {
        Log.d(TAG, "start merging from TA3");

        try {
            setOldToken();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            mergeFavorites();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            mergeGeneralSettings();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            mergeSoundSettings();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            mergeNotificationSettings();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setOldToken(){
        SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("settings", MODE_PRIVATE);
        // An empty string is passed on when TA3 stored no token.
        String token = pref.getString("notificationDeviceToken", "");
        Utils.setOldTA3Token(token);
    }

    /**
     * This will merge the users selected sound from TA3.
     */
    private void mergeSoundSettings() {
        SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("settings", MODE_PRIVATE);
        // TA3 kept the sound choice under the key "0"; a missing key gives 0.
        int soundId = pref.getInt("0", 0);

        String settingsSoundKey = "settings_sound_default";
        String settingsSoundFilenameWithoutExtension = null;
        // Values 1 to 8 pick a matching key and file name, e.g. 3 gives settings_sound_3 and
        // sound_3; any other value keeps the default key with a null file name.
        switch (soundId) {
            case 1: {
                settingsSoundKey = "settings_sound_1";
                settingsSoundFilenameWithoutExtension = "sound_1";
                break;
            }
            case 2: {
                settingsSoundKey = "settings_sound_2";
                settingsSoundFilenameWithoutExtension = "sound_2";
                break;
            }
            case 3: {
                settingsSoundKey = "settings_sound_3";
                settingsSoundFilenameWithoutExtension = "sound_3";
                break;
            }
            case 4: {
                settingsSoundKey = "settings_sound_4";
                settingsSoundFilenameWithoutExtension = "sound_4";
                break;
            }
            case 5: {
                settingsSoundKey = "settings_sound_5";
                settingsSoundFilenameWithoutExtension = "sound_5";
                break;
            }
            case 6: {
                settingsSoundKey = "settings_sound_6";
                settingsSoundFilenameWithoutExtension = "sound_6";
                break;
            }
            case 7: {
                settingsSoundKey = "settings_sound_7";
                settingsSoundFilenameWithoutExtension = "sound_7";
                break;
            }
            case 8: {
                settingsSoundKey = "settings_sound_8";
                settingsSoundFilenameWithoutExtension = "sound_8";
                break;
            }
        }

        // Always called, so the default sound is written even when TA3 had no choice stored.
        SettingsManager.getInstance().setNotificationSound(settingsSoundKey, settingsSoundFilenameWithoutExtension);
    }

    /**
     * This will merge the users selected pushgroups from TA3.
     */
    private void mergeNotificationSettings() {

        // Ten pushgroups, ids 0 to 9, are each read from their own key; each call catches its own
        // errors, so one bad entry does not skip the rest.
        mergePushgroupSettings(0, "pushGroup0");
        mergePushgroupSettings(1, "pushGroup1");
        mergePushgroupSettings(2, "pushGroup2");
        mergePushgroupSettings(3, "pushGroup3");
        mergePushgroupSettings(4, "pushGroup4");
        mergePushgroupSettings(5, "pushGroup5");
        mergePushgroupSettings(6, "pushGroup6");
        mergePushgroupSettings(7, "pushGroup7");
        mergePushgroupSettings(8, "pushGroup8");
        mergePushgroupSettings(9, "pushGroup9");
    }

    /**
     * This will convert a TA3 pushgroup to the appropriate settings of this app
     *
     * @param pushgroupId, the id of the pushgroup
     * @param pushgroupNameOnPhone, the name of the pushgroup
     */
    private void mergePushgroupSettings(int pushgroupId, String pushgroupNameOnPhone) {

        try {
            SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("settings", MODE_PRIVATE);

            // Stored as comma-separated integers under "pushSelection_" plus the group name, e.g.
            // pushSelection_pushGroup3; null means the group is skipped.
            String pushSelection = pref.getString("pushSelection_"+pushgroupNameOnPhone, null);
            Log.d(TAG, pushgroupNameOnPhone +" =  "+ pushSelection);

            if (pushSelection != null) {
                List<Integer> settings = new ArrayList<>();
                String[] parts = pushSelection.split(",");
                // The list is always 64 long: missing entries are padded with 0 and entries past
                // 64 are dropped, e.g. "1,0,1" gives 1, 0, 1 followed by 61 zeros.
                for (int i = 0; i < 64; i++) {
                    if (i < parts.length) {
                        // An entry that is not a number throws here, and then nothing is stored
                        // for that group.
                        settings.add(Integer.parseInt(parts[i]));
                    }
                    else {
                        settings.add(0);
                    }
                }

                SettingsManager.getInstance().setSettingsForPushgroup(pushgroupId, settings);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This will merge the settings of the notifications from TA3.
     */
    private void mergeGeneralSettings() {
        SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("settings", MODE_PRIVATE);

        // Missing TA3 keys default to enabled, so a user with no stored values gets notifications,
        // news, sound and vibration turned on.
        boolean pushEnabled = pref.getBoolean("pushEnabled", true);
        SettingsManager.getInstance().setPrefBoolean("PREF_ITEM_NOTIFICATION_ENABLED", pushEnabled);

        boolean pushNewsEnabled = pref.getBoolean("pushNewsEnabled", true);
        SettingsManager.getInstance().setPrefBoolean("PREF_ITEM_NOTIFICATION_NEWS_ENABLED", pushNewsEnabled);

        boolean soundEnabled = pref.getBoolean("soundEnabled", true);
        SettingsManager.getInstance().setPrefBoolean("PREF_ITEM_SOUND_ENABLED", soundEnabled);

        boolean vibrationEnabled = pref.getBoolean("vibrationEnabled", true);
        SettingsManager.getInstance().setPrefBoolean("PREF_ITEM_VIBRATION_ENABLED", vibrationEnabled);

        // Popup is on only when the stored int is exactly 1; a missing key defaults to 1, so it is
        // on, while 0 or 2 turns it off.
        int priority =  pref.getInt("popupEnabled", 1);
        boolean popupEnabled = (priority == 1);
        Log.d(TAG, "merged priority int =  "+priority);
        SettingsManager.getInstance().setPrefBoolean("PREF_ITEM_POPUP_NOTIFICATION", popupEnabled);

        Log.d(TAG,"merged general settings from TA3; pushEnabled="+pushEnabled+" ; soundEnabled="+soundEnabled+" ; vibrationEnabled="+vibrationEnabled+" ; popupEnabled="+popupEnabled);
    }
    /**
     * Merges the favorites that the user set up in the old app with the new app.
     */
    private void mergeFavorites() {

        // maps old home screen tile ids to competition ids
        HashMap<Integer, Integer> mergeTileToCompetitionMap = new HashMap<>();
        // Tile ids with no entry, such as 7 to 9 and 27, are skipped when merging.
        mergeTileToCompetitionMap.put(0, 35);
        mergeTileToCompetitionMap.put(1,44);
        mergeTileToCompetitionMap.put(2,491);
        mergeTileToCompetitionMap.put(3,9);
        mergeTileToCompetitionMap.put(4,1);
        mergeTileToCompetitionMap.put(5,2);
        mergeTileToCompetitionMap.put(6,0);
        mergeTileToCompetitionMap.put(10,17);
        mergeTileToCompetitionMap.put(11,8);
        mergeTileToCompetitionMap.put(12,54);
        mergeTileToCompetitionMap.put(13,23);
        mergeTileToCompetitionMap.put(14,53);
        mergeTileToCompetitionMap.put(15,34);
        mergeTileToCompetitionMap.put(16,182);
        mergeTileToCompetitionMap.put(17,238);
        mergeTileToCompetitionMap.put(18,239);
        mergeTileToCompetitionMap.put(19,45);
        mergeTileToCompetitionMap.put(20,135);
        mergeTileToCompetitionMap.put(21,215);
        mergeTileToCompetitionMap.put(22,216);
        mergeTileToCompetitionMap.put(23,52);
        mergeTileToCompetitionMap.put(24,98);
        mergeTileToCompetitionMap.put(25,37);
        mergeTileToCompetitionMap.put(26,131);
        mergeTileToCompetitionMap.put(28,19);
        mergeTileToCompetitionMap.put(29,4);
        mergeTileToCompetitionMap.put(30,445);
        mergeTileToCompetitionMap.put(31,399);

        SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("settings", MODE_PRIVATE);
        // Favorites keep the order of the ids in this comma-separated string.
        String homeMenuOrder = pref.getString("homeMenuOrder", "");

        Log.d(TAG, "mergeFavorites from: " + homeMenuOrder);

        List<Integer> favorites = new ArrayList<>();

        if(!homeMenuOrder.equals("")) {
            String ids[] = homeMenuOrder.split(",");

            for (String id : ids) {
                // An id that is not a number throws before anything is stored, so no favorites are
                // written; mergeSettingsFromTA3 catches it. For example, "4,7,10" gives [1, 17],
                // because 7 has no entry.
                int tileId = Integer.parseInt(id);
                if(mergeTileToCompetitionMap.containsKey(tileId)) {
                    int comptId = mergeTileToCompetitionMap.get(tileId);
                    favorites.add(comptId);
                }
            }
        }

        // Favorites are written only when at least one tile mapped, so an empty or unmapped order
        // leaves the stored favorites as they are.
        if(favorites.size() > 0) {
            Log.d(TAG, "mergeFavorites to: " + favorites.toString());
            SettingsManager.getInstance().setPrefFavoriteCompetitions(favorites);
        }

    }

    private void checkForCrashes() {
        // Config.HOCKEY_APP_ID identifies the app to HockeyApp, and the listener makes any crash
        // reports found upload without a prompt.
        CrashManager.register(this, Config.HOCKEY_APP_ID, new MyHockeyCrashManagerListener());
    }
}
