/*
 * Fetches JSON answers from the server, decodes them by kind and hands them to a
 * LoadingCompletionHandler on the main thread. Every public loader builds a path with its query
 * and calls load, which runs get, then decode, then stores the raw body in the "data_cache"
 * preferences under that full path. The competitions answer also updates the shared competitions,
 * pushgroups and start-screen fields that the getters read. That happens once from the stored
 * answer when the singleton is built, and again on each later competitions load. syncTeamIcons
 * writes icon files on its own thread without touching that state.
 */
package com.nortetra.utils.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nortetra.BaseApplication;
import com.nortetra.Config;
import com.nortetra.Interfaces.LoadingCompletionHandler;
import com.nortetra.data.Competition;
import com.nortetra.data.Pushgroup;
import com.nortetra.utils.helper.JsonDecoderHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loads the app's data from the server (Config.getServerUrl()). Each loader makes its GET on a
 * background thread and hands the decoded list to the handler on the main thread. Every answer is
 * stored under its path; when a request fails, the stored answer of the same path is handed back
 * with isFromCache true, and without one onError() is called.
 */
public class DataManager {

    private static final String TAG = "DataManager";
    private static final String COMPETITIONS_PATH = "/competitions";
    /**
     * Kind codes passed from the loaders through load to decode, where each one picks the JSON
     * keys read and the decoder used; RECOMMENDATIONS has no case of its own and reaches the
     * default branch.
     */
    private static final int COMPETITIONS = 0, MATCHES = 1, DAY = 2, TABLES = 3, SCORERS = 4, DETAILS = 5, LINEUP = 6,
            STATISTICS = 7, NEWS = 8, NEWS_DETAIL = 9, RECOMMENDATIONS = 10;

    private static DataManager instance;
    /**
     * Bound to the main looper, so every handler callback posted by load runs on the UI thread,
     * whatever thread started the load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced as a whole, never edited, by each competitions decode; a caller that kept an older
     * list keeps seeing that list.
     */
    private List<Competition> competitions = new ArrayList<>();
    private List<Pushgroup> pushgroups = new ArrayList<>();
    private boolean newsAvailable;
    /**
     * Stays -1 until a competitions answer is decoded, and again whenever the answer has no
     * startTab.
     */
    private int startTab = -1;
    private int scorerTab;

    /**
     * Synchronized so two threads calling it at once can't both build an instance and decode the
     * stored competitions twice.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Starts with the stored competitions answer, so every start (a notification's too) has the
     * competitions at once.
     */
    private DataManager() {
        try {
            // Decoded synchronously inside the first getInstance, so the stored list is there
            // before any network call; with nothing stored both lists stay empty.
            String body = cache().getString(COMPETITIONS_PATH, null);
            if (body != null) {
                decode(COMPETITIONS, body, new Bundle());
            }
        } catch (JSONException e) {
            // An undecodable stored answer is only logged; the fields keep their empty defaults
            // until init or reloadCompetitions brings a fresh answer.
            Log.e(TAG, "stored competitions unreadable", e);
        }
    }

    /**
     * Later starts: asks the server for the competitions again without waiting; the answer is
     * stored for the starts after this one.
     */
    public void init() {
        // With a null handler load still decodes and stores the answer and updates the shared
        // fields, but posts nothing.
        load(COMPETITIONS_PATH, COMPETITIONS, null);
    }

    public void reloadCompetitions(LoadingCompletionHandler<?, ?> handler) {
        load(COMPETITIONS_PATH, COMPETITIONS, handler);
    }

    public List<Competition> getCompetitions() {
        return competitions;
    }

    public List<Pushgroup> getAllPushgroups() {
        return pushgroups;
    }

    /** The pushgroup with id 1, or null. */
    public Pushgroup getDefaultPushGroup() {
        for (Pushgroup pushgroup : pushgroups) {
            if (pushgroup.getId() == 1) {
                return pushgroup;
            }
        }
        return null;
    }

    public Competition getCompetition(int id) {
        // Linear search through the current list; null when no competition has the id, for example
        // before any competitions answer was decoded.
        for (Competition competition : competitions) {
            if (competition.getId() == id) {
                return competition;
            }
        }
        return null;
    }

    public List<Competition> getFavoriteCompetitions() {
        List<Competition> favorites = new ArrayList<>();
        // Keeps the order of the stored favorite ids and drops ids the current list lacks: stored
        // ids 3 and 7 with only 7 known give a list holding competition 7 alone.
        for (int id : SettingsManager.getInstance().getFavoriteCompeitionIds()) {
            Competition competition = getCompetition(id);
            if (competition != null) {
                favorites.add(competition);
            }
        }
        return favorites;
    }

