// Stand-in for the comScore Analytics SDK (com.comscore:android-analytics), not served: only the members the app calls.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only media type and custom labels, while comScore's content builder takes many further
 * fields.
 */
public class ContentMetadata extends AssetMetadata {
    private ContentMetadata(int mediaType, Map<String, String> customLabels) {
        super(mediaType, customLabels);
    }

    public static class Builder {
        private int mediaType;
        private Map<String, String> customLabels = new HashMap<>();

        public Builder mediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder customLabels(Map<String, String> labels) {
            this.customLabels = new HashMap<>(labels);
            return this;
        }

        public ContentMetadata build() {
            return new ContentMetadata(mediaType, customLabels);
        }
    }
}
