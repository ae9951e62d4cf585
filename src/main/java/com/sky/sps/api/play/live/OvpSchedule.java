/*
 * Holds one schedule entry's id and its restrictions list; both getters return the fields as
 * stored, possibly null.
 */
package com.sky.sps.api.play.live;

import java.util.List;

import r5.c_2;

public final class OvpSchedule {
    @c_2("id")
    String id;
    @c_2("restrictions")
    List<OvpScheduleRestriction> restrictions;

    public String getId() {
        return id;
    }

    public List<OvpScheduleRestriction> getRestrictions() {
        return restrictions;
    }
}
