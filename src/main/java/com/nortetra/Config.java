package com.nortetra;

import android.content.Context;

/**
 * App-wide constants: card types of the list adapters and the addresses of the data server.
 */
public class Config {

    public static final String HOCKEY_APP_ID = "0c2b6d7e4f8a4e1d9b3a5c7e9f1d2b4a";

    public static final int CARD_MATCH = 1;
    public static final int CARD_DETAILS = 2;
    public static final int CARD_ODDS = 3;
    public static final int CARD_NEWS_SMALL = 4;
    public static final int CARD_MATCH_INFO = 5;
    public static final int CARD_AD_MADVERTISE = 6;
    public static final int CARD_INVISIBLE = 7;
    public static final int CARD_NEWS = 8;
    public static final int CARD_LINEUP_FIELD = 9;
    public static final int CARD_LINEUP_SUBSTITUTE = 10;
    public static final int CARD_INFO = 11;
    public static final int CARD_MATCHES = 12;
    public static final int CARD_MATCHES_CMP = 13;
    public static final int CARD_MATCHES_HEADER = 14;
    public static final int FOOTER_LOAD_DATA = 15;

    /**
     * The server address from the string resource server_url, unless the "config" preferences
     * hold a "server_url" set at run time.
     */
    public static String getServerUrl() {
        Context context = BaseApplication.getContext();
        return context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("server_url", context.getString(R.string.server_url));
    }

    public static String getTeamIconUrl(int teamId, int size) {
        return getServerUrl() + "/icons/team/" + teamId + "_" + size + ".png";
    }

    public static String getCompetitionIconUrl(int competitionId, int size) {
        return getServerUrl() + "/icons/competition/" + competitionId + "_" + size + ".png";
    }
}
