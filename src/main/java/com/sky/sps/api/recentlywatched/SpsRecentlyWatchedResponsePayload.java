package com.sky.sps.api.recentlywatched;

import java.util.List;

import json.JsonKey;

/**
 * Boxed fields stay null when a key is absent, so check count and lastWritten before unboxing.
 */
public class SpsRecentlyWatchedResponsePayload {

    @JsonKey("lastWritten")
    private Long lastWritten;

    @JsonKey("count")
    private Long count;

    @JsonKey("viewings")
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
