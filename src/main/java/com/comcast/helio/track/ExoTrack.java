/*
 * Lets a track expose its ExoTrackData renderer, group and track indices.
 */
package com.comcast.helio.track;

public interface ExoTrack {

    ExoTrackData getExoTrackData();

}
