/*
 * Holds one recently watched entry: a content id and its timestamp, both kept as strings and read
 * through getters only.
 */
package com.sky.sps.api.recentlywatched;

import r5.c_2;

public class SpsRecentlyWatchedItem {

    @c_2("contentId")
    private String contentId;

    @c_2("timestamp")
    private String timestamp;

    public String getContentId() {
        return contentId;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
