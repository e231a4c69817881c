package com.nortetra.data;

/**
 * A plain text row (a table, a scorer).
 */
public class Info {

    private String info;

    public Info(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
