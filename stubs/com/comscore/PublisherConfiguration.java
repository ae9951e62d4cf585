// Stand-in for the comScore Analytics SDK (com.comscore:android-analytics), not served: only the members the app calls.
package com.comscore;

import java.util.HashMap;
import java.util.Map;

/**
 * Persistent labels and the secure-transmission flag are only stored in this stub, whereas
 * comScore's SDK attaches persistent labels to the measurements it sends.
 */
public class PublisherConfiguration {
    private final String publisherId;
    private final Map<String, String> persistentLabels;
    private final boolean secureTransmission;

    private PublisherConfiguration(Builder builder) {
        this.publisherId = builder.publisherId;
        this.persistentLabels = new HashMap<>(builder.persistentLabels);
        this.secureTransmission = builder.secureTransmission;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public synchronized void addPersistentLabels(Map<String, String> labels) {
        persistentLabels.putAll(labels);
    }

    public synchronized void removeAllPersistentLabels() {
        persistentLabels.clear();
    }

    public static class Builder {
        private String publisherId = "";
        private Map<String, String> persistentLabels = new HashMap<>();
        private boolean secureTransmission;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder persistentLabels(Map<String, String> labels) {
            this.persistentLabels = new HashMap<>(labels);
            return this;
        }

        public Builder secureTransmission(boolean secure) {
            this.secureTransmission = secure;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
