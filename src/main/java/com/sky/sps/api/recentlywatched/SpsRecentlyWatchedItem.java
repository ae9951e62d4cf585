package com.sky.sps.api.recentlywatched;

import json.JsonKey;

/**
 * Filled from JSON by key; both fields stay null when a key is absent.
 */
public class SpsRecentlyWatchedItem {

    @JsonKey("contentId")
    private String contentId;

    @JsonKey("timestamp")
    private String timestamp;

    public String getContentId() {
        return contentId;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
