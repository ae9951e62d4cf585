// Stand-in for the comScore Analytics SDK (com.comscore:android-analytics), not served: only the members the app calls.
package com.comscore.streaming;

/**
 * Start and notify calls do nothing in this stub, unlike comScore's SDK, which reports each
 * playback event.
 */
public class StreamingAnalytics {
    private boolean sessionCreated;
    private AssetMetadata metadata;
    private long dvrWindowLength;

    public void createPlaybackSession() {
        sessionCreated = true;
        metadata = null;
    }

    public void setMetadata(AssetMetadata metadata) {
        this.metadata = metadata;
    }

    public void setDvrWindowLength(long dvrWindowLength) {
        this.dvrWindowLength = dvrWindowLength;
    }

    public void startFromPosition(long position) {}

    public void startFromDvrWindowOffset(long offset) {}

    public void notifyPlay() {}

    public void notifyPause() {}

    public void notifyEnd() {}

    public void notifyBufferStart() {}

    public void notifyBufferStop() {}

    public void notifySeekStart() {}
}
