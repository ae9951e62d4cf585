/*
 * Categories of track, used as keys in TrackInfoContainer's maps.
 */
package com.comcast.helio.track;

public enum TrackType {
    UNKNOWN,
    AUDIO,
    VIDEO,
    TEXT,
}
