// Stand-in for the IAB Open Measurement SDK (omsdk-android, partner build com.iab.omid.library.nbcuni1), not served: only the members the app calls.
package com.iab.omid.library.nbcuni1.adsession.media;

import com.iab.omid.library.nbcuni1.adsession.AdSession;

public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) {}
    public void firstQuartile() {}
    public void midpoint() {}
    public void thirdQuartile() {}
    public void complete() {}
    public void pause() {}
    public void resume() {}
    public void bufferStart() {}
    public void bufferFinish() {}
    public void skipped() {}
    public void volumeChange(float mediaPlayerVolume) {}
    public void playerStateChange(PlayerState playerState) {}
}
