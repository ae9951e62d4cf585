package com.comcast.helio.track;

/**
 * Marker type for subtitle or caption tracks; adds no members to Track.
 */
public interface TextTrack extends Track {}
