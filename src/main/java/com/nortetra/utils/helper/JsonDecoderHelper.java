/*
 * Static decoders that each take one parsed JSON answer and return a list ready for an adapter.
 * Keys read with getX are required and throw JSONException when missing or of the wrong type;
 * roundTitle and odds are read with optX and may be absent. Several methods build mixed
 * List<Object> feeds whose element order is the order in which the screens draw them. Data classes
 * such as Match, Article and OddProvider decode their own parts from the JSONObject they receive.
 * The two FromJsonString methods parse a JSON string instead of a server object.
 */
package com.nortetra.utils.helper;

import com.nortetra.data.Article;
import com.nortetra.data.Competition;
import com.nortetra.data.Group;
import com.nortetra.data.Info;
import com.nortetra.data.LineupField;
import com.nortetra.data.LineupSubstitute;
import com.nortetra.data.Match;
import com.nortetra.data.MatchDetail;
import com.nortetra.data.MatchDetails;
import com.nortetra.data.MatchGroup;
import com.nortetra.data.MatchGroupCompetition;
import com.nortetra.data.MatchGroupHeader;
import com.nortetra.data.MatchInfo;
import com.nortetra.data.NewsFilter;
import com.nortetra.data.OddProvider;
import com.nortetra.data.OddProviders;
import com.nortetra.data.Pushgroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the server's JSON answers into the data classes the screens show.
 */
public class JsonDecoderHelper {

    public static List<Competition> getCompetitions(JSONObject json) throws JSONException {
        List<Competition> list = new ArrayList<>();
        JSONArray array = json.getJSONArray("competitions");
        for (int i = 0; i < array.length(); i++) {
            JSONObject competition = array.getJSONObject(i);
            // optString gives an empty string when roundTitle is absent, so competitions without
            // one still decode.
            list.add(new Competition(competition.getInt("id"), competition.getString("name"), competition.getString("flag"), competition.optString("roundTitle")));
        }
        return list;
    }

    public static List<Pushgroup> getPushgroups(JSONObject json) throws JSONException {
        List<Pushgroup> list = new ArrayList<>();
        JSONArray array = json.getJSONArray("pushgroups");
        for (int i = 0; i < array.length(); i++) {
            JSONObject pushgroup = array.getJSONObject(i);
            List<Integer> ids = new ArrayList<>();
            // An empty competitions array gives the pushgroup an empty id list.
            for (int j = 0; j < pushgroup.getJSONArray("competitions").length(); j++) {
                ids.add(pushgroup.getJSONArray("competitions").getInt(j));
            }
            list.add(new Pushgroup(pushgroup.getInt("id"), pushgroup.getString("name"), ids));
        }
        return list;
    }

    /**
     * One MatchGroup per kickoff time; the server sends the matches sorted by kickoff.
     */
    public static List<Object> getMatchGroups(JSONArray array) throws JSONException {
        List<Object> groups = new ArrayList<>();
        MatchGroup group = null;
        for (int i = 0; i < array.length(); i++) {
            Match match = new Match(array.getJSONObject(i));
            // Only the previous group is compared, so the grouping depends on sorted input.
            // Kickoffs 100, 100, 200 give two groups of 2 and 1, while 100, 200, 100 give three.
            // The group and round name come from each group's first match.
            if (group == null || group.getTime() != match.getKickoff()) {
                group = new MatchGroup(match.getKickoff(), new ArrayList<Object>(), match.getGroupName(), match.getRoundName());
                groups.add(group);
            }
            group.getMatches().add(match);
        }
        return groups;
    }

    /**
     * Today's feed: a MatchGroupHeader per kickoff time, followed by a MatchGroupCompetition per
     * competition, group and round. The header of the latest kickoff that has begun (else the
     * first one) is marked to scroll to.
     */
    public static List<Object> getMatchDayFeed(JSONArray array) throws JSONException {
        // LinkedHashMap keeps kickoffs in the order they first appear, so the feed follows the
        // server's order; a plain HashMap would not keep it.
        Map<Long, List<Match>> byTime = new LinkedHashMap<>();
        // Seconds, the same unit as the kickoffs it is compared with.
        long now = System.currentTimeMillis() / 1000;
        long scrollTime = -1;
        for (int i = 0; i < array.length(); i++) {
            Match match = new Match(array.getJSONObject(i));
            if (!byTime.containsKey(match.getKickoff())) {
                byTime.put(match.getKickoff(), new ArrayList<Match>());
            }
            byTime.get(match.getKickoff()).add(match);
            // The first match sets scrollTime, and later only kickoffs at or before now replace
            // it. With now = 150 and kickoffs 100, 200, 300 the result is 100; with only 200 and
            // 300 it stays 200.
            if (scrollTime < 0 || match.getKickoff() <= now) {
                scrollTime = match.getKickoff();
            }
        }
        List<Object> feed = new ArrayList<>();
        for (Map.Entry<Long, List<Match>> entry : byTime.entrySet()) {
            // The status is kept only when every match at this time shares it; any difference
            // turns it into 0.
            int status = entry.getValue().get(0).getStatus();
            for (Match match : entry.getValue()) {
                if (match.getStatus() != status) {
                    status = 0;
                }
            }
            // Only a shared status of 60 or 70 reaches the header; any other value is passed as 0.
            feed.add(new MatchGroupHeader(entry.getKey(), entry.getKey() == scrollTime, status == 60 || status == 70 ? status : 0));
            MatchGroupCompetition group = null;
            for (Match match : entry.getValue()) {
                // A new sub-group starts whenever the competition, group or round differs from the
                // previous match at this time. Sequences A, A, B, A give three sub-groups.
                if (group == null || group.getCompetitionId() != match.getCompetitionId() || group.getGroupId() != match.getGroupId()
                        || group.getRoundId() != match.getRoundId()) {
                    group = new MatchGroupCompetition(match.getCompetitionId(), match.getGroupId(), match.getRoundId(), match.getGroupName(),
                            match.getRoundName(), new ArrayList<Object>());
                    feed.add(group);
                }
                group.getMatches().add(match);
            }
        }
        return feed;
    }

