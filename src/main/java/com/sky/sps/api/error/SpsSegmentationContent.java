/*
 * One segmentation entry with a duration, a name and a state; all three stay strings, so any
 * parsing of duration is left to callers.
 */
package com.sky.sps.api.error;

import r5.c_2;

public class SpsSegmentationContent {

    @c_2("duration")
    private String duration;

    @c_2("name")
    private String name;

    @c_2("state")
    private String state;

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
