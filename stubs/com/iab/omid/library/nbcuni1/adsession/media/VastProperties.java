// Stand-in for the IAB Open Measurement SDK (omsdk-android, partner build com.iab.omid.library.nbcuni1), not served: only the members the app calls.
package com.iab.omid.library.nbcuni1.adsession.media;

public final class VastProperties {
    private final boolean isSkippable;
    private final Float skipOffset;
    private final boolean isAutoPlay;
    private final Position position;

    private VastProperties(boolean isSkippable, Float skipOffset, boolean isAutoPlay, Position position) {
        this.isSkippable = isSkippable;
        this.skipOffset = skipOffset;
        this.isAutoPlay = isAutoPlay;
        this.position = position;
    }

    /**
     * The OM SDK throws on a null position; this stub stores any position unchecked.
     */
    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean isAutoPlay, Position position) {
        return new VastProperties(true, skipOffset, isAutoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        return new VastProperties(false, null, isAutoPlay, position);
    }
}
