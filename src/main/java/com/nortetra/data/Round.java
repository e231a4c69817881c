package com.nortetra.data;

/**
 * A knockout round with its schedule (epoch seconds; an end of 0 means a single day).
 */
public class Round {

    private int number;
    private String name;
    private long scheduleStart, scheduleEnd;

    public Round(int number, String name, boolean current, boolean finished, long scheduleStart, long scheduleEnd) {
        this.number = number;
        this.name = name;
        this.scheduleStart = scheduleStart;
        this.scheduleEnd = scheduleEnd;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public long getScheduleStart() {
        return scheduleStart;
    }

    public long getScheduleEnd() {
        return scheduleEnd;
    }
}
