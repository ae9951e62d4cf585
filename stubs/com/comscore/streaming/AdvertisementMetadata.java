// Stand-in for the comScore Analytics SDK (com.comscore:android-analytics), not served: only the members the app calls.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only media type, custom labels and the linked content metadata, while comScore's
 * advertisement builder takes many further fields.
 */
public class AdvertisementMetadata extends AssetMetadata {
    private final ContentMetadata relatedContentMetadata;

    private AdvertisementMetadata(int mediaType, Map<String, String> customLabels, ContentMetadata related) {
        super(mediaType, customLabels);
        this.relatedContentMetadata = related;
    }

    public static class Builder {
        private int mediaType;
        private Map<String, String> customLabels = new HashMap<>();
        private ContentMetadata relatedContentMetadata;

        public Builder mediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder relatedContentMetadata(ContentMetadata metadata) {
            this.relatedContentMetadata = metadata;
            return this;
        }

        public Builder customLabels(Map<String, String> labels) {
            this.customLabels = new HashMap<>(labels);
            return this;
        }

        public AdvertisementMetadata build() {
            return new AdvertisementMetadata(mediaType, customLabels, relatedContentMetadata);
        }
    }
}