    public boolean newsAvailable() {
        return newsAvailable;
    }

    /** The start screen's tab to open, -1 to leave it. */
    public int getStartTab() {
        return startTab;
    }

    public int getScorerTab() {
        return scorerTab;
    }

    /**
     * competitionId -1: today's feed of all competitions (the local day). Otherwise the
     * competition's matches by kickoff, restricted to groupId or roundId when those are above 0,
     * with the meta "rounds" (the groups as JSON) and "currentRound".
     */
    public void getMatches(int competitionId, int groupId, int roundId, LoadingCompletionHandler<List<Object>, Bundle> handler) {
        if (competitionId == -1) {
            // Local midnight of today: the clock fields are zeroed in the device's time zone, and
            // the milliseconds are then divided by 1000 to get epoch seconds.
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long from = day.getTimeInMillis() / 1000;
            // The window starts at midnight and runs 86400 seconds; if midnight is X seconds, the
            // path carries from=X and to=X+86400 written out as numbers.
            load("/matches?from=" + from + "&to=" + (from + 86400), DAY, handler);
        } else {
            // groupId and roundId are always sent, so 0 or -1 reach the server as they are and are
            // left for it to handle.
            load("/matches?competitionId=" + competitionId + "&groupId=" + groupId + "&roundId=" + roundId, MATCHES, handler);
        }
    }

    /** One Info per group (all groups for groupId -1). */
    public void getTables(int competitionId, int groupId, LoadingCompletionHandler<List<Object>, Bundle> handler) {
        load("/tables?competitionId=" + competitionId + "&groupId=" + groupId, TABLES, handler);
    }

    /** One Info per scorer, ranked by goals or, when special, by assists. */
    public void getScorers(int competitionId, boolean special, LoadingCompletionHandler<List<Object>, Bundle> handler) {
        load("/scorers?competitionId=" + competitionId + "&special=" + special, SCORERS, handler);
    }

    public void getDetailsForMatch(int competitionId, int matchId, LoadingCompletionHandler<List<Object>, Bundle> handler) {
        load("/details?competitionId=" + competitionId + "&matchId=" + matchId, DETAILS, handler);
    }

    public void getLineup(int competitionId, int matchId, LoadingCompletionHandler<List<Object>, Bundle> handler) {
        load("/lineup?competitionId=" + competitionId + "&matchId=" + matchId, LINEUP, handler);
    }

    public void getStatistics(int competitionId, int matchId, LoadingCompletionHandler<List<Object>, Bundle> handler) {
        load("/statistics?competitionId=" + competitionId + "&matchId=" + matchId, STATISTICS, handler);
    }

    /** A page (from 0) of the news, with the meta "news_filter" (the filters as JSON). */
    public void getNews(LoadingCompletionHandler<List<Object>, Bundle> handler, int page) {
        load("/news?page=" + page, NEWS, handler);
    }

    public void getNewsForSingleCategory(LoadingCompletionHandler<List<Object>, Bundle> handler, int filterId, int page) {
        load("/news?page=" + page + "&filter=" + filterId, NEWS, handler);
    }

    /** The article with its text and related news. */
    public void getNewsDetail(int newsId, LoadingCompletionHandler<List<Object>, Bundle> handler) {
        load("/news/detail?id=" + newsId, NEWS_DETAIL, handler);
    }

    public void getRecommendations(LoadingCompletionHandler<List<Object>, Bundle> handler) {
        load("/recommendations", RECOMMENDATIONS, handler);
    }

