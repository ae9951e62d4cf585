/*
 * Marker interface with no methods; it only tags implementing types.
 */
package com.comcast.helio.track;

public interface TrackWrapper {}