    /** One Info per group: its name, then a line per team. */
    public static List<Object> getTables(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject table = array.getJSONObject(i);
            StringBuilder text = new StringBuilder(table.getString("name"));
            JSONArray rows = table.getJSONArray("rows");
            for (int j = 0; j < rows.length(); j++) {
                JSONObject row = rows.getJSONObject(j);
                // The position comes from array order, not from the data. A row gives for example
                // "1. Team  3  2-1-0  5:2  7".
                text.append("\n").append(j + 1).append(". ").append(row.getString("team")).append("  ").append(row.getInt("played"))
                        .append("  ").append(row.getInt("won")).append("-").append(row.getInt("drawn")).append("-").append(row.getInt("lost"))
                        .append("  ").append(row.getInt("goalsFor")).append(":").append(row.getInt("goalsAgainst"))
                        .append("  ").append(row.getInt("points"));
            }
            list.add(new Info(text.toString()));
        }
        return list;
    }

    /** One Info per scorer: rank, name, team and goals (or the special ranking's value). */
    public static List<Object> getScorers(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject scorer = array.getJSONObject(i);
            // For example "1. Name (Team)  5".
            list.add(new Info(scorer.getInt("rank") + ". " + scorer.getString("name") + " (" + scorer.getString("team") + ")  " + scorer.getInt("value")));
        }
        return list;
    }

    /** Match, OddProviders (if odds), MatchDetails (if events), MatchInfo, then the articles. */
    public static List<Object> getMatchDetails(JSONObject json) throws JSONException {
        List<Object> list = new ArrayList<>();
        list.add(new Match(json.getJSONObject("match")));
        JSONArray odds = json.optJSONArray("odds");
        // optJSONArray gives null when odds is missing or not an array. The OddProviders item is
        // added only when there is at least one provider.
        if (odds != null && odds.length() > 0) {
            List<OddProvider> providers = new ArrayList<>();
            for (int i = 0; i < odds.length(); i++) {
                providers.add(new OddProvider(odds.getJSONObject(i)));
            }
            list.add(new OddProviders(providers));
        }
        // Unlike odds, events is required, and getJSONArray throws when it is absent. An empty
        // array just leaves out the MatchDetails item.
        JSONArray events = json.getJSONArray("events");
        if (events.length() > 0) {
            List<MatchDetail> details = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                details.add(new MatchDetail(events.getJSONObject(i)));
            }
            list.add(new MatchDetails(details));
        }
        list.add(new MatchInfo(json.getJSONObject("info")));
        // Articles come last, after the match info item.
        list.addAll(getArticles(json.getJSONArray("news")));
        return list;
    }

    /** Match, LineupField, LineupSubstitute. */
    public static List<Object> getLineup(JSONObject json) throws JSONException {
        List<Object> list = new ArrayList<>();
        list.add(new Match(json.getJSONObject("match")));
        // Both lineup items receive the whole answer and read their own parts from it.
        list.add(new LineupField(json));
        list.add(new LineupSubstitute(json));
        return list;
    }

    /** Match, then one String per statistic. */
    public static List<Object> getStatistics(JSONObject json) throws JSONException {
        List<Object> list = new ArrayList<>();
        list.add(new Match(json.getJSONObject("match")));
        JSONArray rows = json.getJSONArray("statistics");
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getString(i));
        }
        return list;
    }

    public static List<Object> getArticles(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new Article(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The groups of a competition from the matches answer's "rounds" meta; the group numbered
     * currentRound is marked current.
     */
    public static List<Group> getDetailedGroupsFromJsonString(String roundsJson, int currentRound) throws JSONException {
        List<Group> list = new ArrayList<>();
        // roundsJson must hold a JSON array; any other text throws JSONException.
        JSONArray array = new JSONArray(roundsJson);
        for (int i = 0; i < array.length(); i++) {
            JSONObject group = array.getJSONObject(i);
            // A group is marked current when its number equals currentRound; if no number matches,
            // no group is current.
            list.add(new Group(group.getInt("number"), group.getString("name"), group.getInt("team1Id"), group.getInt("team2Id"),
                    group.getInt("team3Id"), group.getInt("team4Id"), group.getInt("number") == currentRound));
        }
        return list;
    }

    public static List<NewsFilter> getNewsFilterFromJsonString(String json) throws JSONException {
        List<NewsFilter> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            list.add(new NewsFilter(array.getJSONObject(i).getInt("id"), array.getJSONObject(i).getString("name")));
        }
        return list;
    }
}