    /**
     * Downloads the icons of the served teams into files/team_icons/<id>.png, skipping those
     * already there.
     */
    public void syncTeamIcons(Context context) {
        // The directory is resolved on the calling thread; all network and file work happens on
        // the new thread.
        final File dir = new File(context.getFilesDir(), "team_icons");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The /teams answer carries a "teams" array of integer ids; mkdirs runs only
                    // after it is parsed, so a failed request creates no directory.
                    JSONArray teams = new JSONObject(get("/teams")).getJSONArray("teams");
                    dir.mkdirs();
                    for (int i = 0; i < teams.length(); i++) {
                        File file = new File(dir, teams.getInt(i) + ".png");
                        // Existing files are skipped, so a run that stops midway continues with
                        // the remaining ids on the next call.
                        if (!file.exists()) {
                            byte[] icon = fetch(Config.getTeamIconUrl(teams.getInt(i), 64));
                            FileOutputStream out = new FileOutputStream(file);
                            out.write(icon);
                            out.close();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, whether network, JSON or file, ends the whole loop; icons
                    // written before it stay on disk.
                    Log.w(TAG, "team icon sync failed: " + e);
                }
            }
        }).start();
    }

    private void load(final String path, final int kind, final LoadingCompletionHandler<?, ?> handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle meta = new Bundle();
                List<Object> data;
                boolean fromCache = false;
                try {
                    // A network failure, a non-200 status or a JSON error in decode all land in
                    // the catch below.
                    String body = get(path);
                    data = decode(kind, body, meta);
                    // Stored only after decode succeeded, so an answer that can't be decoded never
                    // replaces a good stored one; the key is the full path with its query, so each
                    // competition, match or news page keeps its own stored answer.
                    cache().edit().putString(path, body).apply();
                } catch (Exception e) {
                    Log.w(TAG, path + " failed: " + e);
                    try {
                        // Falls back to the answer stored under the same path; with none stored or
                        // none decodable, data stays null and the handler gets onError.
                        data = decode(kind, cache().getString(path, null), meta);
                        fromCache = true;
                    } catch (Exception stored) {
                        data = null;
                    }
                }
                // The load has already done its decoding and storing; only the callback is
                // skipped.
                if (handler == null) {
                    return;
                }
                // Copied into final locals because the posted Runnable captures them.
                final List<Object> result = data;
                final boolean isFromCache = fromCache;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            handler.onCompletion(result, isFromCache, meta);
                        } else {
                            handler.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private List<Object> decode(int kind, String body, Bundle meta) throws JSONException {
        // A body that isn't a JSON object throws JSONException here, which load treats like a
        // failed request.
        JSONObject json = new JSONObject(body);
        switch (kind) {
            case COMPETITIONS:
                // Both decoders run before any field is assigned, so an error in either leaves the
                // previous competitions and pushgroups in place.
                List<Competition> newCompetitions = JsonDecoderHelper.getCompetitions(json);
                pushgroups = JsonDecoderHelper.getPushgroups(json);
                competitions = newCompetitions;
                newsAvailable = json.optBoolean("newsAvailable");
                // Missing keys give newsAvailable false, startTab -1 and scorerTab 0.
                startTab = json.optInt("startTab", -1);
                scorerTab = json.optInt("scorerTab");
                // A new list, so the list handed to the caller is separate from the shared field.
                return new ArrayList<Object>(competitions);
            case MATCHES:
                // The groups go into meta as a JSON string and currentRound as an int; a missing
                // key throws, and the whole answer counts as failed.
                meta.putString("rounds", json.getJSONArray("rounds").toString());
                meta.putInt("currentRound", json.getInt("currentRound"));
                return JsonDecoderHelper.getMatchGroups(json.getJSONArray("matches"));
            case DAY:
                return JsonDecoderHelper.getMatchDayFeed(json.getJSONArray("matches"));
            case TABLES:
                return JsonDecoderHelper.getTables(json.getJSONArray("tables"));
            case SCORERS:
                return JsonDecoderHelper.getScorers(json.getJSONArray("scorers"));
            case DETAILS:
                return JsonDecoderHelper.getMatchDetails(json);
            case LINEUP:
                return JsonDecoderHelper.getLineup(json);
            case STATISTICS:
                return JsonDecoderHelper.getStatistics(json);
            case NEWS:
                meta.putString("news_filter", json.getJSONArray("news_filter").toString());
                return JsonDecoderHelper.getArticles(json.getJSONArray("news"));
            case NEWS_DETAIL:
                // The single article is wrapped in a one-element array so the same decoder as for
                // the news list can read it.
                return JsonDecoderHelper.getArticles(new JSONArray().put(json.getJSONObject("article")));
            default:
                return JsonDecoderHelper.getArticles(json.getJSONArray("recommendations"));
        }
    }

    private static SharedPreferences cache() {
        // Looked up on each call; the "data_cache" name keeps stored answers apart from the "app"
        // settings preferences.
        return BaseApplication.getContext().getSharedPreferences("data_cache", Context.MODE_PRIVATE);
    }

    private static String get(String path) throws IOException {
        // Joins the server base with the path and decodes the whole body as UTF-8.
        return new String(fetch(Config.getServerUrl() + path), "UTF-8");
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 15 s to read; a timeout throws an IOException that load treats like
        // any failed request.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            // Any status but 200 throws before the body is read, so error pages are never decoded
            // or stored.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1 at its end.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Runs on success and on every exception, releasing the connection either way.
            connection.disconnect();
        }
    }
}
