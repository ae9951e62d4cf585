/*
 * Holds a recently watched response: when it was last written, an entry count and the list of
 * viewing items, all exposed read-only through getters.
 */
package com.sky.sps.api.recentlywatched;

import java.util.List;

import r5.c_2;

public class SpsRecentlyWatchedResponsePayload {

    @c_2("lastWritten")
    private Long lastWritten;

    @c_2("count")
    private Long count;

    @c_2("viewings")
    private List<SpsRecentlyWatchedItem> viewings;

    public Long getCount() {
        return count;
    }

    public Long getLastWritten() {
        return lastWritten;
    }

    public List<SpsRecentlyWatchedItem> getViewings() {
        return viewings;
    }
}
