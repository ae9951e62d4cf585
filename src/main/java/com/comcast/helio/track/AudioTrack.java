package com.comcast.helio.track;

/**
 * Marker type for tracks that carry audio; adds no members to Track.
 */
public interface AudioTrack extends Track {}
