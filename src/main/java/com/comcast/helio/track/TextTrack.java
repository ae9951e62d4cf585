package com.comcast.helio.track;

/**
 * Subtitle or caption tracks, with the format details the engine lists (TextTrackInfo reads them from a Media3 Format).
 */
public interface TextTrack extends Track {
    String getFormatId();

    String getLanguage();

    boolean isForced();
}
