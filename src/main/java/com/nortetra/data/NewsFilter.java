package com.nortetra.data;

/**
 * A news category the user can filter by.
 */
public class NewsFilter {

    private int id;
    private String filterName;

    public NewsFilter(int id, String filterName) {
        this.id = id;
        this.filterName = filterName;
    }

    public int getId() {
        return id;
    }

    public String getFilterName() {
        return filterName;
    }
}
