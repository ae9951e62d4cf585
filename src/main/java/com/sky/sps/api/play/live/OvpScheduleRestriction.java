/*
 * Holds one restriction's type string, null until something assigns it.
 */
package com.sky.sps.api.play.live;

import r5.c_2;

public final class OvpScheduleRestriction {
    @c_2("type")
    String type;

    public String getType() {
        return type;
    }
}
