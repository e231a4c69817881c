/*
 * Holds a push group's id, name and competition ids. The constructor sets them once and getters
 * read them back, with the list kept and returned as the caller's instance.
 */
package com.nortetra.data;

import java.util.List;

/**
 * A group of competitions that share notification settings.
 */
public class Pushgroup {

    private int id;
    private String name;
    private List<Integer> competitions;

    public Pushgroup(int id, String name, List<Integer> competitions) {
        this.id = id;
        this.name = name;
        this.competitions = competitions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getCompetitions() {
        return competitions;
    }
}
