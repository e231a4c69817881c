/*
 * Static helpers built on a few shared sources. The private "app" SharedPreferences hold the use
 * count, tokens and last-action times, and SettingsManager holds the news filter list. The
 * application context from BaseApplication is used to look up resources by name and to launch
 * URLs. SimpleDateFormat turns timestamps in seconds into display strings. Getters fall back to 0
 * or an empty string when nothing is stored.
 */
package com.nortetra.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.nortetra.BaseApplication;
import com.nortetra.R;
import com.nortetra.utils.manager.SettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers: formatting, resources by name, display metrics and the values the app keeps in
 * its "app" preferences.
 */
public class Utils {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static long getUtcTimestamp(Context context) {
        // Seconds, not milliseconds, which is the unit that the date formatters below multiply
        // back by 1000.
        return System.currentTimeMillis() / 1000;
    }

    public static int getUseCount(Context context) {
        return getPrefs(context).getInt("useCount", 0);
    }

    public static void setUseCount(Context context, int useCount) {
        // apply writes to disk in the background, but the new value can be read from the
        // preferences at once.
        getPrefs(context).edit().putInt("useCount", useCount).apply();
    }

    public static void setOldTA3Token(String token) {
        // Uses the application context, so callers without a context can store the token.
        getPrefs(BaseApplication.getContext()).edit().putString("oldTA3Token", token).apply();
    }

    public static String getOldTA3Token(Context context) {
        return getPrefs(context).getString("oldTA3Token", "");
    }

    public static String getNotificationDeviceToken(Context context) {
        return getPrefs(context).getString("notificationDeviceToken", "");
    }

    public static void setNotificationDeviceToken(String token) {
        getPrefs(BaseApplication.getContext()).edit().putString("notificationDeviceToken", token).apply();
    }

    public static long getLastActionTime(String key, Context context) {
        // 0 means no time has been recorded for this key.
        return getPrefs(context).getLong(key, 0);
    }

    public static void setLastActionTime(String key, long time, Context context) {
        getPrefs(context).edit().putLong(key, time).apply();
    }

    public static List<Integer> getUsersSelectedNewsFilter(Context context) {
        return SettingsManager.getInstance().getIntList("newsFilter");
    }

    public static void setUsersSelectedNewsFilter(List<Integer> filter) {
        SettingsManager.getInstance().setIntList("newsFilter", filter);
    }

    /**
     * Resolves the flag drawable of a two-letter country code, e.g. "de" gives flag_de. Throws
     * when there is none.
     */
    public static int getDrawableRessourceID(String countryCode) {
        // getIdentifier returns 0 when no drawable has that name; this turns that case into an
        // exception instead of returning an id that is not valid.
        int id = getDrawableResourceIdFromResourceName("flag_" + countryCode);
        if (id == 0) {
            throw new Resources.NotFoundException("flag_" + countryCode);
        }
        return id;
    }

    public static int getDrawableResourceIdFromResourceName(String name) {
        Context context = BaseApplication.getContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static String getStringFromResourceName(String name) {
        Context context = BaseApplication.getContext();
        // An unknown name gives identifier 0, and getString(0) throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * Group 1 is "Group A", group 8 "Group H".
     */
    public static String getGroupNameForNumber(int number) {
        // Example: 3 gives 'A' + 2 = 'C'.
        return BaseApplication.getContext().getString(R.string.group_name, String.valueOf((char) ('A' + number - 1)));
    }

    public static String getFinalRoundNameForNumber(int number) {
        String[] names = {"round_item_final_of_16", "round_item_quarter_final", "round_item_semi_final",
                "round_item_3rd_place_playoff", "round_item_final"};
        // Indexed from round number 4: 4 is the final of 16 and 8 the final. Numbers below 4 or
        // above 8 throw ArrayIndexOutOfBoundsException.
        return getStringFromResourceName(names[number - 4]);
    }

    /**
     * Two letters become the matching regional indicator symbols, e.g. "de" shows the German flag.
     */
    public static String getFlagEmoji(String flag) {
        String code = flag.toUpperCase(Locale.ENGLISH);
        // Regional indicator symbols start at U+1F1E6 for 'A', so 'D' becomes U+1F1E9. Each symbol
        // needs a surrogate pair, which is why Character.toChars is used. Only the first two
        // letters are read, and a shorter string throws StringIndexOutOfBoundsException.
        return new String(Character.toChars(0x1F1E6 + code.charAt(0) - 'A'))
                + new String(Character.toChars(0x1F1E6 + code.charAt(1) - 'A'));
    }

    public static void openExternalUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The start comes from the application context rather than an activity, and Android
        // requires this flag in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    public static boolean isValidColor(String color) {
        // Accepts #RRGGBB or #AARRGGBB in hex of either case; null and short forms such as #FFF
        // give false.
        return color != null && color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    }

    public static float dpToPx(int dp) {
        // Uses the system display metrics, so at a density of 2.0, 8 dp gives 16 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getDisplaysLargerMetric(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Returns the same value in portrait and landscape.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getDisplaysSmallerMetric(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private static String format(String pattern, long timestamp) {
        // Timestamps are in seconds and are turned into milliseconds for Date. The result uses the
        // device's default locale and time zone, so day names follow the device language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp * 1000));
    }

    /**
     * With time: "Sat 30.06. 16:00", without: "Sat 30.06.".
     */
    public static String timestampToDate(long timestamp, boolean withTime) {
        return format(withTime ? "EEE dd.MM. HH:mm" : "EEE dd.MM.", timestamp);
    }

    /**
     * The local time at the venue; the timestamp is already shifted to it, so it is shown as UTC.
     */
    public static String timestampToLocalTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // UTC keeps the device zone from shifting the already-shifted time a second time. For
        // example, 57600 formats as "16:00".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp * 1000));
    }

    public static String formatNewsDate(long timestamp, boolean isShort) {
        return format(isShort ? "dd.MM. HH:mm" : "EEEE, dd.MM.yyyy HH:mm", timestamp);
    }

    /**
     * The start gives "30.06.", the end " - 03.07."; an end of 0 gives nothing, for one-day rounds.
     */
    public static String formatRoundDate(long timestamp, boolean isStart) {
        if (isStart) {
            return format("dd.MM.", timestamp);
        }
        // The leading " - " lets the caller append this directly after the start date.
        return timestamp > 0 ? " - " + format("dd.MM.", timestamp) : "";
    }
}
