// Stand-in for the comScore Analytics SDK (com.comscore:android-analytics), not served: only the members the app calls.
package com.comscore;

import java.util.ArrayList;
import java.util.List;

/**
 * Application name, version and usage-properties mode are only stored here and never read, while
 * comScore's SDK acts on them.
 */
public class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private String applicationName;
    private String applicationVersion;
    private int usagePropertiesAutoUpdateMode;

    public synchronized void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    public synchronized PublisherConfiguration getPublisherConfiguration(String publisherId) {
        for (PublisherConfiguration client : clients) {
            if (client.getPublisherId().equals(publisherId)) return client;
        }
        return null;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setUsagePropertiesAutoUpdateMode(int mode) {
        this.usagePropertiesAutoUpdateMode = mode;
    }
}
