/*
 * Reads and writes the user's settings in the "app" shared preferences, one key per setting.
 * Integer lists such as favorite competitions and per-pushgroup settings are stored as
 * comma-joined strings through setIntList and read back through getIntList. Writes use apply, so
 * they return at once and are saved in the background.
 */
package com.nortetra.utils.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortetra.BaseApplication;
import com.nortetra.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's settings, kept in the "app" preferences.
 */
public class SettingsManager {

    public static final String PREF_ITEM_CLASSIC_LAYOUT = "PREF_ITEM_CLASSIC_LAYOUT";

    private static SettingsManager instance;

    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /**
     * Looked up on each call through the application context, so no Context has to be kept in the
     * singleton.
     */
    private SharedPreferences getPrefs() {
        return BaseApplication.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * Counts one more use of the app, so that only the very first start is a first start.
     */
    public void init(Context context) {
        // Each call adds exactly one to the stored count, so calling it twice in one start counts
        // two uses.
        Utils.setUseCount(context, Utils.getUseCount(context) + 1);
    }

    public void setPrefFirstStartTime(long time) {
        getPrefs().edit().putLong("firstStartTime", time).apply();
    }

    public long getPrefFirstStartTime() {
        // 0 when no first start time was ever stored.
        return getPrefs().getLong("firstStartTime", 0);
    }

    public void setNotificationSound(String settingsKey, String filenameWithoutExtension) {
        getPrefs().edit().putString("notificationSoundKey", settingsKey)
                .putString("notificationSoundFile", filenameWithoutExtension).apply();
    }

    public String getNotificationSoundKey() {
        return getPrefs().getString("notificationSoundKey", "settings_sound_default");
    }

    public String getNotificationSoundFile() {
        // Stays null until setNotificationSound stores a file, while the key already has a
        // default.
        return getPrefs().getString("notificationSoundFile", null);
    }

    public void setSettingsForPushgroup(int pushgroupId, List<Integer> settings) {
        // Each pushgroup has its own key, for example "pushgroup_1" for id 1.
        setIntList("pushgroup_" + pushgroupId, settings);
    }

    /**
     * One entry per competition of the pushgroup, 1 for on; empty while nothing was stored.
     */
    public List<Integer> getSettingsForPushgroup(int pushgroupId) {
        return getIntList("pushgroup_" + pushgroupId);
    }

    public void setPrefBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void setPrefFavoriteCompetitions(List<Integer> competitionIds) {
        setIntList("favoriteCompetitions", competitionIds);
    }

    public List<Integer> getFavoriteCompeitionIds() {
        return getIntList("favoriteCompetitions");
    }

    public boolean isClassicLayoutEnabled() {
        return getPrefBoolean(PREF_ITEM_CLASSIC_LAYOUT, false);
    }

    public void setIntList(String key, List<Integer> values) {
        StringBuilder text = new StringBuilder();
        for (Integer value : values) {
            // The comma goes before every value but the first: [3, 7] becomes "3,7", and an empty
            // list becomes an empty string.
            text.append(text.length() > 0 ? "," : "").append(value);
        }
        getPrefs().edit().putString(key, text.toString()).apply();
    }

    public List<Integer> getIntList(String key) {
        List<Integer> values = new ArrayList<>();
        // An unset key reads as "", which splits into one empty part; isEmpty skips it, so the
        // result is an empty list. "3,7" gives [3, 7]; a part that isn't an integer makes parseInt
        // throw NumberFormatException.
        for (String value : getPrefs().getString(key, "").split(",")) {
            if (!value.isEmpty()) {
                values.add(Integer.parseInt(value));
            }
        }
        return values;
    }
}
