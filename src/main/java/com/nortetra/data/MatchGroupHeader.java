package com.nortetra.data;

import com.nortetra.utils.Utils;

/**
 * A kickoff time in today's feed. groupStatus is 60 or 70 when all its matches are postponed or
 * cancelled, else 0; scrollToItem marks the header to scroll to.
 */
public class MatchGroupHeader {

    private long time;
    private boolean scrollToItem;
    private int groupStatus;

    public MatchGroupHeader(long time, boolean scrollToItem, int groupStatus) {
        this.time = time;
        this.scrollToItem = scrollToItem;
        this.groupStatus = groupStatus;
    }

    public long getTime() {
        return time;
    }

    public boolean isScrollToItem() {
        return scrollToItem;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public String getKickOff() {
        return Utils.timestampToDate(time, true);
    }
}
