package com.nortetra.data;

/**
 * A competition as the server lists it. Plain fields only, so Gson can write it.
 */
public class Competition {

    private int id;
    private String name;
    private String flag;
    private String roundTitle;

    public Competition(int id, String name, String flag, String roundTitle) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.roundTitle = roundTitle;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** ISO country code (at least two letters); its first two letters name the flag drawable. */
    public String getFlag() {
        return flag;
    }

    public String getRoundTitle() {
        return roundTitle;
    }
}
