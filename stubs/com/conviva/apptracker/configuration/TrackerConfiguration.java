// Stand-in for the Conviva app tracker SDK's TrackerConfiguration (SDK not served): holds the app
// name a tracker is created with.
package com.conviva.apptracker.configuration;

public class TrackerConfiguration implements Configuration {
    public final String appId;

    public TrackerConfiguration(String appId) {
        this.appId = appId;
    }

    @Override
    public Configuration copy() {
        return new TrackerConfiguration(appId);
    }
}
