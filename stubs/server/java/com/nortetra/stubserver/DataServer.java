// Replacement data server: the app's real data server is not available here. It serves the requests
// DataManager makes, computing every answer from the request and stubs/server/data.json.
package com.nortetra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Match rows: [id, competition, group (0 = knockout), round, team1, team2, kickoff, status, goals1,
 * goals2]. News rows (and recommendations): see article(). "relMatches" hold minutes from the server's start instead of a kickoff, kept inside the
 * local day when less than a day away, so today's feed always has matches.
 */
public class DataServer {

    /**
     * Indexed by an event row's type (column 1), so types 1 to 5 get a label in front of the event
     * text; lineup and statistics treat types 2 to 4 as cards and type 5 as a substitution.
     */
    private static final String[] EVENTS = {"", "Goal", "Yellow card", "Yellow-red card", "Red card", "Substitution"};
    /**
     * Epoch seconds at construction; relative kickoffs and article timestamps are measured from
     * it, so they stay the same for the server's whole run.
     */
    private final long start = System.currentTimeMillis() / 1000;
    private final JSONObject data;
    /**
     * Rows of "matches" plus the placed "relMatches", sorted by kickoff and then id; every match
     * endpoint scans this list in that order.
     */
    private final List<JSONArray> matches;
    private final List<JSONArray> news;
    /**
     * Built once; handle() compares answers to this array by reference to choose the PNG content
     * type, so icon requests must return this exact array.
     */
    private final byte[] png = png();
    /**
     * At most four requests run at once; the threads are daemons, so they do not keep the JVM
     * running by themselves.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "data-server");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer server;

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public static DataServer start(int port) {
        // Any failure, such as an unreadable data file, bad JSON or a port already in use, becomes
        // an IllegalStateException.
        try {
            return new DataServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("data server did not start", e);
        }
    }

    public static void main(String[] args) {
        // The port comes from the first argument, or 8080 by default; an argument that is not a
        // number throws NumberFormatException before anything starts.
        System.out.println("Data server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getUrl());
    }

    private DataServer(int port) throws Exception {
        File file = new File("stubs/server/data.json");
        // The path is relative to the working directory; if that file is absent, the path in the
        // system property stubserver.data is read instead.
        data = new JSONObject(Files.readString((file.exists() ? file : new File(System.getProperty("stubserver.data", ""))).toPath()));
        matches = rows(data.getJSONArray("matches"));
        // Midnight today in the system time zone, in epoch seconds.
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (JSONArray m : rows(data.getJSONArray("relMatches"))) {
            // The stored value is an offset in minutes, added to start rounded down to a whole
            // minute; for example, start 1000 and offset 30 give 960 + 1800 = 2760.
            long minutes = m.getLong(6), kickoff = start - start % 60 + minutes * 60;
            // Offsets under a day, in either direction, are clamped between midnight and 23:59
            // today, so -600 at 03:00 becomes midnight; longer offsets keep their raw kickoff. The
            // put overwrites column 6 in the row itself.
            matches.add(m.put(6, Math.abs(minutes) < 1440 ? Math.max(dayStart, Math.min(dayStart + 86340, kickoff)) : kickoff));
        }
        matches.sort(Comparator.comparingLong((JSONArray m) -> m.optLong(6)).thenComparingInt(m -> m.optInt(0)));
        news = rows(data.getJSONArray("news"));
        // Ascending hours ago, so the newest articles come first in every news answer.
        news.sort(Comparator.comparingInt(a -> a.optInt(3)));
        // Bound to loopback only; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        // When started with port 0, this returns the port that was actually chosen.
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        // Stops at once without waiting for open exchanges; the worker threads are then
        // interrupted.
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Maps the result of answer(): an exception gives 400 with the exception text, null gives 404
     * "not found", and anything else gives 200 with JSON or the PNG.
     */
    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        try {
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            // Only values are URL-decoded, not keys; a repeated key keeps its last value, and a
            // key without "=" gets "", which num() treats as absent.
            for (String p : query == null ? new String[0] : query.split("&")) {
                String[] kv = p.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            Object answer = answer(ex.getRequestURI().getPath(), params, "http://" + ex.getRequestHeaders().getFirst("Host"));
            body = answer == png ? png : answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer == png ? "image/png" : "application/json; charset=utf-8");
        } catch (Exception e) {
            code = 400;
            // This also catches bad input inside answer(), such as a parameter that is not a
            // number or a missing JSON key.
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            code = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Routes by exact path, except for icons; null means 404.
     */
    private Object answer(String path, Map<String, String> params, String host) throws Exception {
        // Any path under /icons/, whatever the file name, gets the same grey PNG.
        if (path.startsWith("/icons/")) {
            return png;
        }
        switch (path) {
            case "/competitions": {
                JSONArray comps = new JSONArray();
                for (JSONObject c : objects(data.getJSONArray("competitions"))) {
                    // Only these four fields reach the client; groups, rounds and venues are used
                    // only on the server.
                    comps.put(obj("id", c.get("id"), "name", c.get("name"), "flag", c.get("flag"), "roundTitle", c.get("roundTitle")));
                }
                return obj("competitions", comps, "pushgroups", data.get("pushgroups"), "newsAvailable", data.get("newsAvailable"),
                        "startTab", data.get("startTab"), "scorerTab", data.get("scorerTab"));
            }
            case "/teams":
                // Team ids are the keys of the teams object; a key that is not a number makes the
                // request fail with 400.
                return obj("teams", new JSONArray(data.getJSONObject("teams").keySet().stream().map(Integer::valueOf).toArray()));
            case "/matches":
                // Absent parameters arrive as -1, which matches() reads as "no restriction".
                return matches(num(params, "competitionId"), num(params, "groupId"), num(params, "roundId"), num(params, "from"), num(params, "to"));
            case "/tables":
                return tables(comp(num(params, "competitionId")), num(params, "groupId"));
            case "/scorers":
                // Column 3 when special=true, otherwise column 2.
                return scorers(num(params, "competitionId"), "true".equals(params.get("special")) ? 3 : 2);
            case "/details":
            case "/lineup":
            case "/statistics": {
                JSONArray m = null;
                for (JSONArray row : matches) {
                    // The loop does not stop at the first hit, so if an id repeats, the last row
                    // wins; a missing matchId is -1.
                    m = row.getInt(0) == num(params, "matchId") ? row : m;
                }
                // An unknown match gives 404; lineup and statistics also give 404 when no data is
                // stored for the match.
                return m == null ? null : path.equals("/details") ? details(m, host) : path.equals("/lineup") ? lineup(m) : statistics(m);
            }
            case "/news": {
                // Commas around the list make contains() match whole ids: "3,12" becomes ",3,12,",
                // which matches categories 3 and 12 but not 1 or 2.
                String filter = "," + params.getOrDefault("filter", "") + ",";
                // Pages hold five articles: page 2 skips 10; a missing or negative page is page 0.
                int skip = Math.max(num(params, "page"), 0) * 5;
                JSONArray list = new JSONArray(), filters = new JSONArray();
                for (JSONArray a : news) {
                    // Because && short-circuits, skip is only counted down by articles that pass
                    // the filter. With skip 5, the first five matching articles are passed over
                    // and the sixth is the first returned.
                    if ((filter.equals(",,") || filter.contains("," + a.getInt(1) + ",")) && skip-- <= 0 && list.length() < 5) {
                        list.put(article(a, host, false));
                    }
                }
                // The full filter list comes with every page.
                for (JSONArray f : rows(data.getJSONArray("newsFilter"))) {
                    filters.put(obj("id", f.get(0), "name", f.get(1)));
                }
                return obj("news", list, "news_filter", filters);
            }
            case "/news/detail":
                for (JSONArray a : news) {
                    if (a.getInt(0) == num(params, "id")) {
                        JSONArray related = new JSONArray();
                        for (JSONArray r : news) {
                            // Up to three other articles of the same category, newest first; r !=
                            // a excludes the article itself by reference.
                            if (r.getInt(1) == a.getInt(1) && r != a && related.length() < 3) {
                                related.put(article(r, host, false));
                            }
                        }
                        return obj("article", article(a, host, true).put("related", related));
                    }
                }
                return null;
            case "/recommendations": {
                JSONArray list = new JSONArray();
                // Recommendation rows have the news row layout but are neither sorted nor
                // filtered.
                for (JSONArray r : rows(data.getJSONArray("recommendations"))) {
                    list.put(article(r, host, false));
                }
                return obj("recommendations", list);
            }
            default:
                return null;
        }
    }

    /** competitionId -1 = all (with from/to for a day); groupId and roundId above 0 restrict. */
    private JSONObject matches(int compId, int group, int round, long from, long to) throws Exception {
        // A competitionId of -1 gives comp null and lists matches of all competitions; any other
        // unknown id gives 404.
        JSONObject comp = comp(compId);
        if (compId != -1 && comp == null) {
            return null;
        }
        JSONArray list = new JSONArray(), rounds = new JSONArray();
        int current = 0;
        for (JSONArray m : matches) {
            // from is inclusive and to is exclusive; negative bounds and groupId or roundId at or
            // below 0 leave that condition out.
            if ((compId == -1 || m.getInt(1) == compId) && (group <= 0 || m.getInt(2) == group) && (round <= 0 || m.getInt(3) == round)
                    && (from < 0 || m.getLong(6) >= from) && (to < 0 || m.getLong(6) < to)) {
                list.put(match(m));
            }
            // Ignores the filters: the group of the first match of the competition, in kickoff
            // order, whose status is not 2, the status that tables() counts.
            if (m.getInt(1) == compId && current == 0 && m.getInt(7) != 2) {
                current = m.getInt(2);
            }
        }
        // For all competitions, only the list is returned, without rounds.
        if (comp == null) {
            return obj("matches", list);
        }
        // Each group row (number, name, four team ids) is sent as a "round".
        for (JSONArray g : rows(comp.getJSONArray("groups"))) {
            rounds.put(obj("number", g.get(0), "name", g.get(1), "team1Id", g.get(2), "team2Id", g.get(3), "team3Id", g.get(4), "team4Id", g.get(5)));
        }
        // An explicit groupId wins; otherwise the group found above, or 1 when no such match
        // exists or its group is 0.
        return obj("matches", list, "rounds", rounds, "currentRound", group > 0 ? group : Math.max(current, 1));
    }

    /** Standings per group from its finished matches, by points, goal difference, goals. */
    private JSONObject tables(JSONObject comp, int groupId) throws Exception {
        // An unknown competition, or a groupId that matches no group, leaves the tables empty, and
        // the request gets 404.
        JSONArray tables = new JSONArray();
        for (JSONArray g : comp == null ? new ArrayList<JSONArray>() : rows(comp.getJSONArray("groups"))) {
            if (groupId > 0 && g.getInt(0) != groupId) {
                continue;
            }
            Map<Integer, int[]> rows = new HashMap<>();   // played, won, drawn, lost, for, against, points
            List<Integer> teams = new ArrayList<>();
            // Columns 2 to 5 of a group row are its four team ids; each starts from a zeroed row.
            for (int t = 2; t < 6; t++) {
                teams.add(g.getInt(t));
                rows.put(g.getInt(t), new int[7]);
            }
            for (JSONArray m : matches) {
                // A counted match with a team outside the group's four gives r null below, and the
                // request fails with 400.
                if (m.getInt(1) == comp.getInt("id") && m.getInt(2) == g.getInt(0) && m.getInt(7) == 2) {
                    for (int side = 0; side < 2; side++) {
                        int[] r = rows.get(m.getInt(4 + side));
                        // Side 0 reads goals from column 8 against column 9, side 1 the reverse; a
                        // 2:1 gives team 1 a win and 3 points and team 2 a loss.
                        int goals = m.getInt(8 + side), against = m.getInt(9 - side);
                        r[0]++;
                        // Index 1 counts wins, 2 draws and 3 losses.
                        r[goals > against ? 1 : goals == against ? 2 : 3]++;
                        r[4] += goals;
                        r[5] += against;
                        r[6] += goals > against ? 3 : goals == against ? 1 : 0;
                    }
                }
            }
            // Sorted by points descending, then goal difference descending, then goals scored
            // descending. Teams on 4 points with 5:3 and 4:2 are both +2, so the team with 5 goals
            // ranks first; full ties keep group order, since List.sort is stable.
            teams.sort(Comparator.comparingInt((Integer t) -> -rows.get(t)[6]).thenComparingInt(t -> rows.get(t)[5] - rows.get(t)[4])
                    .thenComparingInt(t -> -rows.get(t)[4]));
            JSONArray lines = new JSONArray();
            for (int t : teams) {
                int[] r = rows.get(t);
                lines.put(obj("teamId", t, "team", team(t).get(0), "played", r[0], "won", r[1], "drawn", r[2], "lost", r[3],
                        "goalsFor", r[4], "goalsAgainst", r[5], "points", r[6]));
            }
            tables.put(obj("number", g.get(0), "name", g.get(1), "rows", lines));
        }
        return tables.length() == 0 ? null : obj("tables", tables);
    }

    /** The stored scorers ranked by goals (column 2) or, special, by assists (column 3). */
    private JSONObject scorers(int compId, int col) throws Exception {
        if (comp(compId) == null) {
            return null;
        }
        // A competition without a scorers entry gives an empty list, not 404.
        List<JSONArray> rows = rows(data.getJSONObject("scorers").optJSONArray(String.valueOf(compId)));
        // Rows with 0 or nothing in the ranked column are dropped.
        rows.removeIf(r -> r.optInt(col) == 0);
        rows.sort(Comparator.comparingInt(r -> -r.optInt(col)));
        JSONArray list = new JSONArray();
        int rank = 0;
        for (int i = 0; i < rows.size(); i++) {
            JSONArray r = rows.get(i);
            // Equal values share a rank and the next rank skips: values 5, 5, 3 give ranks 1, 1,
            // 3.
            rank = i > 0 && r.getInt(col) == rows.get(i - 1).getInt(col) ? rank : i + 1;
            list.put(obj("rank", rank, "name", r.get(0), "teamId", r.get(1), "team", team(r.getInt(1)).get(0), "value", r.get(col)));
        }
        return obj("scorers", list);
    }

    /** Events with the running score, referee and venue, odds if any, news of the competition. */
    private JSONObject details(JSONArray m, String host) throws Exception {
        // The match id, as a string, keys the events, odds, lineups and stats objects.
        String id = m.getString(0);
        JSONArray events = new JSONArray(), articles = new JSONArray();
        int[] goals = new int[2];
        for (JSONArray e : rows(data.getJSONObject("events").optJSONArray(id))) {
            String score = "";
            // A goal goes to team 1 when its team id matches team 1's, otherwise to team 2, and
            // carries the running score; goals by team 1, team 2, team 1 give "1:0", "1:1", "2:1".
            // Other events get an empty score.
            if (e.getInt(1) == 1) {
                goals[e.getInt(2) == m.getInt(4) ? 0 : 1]++;
                score = goals[0] + ":" + goals[1];
            }
            // Column 3 follows the label; lineup() matches player names against that same column.
            events.put(obj("minute", e.get(0), "type", e.get(1), "teamId", e.get(2), "text", EVENTS[e.getInt(1)] + ": " + e.get(3), "score", score));
        }
        JSONArray venues = comp(m.getInt(1)).getJSONArray("venues"), referee = referee(m);
        // The venue is picked by match id modulo the number of the competition's venues: id 7 with
        // three venues takes the second entry, which is an index into the global venues list.
        JSONArray venue = data.getJSONArray("venues").getJSONArray(venues.getInt(m.getInt(0) % venues.length()));
        // localTime is the kickoff plus the venue's column 2 in hours; a value of 2 adds 7200
        // seconds.
        JSONObject answer = obj("match", match(m), "events", events, "info", obj("referee", referee.get(0), "refereeCountry", referee.get(1),
                "venue", venue.get(0), "venueCity", venue.get(1), "localTime", m.getLong(6) + venue.getInt(2) * 3600L));
        JSONObject odds = data.getJSONObject("odds").optJSONObject(id);
        if (odds != null) {
            // The stored odds are copied through toString, so the keys added here never change the
            // shared data.
            answer.put("odds", new JSONArray().put(new JSONObject(odds.toString()).put("iconUrl", host + "/icons/provider/1_64.png")
                    .put("trackingUrlExternal", "about:blank").put("trackingUrlInternal", "about:blank")));
        }
        for (JSONArray a : news) {
            // Up to two articles of this competition (column 2) that do not open in a browser,
            // newest first.
            if (a.getInt(2) == m.getInt(1) && a.getInt(5) == 0 && articles.length() < 2) {
                articles.put(article(a, host, false));
            }
        }
        return answer.put("news", articles);
    }

    private JSONArray referee(JSONArray m) throws Exception {
        // Chosen the same way as the venue: match id modulo the number of referees.
        return data.getJSONArray("referees").getJSONArray(m.getInt(0) % data.getJSONArray("referees").length());
    }

    /** Both teams; cards and substitutions of the players come from the match's events. */
    private JSONObject lineup(JSONArray m) throws Exception {
        // Without a stored lineup, the request gets 404.
        JSONObject stored = data.getJSONObject("lineups").optJSONObject(m.getString(0));
        if (stored == null) {
            return null;
        }
        List<JSONArray> events = rows(data.getJSONObject("events").optJSONArray(m.getString(0)));
        JSONObject answer = obj("match", match(m), "referee", referee(m).get(0));
        for (int t = 1; t <= 2; t++) {
            // Side t takes its team id from column 3 + t, and its formation, players and
            // substitutes from keys "f", "p" and "s" followed by t.
            JSONArray team = team(m.getInt(3 + t));
            JSONObject side = obj("formation", stored.get("f" + t), "shortName", team.get(1), "color", team.get(2));
            for (String key : new String[]{"p", "s"}) {
                JSONArray players = new JSONArray();
                for (JSONArray p : rows(stored.getJSONArray(key + t))) {
                    int card = 0;
                    boolean sub = false;
                    for (JSONArray e : events) {
                        // Players are matched by name against every event of the match, whatever
                        // the event's team id.
                        if (e.getString(3).equals(p.getString(1))) {
                            sub |= e.getInt(1) == 5;
                            // Keeps the highest card type from 2 to 4, so a yellow card followed
                            // by a red card gives 4.
                            card = e.getInt(1) > 1 && e.getInt(1) < 5 ? Math.max(card, e.getInt(1)) : card;
                        }
                    }
                    players.put(obj("number", p.get(0), "name", p.get(1), "card", card, "sub", sub));
                }
                side.put(key.equals("p") ? "players" : "substitutes", players);
            }
            answer.put("team" + t, side);
        }
        return answer;
    }

    /** Goals and cards counted from the match, then the stored rows. */
    private JSONObject statistics(JSONArray m) throws Exception {
        // Without stored statistics, the request gets 404.
        JSONArray stored = data.getJSONObject("stats").optJSONArray(m.getString(0));
        if (stored == null) {
            return null;
        }
        int[] cards = new int[4];
        for (JSONArray e : rows(data.getJSONObject("events").optJSONArray(m.getString(0)))) {
            if (e.getInt(1) > 1 && e.getInt(1) < 5) {
                // Indexes 0 and 1 count team 1 and team 2 yellow cards, indexes 2 and 3 their red
                // cards; yellow-red (3) and red (4) both count as red.
                cards[(e.getInt(2) == m.getInt(4) ? 0 : 1) + (e.getInt(1) == 2 ? 0 : 2)]++;
            }
        }
        // Goals come from the match row's columns 8 and 9, not from the events.
        JSONArray list = new JSONArray().put("Goals: " + m.get(8) + " - " + m.get(9))
                .put("Yellow cards: " + cards[0] + " - " + cards[1]).put("Red cards: " + cards[2] + " - " + cards[3]);
        for (JSONArray r : rows(stored)) {
            list.put(r.get(0) + ": " + r.get(1) + " - " + r.get(2));
        }
        return obj("match", match(m), "statistics", list);
    }

    /** News row: id, category, competition, hours ago, size, browser (0/1), title, text, cta title, cta link. */
    private JSONObject article(JSONArray a, String host, boolean full) throws Exception {
        String category = "";
        for (JSONArray f : rows(data.getJSONArray("newsFilter"))) {
            // The last newsFilter entry with a matching id names the category; with no match, the
            // category is "".
            category = f.getInt(0) == a.getInt(1) ? f.getString(1) : category;
        }
        // The filter array is empty when the category is 0 or less. The timestamp is start minus
        // hours ago (5 hours gives start - 18000). The text is only sent in the full form, and the
        // image URL falls under /icons/, so it is the grey PNG.
        return obj("id", a.get(0), "title", a.get(6), "category", category, "filter", a.getInt(1) > 0 ? new JSONArray().put(a.get(1)) : new JSONArray(),
                "timestamp", start - a.getInt(3) * 3600L, "imageUrl", host + "/icons/news/" + a.get(0) + "_512.png", "focusX", 0.5, "focusY", 0.3,
                "providerIcon", "", "openInBrowser", a.getInt(5) == 1, "ctaTitle", a.get(8), "ctaLink", a.get(9), "newsSize", a.get(4),
                "text", full ? a.get(7) : "", "source", "https://example.com/source/" + a.get(0));
    }

    private JSONObject match(JSONArray m) throws Exception {
        JSONObject comp = comp(m.getInt(1));
        // Stays "finals" when no group of the competition has the match's group number, for
        // example group 0.
        String group = "finals";
        for (JSONArray g : rows(comp.getJSONArray("groups"))) {
            group = g.getInt(0) == m.getInt(2) ? g.getString(1) : group;
        }
        String id = m.getString(0);
        return obj("id", m.get(0), "competitionId", m.get(1), "groupId", m.get(2), "roundId", m.get(3), "groupName", group,
                "roundName", comp.getJSONArray("rounds").get(m.getInt(3) - 1), "team1Id", m.get(4), "team2Id", m.get(5),
                "team1Name", team(m.getInt(4)).get(0), "team2Name", team(m.getInt(5)).get(0), "kickoff", m.get(6), "status", m.get(7),
                "team1Goals", m.get(8), "team2Goals", m.get(9), "hasLineup", data.getJSONObject("lineups").has(id),
                "hasStats", data.getJSONObject("stats").has(id));
    }

    private JSONObject comp(int id) throws Exception {
        for (JSONObject c : objects(data.getJSONArray("competitions"))) {
            // Linear search; null when no competition has the id.
            if (c.getInt("id") == id) {
                return c;
            }
        }
        return null;
    }

    /** name, short name, colour */
    private JSONArray team(int id) throws Exception {
        // An unknown team id throws JSONException, and the request gets 400.
        return data.getJSONObject("teams").getJSONArray(String.valueOf(id));
    }

    private static int num(Map<String, String> params, String key) {
        String value = params.get(key);
        // -1 marks an absent or empty value, and callers test for it with < 0 or <= 0; text that
        // is not a number throws, and the request gets 400.
        return value == null || value.isEmpty() ? -1 : Integer.parseInt(value);
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject json = new JSONObject();
        // The arguments alternate key and value, and every key must be a String.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static List<JSONArray> rows(JSONArray array) {
        List<JSONArray> list = new ArrayList<>();
        // A null array, as optJSONArray gives for an absent key, yields an empty list, so missing
        // events, scorers or stats count as none.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONArray(i));
        }
        return list;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        // Unlike rows(), this expects a non-null array; elements that are not objects become null
        // entries.
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** A 16x16 grey PNG, the answer to every icon request. */
    private static byte[] png() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int[] grey = new int[256];
        // 256 entries are one RGB value for each pixel of the 16 by 16 image, and the scan width
        // of 16 lays them out row by row.
        Arrays.fill(grey, 0xb0b0b0);
        image.setRGB(0, 0, 16, 16, grey, 0, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // A write failure here would fail the png field's initializer and, with it, the
            // construction of the server.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
